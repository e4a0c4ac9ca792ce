package com.tencent.edu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import com.tencent.edu.jobs.JobSupport;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: Robolectric creates the manifest's application (its onCreate runs), then this launches the activity the
 * package manager resolves for MAIN/LAUNCHER and lets the main looper run.
 * Run (after mvn -B install -DskipTests): mvn -B -f app/pom.xml surefire:test -Dtest=StartAppTest#show
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // comesUp first: one process runs both, and the app keeps static state
public class StartAppTest {

    static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        JobSupport.idle(3000);
        return activity;
    }

    static List<Dialog> showingDialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) showing.add(d);
        }
        return showing;
    }

    /** Prints the activity and the dialogs that show, with their visible texts. */
    @Test
    public void show() throws Exception {
        Activity activity = start();
        List<String> texts = JobSupport.texts(activity.getWindow().getDecorView());
        System.out.println("Activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : " (resumed)") + " " + texts);
        for (Dialog d : showingDialogs()) {
            texts = JobSupport.texts(d.getWindow().getDecorView());
            System.out.println("Dialog: " + d.getClass().getName() + " " + texts);
        }
        Intent next = JobSupport.nextStarted();
        if (next != null) System.out.println("Started next: " + next);
    }

    /** The manifest's application and the launcher activity come up; a first run shows a dialog with text. */
    @Test
    public void comesUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getApplicationInfo().className, app.getClass().getName());
        Activity activity = start();
        assertFalse(activity.isFinishing());
        List<String> texts = new ArrayList<>();
        for (Dialog d : showingDialogs()) texts.addAll(JobSupport.texts(d.getWindow().getDecorView()));
        assertFalse("no dialog with text shows", texts.isEmpty());
    }
}
