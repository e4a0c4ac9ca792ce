/*
 * Static access points to SDK services: preference stores built from the application context held
 * by TMDUALSDKContext, and the system-info service.
 */
package pelmelix.common.dual;

import pelmelix.common.TMDUALSDKContext;

import tmsdkdual.PreferenceService;
import tmsdkdual.PreferenceServiceFactory;
import tmsdkdual.ServiceManager;
import tmsdkdual.SystemInfoService;
import tmsdkdual.SystemInfoServiceImpl;

public final class TMServiceFactory {
	/**
	 * 根据名称获取一个 PreferenceService
	 */
	public static PreferenceService getPreferenceService(String name){
		return PreferenceServiceFactory.getPreferenceService(TMDUALSDKContext.getApplicaionContext(), name);
	}
	
    public static SystemInfoService getSystemInfoService(){
        // Looks the service up by its implementation class, not by the SystemInfoService
        // interface.
        return ServiceManager.getService(SystemInfoServiceImpl.class);
    }

}
