// Stand-in for the QQ account sign-in SDK (not served): only the members the app calls; no sign-in server here.
package oicq.wlogin_sdk.request;

import java.util.ArrayList;
import java.util.List;

public class WUserSigInfo {
    public String uin;
    public List<String> _domains = new ArrayList<String>();
    public List<Ticket> _tickets = new ArrayList<Ticket>();
}
