package com.tencent.edu.module.exam.data;

import android.os.Bundle;

import com.tencent.edu.common.event.EventMgr;

import java.util.TimerTask;

/**
 * Ends a question's image preload after its time limit: the question is told its resources are
 * done so it shows with whatever has loaded.
 */
class TimeoutTask extends TimerTask {
    private final long qid;

    TimeoutTask(long qid) {
        this.qid = qid;
    }

    @Override
    public void run() {
        Bundle args = new Bundle();
        args.putLong("Qid", qid);
        EventMgr.getInstance().notify("ev_question_res_done", args);
    }
}
