/*
 * Shows the classroom's explain messages in a ChatListView and switches to an empty view when
 * there are none. Data arrives through setData, either from outside or from fetchListener, whose
 * onSuccess posts to the UI thread. The shared replaceData flag decides whether a list replaces
 * the adapter contents or is prepended as older history. When a scroll stops at the top, the view
 * asks ClassroomUtils for up to 50 messages before the first item's msgSeq; this needs
 * setRequestInfo to have been called.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatAdapter;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.widget.ChatListView;
import com.tencent.edu.utils.EduLog;

import java.util.List;

public class ClassRoomExplainView extends FrameLayout {

    /**
     * fetch explain data at most 50 items when scroll to top
     */
    public interface OnFetchExplainDataListener {
        /**
         * isFetchFirst becomes replaceData before the list is applied: true replaces the list,
         * false prepends to it.
         */
        void onSuccess(boolean isFetchFirst, List<BaseMessage> messageList);

        void onFailure(String errMsg);
    }

    private static final String TAG = ClassRoomExplainView.class.getSimpleName();

    private ChatListView listView;
    private View emptyView;
    private ChatAdapter adapter;

    /**
     * Starts true; cleared when the list stops at the top, and reset from each fetch result before
     * setData reads it.
     */
    private boolean replaceData = true;

    /**
     * Public so callers can pass it to their own fetch; every result reaches setData on the UI
     * thread.
     */
    public OnFetchExplainDataListener fetchListener;

    private RequestInfo requestInfo;

    public ClassRoomExplainView(@NonNull Context context) {
        // initViews must run before initAdapter, which binds the adapter to listView.
        super(context);
        initViews();
        initAdapter();
    }

    public ClassRoomExplainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAdapter();
    }

    public ClassRoomExplainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAdapter();
    }

    private void fetchMoreExplain() {
        // The first row is the oldest message shown; its msgSeq anchors the page of older
        // messages.
        Object msg = adapter.getItem(0);
        if (msg == null) {
            return;
        }
        if (msg instanceof ChatMessage) {
            // Without requestInfo there is no termId, so nothing is fetched.
            if (requestInfo != null) {
                ChatMessage chatMessage = (ChatMessage) adapter.getItem(0);
                ClassroomUtils.fetchExplainList(requestInfo.termId, 50, String.valueOf(chatMessage.msgSeq), fetchListener, false);
            }
        }
    }

    private void initAdapter() {
        adapter = new ChatAdapter(getContext());
        listView.setAdapter(adapter);

        adapter.setListView(listView);

        fetchListener = new OnFetchExplainDataListener() {
            @Override
            public void onFailure(String errMsg) {
                EduLog.e(TAG, errMsg);
            }

            @Override
            public void onSuccess(final boolean isFetchFirst, final List<BaseMessage> messageList) {
                // This is set on the UI thread right before setData reads it, so each callback
                // uses its own flag.
                // Posted so that setData changes views only on the UI thread.
                ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        replaceData = isFetchFirst;
                        setData(messageList);
                    }
                });
            }
        };
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_chatroom_explain_listview, this);

        listView = (ChatListView) findViewById(R.id.explain_listview);
        emptyView = findViewById(R.id.explain_listview_empty);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked only when scrolling stops, so one fling to the top triggers one fetch
                // rather than one per scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (listView.isScrollToBottom()) {
                        LogUtils.i(TAG, "scroll to end");
                    }

                    if (listView.isScrollToTop()) {
                        LogUtils.i(TAG, "scroll to top");

                        // The posted onSuccess still sets the flag from isFetchFirst before
                        // calling setData.
                        replaceData = false;
                        fetchMoreExplain();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void setListData(List<BaseMessage> list) {
        if (list != null) {
            // Scrolls to the bottom so the newest message is visible after a full replace.
            adapter.setList(list);
            listView.scrollToBottom();
        }
    }

    private void setViewState(List<BaseMessage> list) {
        // Null and empty lists both show the empty view.
        if (list != null && !list.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public void addMsg(BaseMessage msg) {
        // A single new message always makes the list visible, even if the empty view was showing.
        adapter.updateAdapter(msg);
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setClassRoomHolder(ClassroomInfoHolder classRoom) {
        adapter.setInfoHolder(classRoom);
    }

    public void setData(List<BaseMessage> list) {
        // Example: a first fetch of 20 replaces the list; a later page of 50 is inserted at index
        // 0, above those 20.
        if (replaceData) {
            setListData(list);
            setViewState(list);
        } else {
            // A null page is ignored here; in replace mode, null instead shows the empty view and
            // skips the adapter update.
            if (list == null) {
                return;
            }

            adapter.addAll(0, list);
        }
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }
}
