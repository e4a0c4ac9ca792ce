{"version":1,"csc":{"enable":"0","loop_enable":"0"}}
