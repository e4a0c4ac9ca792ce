/*
 * Runs a TCP server on the device that a desktop tool connects to, and exchanges length-prefixed
 * UTF-8 text frames with that tool. RunSocketServerOnce starts the accept thread and the I/O
 * handler. readClientLoop reads frames and accepts a client only after a handshake frame; it then
 * routes each later frame through handleReceivedBytes and dispatchPCCommand to the registered
 * IPCCommandListener. Outbound calls such as insertToList build space-separated commands and pass
 * them to sendString and sendFrame, which write on the I/O handler's thread to the socket stored
 * in m_clientSocket. RunSocketServerOnce must run first, because sendFrame posts to the handler it
 * creates.
 */
package com.tencent.edu.kernel.protocol;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.InvalidParameterException;

public class AndroidToWindowsTransfer {
    private static final String TAG                    = "ADDHelperBase";
    /**
     * Guards RunSocketServerOnce against a second start. It is set true on start and cleared when
     * the accept loop gives up on a server socket.
     */
    static boolean         sServerRunning    = false;
    /**
     * Counts accept and read exceptions and rejected handshakes. Once it exceeds 10, the server
     * socket is closed and reopened and the count resets to 0.
     */
    private static int             sAcceptFaileCount = 0;
    private static IPCCommandListener sCallback;
    /**
     * Set only after a client sends the handshake frame, and cleared when that connection ends.
     * sendFrame writes to it and isConnectedTOPC tests it, so while it is null, outbound frames
     * are silently dropped.
     */
    static Socket          m_clientSocket = null;
    private static Handler sIOHandler;         //只负责消息发送的handler

    public interface IPCCommandListener {
        void onConnectedToPC();

        void onRecvPCControlCommand(String aKey, boolean aValue);

        void onRecvPCCommand(String aKey, String aValue);
    }

    public enum CONTROL_TYPE {
        TYPE_BUTTON,
        TYPE_CHECKBOX
    }

    public enum ITEM_COLOR {
        COLOR_NORMAL,
        COLOR_WARRING,
        COLOR_ERROR,
        COLOR_EXTRA,
        COLOR_EXTRA2,
        COLOR_EXTRA3
    }


    //只允许被启动一次
    public static void RunSocketServerOnce(final IPCCommandListener aCallback, Handler aIOHandler) {
        // Later calls return at once, even if they pass a different listener or handler. With a
        // null handler, a dedicated HandlerThread is started so that writes leave the caller's
        // thread.
        if (sServerRunning) {
            return;
        }
        sCallback = aCallback;
        sServerRunning = true;

        if (aIOHandler == null) {
            HandlerThread htThread = new HandlerThread("ADD_IO");
            htThread.start();
            sIOHandler = new Handler(htThread.getLooper());
        } else {
            sIOHandler = aIOHandler;
        }

        // A single background thread accepts one client and serves it in readClientLoop until that
        // connection ends, then accepts the next one, so at most one connection is read at a time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sServerRunning = true;
                while (true) {
                    ServerSocket ss = null;
                    try {
                        // Port 9966 is tried first and 10066 only if binding it fails; if neither
                        // can be bound, the thread logs the failure and exits for good.
                        ss = new ServerSocket(9966);
                    } catch (IOException e) {

                    }

                    if (ss == null) {
                        try {
                            ss = new ServerSocket(10066);
                        } catch (IOException e) {

                        }
                    }

                    if (ss == null) {
                        Log.d(TAG, "Listening PortFaile! abord! " + sAcceptFaileCount);
                        break;
                    }
                    // This inner loop resumes accepting after any exception. Leaving it normally
                    // means the server socket was closed, and the outer loop then binds a new one.
                    while (true) {
                        try {
                            while (!ss.isClosed()) {
                                // More than 10 recorded failures, for example an eleventh rejected
                                // handshake, close this server socket so that it is rebuilt from
                                // scratch.
                                if (sAcceptFaileCount > 10) {
                                    ss.close();
                                    sAcceptFaileCount = 0;
                                    Log.d(TAG, "sAcceptFaileCount over max count stop server!");
                                    break;
                                }
                                Log.d(TAG, "Listening From PC");
                                Socket client = ss.accept();
                                Log.d(TAG, "Accepting From PC");
                                if (client == null) {
                                    Log.e(TAG, "Accepting return null!");
                                    continue;
                                }
                                // Closes an earlier connection that is still registered before
                                // serving the new one, so outbound frames never go to a stale
                                // client.
                                if (m_clientSocket != null) {
                                    m_clientSocket.close();
                                    Log.d(TAG, "Accept New , close old socket");
                                }

                                try {
                                    readClientLoop(client);
                                } finally {
                                    client.close();
                                    if (m_clientSocket == client) {
                                        m_clientSocket = null;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            ++sAcceptFaileCount;
                            continue;
                        }
                        sServerRunning = false;
                        Log.e(TAG, "Server Stoped! ReOpen!");
                        break;
                    }

                }

            }
        }).start();
    }

    /**
     * Splits a decoded frame at its first space into key and value, so "set_mode a b" gives key
     * "set_mode" and value "a b". It returns false only when no listener is set, which makes
     * readClientLoop close the connection. A frame with no space at all is logged and ignored.
     */
    private static boolean handleReceivedBytes(byte[] data) {
        String content = null;
        try {
            content = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        if (sCallback == null) {
            Log.e(TAG, "没有callback");
            return false;
        }
        int nPos = content.indexOf(' ');
        if (nPos == -1) {
            Log.e(TAG, "未识别的命令");
            return true;
        }

        dispatchPCCommand(content.substring(0, nPos), content.substring(nPos + 1, content.length()));
        return true;
    }

    /**
     * Posting to sIOHandler keeps every write on one thread, so frames from different callers are
     * never interleaved. Each frame is a 4-byte little-endian length followed by the payload; a
     * 300-byte payload gets the prefix 0x2C 0x01 0x00 0x00. Empty frames are skipped, and frames
     * are dropped when no handshaken client is registered.
     */
    static void sendFrame(final byte[] aFrame) {
        if (aFrame.length == 0) {
            return;
        }
        sIOHandler.post(new Runnable() {
            @Override
            public void run() {
                OutputStream dos;
                try {
                    // Reads the shared socket once into a local variable, so a concurrent reset to
                    // null does not affect this write.
                    Socket socket = m_clientSocket;
                    if (socket == null) {
                        return;
                    }
                    dos = socket.getOutputStream();
                    if (dos == null) {
                        return;
                    }
                } catch (IOException e) {
                    return;
                }
                try {
                    byte[] data = new byte[4 + aFrame.length];

                    int nLen = aFrame.length;

                    data[0] = (byte) ((nLen & 0x000000FF) >> 0);
                    data[1] = (byte) ((nLen & 0x0000FF00) >> 8);
                    data[2] = (byte) ((nLen & 0x00FF0000) >> 16);
                    data[3] = (byte) ((nLen & 0xFF000000) >> 24);

                    // Starts at 3 because the index is incremented before each store, which places
                    // the first payload byte at index 4.
                    int nOffset = 3;
                    for (byte b : aFrame) {
                        nOffset++;
                        data[nOffset] = b;
                    }

                    dos.write(data);
                    dos.flush();
                } catch (IOException e) {
                    Log.e(TAG, "send_error");
                    e.printStackTrace();
                }
            }
        });
    }

    private static void sendString(String aValue) {
        try {
            sendFrame(aValue.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops because a single read may return fewer bytes than requested. It returns less than the
     * buffer length only when the stream has ended.
     */
    private static int readFully(InputStream aIn, byte[] aBuf) throws IOException {
        int nRead = 0;
        while (nRead < aBuf.length) {
            int n = aIn.read(aBuf, nRead, aBuf.length - nRead);
            if (n == -1) {
                break;
            }
            nRead += n;
        }
        return nRead;
    }

    /**
     * Reads frames until the socket closes or the stream ends. The first frame must begin with the
     * handshake text; only then is the socket registered and onConnectedToPC fired, otherwise the
     * socket is closed and counted as a failure. Every later frame is command text passed to
     * handleReceivedBytes.
     */
    private static void readClientLoop(Socket aSocket) throws IOException {
        InputStream dis = aSocket.getInputStream();
        boolean bFirstCmd = true;

        while (!aSocket.isClosed()) {
            byte[] lenbuf = new byte[4];
            int nCurrent = 0;
            byte[] data;
            int nLen = 0;

            if (readFully(dis, lenbuf) != 4) {
                Log.e(TAG, "Close Socket for read error");
                aSocket.close();
                m_clientSocket = null;
                break;
            }
            // Rebuilds the length from the little-endian prefix, walking from the most significant
            // byte down; bytes 0x2C 0x01 0x00 0x00 give 0x012C, which is 300.
            for (int in = 3; in >= 0; --in) {
                nLen <<= 8;
                nLen |= (lenbuf[in] & 0xFF);
            }

            //实际开始接收
            if (nLen > 100000) {
                // A frame longer than 100000 bytes ends the connection instead of allocating a
                // buffer of that size.
                Log.e(TAG, "Close Socket for Package too big! Length:" + nLen);
                aSocket.close();
                break;
            }
            data = new byte[nLen];
            int nByte = 0;
            nCurrent = 0;
            while (nCurrent < nLen) {
                nByte = dis.read(data, nCurrent, nLen - nCurrent);
                if (nByte == -1) {
                    aSocket.close();
                    m_clientSocket = null;
                    break;
                }
                nCurrent += nByte;
            }
            // If the stream ends partway through a payload, nCurrent stays short, the partial
            // frame is discarded and the loop ends.
            if (nCurrent < nLen) {
                break;
            }

            if (bFirstCmd) {
                String recvStr = new String(data, "UTF-8");
                // The frame only has to start with this text; any bytes after it are allowed.
                if (recvStr.indexOf("author hello from android debug helper") == 0) {
                    m_clientSocket = aSocket;
                    if (sCallback != null) {
                        sCallback.onConnectedToPC();
                    }
                    Log.d(TAG, "Accept from trused PC");
                } else {
                    aSocket.close();
                    Log.d(TAG, "Accept from untrused port,close socket!");
                    m_clientSocket = null;
                    ++sAcceptFaileCount;
                    return;
                }
                bFirstCmd = false;
            } else {
                try {
                    // A false result (no listener) or a thrown exception closes the connection,
                    // which ends this loop at its next check.
                    if (!handleReceivedBytes(data)) {
                        aSocket.close();
                        m_clientSocket = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    aSocket.close();
                    m_clientSocket = null;
                }
            }

        }

    }

    /**
     * Maps colors to the numeric codes sent in list commands. A value with no case, such as
     * COLOR_EXTRA3, yields 0.
     */
    private static int colorToCode(ITEM_COLOR aColor) {
        int nColor = 0;
        switch (aColor) {
            case COLOR_NORMAL:
                nColor = 0;
                break;
            case COLOR_WARRING:
                nColor = 1;
                break;
            case COLOR_ERROR:
                nColor = 2;
                break;
            case COLOR_EXTRA:
                nColor = 3;
                break;
            case COLOR_EXTRA2:
                nColor = 4;
                break;
        }
        return nColor;
    }

    /**
     * "__control_event__" frames carry "name state". Exactly two parts give a boolean that is true
     * only for "check", so "btn check" gives ("btn", true); any other shape passes the whole value
     * with false. Every other key goes to onRecvPCCommand unchanged. sCallback must be non-null
     * here, which handleReceivedBytes checks before calling.
     */
    private static void dispatchPCCommand(String aKey, String aValue) {

        android.util.Log.i(TAG, "recv from pc:" + aKey + "data len:" + aValue.length());

        if( aKey.equals("__control_event__")){
            String[] parts = aValue.split(" ");
            if( parts.length == 2){
                sCallback.onRecvPCControlCommand(parts[0],parts[1].equals("check"));
            }else{
                sCallback.onRecvPCControlCommand(aValue,false);
            }
            return;
        }

        sCallback.onRecvPCCommand(aKey, aValue);

    }

    /**
     * Commands are space-separated fields, so a name containing a space would shift every later
     * field; such a name is rejected with InvalidParameterException.
     */
    public static void init_AddControl(String aName, CONTROL_TYPE aType, boolean isChecked) {
        if (aName.indexOf(' ') >= 0) {
            throw new InvalidParameterException("name不能包含空格！");
        }
        String sTypeString = null;

        if (aType == CONTROL_TYPE.TYPE_BUTTON) {
            sTypeString = " button";
        } else   if (aType == CONTROL_TYPE.TYPE_CHECKBOX) {
            sTypeString = " checkbox";
        } else {
            sTypeString = " unknow";
        }
        sendString("add_control " + aName + sTypeString + (isChecked == true ? " true" : " false"));
    }


    /***
     * 创建一个输出分类
     */
    public static void init_AddListCategory(String aPass, boolean aCollapsed) {
        if (aPass.indexOf(' ') >= 0) {
            throw new InvalidParameterException("name不能包含空格！");
        }
        // A collapsed category is sent as 2 and an expanded one as 1, the same encoding the list
        // insert commands use.
        sendString("add_list_category " + aPass + (aCollapsed ? " 2" : " 1"));
    }


    public static void init_SetTitle(String aTitle) {
        if (aTitle.indexOf(' ') >= 0) {
            throw new InvalidParameterException("title不能包含空格！");
        }
        sendString("set_title " + aTitle);
    }

    /**
     * A null tag is sent as "." so that the number of fields stays fixed. The content and the tag
     * must contain no spaces, and the protobuf bytes travel as Base64 in the last field.
     */
    public static void insertPBTrafficToList(String aPass, String key, String aContent, ITEM_COLOR aColor, boolean aCollap,
                                             String aTag, String aToolTip, byte[] aProtobuf) {
        ITEM_COLOR aReal = aColor;
        String aRealTag = aTag;
        if (aRealTag == null) {
            aRealTag = ".";
        }

        if (aContent.indexOf(' ') >= 0 || aRealTag != null && aRealTag.indexOf(' ') >= 0) {
            throw new InvalidParameterException("title不能包含空格！");
        }

        int nColor = colorToCode(aReal);

        sendString("insert_to_list_and_content_is_pb_bytes " + aPass + " " + key +
                " " + aContent +
                " " + nColor +
                " " + (aCollap == true ? 2 : 1) +
                " " + aRealTag +
                " " + aToolTip +
                " " + Base64.encodeToString(aProtobuf, Base64.DEFAULT));
    }

    public static void insertToList(String aPass, String key, String aContent, ITEM_COLOR aColor, boolean aCollap,
                                    String aTag) {
        // Only the content is checked for spaces here; the tag is appended as given, so a null tag
        // is sent as the text "null".
        if (aContent.indexOf(' ') >= 0) {
            throw new InvalidParameterException("title不能包含空格！");
        }
        int nColor = colorToCode(aColor);
        sendString("insert_to_list " + aPass + " " + key +
                " " + aContent +
                " " + nColor +
                " " + (aCollap == true ? 2 : 1) +
                " " + aTag);
    }

    public static boolean isConnectedTOPC() {
        // True only between a successful handshake and the end of that connection.
        if (m_clientSocket != null) {
            return true;
        }
        return false;
    }

    public static void sendCmdTOPC(String aKey, String value) {
        // Uses the same "key value" shape that inbound commands are split by.
        sendString(aKey + " " + value);
    }

    public static void sendMessageToOutput(String aMessage) {
        sendString("output_message " + aMessage);
    }
}
