package com.tencent.wns.network;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.session.MsgProc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A socket connection with its own worker thread. The worker runs posted messages (the
 * session's loop), connects, and writes queued packets; a reader thread passes received bytes
 * to the callback. Type 1 is TCP; type 2 (HTTP) uses the same framed stream over the socket.
 * Connecting with a proxy address goes to the proxy instead of the server.
 */
public class ConnectionImpl implements IConnection {

    private static final String TAG = "ConnectionImpl";
    private static final int MAX_MESSAGES = 256;
    /** Socket error codes given to onError / OnConnect. */
    public static final int ERR_CONNECT = 514;
    public static final int ERR_SEND = 520;

    private final int connectionType;
    private IConnectionCallback callback;
    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private final LinkedList<Packet> sendQueue = new LinkedList<Packet>();
    private Thread worker;
    private volatile boolean running;
    private volatile Socket socket;
    private String serverIP;
    private int serverPort;

    private static final class Packet {
        final byte[] data;
        final int seqNo;

        Packet(byte[] data, int seqNo) {
            this.data = data;
            this.seqNo = seqNo;
        }
    }

    public ConnectionImpl(int connectionType) {
        this.connectionType = connectionType;
    }

    /** This implementation needs no native library. */
    public boolean isLibLoaded() {
        return true;
    }

    public void setCallback(IConnectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getConnectionType() {
        return connectionType;
    }

    @Override
    public synchronized boolean start() {
        if (running) {
            return true;
        }
        running = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "wns-conn-" + connectionType);
        worker.start();
        return true;
    }

    @Override
    public boolean stop() {
        synchronized (this) {
            if (!running) {
                return false;
            }
            running = false;
            notifyAll();
        }
        closeSocket();
        return true;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean connect(final String ip, final int port, final String proxyIP,
            final int proxyPort, final int timeoutMillis, int extra) {
        serverIP = ip;
        serverPort = port;
        return post(new Runnable() {
            @Override
            public void run() {
                doConnect(ip, port, proxyIP, proxyPort, timeoutMillis);
            }
        });
    }

    @Override
    public boolean disconnect() {
        return post(new Runnable() {
            @Override
            public void run() {
                if (closeSocket() && callback != null) {
                    callback.OnDisconnect();
                }
            }
        });
    }

    @Override
    public boolean SendData(byte[] data, int seqNo, int sendTimeout, int recvTimeout) {
        if (data == null) {
            return false;
        }
        synchronized (this) {
            if (!running) {
                return false;
            }
            sendQueue.add(new Packet(data, seqNo));
            notifyAll();
        }
        return true;
    }

    @Override
    public boolean PostMessage(final int uMsgID, final Object wParam, final int lParam,
            final MsgProc proc) {
        if (proc == null) {
            return false;
        }
        return post(new Runnable() {
            @Override
            public void run() {
                proc.OnMsgProc(uMsgID, wParam, lParam);
            }
        });
    }

    @Override
    public String getServerIP() {
        return serverIP;
    }

    @Override
    public int getServerPort() {
        return serverPort;
    }

    @Override
    public synchronized boolean isSendDone(int seqNo) {
        for (Packet p : sendQueue) {
            if (p.seqNo == seqNo) {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized void removeAllSendData() {
        sendQueue.clear();
    }

    @Override
    public synchronized void removeSendData(int seqNo) {
        for (Iterator<Packet> it = sendQueue.iterator(); it.hasNext();) {
            if (it.next().seqNo == seqNo) {
                it.remove();
            }
        }
    }

    @Override
    public synchronized void wakeUp() {
        notifyAll();
    }

    private synchronized boolean post(Runnable r) {
        if (!running || tasks.size() >= MAX_MESSAGES) {
            return false;
        }
        tasks.add(r);
        notifyAll();
        return true;
    }

    private void loop() {
        if (callback != null) {
            callback.onStart();
        }
        while (true) {
            Runnable task = null;
            Packet packet = null;
            synchronized (this) {
                while (running && worker == Thread.currentThread() && tasks.isEmpty()
                        && (sendQueue.isEmpty() || socket == null)) {
                    try {
                        wait(1000);
                    } catch (InterruptedException e) {
                        running = false;
                    }
                }
                if (worker != Thread.currentThread()) {
                    break;
                }
                if (!running) {
                    tasks.clear();
                    sendQueue.clear();
                    break;
                }
                if (!tasks.isEmpty()) {
                    task = tasks.removeFirst();
                } else {
                    packet = sendQueue.peekFirst();
                }
            }
            try {
                if (task != null) {
                    task.run();
                } else if (packet != null) {
                    write(packet);
                }
            } catch (RuntimeException e) {
                WnsLog.e(TAG, "task failed", e);
            }
        }
    }

    private void write(Packet p) {
        Socket s = socket;
        if (callback != null) {
            callback.onSendBegin(p.seqNo);
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(p.data);
            out.flush();
            synchronized (this) {
                sendQueue.remove(p);
            }
            if (callback != null) {
                callback.onSendEnd(p.seqNo);
            }
        } catch (IOException e) {
            WnsLog.w(TAG, "send failed", e);
            synchronized (this) {
                sendQueue.remove(p);
            }
            closeSocket();
            if (callback != null) {
                callback.onError(ERR_SEND);
            }
        }
    }

    private void doConnect(String ip, int port, String proxyIP, int proxyPort, int timeoutMillis) {
        closeSocket();
        boolean useProxy = proxyIP != null && proxyIP.length() > 0 && proxyPort > 0;
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(useProxy ? proxyIP : ip, useProxy ? proxyPort : port),
                    timeoutMillis > 0 ? timeoutMillis : 20000);
            s.setTcpNoDelay(true);
        } catch (IOException | RuntimeException e) {
            WnsLog.w(TAG, "connect " + ip + ":" + port + " failed", e);
            try {
                s.close();
            } catch (IOException ignored) {
                // closing a failed socket
            }
            if (callback != null) {
                callback.OnConnect(false, ERR_CONNECT);
            }
            return;
        }
        synchronized (this) {
            socket = s;
            notifyAll();
        }
        startReader(s);
        if (callback != null) {
            callback.OnConnect(true, 0);
        }
    }

    private void startReader(final Socket s) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                try {
                    InputStream in = s.getInputStream();
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        byte[] data = new byte[n];
                        System.arraycopy(buf, 0, data, 0, n);
                        if (callback != null) {
                            callback.OnRecv(data);
                        }
                    }
                } catch (IOException e) {
                    WnsLog.i(TAG, "reader ends: " + e.getMessage());
                }
                boolean wasCurrent;
                synchronized (ConnectionImpl.this) {
                    wasCurrent = socket == s && closeSocket();
                }
                if (wasCurrent && callback != null) {
                    callback.OnDisconnect();
                }
            }
        }, "wns-conn-read");
        reader.setDaemon(true);
        reader.start();
    }

    /** Closes the socket; true when one was open. */
    private boolean closeSocket() {
        Socket s;
        synchronized (this) {
            s = socket;
            socket = null;
        }
        if (s == null) {
            return false;
        }
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
        return true;
    }
}
