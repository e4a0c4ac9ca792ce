{"version":1,"csc":{}}
