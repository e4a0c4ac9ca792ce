package com.tencent.edu.common.misc;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.edu.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Debug aid for view hierarchy tools: keeps the windows (activities) that are open and answers
 * "LIST" (one line per window: id and title) and "GET_FOCUS" on a local socket (port 4939) while
 * the view server debug mode is on.
 */
public class ViewServer implements Runnable {
    private static final String TAG = "ViewServer";
    private static final int PORT = 4939;
    private static ViewServer instance;

    private final Map<View, String> windows = new LinkedHashMap<>();
    private View focusedWindow;
    private ServerSocket serverSocket;
    private Thread thread;

    public static synchronized ViewServer get(Context context) {
        if (instance == null) {
            instance = new ViewServer();
            instance.start();
        }
        return instance;
    }

    private void start() {
        thread = new Thread(this, "ViewServer");
        thread.setDaemon(true);
        thread.start();
    }

    public void addWindow(Activity activity) {
        String name = activity.getTitle() != null ? activity.getTitle().toString() : activity.getClass().getName();
        synchronized (windows) {
            windows.put(activity.getWindow().getDecorView(), activity.getClass().getName() + "/" + name);
        }
    }

    public void removeWindow(Activity activity) {
        synchronized (windows) {
            View decor = activity.getWindow().getDecorView();
            windows.remove(decor);
            if (focusedWindow == decor) {
                focusedWindow = null;
            }
        }
    }

    public void setFocusedWindow(Activity activity) {
        synchronized (windows) {
            focusedWindow = activity.getWindow().getDecorView();
        }
    }

    @Override
    public void run() {
        try {
            serverSocket = new ServerSocket(PORT, 10, InetAddress.getLocalHost());
        } catch (IOException e) {
            LogUtils.w(TAG, "cannot open view server: " + e.getMessage());
            return;
        }
        while (!Thread.currentThread().isInterrupted()) {
            Socket client = null;
            try {
                client = serverSocket.accept();
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()), 1024);
                BufferedWriter out = new BufferedWriter(new OutputStreamWriter(client.getOutputStream()), 8 * 1024);
                String command = in.readLine();
                synchronized (windows) {
                    if ("LIST".equalsIgnoreCase(command)) {
                        for (Map.Entry<View, String> entry : windows.entrySet()) {
                            out.write(Integer.toHexString(System.identityHashCode(entry.getKey())) + " " + entry.getValue());
                            out.newLine();
                        }
                        out.write("DONE.");
                        out.newLine();
                    } else if ("GET_FOCUS".equalsIgnoreCase(command)) {
                        if (focusedWindow != null) {
                            out.write(Integer.toHexString(System.identityHashCode(focusedWindow)) + " "
                                    + windows.get(focusedWindow));
                        }
                        out.newLine();
                    }
                }
                out.flush();
            } catch (IOException e) {
                LogUtils.w(TAG, "view server connection failed: " + e.getMessage());
            } finally {
                if (client != null) {
                    try {
                        client.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
