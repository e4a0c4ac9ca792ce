package com.tencent.edu.kernel.login.storage;

/**
 * 用户信息
 */
public final class AccountInfo {
    //用户ID
    private long uin;
    //用户账号
    private String nameAccount;
    //昵称
    private String nickName;
    //用户的uid
    private UserId userId;

    /**
     * 得到用户账号
     *
     * @return 用户账号
     */
    public String getNameAccount() {
        return nameAccount;
    }

    /**
     * 设置用户账号
     *
     * @param nameAccount 用户账号
     */
    public void setNameAccount(String nameAccount) {
        this.nameAccount = nameAccount;
    }

    /**
     *
     * @return nickName昵称
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 设置昵称
     *
     * @param nickName 昵称
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     *
     * @return 用户UID
     */
    public String getUid() {
        // Yields "" instead of failing when no UserId has been set. getUserId still returns null
        // in that case, so callers that need the object must check it.
        return (userId == null) ? "" : userId.uid;
    }

    /**
     * 得到用户ID
     *
     * @return 用户ID
     */
    public long getUin() {
        // Stays 0 until setUin is called.
        return uin;
    }

    /**
     * 设置用户ID
     *
     * @param uin 用户ID
     */
    public void setUin(long uin) {
        this.uin = uin;
    }

    /**
     * 得到用户UserId
     *
     * @return 用户UserId
     */
    public UserId getUserId() {
        return userId;
    }

    /**
     * 设置用户UserId
     *
     * @param userId userId对象
     */
    public void setUserId(UserId userId) {
        this.userId = userId;
    }
}
