package pelmelix.common;

public class TMDUALSDKContext {
}
