package com.tencent.edu.jobs.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.tencent.edu.course.flutter.CategoryFlutterFragment;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.categorydetail.CategoryDetailActivity;
import com.tencent.edu.module.categorylist.CategorylistMgr;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.pbcoursecatgorylist.pbcoursecatgorylist;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbsearchlist.SearchList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The category page is the Flutter route "category" (its Dart side is not here); the native side keeps the
 * category request and turns the server's nested categories into a tree.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseCategoriesJobTest {

    static PbCourseGeneral.CourseCatgoryItem item(int id, String name, PbCourseGeneral.CourseCatgoryItem... subs) {
        PbCourseGeneral.CourseCatgoryItem item = new PbCourseGeneral.CourseCatgoryItem();
        item.uint32_catgory_id.set(id);
        item.string_catgory_name.set(name);
        for (PbCourseGeneral.CourseCatgoryItem sub : subs) item.rpt_msg_catgory_item.add(sub);
        return item;
    }

    @Test
    public void flutterRouteAndCategoryTree() {
        assertEquals("category", CategoryFlutterFragment.newInstance().getArguments().getString("route"));

        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("CourseCatgoryList", req -> {
            pbcoursecatgorylist.CourseCatgoryRsp rsp = new pbcoursecatgorylist.CourseCatgoryRsp();
            rsp.rpt_msg_catgory_item.add(item(1, "IT", item(11, "Java"), item(12, "Python")));
            return rsp.toByteArray();
        });
        final CategorylistMgr mgr = new CategorylistMgr();
        final CategorylistMgr.CourseCategoryItemInfo root = mgr.new CourseCategoryItemInfo(null);
        mgr.requestData(new ICSRequestListener<pbcoursecatgorylist.CourseCatgoryRsp>() {
            @Override
            public void onReceived(int code, String msg, pbcoursecatgorylist.CourseCatgoryRsp rsp) {
                mgr.getInfoFromCourseCatgoryItem(rsp.rpt_msg_catgory_item.get(0), root);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        JobSupport.idle(500);
        assertNotNull(cs.last("CourseCatgoryList"));
        assertEquals("IT", root.getCategoryName());
        assertEquals(2, root.getSubListItemCount());
        assertEquals("Python", root.getSubItemInfo(1).getCategoryName());
        assertEquals(1, root.getIndexByCategoryId(12));
        assertSame(root, root.getSubItemInfo(0).getParentItem());
    }

    /** A category's course list (the route with its category id): each course row is well under a screen. */
    @Test
    public void categoryCoursesFitTheScreen() {
        JobSupport.started();
        JobSupport.currentHost();
        JobSupport.FakeCs.install().answer("QuerySearchList", req -> {
            SearchList.QuerySearchListRsp rsp = new SearchList.QuerySearchListRsp();
            for (String name : new String[] {"Java SE", "Java EE"}) {
                PbCourseGeneral.MixCourseDetailInfo course = new PbCourseGeneral.MixCourseDetailInfo();
                course.string_course_id.set(name);
                course.string_course_name.set(name);
                rsp.rsp_mix_course.rpt_msg_courseinfo.add(course);
            }
            return rsp.toByteArray();
        });
        assertTrue(LocalUri.jumpToEduUri("tencentedu://openpage/categorydetail?mt=11"));
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, JobSupport.nextStarted()).setup().get();
        JobSupport.idle(1000);
        ListView list = activity.findViewById(android.R.id.list);
        View row = JobSupport.withText(list, "Java SE");
        while (row.getParent() != list) row = (View) row.getParent();
        assertTrue(row.getHeight() + " px", row.getHeight() > 0 && row.getHeight() < list.getHeight() / 6);
    }
}
