/*
 * Declares the MVP contracts of the next-degree course screens: a generic data model, abstract
 * presenters for the task list and a single sub-task, and the view callbacks those presenters
 * drive. Both presenters extend BasePresenter over IBaseView. The view interfaces cover refreshing
 * course data, download status, loading state, live rooms, page content, video events, the chapter
 * drawer and media playback.
 */
package com.tencent.edu.module.nextdegree;

import android.app.Activity;
import android.view.Window;

import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.mvp.BasePresenter;
import com.tencent.edu.mvp.IBaseView;

public interface INextDegreeContract {

    /**
     * T is whatever getInitData hands back before request has loaded anything; unInit ends the
     * model's use.
     */
    interface Model<T> {
        T getInitData();

        void request(String cid, String tid);

        void unInit();
    }


    /**
     * getDownloadStatus returns an int state, getStorageSizeDesc a display string, and
     * downloadOrPauseAll acts on every task at once.
     */
    abstract class TaskPresenter extends BasePresenter<IBaseView> {

        public abstract void request();

        public abstract int  getDownloadStatus();

        public abstract String getStorageSizeDesc();

        public abstract void downloadOrPauseAll();
    }

    interface ITaskView {

        void notifyDataSetChanged(NextDegreeCourseInfo course);

        void setLoadingViewState(LoadingPageLayoutView.PageState state);

        void updateDownloadStatus();
    }

    /**
     * Answers per-task questions by task id string and exposes the current Part and media packet.
     */
    abstract class SubTaskPresenter extends BasePresenter<IBaseView> {
        public abstract String getTaskURL(String taskId);

        public abstract boolean isVideoTask(String taskId);

        public abstract String getNextLessonName();

        public abstract boolean isNextVideoTask(String taskId);

        public abstract String getCurrentTaskId();

        public abstract MediaInfoPacket getMediaInfoPacket();

        public abstract Part getData();
    }

    interface ISubTaskView {

        void notifyDataSetChanged(NextDegreeCourseInfo course);

        void updateDownloadStatus();

        void jumpToLive(String roomId);

        void load(String content);

        void videoEvent(int event);

        void openDrawer(Part part);

        void setMediaPlay(boolean play, boolean isPause);
    }


    /**
     * Supplies the activity and the Window, the same Window type KDrawerWrap's constructor takes.
     */
    interface IMediaPlayView {
        Activity getActivity();

        Window getRootView();
    }

}
