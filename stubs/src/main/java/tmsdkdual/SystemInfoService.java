// Stand-in for the dual-SIM/King Card SDK (not served): only the members the app calls.
package tmsdkdual;

/** The SDK's device information service. */
public interface SystemInfoService {
}
