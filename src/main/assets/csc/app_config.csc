{"version":1,"csc":{"download_encrypt":"0"}}
