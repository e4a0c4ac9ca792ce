/*
 * Schedules one-shot callbacks on the UI handler that can be fired early or pushed back. A
 * TimeTask drops its callback after the first run, so a later delayed post, early timeout() call
 * or repost does nothing.
 */
package com.tencent.edu.webview.offline;

import android.os.Looper;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.AssertUtils;

public class TimerUtil {
    /**
     * Must be called on the UI thread; the returned task can be fired early or rescheduled.
     */
    public static TimeTask setTimeout(Runnable callback, long timeout){
        AssertUtils.assertOnUiThread();
        TimeTask task = new TimeTask(callback);
        EduFramework.getUiHandler().postDelayed(task, timeout);
        return task;
    }

    public static class TimeTask implements Runnable{
        private Runnable callback;
        public TimeTask(Runnable callback){
            this.callback = callback;
        }

        /**
         * True once the callback has run, whether from the delay or from timeout().
         */
        public boolean isTimeout(){
            return callback == null;
        }

        @Override
        public void run() {
            if(callback != null){
                callback.run();
                callback = null;
            }
        }

        /**
         * Fires now on the main thread, or posts to the UI handler from other threads. The pending
         * delayed post stays queued, but it finds the callback cleared.
         */
        public void timeout(){
            if(callback == null){
                return;
            }
            if(Looper.getMainLooper() == Looper.myLooper()){
                run();
            }else {
                EduFramework.getUiHandler().post(this);
            }
        }

        /**
         * Removes the pending post and schedules a new one, with the delay counted from now;
         * returns false once the task has already fired.
         */
        public boolean updateTimeout(long timeout){
            AssertUtils.assertOnUiThread();
            if(!isTimeout()){
                EduFramework.getUiHandler().removeCallbacks(this);
                EduFramework.getUiHandler().postDelayed(this, timeout);
                return true;
            }
            return false;
        }
    }
}
