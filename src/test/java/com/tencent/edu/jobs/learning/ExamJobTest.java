package com.tencent.edu.jobs.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.commonview.widget.CustomChoice;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.course.task.CourseTaskItemPresenter;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler;
import com.tencent.edu.module.exam.ExerciseResultActivity;
import com.tencent.edu.module.exam.ExerciseSlidePagerActivity;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.pbcourseexam.PbCourseExam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** An exam task on the lesson list opens the exam site: the questions when not done, else the transcript. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobTest {

    @Test
    public void openExam() {
        Activity taskPage = JobSupport.currentHost();
        CourseTaskItemPresenter presenter = new CourseTaskItemPresenter(taskPage, null);

        ExamTaskInfo exam = new ExamTaskInfo();
        exam.courseId = "100";
        exam.taskId = "t5";
        exam.eid = 55;
        exam.taskCourseInfo = new TaskCourseInfo();
        exam.taskCourseInfo.termId = "200";
        assertEquals("https://exam.example/exam/core.html#/question?cid=100&termid=200&taskid=t5&eid=55&from=app&impressionid=",
                click(taskPage, exam));
        exam.state = 1; // done
        assertEquals("https://exam.example/exam/core.html#/transcripts/55?etype=1&cid=100&taskid=t5&termid=200&from=app&impressionid=",
                click(taskPage, exam));
        presenter.uninit();
    }

    /**
     * The native exercise pages: the pager asks for the exam (GetExamById) and shows its two questions one a page;
     * picking an option moves on, and the answer card's submit sends the chosen answers (SubmitAnswerCard).
     * Feedback sits 16dp from the bar's right edge, centred in its height; the result's title shows whole.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void nativeExercise() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("10001");
        FakeCs cs = FakeCs.install().answer("GetExamById", req -> {
            PbCourseExam.GetExamByIdRsp rsp = new PbCourseExam.GetExamByIdRsp();
            PbCourseExam.QuestionCollection group = new PbCourseExam.QuestionCollection();
            group.question_weight_list.add(choice(901, "1+1=?", "2", "3"));
            group.question_weight_list.add(choice(902, "2+2=?", "4", "5"));
            rsp.exam.eid.set(55);
            rsp.exam.content.add(group);
            rsp.is_end.set(1);
            rsp.card_id.set(77);
            return rsp.toByteArray();
        }).answer("SubmitAnswerCard", req -> new PbCourseExam.SubmitAnswerCardRsp().toByteArray());

        Activity taskPage = JobSupport.currentHost();
        TaskListDataHandler.ExamTaskInfo task = new TaskListDataHandler.ExamTaskInfo();
        task.courseId = "100";
        task.taskId = "5";
        task.eid = 55;
        task.taskName = "第一章测验";
        task.taskCourseInfo = new com.tencent.edu.module.coursetask.data.TaskCourseInfo();
        task.taskCourseInfo.termId = "200";
        ExerciseSlidePagerActivity.startExerciseActivity(taskPage, task);
        Intent open = shadowOf(taskPage).getNextStartedActivity();
        ExerciseSlidePagerActivity pager = Robolectric.buildActivity(ExerciseSlidePagerActivity.class, open).setup().get();
        ViewPager pages = pager.findViewById(R.id.view_pager);
        assertTrue(JobSupport.until(() -> options(pages).equals("[2, 3]")));
        PbCourseExam.GetExamByIdReq asked = cs.lastPb("GetExamById", new PbCourseExam.GetExamByIdReq());
        assertEquals("55/100/200/5", asked.exam_id.get() + "/" + asked.course_id.get() + "/" + asked.term_id.get() + "/" + asked.task_id.get());
        View bar = pager.getSupportActionBar().getCustomView();
        TextView feedback = (TextView) JobSupport.withText(bar, pager.getString(R.string.exam_feedback));
        int[] f = new int[2], b = new int[2];
        feedback.getLocationOnScreen(f);
        bar.getLocationOnScreen(b);
        assertEquals(Math.round(16 * pager.getResources().getDisplayMetrics().density), b[0] + bar.getWidth() - f[0] - feedback.getWidth());
        assertEquals(bar.getHeight() / 2f, f[1] - b[1] + feedback.getTotalPaddingTop() + feedback.getLayout().getHeight() / 2f, 1);

        option(pages, "2").performClick(); // single choice: the pager moves on by itself
        assertTrue(JobSupport.until(() -> options(pages).equals("[4, 5]")));
        option(pages, "5").performClick();
        JobSupport.idle(500);
        pager.findViewById(R.id.trans_back_btn2).performClick(); // the answer card
        JobSupport.idle(500);
        pages.findViewById(R.id.card_sumbit).performClick();
        JobSupport.idle(500);

        PbCourseExam.SubmitAnswerCardReq sent = cs.lastPb("SubmitAnswerCard", new PbCourseExam.SubmitAnswerCardReq());
        StringBuilder answers = new StringBuilder();
        for (PbCourseExam.UserAnswer a : sent.card.answers.get()) {
            answers.append(a.qid.get()).append('=').append(a.selection.answer.get()).append(' ');
        }
        assertEquals("901=[1] 902=[2] ", answers.toString());
        assertEquals("77/55", sent.card_id.get() + "/" + sent.card.exam_id.get());
        Intent result = shadowOf(pager).getNextStartedActivity();
        assertEquals(ExerciseResultActivity.class.getName(), result.getComponent().getClassName());

        cs.answer("GetExamAnswerCard", req -> { // the card as sent, graded: the first answer is right
            PbCourseExam.GetExamAnswerCardRsp rsp = new PbCourseExam.GetExamAnswerCardRsp();
            rsp.card_id.set(77);
            rsp.state.set(2);
            rsp.card.mergeFrom(sent.card.toByteArray());
            rsp.card.answers.get(0).selection.is_correct.set(1);
            return rsp.toByteArray();
        });
        ExerciseResultActivity resultPage = Robolectric.buildActivity(ExerciseResultActivity.class, result).setup().get();
        JobSupport.idle(300);
        assertTrue(JobSupport.texts(resultPage.getWindow().getDecorView()).contains(resultPage.getString(R.string.exercise_result_correct_count) + "1/2"));
        ViewGroup resultBar = (ViewGroup) resultPage.getSupportActionBar().getCustomView();
        TextView title = (TextView) JobSupport.withText(resultBar, resultPage.getString(R.string.exam_result_title));
        title.getLocationOnScreen(f);
        resultBar.getChildAt(0).getLocationOnScreen(b); // the back button and the left title
        assertTrue(title.getLayout().getLineWidth(0) <= title.getWidth() && f[0] >= b[0] + resultBar.getChildAt(0).getWidth());
    }

    /**
     * Blank, material and choice questions: the blanks show their boxes and the typed answers, the material's
     * children and the choice go out in SubmitAnswerCard; the pager moves past the material page without a crash.
     */
    @Test
    public void blankAndMaterialQuestions() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("10001");
        FakeCs cs = FakeCs.install().answer("GetExamById", req -> {
            PbCourseExam.GetExamByIdRsp rsp = new PbCourseExam.GetExamByIdRsp();
            PbCourseExam.QuestionCollection group = new PbCourseExam.QuestionCollection();
            PbCourseExam.QuestionWeight blank = new PbCourseExam.QuestionWeight();
            blank.question.qid.set(903);
            blank.question.qtype.set(4);
            blank.question.blank.title.set("Gold is $#0$# and silver is $#1$#.");
            for (int rid = 1; rid <= 2; rid++) {
                PbCourseExam.Resources box = new PbCourseExam.Resources();
                box.rid.set(rid);
                box.type.set(5);
                blank.question.blank.res_list.add(box);
            }
            PbCourseExam.QuestionWeight material = new PbCourseExam.QuestionWeight();
            material.question.qid.set(904);
            material.question.qtype.set(6);
            material.question.mate.content.set("Read the text.");
            for (long child = 9041; child <= 9042; child++) {
                PbCourseExam.QuestionDetail d = new PbCourseExam.QuestionDetail();
                d.question.mergeFrom(choice(child, "child " + child, "a", "b").question.toByteArray());
                material.question.mate.child_question_list.add(d);
            }
            group.question_weight_list.add(blank);
            group.question_weight_list.add(material);
            group.question_weight_list.add(choice(901, "1+1=?", "2", "3"));
            rsp.exam.eid.set(56);
            rsp.exam.content.add(group);
            rsp.is_end.set(1);
            rsp.card_id.set(78);
            return rsp.toByteArray();
        }).answer("SubmitAnswerCard", req -> new PbCourseExam.SubmitAnswerCardRsp().toByteArray());

        Activity taskPage = JobSupport.currentHost();
        TaskListDataHandler.ExamTaskInfo task = new TaskListDataHandler.ExamTaskInfo();
        task.courseId = "100";
        task.taskId = "6";
        task.eid = 56;
        task.taskCourseInfo = new com.tencent.edu.module.coursetask.data.TaskCourseInfo();
        task.taskCourseInfo.termId = "200";
        ExerciseSlidePagerActivity.startExerciseActivity(taskPage, task);
        ExerciseSlidePagerActivity pager = Robolectric.buildActivity(ExerciseSlidePagerActivity.class,
                shadowOf(taskPage).getNextStartedActivity()).setup().get();
        ViewPager pages = pager.findViewById(R.id.view_pager);
        assertTrue(JobSupport.until(() -> pages.getAdapter().getCount() == 4));
        View blankPage = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0).getView();
        Canvas screen = new Canvas(Bitmap.createBitmap(1179, 2553, Bitmap.Config.ARGB_8888));
        blankPage.draw(screen); // the text measures itself, then places a box at each blank
        blankPage.draw(screen);
        ((EditText) blankPage.findViewWithTag(0)).setText("gold");
        ((EditText) blankPage.findViewWithTag(1)).setText("silver");
        pager.findViewById(R.id.trans_back_btn2).performClick(); // the card, two pages past the material
        JobSupport.idle(500);
        pages.findViewById(R.id.card_sumbit).performClick(); // questions left: back to the material
        JobSupport.idle(500);
        View material = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
        assertTrue(JobSupport.until(() -> views(material, CustomChoice.class).size() == 4));
        List<CustomChoice> children = views(material, CustomChoice.class);
        children.get(0).performClick(); // child 9041: a
        children.get(3).performClick(); // child 9042: b
        pages.setCurrentItem(2);
        JobSupport.idle(500);
        option(pages, "3").performClick(); // moves on to the card
        JobSupport.idle(500);
        pages.findViewById(R.id.card_sumbit).performClick();
        JobSupport.idle(500);

        PbCourseExam.SubmitAnswerCardReq sent = cs.lastPb("SubmitAnswerCard", new PbCourseExam.SubmitAnswerCardReq());
        StringBuilder answers = new StringBuilder();
        for (PbCourseExam.UserAnswer a : sent.card.answers.get()) {
            List<String> blanks = new ArrayList<>();
            for (PbCourseExam.UserAnswer.Blank b : a.blanks.get()) blanks.add(b.answer.get());
            answers.append(a.qid.get()).append('=').append(a.selection.answer.get()).append(blanks).append(' ');
        }
        assertEquals("903=[][gold, silver] 904=[][] 901=[2][] 9041=[1][] 9042=[2][] ", answers.toString());
    }

    /** A single choice answered with its second option and opened again (from the card) shows that option checked. */
    @Test
    public void answeredChoiceOpensAgainChecked() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("10001");
        FakeCs.install().answer("GetExamById", req -> {
            PbCourseExam.GetExamByIdRsp rsp = new PbCourseExam.GetExamByIdRsp();
            PbCourseExam.QuestionCollection group = new PbCourseExam.QuestionCollection();
            group.question_weight_list.add(choice(901, "1+1=?", "2", "3"));
            group.question_weight_list.add(choice(902, "2+2=?", "4", "5"));
            rsp.exam.eid.set(57);
            rsp.exam.content.add(group);
            rsp.is_end.set(1);
            return rsp.toByteArray();
        });
        ViewPager pages = openExercise(57);
        assertTrue(JobSupport.until(() -> options(pages).equals("[2, 3]")));
        option(pages, "3").performClick(); // option id 2; the pager moves on
        assertTrue(JobSupport.until(() -> options(pages).equals("[4, 5]")));
        ((Activity) pages.getContext()).findViewById(R.id.trans_back_btn2).performClick(); // the card: the first page goes
        JobSupport.idle(500);
        pages.setCurrentItem(0); // made again, with the saved answer
        JobSupport.idle(500);
        assertTrue(JobSupport.until(() -> options(pages).equals("[2, 3]")));
        assertTrue(option(pages, "3").isChecked());
        assertFalse(option(pages, "2").isChecked());
    }

    /** A touch on the page while a blank has the focus hides the keyboard; a tap on the blank then focuses it again. */
    @Test
    public void blankTakesFocusAgainAfterTouch() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("10001");
        FakeCs.install().answer("GetExamById", req -> {
            PbCourseExam.GetExamByIdRsp rsp = new PbCourseExam.GetExamByIdRsp();
            PbCourseExam.QuestionCollection group = new PbCourseExam.QuestionCollection();
            PbCourseExam.QuestionWeight blank = new PbCourseExam.QuestionWeight();
            blank.question.qid.set(903);
            blank.question.qtype.set(4);
            blank.question.blank.title.set("Gold is $#0$#.");
            PbCourseExam.Resources box = new PbCourseExam.Resources();
            box.rid.set(1);
            box.type.set(5);
            blank.question.blank.res_list.add(box);
            group.question_weight_list.add(blank);
            rsp.exam.eid.set(58);
            rsp.exam.content.add(group);
            rsp.is_end.set(1);
            return rsp.toByteArray();
        });
        ViewPager pages = openExercise(58);
        assertTrue(JobSupport.until(() -> pages.getAdapter().getCount() == 2));
        View blankPage = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0).getView();
        Canvas screen = new Canvas(Bitmap.createBitmap(1179, 2553, Bitmap.Config.ARGB_8888));
        blankPage.draw(screen); // the text measures itself, then places the box
        blankPage.draw(screen);
        EditText gold = (EditText) blankPage.findViewWithTag(0);
        tap(gold);
        assertTrue(gold.isFocused());
        tap(blankPage.findViewById(R.id.scroll_layout)); // off the blank
        assertFalse(gold.isFocused());
        tap(gold);
        assertTrue(gold.isFocused());
    }

    /** Opens the exercise of exam eid as the lesson list's task does; returns the pager's view pager. */
    private static ViewPager openExercise(long eid) {
        Activity taskPage = JobSupport.currentHost();
        TaskListDataHandler.ExamTaskInfo task = new TaskListDataHandler.ExamTaskInfo();
        task.courseId = "100";
        task.taskId = "7";
        task.eid = eid;
        task.taskCourseInfo = new com.tencent.edu.module.coursetask.data.TaskCourseInfo();
        task.taskCourseInfo.termId = "200";
        ExerciseSlidePagerActivity.startExerciseActivity(taskPage, task);
        ExerciseSlidePagerActivity pager = Robolectric.buildActivity(ExerciseSlidePagerActivity.class,
                shadowOf(taskPage).getNextStartedActivity()).setup().get();
        return pager.findViewById(R.id.view_pager);
    }

    private static void tap(View v) {
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        JobSupport.idle(100);
    }

    /** The views of the given type under v (v included), in tree order. */
    private static <T> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        return out;
    }

    /** The options of the page on screen (their texts are drawn, not held by text views). */
    private static String options(ViewPager pages) {
        List<String> out = new ArrayList<>();
        for (CustomChoice c : choices(pages)) out.add(c.getContent());
        return out.toString();
    }

    private static CustomChoice option(ViewPager pages, String text) {
        for (CustomChoice c : choices(pages)) if (c.getContent().equals(text)) return c;
        throw new AssertionError("no option " + text);
    }

    private static List<CustomChoice> choices(ViewPager pages) {
        List<CustomChoice> out = new ArrayList<>();
        Fragment page = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        ViewGroup options = page.getView() == null ? null : page.getView().findViewById(R.id.options_layout);
        for (int i = 0; options != null && i < options.getChildCount(); i++) out.add((CustomChoice) options.getChildAt(i));
        return out;
    }

    /** A single-choice question (qtype 1) with options 1 and 2. */
    private static PbCourseExam.QuestionWeight choice(long qid, String title, String first, String second) {
        PbCourseExam.QuestionWeight w = new PbCourseExam.QuestionWeight();
        w.question.qid.set(qid);
        w.question.qtype.set(1);
        w.question.selection.title.set(title);
        String[] texts = {first, second};
        for (int i = 0; i < texts.length; i++) {
            PbCourseExam.Option o = new PbCourseExam.Option();
            o.id.set(i + 1);
            o.result.set(texts[i]);
            w.question.selection.option.add(o);
        }
        w.answer.selection_answer.answer.add(1);
        return w;
    }

    /** The lesson list's item click, as the list sends it; returns the page URL opened, up to the click's impression id. */
    private static String click(Activity taskPage, ExamTaskInfo exam) {
        Bundle b = new Bundle();
        b.putSerializable(CourseTaskItemPresenter.KEY_TASK_INFO, exam);
        EventMgr.getInstance().notify("ev_course_task_item_click", b);
        JobSupport.idle(100);
        Intent open = shadowOf(taskPage).getNextStartedActivity();
        assertEquals(WebOpenUrlActivity.class.getName(), open.getComponent().getClassName());
        String url = open.getStringExtra(WebOpenUrlActivity.URL_KEY);
        return url.substring(0, url.indexOf("impressionid=") + "impressionid=".length());
    }
}
