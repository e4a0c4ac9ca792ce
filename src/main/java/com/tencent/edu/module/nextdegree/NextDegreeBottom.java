/*
 * Bottom bar of the course task list that switches between a continue-learning strip and a
 * download toolbar. notifyData finds the last-learned lesson in a chapter and shows the continue
 * button only when that lesson can be resumed. showDownLoadLayout slides the download bar in or
 * out, hiding the continue button or bringing it back. Inflation is lazy: ensureViewsInflated must
 * run before any view field is used, and the download bar comes from a ViewStub that initDownLoad
 * inflates once. Clicks go to an INextBottomClickListener, which also supplies the download status
 * and the summary text.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.listener.INextBottomClickListener;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;

public class NextDegreeBottom extends FrameLayout implements View.OnClickListener {
    /**
     * Set by notifyData. It is null when the last-learned task is not in the current chapter, and
     * then the continue button stays hidden.
     */
    private Lesson lastLesson;
    /**
     * Position in chapter.part.classList of the entry whose id matches the chapter's id, passed
     * into the classroom bundle. It is 0 when no entry matches.
     */
    private int lastLessonIndex;
    private Context context;
    private boolean viewsInflated;
    private TextView lastLearnText;
    private TextView continueButton;
    /**
     * Holds the download bar's last requested state. showDownLoadLayout uses it to skip repeat
     * calls, and showLastLearnLayout uses it to keep the continue button hidden while the bar is
     * up.
     */
    private boolean downloadLayoutShown;
    private DownloadBarViews downloadViews;
    /**
     * Time of the last accepted download-all click, used to enforce a 2000 ms gap between clicks.
     */
    private long lastDownloadClickTime;
    private INextBottomClickListener clickListener;

    public NextDegreeBottom(Context context) {
        super(context);
    }

    private void onExitDownloadClick() {
        // The bar is hidden first so that its slide-out can bring back the continue button,
        // independent of what the listener then does.
        resetBottomView();
        if (clickListener != null) {
            clickListener.exitDownload();
        }
        NextDegreeReport.report("click_escape", "", "", "");
    }

    private void onDownloadAllClick() {
        // Example: a click is accepted at t=5000 ms and the next comes at t=6500 ms. The gap of
        // 1500 ms is under 2000, so the second click only shows the wait toast. The timestamp is
        // updated only on accepted clicks.
        if (System.currentTimeMillis() - lastDownloadClickTime < 2000) {
            Tips.showToast("正在操作, 请稍候...");
            return;
        }
        lastDownloadClickTime = System.currentTimeMillis();
        if (clickListener != null) {
            clickListener.downloadOrPauseAll();
        }
        NextDegreeReport.report("click_downloadall", "", "", "");
    }

    /**
     * Inflates the bar layout into this FrameLayout once and binds the last-learn text and the
     * continue button. After the first call the flag makes it a no-op.
     */
    private void ensureViewsInflated() {
        if (viewsInflated) {
            return;
        }
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.layout_next_degreebottom, this);
        lastLearnText = (TextView) findViewById(R.id.last_learn_pos);
        continueButton = (TextView) findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(this);

        viewsInflated = true;
    }

    /**
     * Relies on lastLesson from notifyData. Live tasks open the classroom with the course, the
     * lesson and lastLessonIndex. Other tasks open the sub-task list, started from the application
     * context.
     */
    void onContinueClick() {
        if (lastLesson.isLiveTask()) {
            ClassroomActivity.start(context, ClassroomParameter.convertToBundle(NextDegreeCourseMgr.get().getCourse(), lastLesson, lastLessonIndex));
        } else {
            NextDegreeReport.report("click_continue", "", "", "");
            NextDegreeSubTaskListActivity.startSubTaskActivity(AppRunTime.getApplicationContext(), NextDegreeCourseMgr.get().getCourse(), lastLesson);

        }
    }

    public NextDegreeBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextDegreeBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the download stub only once, guarded by downloadViews being null. The stub is
     * inside the bar layout, so ensureViewsInflated must have run first. The icon and the
     * download-all text both lead to the same handler.
     */
    public void initDownLoad() {
        if (downloadViews == null) {
            downloadViews = new DownloadBarViews();
            ((ViewStub) findViewById(R.id.bottom_download_view)).inflate();
            downloadViews.downloadBarParent = findViewById(R.id.bottom_tool_bar_download_parent);

            downloadViews.exitDownloadButton = (Button) findViewById(R.id.tool_bar_exit_download);
            downloadViews.exitDownloadButton.setOnClickListener(this);

            downloadViews.downloadAllText = (TextView) findViewById(R.id.tool_bar_download_all);
            downloadViews.downloadAllText.setOnClickListener(this);

            downloadViews.downloadIcon = (ImageView) findViewById(R.id.download_btn_icon);
            downloadViews.downloadIcon.setOnClickListener(this);

            downloadViews.downloadSumText = (TextView) findViewById(R.id.download_sum_text);
        }
    }

    public void notifyData(Chapter chapter) {
        if (chapter == null) {
            return;
        }
        String lastLearnTaskId = NextDegreeCourseMgr.get().getLastLearningTaskId();
        // Reset here so that a chapter without the last-learned task does not keep a lesson from
        // an earlier call.
        lastLesson = null;
        int i = 0;
        for (Lesson lesson : chapter.section) {
            // i is incremented before the match test, so it ends as the 1-based position of the
            // match, or as the section count when nothing matches. With 5 lessons and a match at
            // index 2, i is 3; with no match, i is 5.
            i++;
            if (lesson.getTaskId().equals(lastLearnTaskId)) {
                lastLesson = lesson;
                break;
            }
        }
        lastLessonIndex = 0;
        for (int j = 0; j < chapter.part.classList.size(); j++) {
            if (chapter.part.classList.get(j).id == chapter.id) {
                lastLessonIndex = j;
                break;
            }
        }

        // Example: chapter name "Intro", i of 3 and 5 lessons give a label ending "Intro 3/5".
        String lastLearn = "上次学习: " + chapter.mName + " " + i + "/" + chapter.section.size();
        ensureViewsInflated();
        lastLearnText.setText(lastLearn);
        // 如果找不到上次学习的内容, 底部条不显示
        if (lastLesson != null && (!lastLesson.isLiveTask() || lastLesson.isLivingTask())) {
            // Reached for non-live lessons and for live lessons that are currently live. A live
            // lesson that is not in progress takes the else branch.
            showLastLearnLayout(true);
        } else {
            showLastLearnLayout(false);
        }
    }

    @Override
    public void onClick(View view) {
        // The download icon and the download-all text trigger the same action.
        switch (view.getId()) {
            case R.id.btn_continue: {
                onContinueClick();
            }
            break;
            case R.id.download_btn_icon:
            case R.id.tool_bar_download_all: {
                onDownloadAllClick();
            }
            break;
            case R.id.tool_bar_exit_download: {
                onExitDownloadClick();
            }
            break;
            default:
        }
    }

    public void resetBottomView() {
        showDownLoadLayout(false);
    }

    public void setListener(INextBottomClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void showDownLoadLayout(final boolean show) {
        // Returning early when the state is unchanged keeps the slide animation from replaying.
        if (downloadLayoutShown == show) {
            return;
        }
        ensureViewsInflated();
        initDownLoad();
        // On show, the continue button is hidden at once. On hide, it returns only when the
        // slide-out ends, and only if a last lesson exists.
        if (show) {
            showLastLearnLayout(false);
        }
        Animation animation = AnimationUtils.loadAnimation(context,
                show ? R.anim.slide_from_bottom :
                        R.anim.slide_out_to_bottom);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!show) {
                    if (lastLesson != null) {
                        showLastLearnLayout(true);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Attaching the animation and then changing visibility makes the bar slide over 200 ms as
        // it appears or disappears.
        downloadViews.downloadBarParent.setAnimation(animation);
        downloadViews.downloadBarParent.setVisibility(show ? VISIBLE : GONE);
        // The flag is set before updateDownloadLayout because that method returns early while the
        // flag is false.
        downloadLayoutShown = show;
        if (show) {
            updateDownloadLayout();
        }
    }

    public void showLastLearnLayout(boolean show) {
        ensureViewsInflated();
        if (show) {
            // 如果是下载页面,就不显示继续学习
            if (!downloadLayoutShown) {
                continueButton.animate().alphaBy(0).alpha(1).setDuration(200).start();
                continueButton.setVisibility(VISIBLE);
            }
        } else {
            continueButton.animate().alpha(0).setDuration(200).start();
            continueButton.setVisibility(GONE);
        }
    }

    /**
     * Needs the views from initDownLoad. State 2 clears the icon and disables the text with the
     * all-downloaded label. State 0 shows the download-all icon and label. Any other value shows
     * the pause-all icon and label.
     */
    public void updateDownloadBtn(int state) {
        if (state == 2) {
            downloadViews.downloadIcon.setImageDrawable(null);
            downloadViews.downloadAllText.setText("已下载全部 ");
            downloadViews.downloadAllText.setEnabled(false);
        } else {
            downloadViews.downloadAllText.setEnabled(true);
            if (state == 0) {
                downloadViews.downloadIcon.setImageResource(R.drawable.icon_download_all);
                downloadViews.downloadAllText.setText("下载全部");
            } else {
                downloadViews.downloadIcon.setImageResource(R.drawable.icon_pause_all);
                downloadViews.downloadAllText.setText("暂停全部");
            }
        }
    }

    /**
     * Does nothing unless the bar is shown and a listener is set. An empty summary leaves the
     * previous summary text on screen.
     */
    public void updateDownloadLayout() {
        if (!downloadLayoutShown) {
            return;
        }
        if (clickListener == null) {
            return;
        }
        updateDownloadBtn(clickListener.getDownloadStatus());
        String subDesc = clickListener.getSubDesc();
        if (!TextUtils.isEmpty(subDesc)) {
            downloadViews.downloadSumText.setText(subDesc);
        }
    }

    /**
     * Holds the views from the inflated download stub. Only initDownLoad creates it.
     */
    private final class DownloadBarViews {
        private View downloadBarParent;
        // 退出下载
        private Button exitDownloadButton;

        // 下载全部
        private TextView downloadAllText;

        // 下载按钮
        private ImageView downloadIcon;

        private TextView downloadSumText;
    }

}
