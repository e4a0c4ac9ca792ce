package pelmelix.common;

public class KcSdkManager {
}
