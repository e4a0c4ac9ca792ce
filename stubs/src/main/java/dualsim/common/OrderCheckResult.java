// Stand-in for the dual-SIM/King Card SDK (not served): only the members the app calls.
package dualsim.common;

/** The King Card check for the current SIM. */
public class OrderCheckResult {
    public int kingcard;
    public int product;
    public String phoneNum;

    @Override
    public String toString() {
        return "OrderCheckResult{kingcard=" + kingcard + ", product=" + product + ", phoneNum=" + phoneNum + "}";
    }
}
