/*
 * Runs a debug channel that lets an external tool connect to the app over TCP and receive pushed
 * messages. onCreate starts one thread that accepts connections on PORT and a HandlerThread whose
 * handler carries out pushes. Each accepted socket goes to the UI thread, where a dialog on the
 * current activity asks the user; only on confirm is a ClientThread added to clients and started.
 * That thread does a line-based name handshake and then answers each incoming line. push sends
 * MessageObj bytes, Base64-encoded one per line, to every client whose socket is still open.
 */
package com.tencent.edu.monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.AppComponent;
import com.tencent.edu.utils.EduLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class T2PServer extends AppComponent implements Closeable {

    private static final String TAG = "edu_T2PServer";
    /**
     * Shared by the UI thread (adds), the handler thread (removals in push) and onDestroy, all of
     * which lock on the list itself.
     */
    private final List<ClientThread> clients = new ArrayList<>();
    private static final int PORT = 9968;
    private Handler handler;
    private HandlerThread subThread;
    private Thread serverThread;
    /**
     * Written by the accept thread and read by onDestroy, which closes it to stop the loop;
     * volatile makes the write visible across the two threads.
     */
    private volatile ServerSocket serverSocket;

    public static T2PServer getInstance() {
        return EduFramework.getAppComponent(T2PServer.class);
    }

    /**
     * accept blocks until a connection arrives. The loop ends when accept throws, as it does once
     * onDestroy closes the socket, and the finally block closes it in every case.
     */
    private void runAcceptLoop() {
        ServerSocket server = null;
        try {
            EduLog.d(TAG, "The chat server is running.");
            server = new ServerSocket(PORT);
            serverSocket = server;

            while (!server.isClosed()) {
                final Socket client = server.accept();
                EduLog.d(TAG, "accept connect:%s:%d", client.getInetAddress().getHostName(), client.getPort());
                // The dialog must be built on the UI thread, so the accept thread only posts the
                // socket there and goes back to accepting.
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        promptClientAccess(client);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (server != null) {
                    server.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void promptClientAccess(final Socket socket) {
        Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
        // With no foreground activity there is nowhere to ask, so the connection is closed at
        // once.
        if (activity == null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("允许调试工具访问应用？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The thread is added under the lock before it starts, so push can reach it as
                // soon as the handshake is written.
                ClientThread clientThread = new ClientThread(socket);
                synchronized (clients) {
                    clients.add(clientThread);
                }
                clientThread.start();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Not cancelable, so the user must press one of the buttons and the socket is always
        // either handed to a thread or closed.
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * Serves one accepted socket. Its own thread reads lines, while push writes to it from the
     * handler thread.
     */
    private static class ClientThread extends Thread {
        private BufferedReader reader;
        private OutputStream writer;
        private Socket socket;
        private String clientName;

        ClientThread(Socket socket) {
            this.socket = socket;
        }

        private void sendReply(String message) throws IOException {
            // The reply's id is the text's hash code; it is sent as a COMMAND_RESPONSE at info
            // level with only the detail set.
            MessageObj reply = new MessageObj(message.hashCode(), MessageObj.TYPE_COMMAND_RESPONSE, MessageObj.LEVER_INFO, null, null, message);
            byte[] data = reply.toByteArray();
            send(data);
        }

        boolean isSocketClosed() {
            return socket.isClosed();
        }

        void send(byte[] data) throws IOException {
            write(data, true);
        }

        /**
         * Synchronized because run and push write to the same stream from different threads. Each
         * record is the payload followed by "\n"; with encode set, Base64 NO_WRAP keeps newlines
         * out of the payload, while handshake words are sent raw.
         */
        synchronized void write(byte[] data, boolean encode) throws IOException {
            byte[] encoded = encode ? Base64.encode(data, Base64.NO_WRAP) : data;
            if (writer == null) {
                writer = socket.getOutputStream();
            }
            writer.write(encoded);
            writer.write("\n".getBytes());
        }

        @Override
        public void run() {
            try {
                EduLog.d(TAG, "AcceptHandler run:" + socket);

                reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                writer = socket.getOutputStream();

                // client handshake.
                while (!socket.isClosed()) {
                    String clientCommand = "SUBMITNAME";
                    write(clientCommand.getBytes(), false);
                    EduLog.d(TAG, "server start read name");
                    clientName = reader.readLine();
                    EduLog.d(TAG, "server.name:" + clientName);
                    if (clientName == null) {
                        return;
                    } else {
                        break;
                    }
                }

                String clientCommand = "NAMEACCEPTED";
                write(clientCommand.getBytes(), false);

                while (true) {
                    String clientInput = reader.readLine();

                    EduLog.d(TAG, "server.read:" + clientInput);
                    if (clientInput == null) {
                        return;
                    }
                    // Every line is read as Base64 and echoed back inside a "not a command" reply;
                    // a line that is not valid Base64 throws IllegalArgumentException, which ends
                    // the thread.
                    sendReply(new String(Base64.decode(clientInput, Base64.NO_WRAP)) + "' 不是内部或外部命令");
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                EduLog.d(TAG, "IOException:" + e.getMessage());
            } finally {
                try {
                    // The socket is closed on every exit; the entry stays in clients until push
                    // sees it closed and removes it.
                    if(socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean hasConnectedClient() {
        return clients.size() > 0;
    }

    /**
     * Does nothing unless developer debugging is on and at least one client is present. The JSON
     * conversion runs on the caller's thread, and the message id is obj's hash code.
     */
    public static void pushObj2Monitor(String message, Object obj) {
        if (EduFramework.isDeveloperDebugging() && T2PServer.getInstance().hasConnectedClient()) {
            String jsonObj = ObjectMapper.optJavaObj2JsonStr(obj);
            int hashCode = obj.hashCode();
            T2PServer.getInstance().push(new MessageObj(hashCode, MessageObj.TYPE_INFO, MessageObj.LEVER_5, null, message, jsonObj));
        }
    }

    /**
     * Must run after onCreate has set handler. Sending happens on the handler thread, so callers
     * never block on sockets. Each client gets its own serialization of the message, and a client
     * whose socket is closed or whose write fails is removed from the list.
     */
    public void push(final MessageObj message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (clients) {
                    for (Iterator<ClientThread> it = clients.iterator(); it.hasNext(); ) {
                        ClientThread clientThread = it.next();
                        if (clientThread.isSocketClosed()) {
                            // 该端已经关闭
                            it.remove();
                            continue;
                        }

                        try {
                            clientThread.send(message.toByteArray());
                        } catch (IOException e) {
                            e.printStackTrace();
                            it.remove();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void close() {
        release2();
    }

    @Override
    public void onCreate(Context context) {
        // The accept loop gets its own thread because accept blocks.
        serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runAcceptLoop();
            }
        }, "T2PServerThread");
        serverThread.start();

        subThread = new HandlerThread("T2PSubThread");
        subThread.start();
        // Pushes are queued on this looper, so they go out one at a time in posting order.
        handler = new Handler(subThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        serverThread.interrupt();
        // Closing the server socket makes the pending accept throw, which ends runAcceptLoop.
        ServerSocket server = serverSocket;
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (subThread != null) {
            // quit stops the looper and drops pushes that are still queued.
            subThread.quit();
        }
        synchronized (clients) {
            for (ClientThread clientThread : clients) {
                try {
                    // Closing each client socket makes its blocked readLine throw, so every
                    // ClientThread exits through its finally block.
                    clientThread.socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            clients.clear();
        }
    }
}
