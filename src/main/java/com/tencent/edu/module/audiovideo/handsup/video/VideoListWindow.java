/*
 * Floating overlay, 120 by 150 dp at an offset of 180 by 90 dp, that lists account keys through a
 * VideoAccountListAdapt. Tapping a row passes that account string to the IListListener.
 * createSubView removes any earlier window, stores the context, inflates video_list_test, builds a
 * fresh adapter in setupList and adds the window. add, remove and getSize delegate to that adapter
 * and do nothing, or return 0, until it exists. unInit removes the window with the stored context
 * and empties the adapter.
 */
package com.tencent.edu.module.audiovideo.handsup.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.utils.EduLog;

/**
 * VideoListWindow
 * 摄像头画面列表
 */
public class VideoListWindow {
    /**
     * Shares its log tag with SubViewWindow.
     */
    private static final String    TAG         = "Room.FloatWindow";
    private              View      contentView = null;   // 窗口布局
    private              Context   context;
    private              IListListener        listener;
    private              VideoAccountListAdapt adapter;

    public VideoListWindow() {

    }

    /**
     * Ignored before createSubView has built the adapter or after creation failed; duplicates are
     * skipped by the adapter.
     */
    public void add(String key) {
        if (adapter != null) {
            adapter.addAccount(key);
        }
    }

    public void remove(String key) {
        if (adapter != null) {
            adapter.removeAccount(key);
        }
    }

    /**
     * Returns 0 while there is no adapter.
     */
    public int getSize() {
        if (adapter != null) {
            return adapter.getCount();
        }
        return 0;
    }

    public void createSubView(final Context context) {
        // Remove view
        removeSurfaceView(context);

        // The context must be stored before setupList, which hands it to the adapter for inflating
        // rows.
        this.context = context;
        // Get WindowManager obj
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            EduLog.e(TAG, "createSurfaceView fail");
            return;
        }

        WindowManager.LayoutParams winParams = new WindowManager.LayoutParams();
        winParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        winParams.format = PixelFormat.TRANSLUCENT;
        winParams.windowAnimations = 0;

        // Same window type choice by API level as the video window: 26 and up overlay, 25 phone,
        // 19 to 24 toast, below 19 phone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                winParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                winParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                winParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            winParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        winParams.gravity = Gravity.START;

        winParams.width = PixelUtil.dp2px(120.0f);
        winParams.height = PixelUtil.dp2px(150.0f);
        winParams.x = PixelUtil.dp2px(180.0f);
        winParams.y = PixelUtil.dp2px(90.0f);

        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.video_list_test, null);
            // Each call builds a new adapter, so accounts added before a re-creation are not
            // carried over.
            setupList(contentView);
            wm.addView(contentView, winParams);
        } catch (IllegalStateException e) {
            wm.updateViewLayout(contentView, winParams);
        } catch (Exception e) {
            EduLog.e(TAG, "createSubView fail");
            e.printStackTrace();
            contentView = null;
            // Dropping the adapter turns add and remove into no-ops and makes getSize return 0.
            adapter = null;
        }
    }

    public void removeSurfaceView(Context context) {
        // Remove view from windows
        if (contentView != null) {
            // The context is only used while contentView is set, which happens after createSubView
            // has stored it.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                wm.removeView(contentView);
                contentView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupList(View view) {
        ListView listAccount = (ListView) view.findViewById(R.id.list_account);
        adapter = new VideoAccountListAdapt(context);
        listAccount.setAdapter(adapter);

        listAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter can be nulled by a failed re-creation while this list still exists.
                if (adapter == null) {
                    return;
                }

                String account = (String) adapter.getItem(position);
                if (listener != null) {
                    listener.onItem(account);
                }
            }
        });
    }

    public void setListener(IListListener listener) {
        this.listener = listener;
    }

    public void unInit() {
        // Uses the context from the last createSubView call.
        removeSurfaceView(context);
        if (adapter != null) {
            // clear does not notify, so the rows on screen are not refreshed here.
            adapter.clear();
        }
    }

    public interface IListListener {
        void onItem(String id);
    }
}
