/*
 * Keeps the current account's state in memory as an AccountData and a cached LoginRspBean,
 * mirrored to persistent storage. The origin and asset account ids and names, and the login types,
 * live in LoginStatus. Per-account values such as the login time, token and tiny-uid reply fields
 * live in UserDB, keyed by an account id. saveLoginInfo writes under whatever
 * getOriginLoginAccountId returns, so setOriginAccountData or updateOriginAccountData must run
 * first for the account being logged in. At start-up, initCurrentAccountData rebuilds both objects
 * from storage, and isCanAutoLogin decides from stored ids, token and login time whether a silent
 * login may proceed. The reset and clear methods drop the in-memory state and blank the stored
 * tiny-uid values.
 */
package com.tencent.edu.kernel.login.mgr;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.action.LoginRspBean;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.login.storage.AccountInfo;
import com.tencent.edu.module.log.LogFetcher;
import com.tencent.edu.module.ridewind.editCover.gallery.ValueOf;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbgenerallogin.pbGeneralLogin;
import com.tencent.tddiag.TDDiag;

public class AccountMgr extends AppMgrBase {
    private static final String TAG = "AccountMgr";
    /**
     * These four keys are stored through LoginStatus, not UserDB. The readers below turn a missing
     * value into "".
     */
    private static final String ORIGIN_LOGIN_ACCOUNT_ID_KEY = "accountmgr_origin_login_account_id";
    private static final String ORIGIN_LOGIN_ACCOUNT_NAME_KEY = "accountmgr_origin_login_account_name";
    private static final String LOGIN_ACCOUNT_ID_KEY = "accountmgr_login_account_id";
    private static final String LOGIN_ACCOUNT_NAME_KEY = "accountmgr_login_account_name";

    private static final String FACE_URL_KEY = "user_face_url";

    private static final String NICK_NAME_KEY = "user_nick_name";
    private static final String SDK_UID_PREF_KEY = "user_sdk_uid";
    private static final String SDK_UID_KEY_PREF_KEY = "user_sdk_uid_key";
    private static final String ROLE_TYPE_KEY = "user_role_type";

    private static final String PHONE_NUMBER_KEY = "user_phone_number";
    private static final String NATION_CODE_KEY = "user_nation_code";
    private static final String TINY_ID_KEY = "user_tiny_id";
    private static final String UID_A2_KEY = "user_uid_a2";

    private static final String QQ_OPEN_ID_KEY = "user_qq_open_id";
    private static final String QQ_APP_ID_KEY = "user_qq_app_id";


    /**
     * Holds the epoch-millis time of the last login, keyed by account uid. setOriginAccountData
     * (types 2 and 1012 only) and updateOriginAccountData write it; isLoginTicketTimeout reads it.
     */
    private static final String LOGIN_TIME_KEY = "user_login_time";
    private static final String TOKEN_TYPE_KEY = "user_token_type";

    private static final String TOKEN_BYTES_KEY = "user_token_bytes";
    private static final String QQ_TOKEN_TYPE_KEY = "user_qq_token_type";
    /**
     * 28*24*60*60 = 2,419,200 fits in an int. The trailing 1000L makes the final multiply long,
     * giving 2,419,200,000, which is above Integer.MAX_VALUE (2,147,483,647).
     */
    private static final long TICKET_TIMEOUT_MILLIS = 28 * 24 * 60 * 60 * 1000L;  // 28 days


    /**
     * saveIsCreator writes this as a decimal string.
     */
    public static final String IS_CREATOR_KEY = "user_is_creator";

    /**
     * These six keys together persist one LoginRspBean, always scoped to the origin account id.
     * Both saveLoginInfo overloads write them, getLoginRspBean and initCurrentAccountData read
     * them, and clearTinyUidData blanks them.
     */
    private static final String TINY_UID_UIN_KEY = "user_tiny_uid_uin";
    private static final String TINY_UID_APPID_KEY = "user_tiny_uid_appid";//登录成功回包之appid
    private static final String TINY_UID_A2_KEY = "user_tiny_uid_a2";//登录成功回包之a2
    private static final String ORIGIN_TINY_UID_TYPE_KEY = "user_origin_tiny_uid_tpye";//登录成功回包之uid_origin_uid_type
    private static final String TINY_UID_ORIGIN_AUTH_TYPE_KEY = "user_tiny_uid_origin_auth_type";//登录成功之uid_origin_auth_type
    private static final String TINY_UID_TYPE_KEY = "user_tiny_uid_type";//用户类型,LoginRspBean

    /**
     * Null until created lazily. setRoleType, setWxAccountFields, setAssetAccountData,
     * setAssetLoginType, updateName and updateNameAndHeadUrl return early while it is null; the
     * last four then skip their storage writes as well.
     */
    private AccountData accountData = null;
    private String creatorId;
    /**
     * A cache of the persisted tiny-uid reply; null means the next getLoginRspBean reloads it from
     * UserDB.
     */
    private LoginRspBean loginRspBean = null;
    /**
     * A one-shot flag for this instance, set the first time setAssetLoginType sees a type other
     * than 1001, and never reset.
     */
    private boolean logUploadRequested = false;


    /**
     * Like the three readers after it, this maps a missing or empty LoginStatus value to "", so
     * callers get "" rather than null and test for absence with isEmpty.
     */
    private String getLoginAccountName() {
        String accountName = LoginStatus.read(LOGIN_ACCOUNT_NAME_KEY);
        if (TextUtils.isEmpty(accountName)) {
            accountName = "";
        }
        return accountName;
    }

    private String getLoginAccountId() {
        String accountId = LoginStatus.read(LOGIN_ACCOUNT_ID_KEY);
        if (TextUtils.isEmpty(accountId)) {
            accountId = "";
        }
        return accountId;
    }

    private String getOriginLoginAccountName() {
        String accountName = LoginStatus.read(ORIGIN_LOGIN_ACCOUNT_NAME_KEY);
        if (TextUtils.isEmpty(accountName)) {
            accountName = "";
        }
        return accountName;
    }

    private String getOriginLoginAccountId() {
        String accountId = LoginStatus.read(ORIGIN_LOGIN_ACCOUNT_ID_KEY);
        if (TextUtils.isEmpty(accountId)) {
            accountId = "";
        }
        return accountId;
    }

    /**
     * Only origin types 2 and 1012 can time out; every other type returns false.
     */
    private boolean isLoginTicketTimeout() {
        // 仅手机号(2)和微信(1012)登录检查票据是否超过28天
        boolean isTimeout = false;
        if (LoginStatus.getOriginLoginType() == 2
                || LoginStatus.getOriginLoginType() == 1012) {
            // 先获得最后一次登录成功的帐号
            String loginAccountId = getOriginLoginAccountId();
            if (TextUtils.isEmpty(loginAccountId)) {
                LogUtils.i(TAG, "isLoginTicketTimeout origin accountId is empty");
                // Without an origin id there is no login time to look up, so the ticket counts as
                // expired.
                return true;
            }
            // 获取最后一次登录的时间
            long loginTimeMillis = UserDB.readLongValue(LOGIN_TIME_KEY, loginAccountId);
            LogUtils.i(TAG, "isLoginTicketTimeout time = " + loginTimeMillis);
            // A time of 0 is treated as an expired ticket.
            if (loginTimeMillis == 0) {
                isTimeout = true;
            } else {
                // 计算当前时间和登录时间的差值
                long value = KernelUtil.currentTimeMillis() - loginTimeMillis;
                LogUtils.i(TAG, "isLoginTicketTimeout value = " + value);

                // For example, a login stored at T and a current time of T + 2,419,200,000 gives
                // value equal to the limit, which counts as timed out. A clock behind the stored
                // time gives a negative value, which does not.
                if (value >= TICKET_TIMEOUT_MILLIS) {
                    isTimeout = true;
                }
            }

        } else {
            LogUtils.i(TAG, "isLoginTicketTimeout type witch is not wx or mobile are always false");
        }
        return isTimeout;
    }

    /**
     * Writes "" to each key rather than deleting it, then drops the cache so the next
     * getLoginRspBean reloads the blank values.
     */
    private void clearTinyUidData(String originLoginAccountId) {
        UserDB.writeUserValue(TINY_UID_UIN_KEY, "", originLoginAccountId);
        UserDB.writeUserValue(TINY_UID_APPID_KEY, "", originLoginAccountId);
        UserDB.writeUserValue(TINY_UID_A2_KEY, "", originLoginAccountId);
        UserDB.writeUserValue(TINY_UID_ORIGIN_AUTH_TYPE_KEY, "", originLoginAccountId);
        UserDB.writeUserValue(ORIGIN_TINY_UID_TYPE_KEY, "", originLoginAccountId);
        UserDB.writeUserValue(TINY_UID_TYPE_KEY, "", originLoginAccountId);
        loginRspBean = null;

    }

    /**
     * A null name is ignored, but "" is written, so it clears the stored value.
     */
    private void saveLoginAccountName(String accountName) {
        if (accountName == null) {
            return;
        }
        LoginStatus.write(LOGIN_ACCOUNT_NAME_KEY, accountName);
    }

    /**
     * Resolved from the app core's manager registry rather than constructed here.
     */
    public static AccountMgr getInstance() {
        return getAppCore().getAppMgr(AccountMgr.class);
    }

    /**
     * A null id is ignored. When diagnostics are enabled, the id is also registered with TDDiag
     * before it is persisted.
     */
    private void saveLoginAccountId(String accountId) {
        if (accountId == null) {
            return;
        }

        if (MiscUtils.isDiagEnabled) {
            TDDiag.setUserId(accountId);
        }

        LoginStatus.write(LOGIN_ACCOUNT_ID_KEY, accountId);
    }

    /**
     * Updates memory only; saveQQAccountExtData does the storage write.
     */
    private void setRoleType(String roleType) {
        if (accountData == null) {
            return;
        }
        accountData.roleType = roleType;
    }

    private void saveOriginLoginAccountName(String accountName) {
        if (accountName == null) {
            return;
        }
        LoginStatus.write(ORIGIN_LOGIN_ACCOUNT_NAME_KEY, accountName);
    }

    private void saveOriginLoginAccountId(String accountId) {
        if (accountId == null) {
            return;
        }
        LoginStatus.write(ORIGIN_LOGIN_ACCOUNT_ID_KEY, accountId);
    }

    /**
     * The origin type picks which fields are filled. 2, 1012 and 1001 take the origin id from
     * getUserId().uid. 0 uses the name account as the id. Any other value, such as 1008, fills
     * both the origin and asset fields from getUid(), so 1008 gives originAccountId =
     * assetAccountId = uid and assetLoginType 1008.
     */
    private void updateAccountData(AccountInfo loginAccountInfo, int originLoginType) {

        if (loginAccountInfo == null) {
            return;
        }
        if (accountData == null) {
            accountData = new AccountData();
            accountData.assetLoginType = 1001;
        }
        if (originLoginType == 2
                || originLoginType == 1012) {
            fillUserIdAccountData(loginAccountInfo, originLoginType);
        } else if (originLoginType == 0) {
            fillNameAccountData(loginAccountInfo);
        } else if (originLoginType == 1001) {
            fillUserIdAccountData(loginAccountInfo, originLoginType);
        } else {
            fillOriginUidAccountData(loginAccountInfo);
            fillUidAccountData(loginAccountInfo);
        }
    }

    private void fillNameAccountData(AccountInfo info) {
        // The name account serves as both id and name for type 0, and this path also copies the
        // nickname.
        accountData.originAccountId = info.getNameAccount();
        accountData.originNameAccount = info.getNameAccount();
        accountData.originLoginType = 0;
        accountData.nickName = info.getNickName();
    }

    /**
     * Marks the asset side as type 1008 and overwrites nickName with the account info's value.
     */
    private void fillUidAccountData(AccountInfo info) {
        accountData.assetAccountId = info.getUid();
        accountData.assetNameAccount = info.getNameAccount();
        accountData.assetLoginType = 1008;
        accountData.nickName = info.getNickName();
    }

    private void fillOriginUidAccountData(AccountInfo info) {
        accountData.originAccountId = info.getUid();
        accountData.originNameAccount = info.getNameAccount();
        accountData.originLoginType = 1008;
    }

    private void fillUserIdAccountData(AccountInfo info, int originLoginType) {
        // getUserId() is dereferenced directly, so it must return an object for these login types.
        accountData.originAccountId = info.getUserId().uid;
        accountData.originNameAccount = info.getNameAccount();
        accountData.originLoginType = originLoginType;
    }

    /**
     * The origin id is read before resetCurrentAccountData nulls accountData; afterwards
     * getCurrentAccountData would return a fresh, empty object. The QQ open id is cleared both in
     * storage and in LoginMgr.
     */
    public void clearLatestAccountData() {
        LogUtils.i(TAG, "clearLatestAccountData");
        AccountData accountData = getCurrentAccountData();
        String originLoginId = accountData.getOriginAccountId();
        resetCurrentAccountData();
        clearTinyUidData(originLoginId);
        saveQqOpenId("");
        LoginMgr.getInstance().setQqOpenId("");
    }

    public void clearLatestLoginAccountId() {
        // With this set to "", getOriginLoginAccountId returns "", and isLoginTicketTimeout
        // reports expired for origin types 2 and 1012.
        LoginStatus.write(ORIGIN_LOGIN_ACCOUNT_ID_KEY, "");
    }

    public String getA2() {
        String a2 = UserDB.readUserValue(UID_A2_KEY);
        return a2;
    }

    public String getCreatorId() {
        return creatorId;
    }

    /**
     * Never returns null. A newly created object has only the defaults (assetLoginType 1001,
     * nickName ""), and nothing is loaded from storage. Creating it here also lets later
     * null-guarded setters take effect.
     */
    public AccountData getCurrentAccountData() {
        if (accountData == null) {
            accountData = new AccountData();
        }
        return accountData;
    }

    @Override
    public void onTerminate() {

    }

    public String getLogAccountId() {
        // Uses the framework account manager's uin, and falls back to the device QIMEI when that
        // is empty.
        if (TextUtils.isEmpty(EduFramework.getAccountManager().getUin())) {
            return DevicePrivacyInfo.getInstance().getQIMEI();
        }
        return EduFramework.getAccountManager().getUin();
    }

    /**
     * Lazily rebuilds the cache from UserDB under the current origin id. The three numeric fields
     * are stored as decimal strings, so ValueOf.toInt converts them back.
     */
    public LoginRspBean getLoginRspBean() {
        if (loginRspBean == null) {
            loginRspBean = new LoginRspBean();
            loginRspBean.setUidUin(UserDB.readUserValue(TINY_UID_UIN_KEY, getOriginLoginAccountId()));
            loginRspBean.setUidAppId(UserDB.readUserValue(TINY_UID_APPID_KEY, getOriginLoginAccountId()));
            loginRspBean.setUidA2(UserDB.readUserValue(TINY_UID_A2_KEY, getOriginLoginAccountId()));
            loginRspBean.setUidOriginUidType(ValueOf.toInt(UserDB.readUserValue(ORIGIN_TINY_UID_TYPE_KEY, getOriginLoginAccountId())));
            loginRspBean.setUidOriginAuthType(ValueOf.toInt(UserDB.readUserValue(TINY_UID_ORIGIN_AUTH_TYPE_KEY, getOriginLoginAccountId())));
            loginRspBean.setUidType(ValueOf.toInt(UserDB.readUserValue(TINY_UID_TYPE_KEY, getOriginLoginAccountId())));
        }
        LogUtils.i(TAG, "getLoginRspBean " + loginRspBean.toString());
        return loginRspBean;
    }

    /**
     * Returns null when no token bytes are stored. The two type values are read as ints alongside
     * the bytes, and the bytes are copied into a ByteStringMicro.
     */
    public pbGeneralLogin.TinyUserToken getToken() {
        int tokenType = UserDB.readIntValue(TOKEN_TYPE_KEY, KernelUtil.getAssetAccountId());
        int qqTokenType = UserDB.readIntValue(QQ_TOKEN_TYPE_KEY, KernelUtil.getAssetAccountId());
        byte[] token = UserDB.readBinaryUserValue(TOKEN_BYTES_KEY, KernelUtil.getAssetAccountId());
        if (token == null) {
            return null;
        }
        pbGeneralLogin.TinyUserToken tinyUserToken = new pbGeneralLogin.TinyUserToken();
        tinyUserToken.token_type.set(tokenType);
        tinyUserToken.qq_token_type.set(qqTokenType);
        tinyUserToken.token.set(ByteStringMicro.copyFrom(token));
        return tinyUserToken;
    }

    public String getTokenData() {
        byte[] token = UserDB.readBinaryUserValue(TOKEN_BYTES_KEY, KernelUtil.getAssetAccountId());
        if (token == null) {
            return null;
        }
        // Decodes the stored token bytes with the platform default charset.
        return new String(token);
    }

    /**
     * Unlike getLoginRspBean, this always replaces the cached bean. On the AccountData side, only
     * ids, names, login types, phone number and nation code are reloaded from storage; the other
     * fields keep their current values.
     */
    public void initCurrentAccountData() {
        if (accountData == null) {
            accountData = new AccountData();
        }
        String originAccountName = getOriginLoginAccountName();
        accountData.originLoginType = LoginStatus.getOriginLoginType();
        accountData.originAccountId = getOriginLoginAccountId();
        accountData.originNameAccount = originAccountName;
        accountData.assetLoginType = LoginStatus.getAssetLoginType();
        accountData.assetAccountId = getLoginAccountId();
        accountData.assetNameAccount = getLoginAccountName();
        accountData.phoneNumber = UserDB.readUserValue(PHONE_NUMBER_KEY);
        accountData.nationCode = UserDB.readUserValue(NATION_CODE_KEY);

        loginRspBean = new LoginRspBean();
        loginRspBean.setUidUin(UserDB.readUserValue(TINY_UID_UIN_KEY, getOriginLoginAccountId()));
        loginRspBean.setUidAppId(UserDB.readUserValue(TINY_UID_APPID_KEY, getOriginLoginAccountId()));
        loginRspBean.setUidA2(UserDB.readUserValue(TINY_UID_A2_KEY, getOriginLoginAccountId()));
        loginRspBean.setUidOriginAuthType(ValueOf.toInt(UserDB.readUserValue(TINY_UID_ORIGIN_AUTH_TYPE_KEY, getOriginLoginAccountId())));
        loginRspBean.setUidOriginUidType(ValueOf.toInt(UserDB.readUserValue(ORIGIN_TINY_UID_TYPE_KEY, getOriginLoginAccountId())));
        loginRspBean.setUidType(ValueOf.toInt(UserDB.readUserValue(TINY_UID_TYPE_KEY, getOriginLoginAccountId())));
        LogUtils.i(TAG, "mLoginRspBean " + loginRspBean.toString());
        LogUtils.i(TAG, "initAccountData " + accountData.toString());
    }

    /**
     * Checks run in order: a stored token for mobile, WX or QQ origins; a non-empty asset id; an
     * asset type other than 1001; then the ticket age. For example, a mobile origin with a token,
     * asset id "123", asset type 1008 and a login 10 days old gives true, while the same state
     * with asset type 1001 gives false.
     */
    public boolean isCanAutoLogin() {

        boolean isLogin = false;
        boolean isTicketTimeout = false;
        // 手机号、微信、QQ登录需要本地有token才能自动登录
        if (LoginStatus.isOriginMobileLogin() || LoginStatus.isOriginWXLogin() || LoginStatus.isOriginQQLogin()) {
            if (getInstance().getToken() == null) {
                LogUtils.i(TAG, "isCanAutoLogin, token is empty");
                return false;
            }
        }

        if (TextUtils.isEmpty(getLoginAccountId())) {
            LogUtils.i(TAG, "isCanAutoLogin, loginAssetId is empty");
            return false;
        }

        // 1001 is AccountData's default asset type and counts as not logged in here.
        if (LoginStatus.getAssetLoginType() != 1001) {
            isLogin = true;
        }

        isTicketTimeout = isLoginTicketTimeout();

        boolean isAutoLogin = isLogin && !isTicketTimeout;
        LogUtils.i(TAG, "isCanAutoLogin =" + isAutoLogin + ",isLogin:" + isLogin + ",isTicketTimeout:" + isTicketTimeout);


        return isAutoLogin;
    }


    // 以下为登陆时保存数据
    void setOriginAccountData(AccountInfo loginAccountInfo, int originLoginType) {

        // A null argument leaves every stored value untouched.
        if (loginAccountInfo == null) {
            // 参数错误
            return;
        }

        // The origin type is persisted before anything else, whatever its value.
        LoginStatus.setOriginLoginType(originLoginType);
        // For type 1008 the origin account also becomes the asset account, so the asset type, name
        // and id are saved as well.
        if (originLoginType == 1008) {

            LoginStatus.setAssetLoginType(originLoginType);
            saveLoginAccountName(loginAccountInfo.getNameAccount());
            saveLoginAccountId(loginAccountInfo.getUid());
        } else if (originLoginType == 2
                || originLoginType == 1012) {
            // Stamps the login time under the uid, which isLoginTicketTimeout later compares
            // against the 28-day limit.
            UserDB.writeValue(LOGIN_TIME_KEY, KernelUtil.currentTimeMillis(), loginAccountInfo.getUid());
        }
        saveOriginLoginAccountName(loginAccountInfo.getNameAccount());
        // Falls back to the name account when the uid is empty; for example, uid "" and name "abc"
        // give the origin id "abc".
        String Id = TextUtils.isEmpty(loginAccountInfo.getUid()) ? loginAccountInfo.getNameAccount() : loginAccountInfo.getUid();
        saveOriginLoginAccountId(Id);

        updateAccountData(loginAccountInfo, originLoginType);

        LogUtils.i(TAG, "setOriginAccountData" + accountData.toString());
    }

    /**
     * Unlike setOriginAccountData, this stamps the login time for every type and leaves the stored
     * origin type, origin name and asset fields untouched.
     */
    void updateOriginAccountData(AccountInfo loginAccountInfo, int originLoginType) {
        if (loginAccountInfo == null) {
            return;
        }
        UserDB.writeValue(LOGIN_TIME_KEY, KernelUtil.currentTimeMillis(), loginAccountInfo.getUid());
        String Id = TextUtils.isEmpty(loginAccountInfo.getUid()) ? loginAccountInfo.getNameAccount() : loginAccountInfo.getUid();
        saveOriginLoginAccountId(Id);

        updateAccountData(loginAccountInfo, originLoginType);

        LogUtils.i(TAG, "setOriginAccountData" + accountData.toString());

    }

    public void resetCurrentAccountData() {
        LogUtils.i(TAG, "resetCurrentAccountData");
        // Only an existing object is cleared. The asset id and nickname are nulled before the
        // reference is dropped, so any caller still holding it sees them empty. The
        // shared-preferences a2 ticket is blanked only in this branch.
        if (accountData != null) {
            accountData.assetAccountId = null;
            accountData.nickName = null;

            accountData = null;
            SharedPrefsUtil.putSting("edu_normal_data", "edu_a2_ticket", "");
        }
    }

    /**
     * Stored under the given account id rather than the current origin id.
     */
    public void saveA2(String a2, String originLoginAccountId) {
        UserDB.writeUserValue(UID_A2_KEY, a2, originLoginAccountId);
    }

    /**
     * Memory is updated only when accountData exists, but storage is always written, as a string;
     * for example, 1 is stored as "1".
     */
    public void saveIsCreator(int isCreator) {
        if (accountData != null) {
            accountData.setIsCreator(isCreator);
        }

        UserDB.writeUserValue(IS_CREATOR_KEY, "" + isCreator);
        LogUtils.i(TAG, "save iscreator:" + isCreator);
    }

    /**
     * Every value is written under the current origin id, with numeric fields stored as strings.
     * The in-memory bean is updated in place, or created if the cache is empty.
     */
    public void saveLoginInfo(pbGeneralLogin.LoginResp loginResp) {
        UserDB.writeUserValue(TINY_UID_UIN_KEY, loginResp.uid_uin.get(), getOriginLoginAccountId());
        UserDB.writeUserValue(TINY_UID_APPID_KEY, loginResp.uid_appid.get(), getOriginLoginAccountId());
        UserDB.writeUserValue(TINY_UID_A2_KEY, loginResp.uid_a2.get(), getOriginLoginAccountId());
        UserDB.writeUserValue(TINY_UID_ORIGIN_AUTH_TYPE_KEY, "" + loginResp.uid_origin_auth_type.get(), getOriginLoginAccountId());
        UserDB.writeUserValue(ORIGIN_TINY_UID_TYPE_KEY, "" + loginResp.uid_origin_uid_type.get(), getOriginLoginAccountId());
        UserDB.writeUserValue(TINY_UID_TYPE_KEY, "" + loginResp.uid_type.get(), getOriginLoginAccountId());

        if (loginRspBean == null) {
            loginRspBean = new LoginRspBean();
        }
        loginRspBean.setUidUin(loginResp.uid_uin.get());
        loginRspBean.setUidAppId(loginResp.uid_appid.get());
        loginRspBean.setUidA2(loginResp.uid_a2.get());
        loginRspBean.setUidOriginUidType(loginResp.uid_origin_uid_type.get());
        loginRspBean.setUidOriginAuthType(loginResp.uid_origin_auth_type.get());
        loginRspBean.setUidType(loginResp.uid_type.get());
        LogUtils.i(TAG, "saveLoginInfo " + loginRspBean.toString());
    }

    /**
     * A null tinyId keeps the previous value in memory and storage. The phone number and nation
     * code are always written, even when null.
     */
    public void savePhoneNumberAndTinyId(String phoneNumber, String nationCode, String tinyId) {
        if (accountData != null) {
            accountData.phoneNumber = phoneNumber;
            accountData.nationCode = nationCode;
            if (tinyId != null) {
                accountData.tinyId = tinyId;
            }
        }
        UserDB.writeUserValue(PHONE_NUMBER_KEY, phoneNumber);
        UserDB.writeUserValue(NATION_CODE_KEY, nationCode);
        if (tinyId != null) {
            UserDB.writeUserValue(TINY_ID_KEY, tinyId);
        }

        String log = "save phoneNumber:" + phoneNumber + ",nationCode:" + nationCode;
        if (tinyId != null) {
            log += ",tinyId:" + tinyId;
        }
        LogUtils.i(TAG, log);
    }

    /**
     * Memory changes only when accountData exists, but the role type is always persisted.
     */
    public void saveQQAccountExtData(String roleType) {

        setRoleType(roleType);

        UserDB.writeUserValue(ROLE_TYPE_KEY, roleType);
    }

    /**
     * Uses the single-argument writeValue, with no account id.
     */
    public void saveQqAppId(String appId) {
        UserDB.writeValue(QQ_APP_ID_KEY, appId);
    }

    /**
     * clearLatestAccountData passes "" here to blank the stored open id.
     */
    public void saveQqOpenId(String openId) {
        UserDB.writeValue(QQ_OPEN_ID_KEY, openId);
    }

    /**
     * All three values are stored under the given id. getToken reads them back using
     * KernelUtil.getAssetAccountId().
     */
    public void saveToken(pbGeneralLogin.TinyUserToken token, String originLoginAccountId) {
        LogUtils.i(TAG,"saveToken");

        UserDB.writeValue(TOKEN_TYPE_KEY, token.token_type.get(), originLoginAccountId);
        UserDB.writeValue(QQ_TOKEN_TYPE_KEY, token.qq_token_type.get(), originLoginAccountId);
        UserDB.writeBinaryUserValue(TOKEN_BYTES_KEY, token.token.get().toByteArray(), originLoginAccountId);
    }

    /**
     * Storage is written even when accountData is null; only the in-memory copy is skipped.
     */
    public void saveWXAccountExtData(String portraitUrl, String nickName, String skdUid, String sdkUidKey) {
        setWxAccountFields(portraitUrl, nickName, skdUid, sdkUidKey);

        UserDB.writeUserValue(FACE_URL_KEY, portraitUrl);
        UserDB.writeUserValue(NICK_NAME_KEY, nickName);
        UserDB.writeUserValue(SDK_UID_PREF_KEY, skdUid);
        UserDB.writeUserValue(SDK_UID_KEY_PREF_KEY, sdkUidKey);
    }

    private void setWxAccountFields(String portraitUrl, String nickName, String skdUid, String sdkUidKey) {
        if (accountData == null) {
            return;
        }

        accountData.faceUrl = portraitUrl;
        accountData.nickName = nickName;
        accountData.sdkUid = skdUid;
        accountData.sdkUidKey = sdkUidKey;
    }


    /**
     * When accountData is null, nothing is saved, including the LoginStatus id and name.
     */
    public void setAssetAccountData(AccountInfo accountInfo) {

        if (accountData == null) {
            return;
        }

        accountData.assetNameAccount = accountInfo.getNameAccount();
        accountData.assetAccountId = accountInfo.getUid();

        getInstance().saveLoginAccountName(accountInfo.getNameAccount());
        getInstance().saveLoginAccountId(accountInfo.getUid());


        LogUtils.i(TAG, "setAssetAccountData " + accountData.toString());
    }

    /**
     * Persists the type to LoginStatus. The first non-1001 type seen by this instance requests a
     * log upload once: 1001 does nothing, then 1008 requests it, then 1012 does not request it
     * again.
     */
    public void setAssetLoginType(int loginType) {

        if (accountData == null) {
            return;
        }

        accountData.assetLoginType = loginType;
        LoginStatus.setAssetLoginType(loginType);
        // 首次进入登录态时请求上传日志
        if (loginType != 1001 && !logUploadRequested) {
            logUploadRequested = true;
            LogFetcher.needUploadLog();
        }

    }

    public void setCreatorId(String id) {
        creatorId = id;
    }

    /**
     * Does nothing, storage included, while accountData is null.
     */
    public void updateName(String nickName) {
        if (accountData == null) {
            return;
        }

        accountData.nickName = nickName;
        UserDB.writeUserValue(NICK_NAME_KEY, nickName);
        LogUtils.i(TAG, "updateName:" + nickName);
    }

    /**
     * Follows the same null rule as updateName and also persists the head URL.
     */
    public void updateNameAndHeadUrl(String nickName, String headUrl) {
        if (accountData == null) {
            return;
        }
        accountData.nickName = nickName;
        accountData.faceUrl = headUrl;
        UserDB.writeUserValue(FACE_URL_KEY, headUrl);
        UserDB.writeUserValue(NICK_NAME_KEY, nickName);
        LogUtils.i(TAG, "updateNameAndHeadUrl:" + nickName);
    }

    /**
     * The same keys as the protobuf overload, but the caller's object itself becomes the cache, so
     * later changes the caller makes to it show up in getLoginRspBean.
     */
    public void saveLoginInfo(LoginRspBean loginRspBean) {
        UserDB.writeUserValue(TINY_UID_UIN_KEY, loginRspBean.getUidUin(), getOriginLoginAccountId());
        UserDB.writeUserValue(TINY_UID_APPID_KEY, loginRspBean.getUidAppId(), getOriginLoginAccountId());
        UserDB.writeUserValue(TINY_UID_A2_KEY, loginRspBean.getUidA2(), getOriginLoginAccountId());
        UserDB.writeUserValue(TINY_UID_ORIGIN_AUTH_TYPE_KEY, "" + loginRspBean.getUidOriginAuthType(), getOriginLoginAccountId());
        UserDB.writeUserValue(ORIGIN_TINY_UID_TYPE_KEY, "" + loginRspBean.getUidOriginUidType(), getOriginLoginAccountId());
        UserDB.writeUserValue(TINY_UID_TYPE_KEY, "" + loginRspBean.getUidType(), getOriginLoginAccountId());

        this.loginRspBean = loginRspBean;
    }

    /**
     * Fields are package-private and written directly by AccountMgr. The defaults mark a new
     * object as asset type 1001 with an empty nickname.
     */
    public static final class AccountData {
        String assetAccountId = null;
        String assetNameAccount = null;
        String nickName = "";
        String faceUrl = null;
        int assetLoginType = 1001;
        String sdkUid = null;
        String sdkUidKey = null;
        String roleType;

        String phoneNumber;
        String nationCode;

        String originAccountId;
        String originNameAccount;
        int originLoginType;
        String tinyId;
        int isCreator;
        String keNickName;

        public String getAssetAccountId() {
            return assetAccountId;
        }

        /**
         * The account id (uin) that the app acts as: the asset account.
         */
        public String getAccountId() {
            return assetAccountId;
        }

        /**
         * The type of the account the app acts as (see getAssetLoginType).
         */
        public int getLoginType() {
            return assetLoginType;
        }

        public int getAssetLoginType() {
            return assetLoginType;
        }

        public String getAssetNameAccount() {
            return assetNameAccount;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public int getIsCreator() {
            return isCreator;
        }

        public String getKeNickName() {
            // Falls back to nickName, then to "". For example, keNickName null and nickName "Tom"
            // give "Tom"; both empty give "".
            if (TextUtils.isEmpty(keNickName)) {
                return TextUtils.isEmpty(nickName) ? "" : nickName;
            }
            return keNickName;
        }

        public String getNationCode() {
            return nationCode;
        }

        public String getNickName() {
            return nickName;
        }

        public String getOriginAccountId() {
            return originAccountId;
        }

        public int getOriginLoginType() {
            return originLoginType;
        }

        public String getOriginNameAccount() {
            return originNameAccount;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getRoleType() {
            return roleType;
        }

        public String getSdkUid() {
            return sdkUid;
        }

        public String getSdkUidKey() {
            return sdkUidKey;
        }

        public String getTinyID() {
            return tinyId;
        }

        public void setIsCreator(int isCreator) {
            this.isCreator = isCreator;
        }

        public void setKeNickName(String nickName) {
            this.keNickName = nickName;
        }

        @Override
        public String toString() {
            return "AccountData{" +
                    "mAssetAccountId='" + assetAccountId + '\'' +
                    ", mAssetNameAccount='" + assetNameAccount + '\'' +
                    ", mNickName='" + nickName + '\'' +
                    ", mFaceUrl='" + faceUrl + '\'' +
                    ", mAssetLoginType=" + assetLoginType +
                    ", mSdkUid='" + sdkUid + '\'' +
                    ", mSdkUidKey='" + sdkUidKey + '\'' +
                    ", mRoleType='" + roleType + '\'' +
                    ", mPhoneNumber='" + phoneNumber + '\'' +
                    ", mNationCode='" + nationCode + '\'' +
                    ", mOriginAccountId='" + originAccountId + '\'' +
                    ", mOriginNameAccount='" + originNameAccount + '\'' +
                    ", mOriginLoginType=" + originLoginType +
                    ", mTinyId='" + tinyId + '\'' +
                    ", isCreator='" + isCreator + '\'' +
                    '}';
        }
    }
}
