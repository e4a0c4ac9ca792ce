/*
 * Wraps WtloginHelper so that each login, registration and code call returns a converted error
 * code, while the SDK's asynchronous results are funnelled into one HelperCallback. The password,
 * no-password, picture, quick-login and A1 callbacks all go through onLoginResult, which converts
 * the code and picks an error message. Registration callbacks become onRegisterResult with fixed
 * command numbers 200 to 250. Code verify and close become onStatePassResult with 300 and 301.
 * When WnsGlobal has domains, they are added to the user sig info and 0x100000 is OR'd into the
 * sig map.
 */
package com.tencent.wns.wtlogin;

import android.content.Context;
import android.content.Intent;

import com.tencent.base.util.StrUtils;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.Const;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.service.WnsGlobal;

import java.util.Arrays;
import java.util.List;

import oicq.wlogin_sdk.request.WFastLoginInfo;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

/**
 * WTLogin SDK 基于WloginHelper简单封装处理WTLogin的回调，对外提供便捷的Helper操作接口
 */
public class WtBaseHelper extends WtloginHelper implements Const.WtLogin {
    
    public static final int ASYNC = 0;

	/**
	 * Every result-forwarding path checks for a null callback first, so results are dropped while
	 * no callback is set.
	 */
	public interface HelperCallback {
		public void onStatePassResult(int cmd, String account, byte[] GUID,
				byte[] psKey, long nDefuinDisplay, int resultCode,
				byte[][] passBackList);

		public void onRegisterResult(int cmd, int subCmd, int result, String confirmMsg,
				int time, int callbackInterval, long uin, byte[] extPsKey, String bindDeviceMcc, String validUrl,
				byte[] randon);
		
		public void onLoginError(final int event);
		
		public void onRegError(int status_code);
		
		public void onLoginResult(String account, long appid, long subAppid, WUserSigInfo userSigInfo,
				WFastLoginInfo fastLoginInfo, byte[] pngData, int retCode, boolean removeErrorMsgBox,
				String errMsg);			
	}

	private HelperCallback callback;

    /**
     * This is the base sig map for login, getQuickLoginParam and sync; 0x100000 is OR'd in when
     * domains are present.
     */
    public static final int MAINSIGMAP = 37088;

	public WtBaseHelper(Context ctx, HelperCallback callback) {
		super(ctx);
		setCallback(callback);
		
		// The configured value is read as a long and cast to int; it defaults to 15000 when unset.
		int timeout = (int) ConfigManager.getInstance().getWnsSettingCfg("WtloginTimeout", 15000L);
		SetTimeOut(timeout);
	}

	/**
	 * Negative codes map to -744 - code, and non-negative codes are unchanged. For example, -1001
	 * becomes 257 and -1 becomes -743. Every codes from -1 to -744 stay at or below zero, while
	 * codes below -744 become positive.
	 */
	public int convertErrorCode(int code) {
		if (code < 0) {
			code = -744 - code;
		}
		return code;
	}

	/**
	 * Reads a 4-byte entry count, then for each entry a 1-byte key length, the key bytes, a 4-byte
	 * value length and the value bytes. It returns the value of the first "pic_reason" entry. The
	 * result is null if there is no such entry, if the data is 3 bytes or fewer, or if it is cut
	 * off before that entry is read. Strings are decoded with the platform default charset.
	 */
	public static String getImagePrompt(String key, byte[] action_data) {
		String res = null;

		int data_len = 0;
		int count = 0;
		int offset = 0;

		if (action_data == null || action_data.length <= 3) {
			return res;
		}

		count = util.buf_to_int32(action_data, offset);
		offset = 4;

		for (int i = 0; i < count; i++) {
			// Each bounds check stops parsing, rather than reading past the array, when a length
			// claims more bytes than remain.
			if (action_data.length < offset + 1) {
				break;
			}

			data_len = util.buf_to_int8(action_data, offset);
			offset++;

			if (action_data.length < offset + data_len) {
				break;
			}

			String key_data = new String(action_data, offset, data_len);
			offset += data_len;

			if (action_data.length < offset + 4) {
				break;
			}

			data_len = util.buf_to_int32(action_data, offset);
			offset += 4;

			if (action_data.length < offset + data_len) {
				break;
			}

			String value_data = new String(action_data, offset, data_len);
			offset += data_len;

			WnsLog.w("WtLogin", "key_data:" + key_data + " value:" + value_data);

			if (key_data.equals("pic_reason")) {
				res = value_data;
				break;
			}
		}

		return res;
	}

	@Override
	public void OnException(ErrMsg errmsg, int command, WUserSigInfo uinfo) {
		// Only the command is passed on, as the event for onLoginError.
		WnsLog.w("WtLogin", "WtLogin 异步线程出现异常 :" + errmsg.toString());
		if (getCallback() != null) {
			getCallback().onLoginError(command);
		}
	}

	@Override
	public void OnGetStWithPasswd(String uin, long dwSrcAppid, int dwSubSrcAppid, long dwDstAppid, 
			String share_key, WUserSigInfo userSigInfo, int retCode, ErrMsg errMsg) {
		onLoginResult(uin, dwSrcAppid, dwDstAppid, userSigInfo, null, retCode, false, errMsg);
		
	}
	
	
	@Override
    public void OnGetStWithoutPasswd(String uin, long subAppId, long dstAppId, int mainSigMap, 
            long sdwAppid, WUserSigInfo userSigInfo, int retCode, ErrMsg errMsg) {
        // removeErrorMsgBox is true when subAppId is 16.
        onLoginResult(uin, dstAppId, sdwAppid, userSigInfo, null, retCode, (subAppId==16), errMsg);		
    }
	@Override
	public void OnCheckPictureAndGetSt(String uin, byte[] pictureData, WUserSigInfo userSigInfo,  
			int retCode, ErrMsg errMsg) {
		// Picture-check results are reported with appid 0 and subAppId -1.
		onLoginResult(uin, 0, -1, userSigInfo, null, retCode, false, errMsg);
		
	}
	
	@Override
	public void OnRefreshPictureData(String uin, WUserSigInfo userSigInfo, byte[] pictureData, int retCode, ErrMsg errMsg) {
		// Picture refreshes are reported with subAppId -2 and carry the new picture data in place
		// of sig info.
		onLoginResult(uin, 0, -2, null, pictureData, retCode, false, errMsg);
	}

	@Override
	public void OnCheckPictureAndGetSt(String uin, byte[] share_key, WUserSigInfo userSigInfo,
			byte[][] body, int retCode, ErrMsg errMsg) {
		onLoginResult(uin, 0, -1, userSigInfo, null, retCode, false, errMsg);
		
	}

	@Override
	public void OnGetStWithPasswd(String uin, long dwSrcAppid, int dwSubSrcAppid, 
            long dwDstAppid, long[] dwSubDstAppid, String share_key, WUserSigInfo userSigInfo,
			byte[][] body, int retCode, ErrMsg errMsg) {
		onLoginResult(uin, dwSrcAppid, dwDstAppid, userSigInfo, null, retCode, false, errMsg);
		
	}

	@Override
    public void OnGetStWithoutPasswd(String uin, long dwSrcAppid, long dwDstAppid, int dwMainSigMap, 
            long dwSubDstAppid, long[] uiUin_pa, WUserSigInfo userSigInfo, byte[][] body, int retCode,
            ErrMsg errMsg) {
        // removeErrorMsgBox is true when the source appid is 16, which is the value that sync uses
        // both for its SDK request and for its direct calls to this method.
        onLoginResult(uin, dwDstAppid, dwSubDstAppid, userSigInfo, null, retCode, (dwSrcAppid==16), errMsg);
        
    }

	@Override
	public void onGetA1WithA1(String uin, long dwSrcAppid, int dwMainSigMap, long dwSubSrcAppid, byte[] dstAppName,
			long dwSSOVer, long dwDstAppid, long dwSubDstAppid, byte[] dstAppVer, byte[] dstAppSign,
			WUserSigInfo userSigInfo, WFastLoginInfo fastLoginInfo, int retCode, ErrMsg errMsg) {
		// This is the only callback that passes fast login info on.
		onLoginResult(uin, dwDstAppid, dwSubDstAppid, userSigInfo, fastLoginInfo, null, retCode, false, errMsg);
	}
	
	public HelperCallback getCallback() {
		return callback;
	}

	/**
	 * 无密码方式获取登录态
	 * @param account 帐号
	 * @param appid
	 * @param subAppid
	 * @param dstAppid
	 */
	public int login(String account, long appid, long subAppid, long dstAppid) {
	    WUserSigInfo userSigInfo = new WUserSigInfo();
	    int mainSigMap;
	    if( WnsGlobal.getDomain() != null ) {
	        addDomain( userSigInfo );
	        mainSigMap = MAINSIGMAP | 0x100000;
	    } else {
	        mainSigMap = MAINSIGMAP;
	    }
		// The value returned is only the converted immediate code; the login result itself arrives
		// through OnGetStWithoutPasswd.
		int retCode = GetStWithoutPasswd(account, appid, dstAppid, -1L, 
				mainSigMap, subAppid, null, userSigInfo, null, null);
        return convertErrorCode(retCode);
	}

	/**
	 * 提交图片验证码并获取登录态
	 * @param account 帐号
	 * @param pictureCode 验证码数据
	 * @return
	 */
	public int login(String account, byte[] pictureCode) {
		int retCode = CheckPictureAndGetSt(account, pictureCode, new WUserSigInfo());
		return convertErrorCode(retCode);
	}
	
	/**
	 * login with appid, subAppId and quick login intent released by external application such as MobileQQ
	 * 
	 * @param appid
	 * @param longAppid
	 * @param quickLoginIntent
	 * @return
	 */
	public int login(long appid, long longAppid, Intent quickLoginIntent) {
		// The listener is registered first, so onQuickLogin on this instance receives the outcome.
		SetListener(this);
		
		int retCode = onQuickLoginActivityResultData(getQuickLoginParam(appid, longAppid), quickLoginIntent);
		return convertErrorCode(retCode);
	}	
	
    /**
     * 得到引入APPID的QuickLoginParam
     * 
     * @param appid
     * @param subAppid
     * @return
     */
	public QuickLoginParam getQuickLoginParam(long appid, long subAppid) {
		QuickLoginParam quickLoginParam = new QuickLoginParam();
		quickLoginParam.appid = appid;
		quickLoginParam.subAppid = subAppid;
		quickLoginParam.sigMap = MAINSIGMAP;
		
		if( WnsGlobal.getDomain() != null ) {
		    addDomain( quickLoginParam.userSigInfo );
		    quickLoginParam.sigMap = quickLoginParam.sigMap | 0x100000;
		}
		
		return quickLoginParam;
	}    

	/**
	 * 一键登录
	 */
	public int open(String account, long appid, long subAppId) {
		int retCode = GetStWithoutPasswd(
				account, appid, 715019303L, -1L, 16576, subAppId, null, new WUserSigInfo(), null, null);
		return convertErrorCode(retCode);
	}

	/**
	 * 快速登录
	 */
	public int fastLogin(Context context, String uin, long appid, long new_appid, long app_pri, long dst_appid,
			byte[] login_bitmap) {
		WFastLoginInfo info = new WFastLoginInfo();
		WUserSigInfo userSigInfo = new WUserSigInfo();
		// The login_bitmap bytes, read as a String, serve as the package name for the signature
		// lookup and are also sent as the bitmap argument.
		byte[] apk_sig = util.getPkgSigFromApkName(context, new String(login_bitmap));
		int retCode =  GetA1WithA1(uin, appid, new_appid, login_bitmap, 1L, app_pri, dst_appid, "1".getBytes(), apk_sig,
				userSigInfo, info);
		return convertErrorCode(retCode);
	}

	/**
	 * 手机登录，暂未实现，直接返回0
	 */
	public int submitMobile(String phoneNumber, String confirmedPhoneNumber, long appid, String accountType, int sequence,
	        int localId,  int method) {
	    return 0;
	}	

	/**
	 * 提交密码
	 */
	public int submitPassword(String companyCode, String name, String uin, int sequence) {
		// Each String argument has getBytes called on it, so a null argument throws. The result
		// comes back through OnRegGetAccount as command 250.
		int retCode = RegGetAccount(companyCode.getBytes(), name.getBytes(), uin.getBytes(), null, sequence, new WUserSigInfo());
		return convertErrorCode(retCode);
	}

	/**
	 * 提交验证码
	 */
	public int submitCheckMsg(String uin) {
		// The result comes back through OnRegSubmitMsgChk as command 240.
		int retCode = RegSubmitMsgChk(uin.getBytes(), new WUserSigInfo());
		return convertErrorCode(retCode);
	}

	/**
	 * 重新发送下载的短信
	 */
	public int resendDownloadMsg() {
		// The result comes back through OnRegRequestServerResendMsg as command 220.
		int retCode = RegRequestServerResendMsg(new WUserSigInfo());
		return convertErrorCode(retCode);
	}

	/**
	 * 查询短信发送状态
	 */
	public int queryUploadMsgStatus() {
		// This makes the same SDK call as resendDownloadMsg, so its result also arrives as command
		// 220.
		int retCode = RegRequestServerResendMsg(new WUserSigInfo());
		return convertErrorCode(retCode);
	}

	/**
	 * 查询手机号是否注册
	 *
	 * @param sequence
	 * @param mobileId 手机号
	 * @param appid
	 */
	public int queryAccount(String mobileId, int sequence, long appid) {
		// The result comes back through OnRegQueryAccount as command 200.
		int retCode = RegQueryAccount(sequence, mobileId.getBytes(), appid, new WUserSigInfo());
		return convertErrorCode(retCode);
	}

	/**
	 * 使用手机QQ同步来的A2、A2Key、D2登录，结果通过OnGetStWithoutPasswd回调
	 */
	public int sync(String account, long appid, long subAppid, byte[] a2, byte[] a2Key, byte[] d2) {
		// The request body is a single byte 1, followed by a2, a2Key and d2, and the call is sent
		// with source appid 16. A result of -1001 is left to the SDK's own callback. Any other
		// result is reported at once through OnGetStWithoutPasswd. If any of the three arrays is
		// null, code 528 is reported without a request. Whatever happens, the method returns
		// convertErrorCode(-1001), which is 257.
		WUserSigInfo userSigInfo = new WUserSigInfo();
		int mainSigMap;
		if( WnsGlobal.getDomain() != null ) {
			addDomain( userSigInfo );
			mainSigMap = MAINSIGMAP | 0x100000;
		} else {
			mainSigMap = MAINSIGMAP;
		}
		if (a2 != null && a2Key != null && d2 != null) {
			byte[][] body = new byte[4][];
			body[0] = new byte[] { 1 };
			body[1] = a2;
			body[2] = a2Key;
			body[3] = d2;
			int retCode = GetStWithoutPasswd(account, 16L, appid, -1L, mainSigMap, subAppid, null, userSigInfo, null, body);
			// 返回-1001时由SDK异步回调，其它结果直接回调
			if (retCode != -1001) {
				OnGetStWithoutPasswd(account, 16L, appid, mainSigMap, subAppid, null, userSigInfo, null, retCode, null);
			}
		} else {
			OnGetStWithoutPasswd(account, 16L, appid, mainSigMap, subAppid, null, userSigInfo, null, 528, null);
		}
		return convertErrorCode(-1001);
	}

	/**
	 * 校验二维码
	 */
	public int verify2DCode(String uin, long appid, boolean time_change, byte[] action, int[] timeout, int image_count) {
		int retCode = VerifyCode(uin, appid, time_change, action, timeout, image_count, new WUserSigInfo());
		return convertErrorCode(retCode);
	}

	/**
	 * 关闭二维码
	 */
	public int close2DCode(String uin, long appid, byte[] ans, int tokenLen, byte[][] tokeValue) {
		// A null token array is passed on as null, not as an empty list.
		int retCode = CloseCode(uin, appid, ans, tokenLen, tokeValue == null ? null : Arrays.asList(tokeValue),
				new WUserSigInfo());
		return convertErrorCode(retCode);
	}

	/**
	 * 刷新图片验证码
	 */
	public int refresh(String uin) {
		int retCode = RefreshPictureData(uin, null);
		return convertErrorCode(retCode);
	}


    /**
     * Each domain is appended in order. Callers check that getDomain is not null first, because
     * the loop would throw on null.
     */
    protected void addDomain(WUserSigInfo userSigInfo) {
        List<String> domainList = userSigInfo._domains;
        for( String domain: WnsGlobal.getDomain() ) {
            domainList.add( domain );
        }
    }

	public void setCallback(HelperCallback callback) {
		this.callback = callback;
	}

	public void onLoginResult(String account, long appid, long subAppId, WUserSigInfo userSigInfo,
			byte[] pngData, int retCode, boolean removeErrorMsgBox, ErrMsg errMsg) {
		onLoginResult(account, appid, subAppId, userSigInfo, null, pngData, retCode, removeErrorMsgBox, errMsg);
	}
	
	public void onLoginResult(String account, long appid, long subAppId, WUserSigInfo userSigInfo,
            WFastLoginInfo fastLoginInfo, byte[] pngData, int retCode, boolean removeErrorMsgBox, ErrMsg errMsg) {	
	    // The raw code is converted here, so -1001 reaches the callback as 257. When the SDK gives
	    // no ErrMsg, the message is looked up by the converted code.
	    if (callback != null) {
	        retCode = convertErrorCode(retCode);
	        String errMsgFromSDK = null;
	        if( errMsg == null ) {
	            errMsgFromSDK = com.tencent.wns.data.Error.getErrorMessage( retCode );
	        }else {
	            errMsgFromSDK = errMsg.getMessage();
	        }
	        callback.onLoginResult(account, appid, subAppId, userSigInfo, fastLoginInfo, pngData, retCode, 
                    removeErrorMsgBox, errMsgFromSDK);	        
        }
	}

	@Override
	public void onQuickLogin(String uin, QuickLoginParam quickLoginParam, int reason, ErrMsg errMsg) {
		// Stored login data is cleared only for a non-zero reason that shouldKick accepts; the
		// reason is then reported as the result code.
		if (reason != 0 && true == util.shouldKick(reason)) {
			ClearUserLoginData(uin, quickLoginParam.appid);
		}
		onLoginResult(uin, quickLoginParam.appid, quickLoginParam.subAppid, quickLoginParam.userSigInfo, null,
		        reason, false, errMsg);
	}

	public void onRegisterResult(int cmd, int subCmd, int result, String confirmMsg,
			int time, int callbackInterval, long uin, byte[] extPsKey, String bindDeviceMcc,
			String validUrl, byte[] sid) {
		if (callback != null) {
			callback.onRegisterResult(cmd, subCmd, result, confirmMsg, time, callbackInterval, uin, extPsKey,
					bindDeviceMcc, validUrl, sid);
		}
	}

	public void onStatePassResult(int cmd, String account, byte[] gUID, byte[] psKey,
			long nDefuinDisplay, int resultCode, byte[][] passBackList) {
		if (callback != null) {
			// OnCloseCode and OnVerifyCode pass a token length or token id through this resultCode
			// slot, so the converted value is that number.
			callback.onStatePassResult(cmd, account, gUID, psKey, nDefuinDisplay, convertErrorCode(resultCode), 
			        passBackList);
		}
	}
	
	@Override
	public void OnRegError(WUserSigInfo userSigInfo, int errorCode, byte[] errorMsg) {
	    WnsLog.e("WtLogin", "WtLogin 注册发生错误 => ret=" + errorCode + "  ,msg=" + new String(errorMsg) );
		if (getCallback() != null) {
			getCallback().onRegError(errorCode);
		}
	}	
	
	public long getUinByNameAccount(String nameAccount) {
		// Returns 0 for empty input. A string shorter than 11 characters is first tried as a
		// number, so "12345" gives 12345. Anything else, including an 11-digit number, falls back
		// to GetBasicUserInfo and returns its _uin.
		if (StrUtils.isTextEmpty(nameAccount)) {
			// 帐号为空
			return 0;
		}

		if (nameAccount.length() < 11) {
			// 可能为QQ号码
			try {
				return Long.parseLong(nameAccount);
			} catch (NumberFormatException e) {
				//ignore
			}
		}

		// 通过帐号名查询uin
		WloginSimpleInfo simpleInfo = new WloginSimpleInfo();
		GetBasicUserInfo(nameAccount, simpleInfo);

		return simpleInfo._uin;
	}

	@Override
	public void OnRegQueryAccount(WUserSigInfo userSigInfo, int retCode, byte[] replyContent) {
		String replyContentString = replyContent == null ? null : new String(replyContent);
		onRegisterResult(200, 0, retCode, replyContentString, 0, 0, 0, null, null, null, null);
	}

	@Override
	public void OnRegGetAccount(WUserSigInfo userSigInfo, int retCode, long uin, byte[] pskey, byte[] wtSessionTicket, byte[] tlv528) {
		onRegisterResult(250, 0, retCode, null, 0, 0, uin, pskey, null, null, null);
	}

	@Override
	public void OnRegSubmitMsgChk(WUserSigInfo userSigInfo, int retCode, byte[] replyContent) {
		onRegisterResult(240, 0, retCode, null, 0, 0, 0, null, null, null, null);
	}

	@Override
	public void OnRegRequestServerResendMsg(WUserSigInfo userSigInfo, int retCode, int code1, int code2) {
		onRegisterResult(220, 0, retCode, null, code1, code2, 0, null, null, null, null);
	}

	@Override
	public void OnRegCheckValidUrl(WUserSigInfo userSigInfo, byte[] validUrl) {
		// Valid-URL checks are reported as command 210 with sub-command 213, and the URL goes in
		// validUrl.
		onRegisterResult(210, 213, 
		        0, null, 0, 0, 0, null, null, new String(validUrl), null);
	}
	
	
	@Override
    public void OnRegCheckDownloadMsg(WUserSigInfo userSigInfo, int retcode, byte[] bindDeviceMcc) {
        // Download-message checks are reported as command 210 with sub-command 211, and the device
        // data goes in confirmMsg.
        onRegisterResult(210, 211, 
                retcode, new String(bindDeviceMcc), 0, 0, 0, null, null, null, null);	    
	}	
	
	
	@Override
	public void OnCloseCode(String account, byte[] ans, long sign, WUserSigInfo userSigInfo, 
	        byte[] closeCodeToken, int closeCodeTokenLength) {
		// ans is passed as GUID, the token as psKey, sign as nDefuinDisplay and the token length
		// as resultCode.
		onStatePassResult(301, account, ans, closeCodeToken, sign,
                closeCodeTokenLength, null);
	}

	@Override
	public void OnVerifyCode(String uin, byte[] a2, long sub_appid, List<byte[]> dictionary, WUserSigInfo userSigInfo, 
			byte[] verify_pic_data, int tokenId) {
        byte[][] dictionaryArray = dictionary == null ? null : dictionary.toArray(new byte[dictionary.size()][]);
		// a2 is passed as GUID, the picture data as psKey, sub_appid as nDefuinDisplay and tokenId
		// as resultCode, with the dictionary as passBackList.
		onStatePassResult(300, uin, a2, verify_pic_data, sub_appid, tokenId,
		        dictionaryArray);
	}
}
