package com.tencent.wns.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.base.Global;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.config.Operator;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.Error;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client's connection to the WNS service, which runs as a bound service of the app. Each call
 * goes to the service as a {@link RemoteCode}: the operation code, the argument Bundle and the
 * callback binder. While no service is connected, calls answer at once with error 582 (service
 * not available).
 */
public abstract class WnsServiceHost {

	/** The service the host binds to. */
	public static final String SERVICE_CLASS = "com.tencent.wns.service.WnsMain";

	/** Interface token of the calls sent to the service. */
	static final String DESCRIPTOR = "com.tencent.wns.service.IWnsService";

	/** Binder call that delivers the service's events to an observer binder. */
	static final int EVENT_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 100;

	public enum ServiceStartResult {
		Success, SystemError
	}

	public interface OnServiceStartListener {
		void onServiceStarted(ServiceStartResult result);
	}

	private static volatile IBinder sService;

	protected Client client;
	protected volatile boolean isBackground;
	/** Server settings waiting to be sent to the service: key to value. */
	protected Bundle customizeServer;

	private final Map<String, String> extraParamsMem = new LinkedHashMap<String, String>();
	private final List<WnsObserver> observers = new CopyOnWriteArrayList<WnsObserver>();
	private ServiceConnection connection;

	protected WnsServiceHost() {
		this(new Client());
	}

	public WnsServiceHost(Client client) {
		this.client = client;
	}

	public Client getClient() {
		return client;
	}

	public void addObserver(WnsObserver observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void removeObserver(WnsObserver observer) {
		observers.remove(observer);
	}

	public boolean isServiceAvailable() {
		IBinder service = sService;
		return service != null && service.isBinderAlive();
	}

	public void startService(OnServiceStartListener listener) {
		startService(true, listener);
	}

	/**
	 * Binds the WNS service; the listener learns whether that worked.
	 *
	 * @param autoStart create the service if it isn't running
	 */
	public void startService(boolean autoStart, final OnServiceStartListener listener) {
		if (isServiceAvailable()) {
			if (listener != null) {
				listener.onServiceStarted(ServiceStartResult.Success);
			}
			return;
		}
		Context context = Global.getContext();
		Intent intent = new Intent();
		intent.setClassName(context, SERVICE_CLASS);
		intent.putExtra("client", client.getAppId());
		stopService();
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				sService = service;
				onServiceReady();
				if (listener != null) {
					listener.onServiceStarted(ServiceStartResult.Success);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				sService = null;
			}
		};
		boolean bound;
		try {
			bound = context.bindService(intent, connection, autoStart ? Context.BIND_AUTO_CREATE : 0);
		} catch (SecurityException e) {
			bound = false;
		}
		if (!bound) {
			WnsClientLog.e("WnsServiceHost", "bind wns service failed");
			connection = null;
			if (listener != null) {
				listener.onServiceStarted(ServiceStartResult.SystemError);
			}
		}
	}

	public void stopService() {
		if (connection != null) {
			try {
				Global.getContext().unbindService(connection);
			} catch (IllegalArgumentException e) {
				// not bound
			}
			connection = null;
		}
		sService = null;
	}

	/**
	 * Sends what was set while no service was connected.
	 */
	private void onServiceReady() {
		Map<String, String> params;
		synchronized (extraParamsMem) {
			params = new LinkedHashMap<String, String>(extraParamsMem);
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			setExtraParams(entry.getKey(), entry.getValue());
		}
		if (customizeServer != null) {
			setCustomizeServer();
		}
		setExtraParams("idle.timespan", String.valueOf(isBackground));
	}

	public void auth(RemoteData.AuthArgs args, RemoteCallback.AuthCallback callback) {
		new RemoteCode(RemoteCode.AUTH, args, callback).execute();
	}

	public void oauth(RemoteData.AuthArgs args, RemoteCallback.OAuthLocalCallback callback) {
		new RemoteCode(RemoteCode.OAUTH, args, callback).execute();
	}

	public void login(RemoteData.LoginArgs args, RemoteCallback.LoginCallback callback) {
		new RemoteCode(RemoteCode.LOGIN, args, callback).execute();
	}

	public void logout(RemoteData.LogoutArgs args, RemoteCallback.LogoutCallback callback) {
		new RemoteCode(RemoteCode.LOGOUT, args, callback).execute();
	}

	public void register(RemoteData.RegArgs args, RemoteCallback.RegCallback callback) {
		new RemoteCode(RemoteCode.REGISTER, args, callback).execute();
	}

	public void regGid(RemoteData.RegGidArgs args, RemoteCallback.RegGidCallback callback) {
		new RemoteCode(RemoteCode.REG_GID, args, callback).execute();
	}

	public void statePass(RemoteData.StatePassArgs args, RemoteCallback.StatePassCallback callback) {
		new RemoteCode(RemoteCode.STATE_PASS, args, callback).execute();
	}

	public void reportLog(RemoteData.ReportLogArgs args, RemoteCallback.ReportLogCallback callback) {
		new RemoteCode(RemoteCode.REPORT_LOG, args, callback).execute();
	}

	/**
	 * Uploads the zip file named by the args' category, with the cookie in its info.
	 */
	public void uploadFile(RemoteData.ReportLogArgs args, RemoteCallback.ReportLogCallback callback) {
		new RemoteCode(RemoteCode.UPLOAD_FILE, args, callback).execute();
	}

	public void transfer(RemoteData.TransferArgs args, RemoteCallback.TransferCallback callback) {
		new RemoteCode(RemoteCode.TRANSFER, args, callback).execute();
	}

	public void setExtraParams(String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		bundle.putString("value", value);
		sendToService(RemoteCode.SET_EXTRA_PARAMS, bundle, null);
	}

	/**
	 * Keeps the parameter in this process and sends it now and on every new connection.
	 */
	public void setExtraParamsMem(String key, String value) {
		synchronized (extraParamsMem) {
			extraParamsMem.put(key, value);
		}
		if (isServiceAvailable()) {
			setExtraParams(key, value);
		}
	}

	public void setDomain(ArrayList<String> domain) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("domain", domain);
		sendToService(RemoteCode.SET_DOMAIN, bundle, null);
	}

	public void setGuestMode(long uin, boolean guest) {
		Bundle bundle = new Bundle();
		bundle.putLong("uin", uin);
		bundle.putBoolean("guest", guest);
		sendToService(RemoteCode.SET_GUEST_MODE, bundle, null);
	}

	public void ackPush(long time, long uin) {
		Bundle bundle = new Bundle();
		bundle.putLong("time", time);
		bundle.putLong("uin", uin);
		sendToService(RemoteCode.ACK_PUSH, bundle, null);
	}

	/**
	 * Keeps a private server address (e.g. the debug server) until it is sent with
	 * {@link #setCustomizeServer()}.
	 */
	protected void setPrivateServer(String key, String address) {
		if (customizeServer == null) {
			customizeServer = new Bundle();
		}
		customizeServer.putString(key, address);
	}

	/**
	 * Keeps the server addresses of one operator for a key until they are sent with
	 * {@link #setCustomizeServer()}.
	 */
	protected void cacheCustomServer(String type, String key, Operator operator, byte[] ips) {
		if (customizeServer == null) {
			customizeServer = new Bundle();
		}
		Bundle server = new Bundle();
		server.putString("key", key);
		server.putByte("operator", operator != null ? operator.operatorCode() : Operator.Unknown.operatorCode());
		server.putByteArray("ips", ips);
		customizeServer.putBundle(type, server);
	}

	/**
	 * Sends the kept server settings.
	 */
	protected void setCustomizeServer() {
		if (customizeServer != null) {
			sendToService(RemoteCode.SET_CUSTOMIZE_SERVER, new Bundle(customizeServer), null);
		}
	}

	/**
	 * Whether the service runs a timer of that name ("name*" matches a prefix).
	 */
	protected boolean checkTimer(String name) {
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		return callService(RemoteCode.CHECK_TIMER, bundle);
	}

	protected void removeTimer(String name) {
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		sendToService(RemoteCode.REMOVE_TIMER, bundle, null);
	}

	/**
	 * The network the client is on: a ConnectivityManager type, or -1 without one.
	 */
	protected int getNetModeType() {
		return NetworkDash.getType();
	}

	/**
	 * The saved tickets of an account, or null.
	 */
	public A2Ticket getA2Ticket(String account) {
		return AccountDB.getCachedA2Ticket(account);
	}

	/**
	 * Tells the observers of an event the service sent.
	 */
	protected void notifyObservers(int event, int arg) {
		for (WnsObserver observer : observers) {
			observer.onServiceEvent(event, arg);
		}
	}

	/**
	 * Sends one call to the service without waiting; without a connection the callback gets 582.
	 */
	static boolean sendToService(int code, Bundle args, RemoteCallback callback) {
		IBinder service = sService;
		if (service != null) {
			Parcel data = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				args.writeToParcel(data, 0);
				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
				if (service.transact(code, data, null, IBinder.FLAG_ONEWAY)) {
					return true;
				}
			} catch (RemoteException e) {
				WnsClientLog.e("WnsServiceHost", "send " + code + " failed", e);
				sService = null;
			} finally {
				data.recycle();
			}
		}
		answerNotAvailable(callback);
		return false;
	}

	/**
	 * Sends one call and waits for its boolean answer; false without a connection.
	 */
	static boolean callService(int code, Bundle args) {
		IBinder service = sService;
		if (service == null) {
			return false;
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			args.writeToParcel(data, 0);
			data.writeStrongBinder(null);
			if (!service.transact(code, data, reply, 0)) {
				return false;
			}
			reply.readException();
			return reply.readInt() != 0;
		} catch (RemoteException e) {
			WnsClientLog.e("WnsServiceHost", "call " + code + " failed", e);
			sService = null;
			return false;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	private static void answerNotAvailable(IRemoteCallback callback) {
		if (callback == null) {
			return;
		}
		Bundle result = new Bundle();
		result.putInt("resultCode", Error.SERVICE_NOT_AVAILABLE);
		result.putInt("wnsCode", Error.SERVICE_NOT_AVAILABLE);
		result.putString("bizMsg", Error.getErrorMessage(Error.SERVICE_NOT_AVAILABLE));
		try {
			callback.onRemoteCallback(result);
		} catch (RemoteException e) {
			// the callback is in this process
		}
	}
}
