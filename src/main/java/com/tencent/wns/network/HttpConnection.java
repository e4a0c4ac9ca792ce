/*
 * Wraps ConnectionImpl as connection type 2 (HTTP). Each transport call is refused when
 * isLibLoaded() was false at construction: boolean calls return false and void calls return at
 * once.
 */
package com.tencent.wns.network;

public class HttpConnection extends ConnectionImpl {
	String mServerIP = null;
	int mServerPort = 0;
	/**
	 * Read once in the constructor; later changes to the library state are not seen by this
	 * object.
	 */
	private boolean mIsLoaded = false;
	
	public HttpConnection(IConnectionCallback callback) {
		// connection type 2: HTTP
		super(2);
		mIsLoaded = isLibLoaded();
		setCallback(callback);
	}

	@Override
	public boolean SendData(byte[] data, int cmd, int seq, int expire) {
		if (!mIsLoaded) {
			return false;
		}
		return super.SendData(data, cmd, seq, expire);
	}

	@Override
	public boolean connect(final String serverIP, int serverPort, final String localIP,
			int localPort, int nettype, int extra_data) {
		// Stored before the library check, so getServerIP and getServerPort report the last
		// requested endpoint even when connect returned false.
		mServerIP = serverIP;
		mServerPort = serverPort;
		if (!mIsLoaded) {
			return false;
		}
		return super.connect(serverIP, serverPort, localIP, localPort, nettype,
				extra_data);
	}

	@Override
	public boolean disconnect() {
		if (!mIsLoaded) {
			return false;
		}
		return super.disconnect();
	}

	@Override
	public String getServerIP() {
		// Served from the fields kept here rather than from the parent, and works whether or not
		// the library loaded.
		return mServerIP;
	}

	@Override
	public int getServerPort() {
		return mServerPort;
	}

	@Override
	public boolean isRunning() {
		if (!mIsLoaded) {
			return false;
		}
		return super.isRunning();
	}

	@Override
	public boolean isSendDone(int cmd) {
		if (!mIsLoaded) {
			return false;
		}
		return super.isSendDone(cmd);
	}

	@Override
	public void removeAllSendData() {
		if (!mIsLoaded) {
			return;
		}
		super.removeAllSendData();
	}

	@Override
	public void removeSendData(int cmd) {
		if (!mIsLoaded) {
			return;
		}
		super.removeSendData(cmd);
	}

	@Override
	public boolean start() {
		if (!mIsLoaded) {
			return false;
		}
		return super.start();
	}

	@Override
	public boolean stop() {
		if (!mIsLoaded) {
			return false;
		}
		return super.stop();
	}

	@Override
	public void wakeUp() {
		if (!mIsLoaded) {
			return;
		}
		super.wakeUp();
	}
}
