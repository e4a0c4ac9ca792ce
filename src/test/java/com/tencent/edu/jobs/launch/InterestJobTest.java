package com.tencent.edu.jobs.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.launch.impl.UserInterestFlow;
import com.tencent.edu.module.userinterest.PreHomePageActivity;
import com.tencent.edu.module.userinterest.UserInterestGuideActivity;
import com.tencent.pbfitinterest.PbFitInterest;
import com.tencent.pbuserinterest.PbUserInterest;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The interest guide fetches the categories, the user picks one and goes on with the selection. */
@RunWith(RobolectricTestRunner.class)
public class InterestJobTest {

    static PbUserInterest.UserCategoryTag tag(int id, String name) {
        PbUserInterest.UserCategoryTag t = new PbUserInterest.UserCategoryTag();
        t.uint32_category_id.set(id);
        t.string_category_name.set(name);
        return t;
    }

    @Test
    public void pickInterestAndSubmit() {
        JobSupport.agree();
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("UserInterestGuide", req -> {
            PbUserInterest.UserCategoryTag design = tag(1, "Design");
            design.rpt_category_list.add(tag(11, "UI"));
            design.rpt_category_list.add(tag(12, "Drawing"));
            PbUserInterest.UserInterestGuideRsp rsp = new PbUserInterest.UserInterestGuideRsp();
            rsp.rpt_category_list.add(design);
            return rsp.toByteArray();
        });

        UserInterestGuideActivity guide = Robolectric.buildActivity(UserInterestGuideActivity.class, new Intent()).setup().get();
        JobSupport.idle(500);
        assertNotNull(cs.last("UserInterestGuide"));
        RecyclerView list = guide.findViewById(R.id.id_recycler);
        assertEquals(3, list.getAdapter().getItemCount()); // the section and its two tags

        guide.findViewById(R.id.id_commit_btn).performClick(); // nothing picked yet: stays
        assertNull(shadowOf(guide).getNextStartedActivity());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_content_label).performClick();
        JobSupport.idle(100);
        View cover = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_content_cover);
        assertTrue(cover.isShown() && cover.getBackground() != null && cover.getHeight() > 0); // the picked tag's cover shows
        JobSupport.assertReads(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_content_label), cover); // its word reads on it
        guide.findViewById(R.id.id_commit_btn).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(PreHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull("declared in the manifest", guide.getPackageManager().resolveActivity(next, 0));
        assertEquals(Collections.singletonList(11), next.getIntegerArrayListExtra("key_interest_types"));
        assertTrue(guide.isFinishing());
    }

    /** A category the server sends without sub-tags is listed on its own and can be picked and sent. */
    @Test
    public void categoryWithoutSubTagsIsPicked() {
        JobSupport.agree();
        JobSupport.FakeCs.install().answer("UserInterestGuide", req -> {
            PbUserInterest.UserCategoryTag design = tag(1, "Design");
            design.rpt_category_list.add(tag(11, "UI"));
            PbUserInterest.UserInterestGuideRsp rsp = new PbUserInterest.UserInterestGuideRsp();
            rsp.rpt_category_list.add(design);
            rsp.rpt_category_list.add(tag(2, "Other"));
            return rsp.toByteArray();
        });

        UserInterestGuideActivity guide = Robolectric.buildActivity(UserInterestGuideActivity.class, new Intent()).setup().get();
        JobSupport.idle(500);
        RecyclerView list = guide.findViewById(R.id.id_recycler);
        assertEquals(3, list.getAdapter().getItemCount()); // the section, its tag, and the category without tags
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.id_content_label).performClick();
        JobSupport.idle(100);
        guide.findViewById(R.id.id_commit_btn).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(Collections.singletonList(2), next.getIntegerArrayListExtra("key_interest_types"));
    }

    /** The fit-interest dialog, opened through the homepage, gets the categories whole: "C++" and an icon url with its query. */
    @Test
    public void fitDialogGetsWholeCategories() throws Exception {
        JobSupport.agree();
        JobSupport.currentHost();
        JobSupport.FakeCs.install().answer("UserIsShowInterestNew", req -> {
            PbFitInterest.FirstCate cate = new PbFitInterest.FirstCate();
            cate.cate_id.set(1);
            cate.cate_name.set("C++");
            cate.icon_url.set("https://img.example/c.png?size=64&v=2");
            PbFitInterest.UserIsShowInterestRsp rsp = new PbFitInterest.UserIsShowInterestRsp();
            rsp.first_cate.add(cate);
            return rsp.toByteArray();
        });
        new UserInterestFlow().handleInterestGuide(true, null);
        JobSupport.idle(100);
        assertTrue(LocalUri.jumpToEduUri(JobSupport.nextStarted().getStringExtra("jump_uri"))); // as the homepage does
        Intent dialog = JobSupport.nextStarted();
        JSONObject cate = new JSONObject(new JSONObject(dialog.getStringExtra("args")).getString("pageData"))
                .getJSONArray("first_cate").getJSONObject(0);
        assertEquals("C++", cate.getString("cate_name"));
        assertEquals("https://img.example/c.png?size=64&v=2", cate.getString("icon_url"));
    }
}
