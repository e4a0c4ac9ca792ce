/*
 * Keeps the OAuth clients of logged-in accounts in one static map, routes each auth request to the
 * helper for its login type, and answers account lookups from that map. A client can sit under
 * several keys at once (name account, open id, uin as text, uid). getClient finds it by any of
 * them and caches the alias it was asked for, while remove drops every alias. The map is restored
 * from encrypted preferences when the singleton is built. saveClients writes it back from
 * addClient, removeAndSave, setAccessToken, setUid and clear; plain remove and alias caching stay
 * in memory. Every access to the map holds its monitor.
 */
package com.tencent.wns.auth;

import android.os.RemoteException;
import android.provider.Settings;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Option;
import com.tencent.edu.kernel.login.storage.UserId;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.oauth.OAuthClient;
import com.tencent.wns.oauth.OAuthToken;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.util.crypt.TeaCryptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AuthManager {
	public static final String TAG = "AuthManager";
	public static final String CLIENTS_KEY = "AuthManager.CLIENTS";

	/**
	 * Maps a key to a client, and one client may appear under several keys. Its monitor is
	 * reentrant, so synchronized public methods can call the synchronized helpers.
	 */
	private static final Map<String, OAuthClient> clients = new HashMap<String, OAuthClient>();

	private static AuthManager instance = new AuthManager();

	/**
	 * Returns null for a null client; login time is set to the moment of conversion.
	 */
	private AccountInfo client2Account(final OAuthClient client) {
		AccountInfo info = new AccountInfo();
		if (client != null) {
			info.setNameAccount(client.getOpenId());
			info.setOpenId(client.getOpenId());
			info.setUin(client.getUin());
			info.setUserId(client.getUserId());
			info.setLoginTime(System.currentTimeMillis());
			info.setLocalLoginType(client.loginType);
			info.setRegister(client.isRegister);
			UserInfoObj userInfo = client.userInfo;
			if (userInfo != null) {
				info.setNickName(userInfo.getNickName());
				info.setCity(userInfo.getCity());
				info.setClosed(userInfo.isClosed());
				info.setCountry(userInfo.getCountry());
				// The two recognised gender strings map to 1 and 0; any other text or null gives
				// -1.
				String sex = userInfo.getGender();
				if (sex != null) {
					if (sex.equals("男")) {
						info.setGender(1);
					} else if (sex.equals("女")) {
						info.setGender(0);
					} else {
						info.setGender(-1);
					}
				} else {
					info.setGender(-1);
				}
				info.setLogo(userInfo.getLogo());
				info.setProvince(userInfo.getProvince());
			}
			return info;
		} else {
			return null;
		}
	}

	/**
	 * 先按key查找clients，如果没找到再按 openid、uin、uid 逐个对比查找，
	 * 找到后以该key缓存
	 */
	private OAuthClient getClient(final String nameAccount) {

		// Lookup order is exact key first, then a scan matching open id, uin as text, or uid. For
		// example, a client keyed by uid "u1" with uin 12345 is found by "12345", and "12345" is
		// then added as a key so the next lookup is direct.
		if (nameAccount == null) {
			return null;
		}
		synchronized (clients) {
			OAuthClient c = clients.get(nameAccount);
			if (c == null) {
				for (final Map.Entry<String, OAuthClient> entry : clients
						.entrySet()) {
					if (entry.getValue().getOpenId().equals(nameAccount)
							|| nameAccount.equals(String.valueOf(entry
									.getValue().getUin()))
							|| nameAccount.equals(entry.getValue().getUid())) {
						c = entry.getValue();
						break;
					}
				}
				if (c != null) {
					clients.put(nameAccount, c);
				}
			}

			return c;
		}
	}

	public static AuthManager getInstance() {
		return instance;
	}

	/**
	 * The key for the saved clients is the bytes of the device's ANDROID_ID; a missing id or any
	 * exception yields null.
	 */
	private byte[] getSaveKey() {
		try {
			String id = Settings.Secure.getString(Global.getContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id != null ? id.getBytes() : null;
		} catch (final Exception ex) {
			WnsLog.w(TAG, "getSaveKey failed,do something", ex);
			return null;
		}
	}

	private void recoveryClients() {
		String cacheStr = Option.getString(CLIENTS_KEY, "");

		if (cacheStr.length() <= 0) {
			WnsLog.i(TAG, "recoveryClients count= 0");
			return;
		}
		// The stored form is hex text of the encrypted bytes written by saveClients; a failed
		// decrypt leaves the map empty.
		byte[] enc = Convert.hexStrToBytes(cacheStr);
		byte[] de = new TeaCryptor(getSaveKey()).decrypt(enc);

		if (de == null) {
			WnsLog.w(TAG, "recoveryClients decrypt failed");
		} else {
			// Tea解码
			String str = new String(de);

			if (str.length() > 0) {
				// Records are separated by ';' and fields by '|'. A record the factory rejects is
				// logged as NULL and skipped. Each restored client is keyed by its uid only, and
				// other aliases come back through getClient.
				String[] clientsArray = str.split(";");
				synchronized (clients) {
					for (String one : clientsArray) {
						if (one.length() > 0) {
							String[] strs = one.split("\\|");
							OAuthClient t = OAuthClient.clientFactory(strs);
							String dm = "NULL";
							if (t != null) {
								clients.put(t.getUid(), t);
								dm = t.toSimpleString();
							}
							WnsLog.i(TAG, "recoveryClients client= " + dm);
						}
					}
					WnsLog.i(TAG, "recoveryClients count= " + clients.size());
				}
			}

		}
	}

	/**
	 * Drops every entry tied to any of the client's three identifiers, whatever key it sits under.
	 */
	private void remove(final OAuthClient client) {
		if (client == null) {
			return;
		}
		remove(String.valueOf(client.getUin()));
		remove(client.getOpenId());
		remove(client.getUid());
	}

	private void saveClients() {
		StringBuilder sb = new StringBuilder();
		synchronized (clients) {
			// Each map value is written, so a client cached under several keys is serialized once
			// per key; recovery keys each record by uid, which collapses the copies.
			for (OAuthClient one : clients.values()) {
				sb.append(one.toString());
				sb.append(";");
			}
			// An empty map deletes the stored value, and so does a failed encryption, so no
			// earlier saved copy is left behind.
			if (sb.length() == 0) {
				Option.remove(CLIENTS_KEY).commit();
			} else {
				// Tea 加密

				byte[] baOld = sb.toString().getBytes();
				byte[] baEnc = new TeaCryptor(getSaveKey()).encrypt(baOld);
				if (baEnc != null) {
					Option.putString(CLIENTS_KEY, Convert.bytesToHexStr(baEnc))
							.commit();
				} else {
					Option.remove(CLIENTS_KEY).commit();
					WnsLog.w(TAG, "saveClients encrypt failed");
				}

			}
			WnsLog.i(TAG, "saveClients client size=" + clients.size()
					+ ", save str len=" + sb.length());
		}
	}

	/**
	 * The singleton is built during class initialisation, so the first use of AuthManager reads
	 * and decrypts the stored clients.
	 */
	private AuthManager() {
		recoveryClients();

	}

	/**
	 * Stale aliases of both the given name and the client's own identifiers are cleared before
	 * inserting, so a re-login replaces the old client instead of leaving two. Only the given name
	 * becomes a key; other aliases are added by getClient on demand.
	 */
	public void addClient(final String nameOpenIdAccount,
			final OAuthClient client) {
		synchronized (clients) {
			remove(nameOpenIdAccount);
			remove(client);
			clients.put(nameOpenIdAccount, client);
			WnsLog.i(TAG, "saveClients client=" + client.toSimpleString());
			saveClients();
		}
	}

	/**
	 * Dispatches by login type. Type 0 also sets the global domain first, 7 and 8 share one
	 * helper, and an unknown type returns -1 without calling the callback.
	 */
	public int auth(final RemoteData.AuthArgs args, final IRemoteCallback callback)
			throws RemoteException {
		final int loginType = args.getLoginType();
		switch (loginType) {
		case 4:
			return QQAuthHelper.getInstance().auth(args, callback);
		case 3:
			return QQOAuthHelper.getInstance().auth(args, callback);
		case 1:
			return WeChatOAuthHelper.getInstance().auth(args, callback);
		case 9:
			return BusiAuthHelper.getInstance().auth(args, callback);
		case 7:
		case 8:
			return TinyQQAuthHelper.getInstance().auth(args, callback);
		case 0:
			WnsGlobal.setDomain(args.getDomain());
			return WnsAuthHelper.getInstance().auth(args, callback);
		case 2:
			// 匿名登录
			return AnonyAuthHelper.getInstance().auth(args, callback);
		default:
			break;
		}
		return -1;
	}

	/**
	 * saveClients then sees an empty map and deletes the stored value.
	 */
	public void clear() {
		synchronized (clients) {
			clients.clear();
			saveClients();
		}
	}

	public OAuthToken getAccessToken(final String nameAccount) {
		OAuthClient client = getClient(nameAccount);
		if (client != null) {
			return client.getAccToken();
		} else {
			return null;
		}
	}

	public AccountInfo getAccountInfo(final String nameAccount) {
		return client2Account(getClient(nameAccount));
	}

	public AccountInfo getAccountInfo(final String nameAccount,
			final int loginType) {
		if (nameAccount == null) {
			return null;
		}
		return client2Account(getClient(nameAccount));
	}

	/**
	 * Unknown accounts report type 0, the same value auth routes to WnsAuthHelper.
	 */
	public int getLoginType(final String nameAccount) {
		// "999" 为匿名账号
		if ("999".equals(nameAccount)) {
			return 2;
		}

		OAuthClient client = getClient(nameAccount);
		if (client != null) {
			return client.getLoginType();
		} else {

			return 0;
		}
	}

	public String getNameAccount(final long uin) {
		OAuthClient client = getClient(String.valueOf(uin));
		if (client != null) {
			return client.getOpenId();
		} else {
			return null;
		}
	}

	public String getNameAccount(final String nameAccount) {
		OAuthClient client = getClient(nameAccount);
		if (client != null) {
			return client.getOpenId();
		} else {
			return null;
		}
	}

	public OAuthToken getRefreshToken(final String nameAccount) {
		OAuthClient client = getClient(nameAccount);
		if (client != null) {
			return client.getRefToken();
		} else {
			return null;
		}
	}

	public String getUid(String nameAccount) {
		OAuthClient client = getClient(nameAccount);
		if (client != null) {
			return client.getUid();
		} else {
			return null;
		}
	}

	public long getUin(String nameAccount) {
		OAuthClient client = getClient(nameAccount);
		if (client != null) {
			return client.getUin();
		} else {
			return -1;
		}
	}

	public UserId getUserId(final String nameAccount) {
		OAuthClient client = getClient(nameAccount);
		if (client != null) {
			return client.getUserId();
		} else {
			return null;
		}
	}

	public UserInfoObj getUserInfo(final String nameAccount) {
		OAuthClient client = getClient(nameAccount);
		return client != null ? client.userInfo : null;
	}

	/**
	 * Types 3 and 1 use the server-configured lifetime when it is positive; any other type, or a
	 * setting of 0, falls back to the token's own expiry. For example, with StateExpireTimeQQ at
	 * 3600 a type 3 token is checked as isExpired(3600). A negative setting, an expired token or a
	 * missing refresh token returns false.
	 */
	public boolean isRefTokenAvailable(final String nameAccount) {
		long realTtl = 0;

		final OAuthToken token = getRefreshToken(nameAccount);
		if (token != null) {
			int tmpLogTpye = AuthManager.getInstance().getLoginType(
					nameAccount);

			switch (tmpLogTpye) {
			case 3:
				realTtl = ConfigManager.getInstance().getSetting()
						.getLong("StateExpireTimeQQ", 0);
				break;
			case 1:
				realTtl = ConfigManager.getInstance().getSetting()
						.getLong("StateExpireTimeWechat", 0);
				break;
			default:
				break;
			}
			if (realTtl > 0 && !token.isExpired(realTtl)) {
				WnsLog.i(TAG, "token valid with server realTtl=" + realTtl);
				return true;
			} else if (realTtl == 0 && !token.isExpired()) {
				return true;
			} else {
				WnsLog.w(TAG, "token expired time=" + realTtl);
			}

		}
		return false;
	}

	/**
	 * Removes the exact key plus every entry whose client matches by open id, uid or uin text. The
	 * change stays in memory until something saves.
	 */
	public void remove(String nameAccount) {
		if (nameAccount == null || nameAccount.length() == 0) {
			return;
		}
		synchronized (clients) {
			clients.remove(nameAccount);
			Iterator<Map.Entry<String, OAuthClient>> it = clients.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, OAuthClient> entry = it.next();
				OAuthClient one = entry.getValue();
				if (nameAccount.equals(one.getOpenId())
						|| nameAccount.equals(one.getUid())
						|| nameAccount.equals(String.valueOf(one.getUin()))) {
					it.remove();
				}
			}
		}

	}

	public void removeAndSave(String nameOpenIdAccount) {
		synchronized (clients) {
			remove(nameOpenIdAccount);
			saveClients();
		}
	}

	/**
	 * Changes the client in place, so every alias pointing at it sees the new token.
	 */
	public void setAccessToken(final String nameAccount,
			final OAuthToken accToken) {
		synchronized (clients) {
			OAuthClient client = getClient(nameAccount);
			if (client != null) {
				client.setAccToken(accToken);
				saveClients();
			}
		}
	}

	/**
	 * A changed uin moves the account: all aliases are dropped, the client is re-keyed by its new
	 * uid only, and the old uin's B2 ticket is saved under the new uin. For example, moving uin
	 * 100 to 200 reads the ticket for 100 and saves it for 200. A null uid, an unknown account or
	 * an unchanged uin changes nothing.
	 */
	public void setUid(final String openIdAccount, final UserId uid) {
		if (uid == null) {
			return;
		}
		synchronized (clients) {

			OAuthClient client = getClient(openIdAccount);
			if (client != null) {
				long origUin = client.getUin();
				if (origUin == uid.uin) {
					WnsLog.i(TAG, "same uid,nothing changed");
					return;
				}
				// Must be read before the client changes, since the ticket is looked up by the old
				// uin.
				B2Ticket b2 = TicketDB.getLocalB2Ticket(origUin);
				WnsLog.i(TAG, "setUid nameAccount=" + openIdAccount + ", uid="
						+ uid + ", oriUin=" + origUin + ", oriB2=" + b2);
				remove(client);
				client.setUserId(uid);
				WnsLog.i(TAG, "saveClients client=" + client.toSimpleString());
				clients.put(client.getUid(), client);
				saveClients();
				if (b2 != null) {
					TicketDB.saveB2Ticket(uid.uin, b2, true);
				}
			}
		}
	}
}
