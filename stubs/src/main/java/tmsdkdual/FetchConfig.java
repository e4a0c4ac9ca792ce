// Stand-in for the dual-SIM/King Card SDK (not served): only the members the app calls.
package tmsdkdual;

import java.util.concurrent.TimeUnit;

/** How often the adaptation may be fetched. */
public class FetchConfig {
    private static final FetchConfig INSTANCE = new FetchConfig();
    private final long fetchInterval = TimeUnit.DAYS.toMillis(1);

    public static FetchConfig getInstance() {
        return INSTANCE;
    }

    public long getFetchInterval() {
        return fetchInterval;
    }
}
