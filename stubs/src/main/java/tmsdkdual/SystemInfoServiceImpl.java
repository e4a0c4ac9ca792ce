// Stand-in for the dual-SIM/King Card SDK (not served): only the members the app calls.
package tmsdkdual;

public class SystemInfoServiceImpl implements SystemInfoService {
}
