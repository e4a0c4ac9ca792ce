/*
 * Shows a time as six digit views for the tens and ones of hours, minutes and seconds, and changes
 * it once per second. setStartTime sets the value in seconds and restarts a java.util.Timer that
 * runs a CountTimerTask at once and every 1000 ms after; tick changes the value on the timer
 * thread according to the count type and then posts updateRunnable to the UI thread handler, since
 * the digit views may only be touched there.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;

import java.util.Timer;

public class CountTimeView extends LinearLayout {
    TextView hourTensView, hourOnesView,minuteTensView,minuteOnesView,secondTensView,secondOnesView;
    CountTimeType countType = CountTimeType.INCREASE;
    /**
     * Current value in seconds; written by setStartTime and tick on the timer thread, and read by
     * the posted runnable.
     */
    long seconds;
    private Timer timer;

    private Runnable updateRunnable = new TickRunnable(this);

    public CountTimeView(Context context) {
        super(context);
        initView(context);
    }

    public CountTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.category_video_count_time,this);
        hourTensView = (TextView) findViewById(R.id.time_hour_tens);
        hourOnesView = (TextView) findViewById(R.id.time_hour_ones);

        minuteTensView = (TextView) findViewById(R.id.time_minute_tens);
        minuteOnesView = (TextView) findViewById(R.id.time_minute_ones);

        secondTensView = (TextView) findViewById(R.id.time_second_tens);
        secondOnesView = (TextView) findViewById(R.id.time_second_ones);
    }

    public void setCountType(CountTimeType countType) {
        this.countType = countType;
    }

    public void setStartTime(final long startTime)
    {
        this.seconds = startTime;
        if(timer!=null)
        {
            // Cancelling the previous timer first keeps a single timer ticking, so repeated calls
            // do not add extra ticks per second.
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new CountTimerTask(CountTimeView.this,timer),0,1000);
    }

    final void tick(){
        if(countType == CountTimeType.INCREASE){
            seconds++;
        }else if(countType == CountTimeType.DECREASE){
            // Counting down stops at zero: 1 goes to 0, and 0 or any negative value is set to 0.
            if(seconds > 1){
                seconds--;
            }else {
                seconds = 0;
            }
        }
        // KEEP leaves the value unchanged but still posts a refresh on every tick.
        ThreadMgr.getInstance().getUIThreadHandler().post(updateRunnable);
    }

    public enum CountTimeType {
        /*递增*/
        INCREASE,
        /*递减*/
        DECREASE,
        /*保持*/
        KEEP,
    }
}
