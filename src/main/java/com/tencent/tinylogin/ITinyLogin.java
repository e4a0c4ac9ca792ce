package com.tencent.tinylogin;

import com.tencent.tiny.ITinyChannel;

/**
 * Login entry points that wrap credentials into a PbTinyLogin.LoginReq and send it over the
 * ITinyChannel given to setTinyChannel. Each helper method fills one token field and a tokenType,
 * then delegates to login(). Behaviour on a missing channel or a null callback is therefore the
 * same for all of them. The long returned is the seq number of the sent request, the same value
 * later passed to onError, so callers can match replies to requests. A channel must be set before
 * any call; TinyLogin otherwise returns an error code instead of a seq. refreshQQ takes its own
 * callback type because its response message is not a LoginResp.
 */
public interface ITinyLogin {
    /**
     * 设置底层实现TinyChannel，登录模块可以通过TinyChannel把请求包发给服务器
     */
    void setTinyChannel(ITinyChannel tinyChannel);

    /**
     * 微信OAuth2.0登录
     * 需要调用登录后端接口才可拿到登录态Token
     *
     * @param wxAppId     微信应用的App ID
     * @param code        微信OAuth2.0授权成功后获取到的code
     * @param openid      微信OAuth2.0授权成功后获取到的openID
     * @param accessToken 微信OAuth2.0授权成功后获取到的accessToken
     * @param callback    与tinyChannel通信结果的回调
     * @return seq号
     */
    long wxOAuth2Login(String wxAppId, String code, String openid, String accessToken, ITinyLoginCallback callback);

    /**
     * QQ OpenApi QQ登录
     * 需要调用登录后端接口才可拿到登录态Token
     *
     * @param qqAppId     QQ应用的App ID
     * @param code        QQ开放平台授权成功后获取到的code
     * @param openid      QQ开放平台授权成功后获取到的openID
     * @param accessToken QQ开放平台授权成功后获取到的accessToken
     * @param callback    与tinyChannel通信结果的回调
     * @return seq号
     */
    long qqOAuth2Login(String qqAppId, String code, String openid, String accessToken, ITinyLoginCallback callback);

    /**
     * 手机号登录
     * 需要调用登录后端接口才可拿到登录态Token
     *
     * @param nationCode 国家码
     * @param phoneNum   手机号
     * @param codeType   验证码获取类型
     * @param code       验证码
     * @param callback   与tinyChannel通信结果的回调
     * @return seq号
     */
    long phoneLogin(String nationCode, String phoneNum, String codeType, String code, ITinyLoginCallback callback);

    /**
     * 手机号登录
     * 需要调用登录后端接口才可拿到登录态Token
     *
     * @param nationCode 国家码
     * @param phoneNum   手机号
     * @param codeType   验证码获取类型
     * @param code       验证码
     * @param scene      用于后端验证码校验的场景
     * @param callback   与tinyChannel通信结果的回调
     * @return seq号
     */
    long phoneLogin(String nationCode, String phoneNum, String codeType, String code, String scene, ITinyLoginCallback callback);

    /**
     * 一键登录
     * 需要调用登录后端接口才可拿到登录态Token
     *
     * @param encryptedPhone sdk加密后的手机号
     * @param token          调用sdk获得的token
     * @param msgId          调用sdk产生的trace id，或者是sdk提供
     * @param callback       与tinyChannel通信结果的回调
     * @return seq号
     */
    long phoneLoginWithEncryptPhone(String encryptedPhone, String token, String msgId, ITinyLoginCallback callback);

    /**
     * 已废弃
     * QQ skey 登录
     * 需要调用登录后端接口才可拿到登录态Token
     *
     * @param qqUid          QQ号
     * @param qqSkeyType     QQ key_type
     * @param qqSkeyTicket   QQ skey
     * @param callback       与tinyChannel通信结果的回调
     * @return seq号
     */
    @Deprecated
    long qqLogin(String qqUid, int qqSkeyType, String qqSkeyTicket, ITinyLoginCallback callback);

    /**
     * 已废弃
     * 自定义A2登录
     * 需要调用登录后端接口才可拿到登录态Token
     *
     * @param uidUin 用户标识，比如手机号就是用户手机号，QQ就是QQ号
     * @param uidType 用户标识类型
     * @param uidA2 用户A2登录态
     * @param callback 与tinyChannel通信结果的回调
     * @return seq号
     */
    @Deprecated
    long customA2Login(String uidUin, int uidType, String uidA2, ITinyLoginCallback callback);

    /**
     * 安卓游客登录
     * 需要调用登录后端接口才可拿到登录态Token
     *
     * @param callback 与tinyChannel通信结果的回调
     * @return seq号
     */
    long androidVisitorLogin(ITinyLoginCallback callback);

    /**
     * 快捷登录
     * 需要调用登录后端接口才可拿到登录态Token
     *
     * @param uidUin          用户标识，比如手机号就是用户手机号，QQ就是QQ号
     * @param uidType         用户标识类型
     * @param uidOriginUidType 第三方UidType
     * @param uidAppId        第三方AppID
     * @param uidA2           第三方A2
     * @param uidOriginAuthType 第三方uid_origin_auth_type
     * @param callback        与tinyChannel通信结果的回调
     * @return seq号
     */
    long fastLogin(String uidUin, int uidType, int uidOriginUidType, String uidAppId, String uidA2, int uidOriginAuthType, ITinyLoginCallback callback);

    /**
     * 统一登录入口，根据登录请求参数的tokenType来做登录，上面所有的登录函数都通过这个函数执行
     *
     * @param loginReq loginReq请求参数
     * @param callback 与tinyChannel通信结果的回调
     * @return seq号
     */
    long login(PbTinyLogin.LoginReq loginReq, ITinyLoginCallback callback);

    /**
     * 更新 qq skey，返回新的 qq skey
     *
     * @param appId         给底层区分业务的appid
     * @param tinyUserToken 用户token，不能为空
     * @param qqUidSkey     qq skey信息，包含了qq key_type, qq skey ticket, 和qq_uid
     * @param callback      与tinyChannel通信结果的回调
     * @return seq号
     */
    long refreshQQ(int appId, PbTinyLogin.TinyUserToken tinyUserToken, PbTinyLogin.QQLoginSkey qqUidSkey, ITinyRefreshQQCallback callback);
}
