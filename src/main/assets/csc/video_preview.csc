{"version":1,"csc":{"enable_preview":"false"}}
