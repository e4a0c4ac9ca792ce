package com.tencent.edu.jobs.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.ridewind.CreatorCenterWebActivity;
import com.tencent.edu.module.ridewind.CreatorUploaderWebActivity;
import com.tencent.edu.module.ridewind.editCover.picchoice.PhotoChoicerActivity;
import com.tencent.edu.module.setting.SystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The creator centre opens; the publish page picks a video and sends its cover to the cover editor at the page's size. */
@RunWith(RobolectricTestRunner.class)
public class CreatorCentreJobTest {

    @Test
    public void creatorCentrePicksVideoAndCover() throws Exception {
        JobSupport.agree();
        Activity host = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        LocalUri.jumpToEduUri("tencentedu://openpage/creator_center");
        Intent centre = JobSupport.nextStarted();
        assertNotNull("creator centre not opened", centre);
        assertEquals(CreatorCenterWebActivity.class.getName(), centre.getComponent().getClassName());

        Uri video = Uri.parse("content://media/external/video/5");
        CreatorUploaderWebActivity.startCreatorUploaderWebActivity(host, video);
        Intent publish = shadowOf(host).getNextStartedActivity();
        CreatorUploaderWebActivity page = Robolectric.buildActivity(CreatorUploaderWebActivity.class, publish).setup().get();

        page.selectVideo();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.setCoverSize(16, 9);
        page.selectCover();
        ShadowActivity.IntentForResult cover = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull("cover editor not opened", cover);
        assertEquals(PhotoChoicerActivity.class.getName(), cover.intent.getComponent().getClassName());
        assertEquals(video, cover.intent.getParcelableExtra("mediaUri"));
        assertEquals(16, cover.intent.getIntExtra("coverWidth", 0));
        assertEquals(9, cover.intent.getIntExtra("coverHeight", 0));
    }
}
