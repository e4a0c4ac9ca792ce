/*
 * Caches scope-limited session credentials in a map keyed by the hashCode of the scopes' JSON
 * form, so repeated requests for the same scopes reuse a still-valid credential. getCredentials
 * looks up the cache and calls the subclass's fetchNewCredentials on a miss or an invalid entry.
 * It then stores the result through putCredentials, which purges invalid entries and trims the
 * map. Both cache methods are synchronized on the provider, but the fetch itself runs outside the
 * lock.
 */
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 临时密钥的管理类，定义了缓存临时密钥最大数量，内部根据scope的hashCode进行缓存。用户只需要从STS获取临时密钥即可。
 * **/
public abstract class BasicScopeLimitCredentialProvider implements ScopeLimitCredentialProvider {

    private static final int MAX_CACHE_SIZE = 100;

    /**
     * 内部维护的临时密钥缓存
     **/
    private Map<Integer, SessionQCloudCredentials> credentialCache = new HashMap<>(MAX_CACHE_SIZE);

    /**
     * 缓存临时密钥数据，同时进行缓存控制，保持缓存的数量不超过{@link #MAX_CACHE_SIZE}。
     *
     * @param hash        临时密钥对应的scope的hashCode
     * @param credentials 临时密钥对象
     */
    private synchronized void putCredentials(int hash, SessionQCloudCredentials credentials) {
        for (Iterator<Map.Entry<Integer, SessionQCloudCredentials>> iterator
             = credentialCache.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, SessionQCloudCredentials> next = iterator.next();
            if (!next.getValue().isValid()) {
                iterator.remove();
            }
        }

        // For example, 150 entries with 20 invalid leave 130 after the purge, so 30 are removed
        // before the new one is put. They are removed in HashMap iteration order, which follows
        // neither insertion nor age.
        if (credentialCache.size() > MAX_CACHE_SIZE) {
            int removeSize = credentialCache.size() - 100;
            for (Iterator<Map.Entry<Integer, SessionQCloudCredentials>> iterator
                 = credentialCache.entrySet().iterator(); removeSize-- > 0 && iterator.hasNext(); ) {
                iterator.next();
                iterator.remove();
            }
        }
        credentialCache.put(hash, credentials);
    }

    /**
     * 获取对应scope的临时密钥对象，没有或者失效则返回null。
     *
     * @param hash 临时密钥对应的scope的hashCode
     * @return 临时密钥对象
     */
    private synchronized SessionQCloudCredentials getValidCredentials(int hash) {
        SessionQCloudCredentials credentials = credentialCache.get(hash);
        if (credentials != null && credentials.isValid()) {
            return credentials;
        }
        return null;
    }

    /**
     * 该方法会优先使用缓存的临时密钥，缓存密钥无效或者不存在，会调用 {@link #fetchNewCredentials(STSCredentialScope[])} 重新从服务器获取。
     * 请求新的临时密钥后会将新的临时密钥缓存起来。
     *
     * @param scopes 用来限制临时密钥权限的半闭包列表
     * @return 临时密钥
     * @throws QCloudClientException 客户端异常
     */
    @Override
    public SessionQCloudCredentials getCredentials(STSCredentialScope[] scopes) throws QCloudClientException {
        // get hash of credential scopes
        int hash = STSCredentialScope.jsonify(scopes).hashCode();
        SessionQCloudCredentials credentials = getValidCredentials(hash);
        // Null covers both a missing entry and one whose isValid is false; the fresh credential
        // replaces that entry under the same hash.
        if (credentials == null) {
            // requesting a new session credential
            credentials = fetchNewCredentials(scopes);
            // caching the new session credential
            putCredentials(hash, credentials);
        }
        return credentials;
    }

    /**
     * 调用该接口弹出异常
     *
     * @return 该接口会弹出异常
     * @throws UnsupportedOperationException 不支持该操作
     */
    @Override
    public QCloudCredentials getCredentials() throws QCloudClientException {
        throw new UnsupportedOperationException("not support ths op");
    }

    /**
     * 用来向STS服务器申请新的临时密钥
     *
     * @param scopes 用来限制临时密钥权限的半闭包列表
     * @return 临时密钥对象
     * @throws QCloudClientException 客户端异常
     */
    protected abstract SessionQCloudCredentials fetchNewCredentials(STSCredentialScope[] scopes) throws QCloudClientException;

    /**
     * Nothing to refresh: entries leave the cache only through the validity purge or the size trim
     * in putCredentials.
     */
    @Override
    public void refresh() {
        // do nothing;
    }
}
