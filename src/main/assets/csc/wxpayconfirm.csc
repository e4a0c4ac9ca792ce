{"version":1,"csc":{"show_wxpayconfirm":"false"}}
