/*
 * A lesson picker dialog for the video player. The caller supplies the lesson array and the id of
 * the playing video, shows the dialog, and after it closes reads the picked id and title. show()
 * sizes the window to the whole display and clears the previous pick, so closing by an outside tap
 * or back leaves both getters returning null. The inner adapter reads the shared lessonList and
 * currentVid fields directly, numbering rows from one and colouring the current lesson.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.R;
import com.tencent.edu.media.MediaInfo;

public class VodLessonsListDlg extends Dialog {
    private Context context;
    private PullToRefreshListView listView;
    private LessonsAdapter adapter;
    private String selectedVid;
    private String selectedVidTitle;
    /**
     * setLessonList does not refresh the list, but show() calls notifyDataSetChanged, so the array
     * must be set before showing.
     */
    private MediaInfo[] lessonList;
    private String currentVid;

    public VodLessonsListDlg(Context context) {
        super(context);
        this.context = context;
    }

    public VodLessonsListDlg(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public String getSelectedVid() {
        return selectedVid;
    }

    public String getSelectedVidTitle() {
        return selectedVidTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vod_lessons_list);
        listView = (PullToRefreshListView) findViewById(R.id.lessons_list_view);
        adapter = new LessonsAdapter();
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes lessonList directly. The choice is recorded before
                // dismiss(), so a dismiss listener can already read it.
                selectedVid = lessonList[position].getMediaId();
                selectedVidTitle = lessonList[position].getName();
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger lift outside the list's left, right, top and bottom edges closes the dialog,
        // and lifts inside fall through to normal handling. The comparisons are strict, so a lift
        // exactly on an edge also closes it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getX() > listView.getLeft()
                    && event.getX() < listView.getRight()
                    && event.getY() > listView.getTop()
                    && event.getY() < listView.getBottom()) {
            } else {
                dismiss();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setCurrentVid(String vid) {
        currentVid = vid;
    }

    public void setLessonList(MediaInfo[] lessonList) {
        this.lessonList = lessonList;
    }

    @Override
    public void show() {
        // The constructor's context must be an Activity, because it is cast here to reach the
        // display size.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.RIGHT;
        // A factor of 1.0 keeps the full size, e.g. a 1080 by 1920 display gives a 1080 by 1920
        // window anchored to the right.
        lp.height = (int) (d.getHeight() * 1.0);
        lp.width = (int) (d.getWidth() * 1.0);
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        selectedVid = null;
        selectedVidTitle = null;
        super.show();
        // The adapter exists only after onCreate, which the first show() triggers. Notifying after
        // super.show() redraws rows for any list or current id set since the last showing.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private class LessonsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (lessonList != null) {
                return lessonList.length;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (lessonList == null) {
                return 0;
            }
            return lessonList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 viewHolder2 = null;
            View view = null;
            if (convertView == null) {
                viewHolder2 = new ViewHolder2();
                // A row is inflated only when no recycled view is offered. Its holder is stored as
                // the tag below, so recycled rows skip the lookup and the centring.
                view = LayoutInflater.from(context).inflate(R.layout.listitem_play_vod_list, null);
                viewHolder2.titleView = (TextView) view.findViewById(R.id.vod_title);
                viewHolder2.titleView.setGravity(Gravity.CENTER);
            } else {
                viewHolder2 = (ViewHolder2) convertView.getTag();
                view = convertView;
            }
            // Titles are numbered from one and stripped of HTML markup, e.g. position 0 with name
            // "<b>Intro</b>" gives "1.Intro".
            String vodTitle = String.valueOf(position + 1) + "." + Html.fromHtml(lessonList[position].getName()).toString();
            viewHolder2.titleView.setText(vodTitle);
            // TextUtils.equals treats two nulls as equal, so a lesson with no media id is
            // highlighted when currentVid is also null.
            if (TextUtils.equals(lessonList[position].getMediaId(), currentVid)) {
                viewHolder2.titleView.setTextColor(0xff23b8ff);
            } else {
                viewHolder2.titleView.setTextColor(Color.WHITE);
            }
            view.setTag(viewHolder2);
            return view;
        }

        class ViewHolder2 {
            TextView titleView;
        }
    }
}
