package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderCenter;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.desktopshortcut.DeskTopShortCut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Desktop shortcut - the prompt names the shortcut; on OK the logo is loaded and a pinned shortcut requested. */
@RunWith(RobolectricTestRunner.class)
public class DesktopShortcutJobTest {

    @Test
    public void confirmedPromptPinsShortcutToTheTarget() throws Exception {
        Activity host = JobSupport.currentHost();
        ImageLoaderCenter.initImageLoader(host.getApplication()); // as the start does
        File logo = new File(host.getCacheDir(), "logo.png");
        Bitmap bm = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(logo)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        new DeskTopShortCut("Java 101", "tencentedu://course?id=7", "file://" + logo.getAbsolutePath()).createDeskTopShortCut();
        JobSupport.idle(100);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(JobSupport.withText(prompt.getWindow().getDecorView(), "是否创建“Java 101”在桌面的快捷方式？"));
        View ok = JobSupport.withText(prompt.getWindow().getDecorView(), host.getString(R.string.ok));
        ok.performClick();

        ShortcutManager sm = (ShortcutManager) host.getSystemService(Context.SHORTCUT_SERVICE);
        JobSupport.until(100, 50, 50, () -> !sm.getPinnedShortcuts().isEmpty());
        List<ShortcutInfo> pinned = sm.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Java 101", pinned.get(0).getShortLabel().toString());
        assertEquals("tencentedu://course?id=7", pinned.get(0).getIntent().getDataString());
    }
}
