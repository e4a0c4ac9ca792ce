/*
 * Builds a fixed set of sample VideoBean entries for the short-video feed. Each entry carries a
 * video name, an author label, a collect count of 20000 and a MarketingInfo holding only a course
 * name. initData fills the static videoList, which every caller shares regardless of which
 * DataCreate instance ran it.
 */
package com.tencent.edu.module.shortvideo.bean;

import java.util.ArrayList;

public class DataCreate {

    /**
     * Static and public, so it outlives any DataCreate instance; it is never cleared here, so each
     * initData call appends eight more entries to whatever is already present.
     */
    public static ArrayList<VideoBean> videoList = new ArrayList<>();

    /**
     * Each bean is built in the same four steps: name, author, collect count, then a fresh
     * MarketingInfo with its course name attached via setMarketingInfo; no other VideoBean field
     * is set here.
     */
    public void initData() {
        VideoBean videoBean = new VideoBean();
        videoBean.setVideoName("矢量插画轻松入门经典教程1");
        videoBean.setAuthorName("@发布者名称1");
        videoBean.setCollectNum(20000);
        // A separate MarketingInfo per bean keeps later edits to one entry's course info from
        // showing up in another.
        VideoBean.MarketingInfo marketingInfo = new VideoBean.MarketingInfo();
        marketingInfo.setCourseName("MK-Linux高级运维2020云计算架构师数据库centos1");
        videoBean.setMarketingInfo(marketingInfo);
        VideoBean videoBean1 = new VideoBean();
        videoBean1.setVideoName("矢量插画轻松入门经典教程2");
        videoBean1.setAuthorName("@发布者名称2");
        videoBean1.setCollectNum(20000);
        VideoBean.MarketingInfo marketingInfo1 = new VideoBean.MarketingInfo();
        marketingInfo1.setCourseName("MK-Linux高级运维2020云计算架构师数据库centos2");
        videoBean1.setMarketingInfo(marketingInfo1);
        VideoBean videoBean2 = new VideoBean();
        videoBean2.setVideoName("矢量插画轻松入门经典教程3");
        videoBean2.setAuthorName("@发布者名称3");
        videoBean2.setCollectNum(20000);
        VideoBean.MarketingInfo marketingInfo2 = new VideoBean.MarketingInfo();
        marketingInfo2.setCourseName("MK-Linux高级运维2020云计算架构师数据库centos3");
        videoBean2.setMarketingInfo(marketingInfo2);
        VideoBean videoBean3 = new VideoBean();
        videoBean3.setVideoName("矢量插画轻松入门经典教程3");
        videoBean3.setAuthorName("@发布者名称3");
        videoBean3.setCollectNum(20000);
        VideoBean.MarketingInfo marketingInfo3 = new VideoBean.MarketingInfo();
        marketingInfo3.setCourseName("MK-Linux高级运维2020云计算架构师数据库centos3");
        videoBean3.setMarketingInfo(marketingInfo3);

        VideoBean videoBean4 = new VideoBean();
        videoBean4.setVideoName("矢量插画轻松入门经典教程5");
        videoBean4.setAuthorName("@发布者名称5");
        videoBean4.setCollectNum(20000);
        VideoBean.MarketingInfo marketingInfo4 = new VideoBean.MarketingInfo();
        marketingInfo4.setCourseName("MK-Linux高级运维2020云计算架构师数据库centos5");
        videoBean4.setMarketingInfo(marketingInfo4);

        VideoBean videoBean5 = new VideoBean();
        videoBean5.setVideoName("矢量插画轻松入门经典教程6");
        videoBean5.setAuthorName("@发布者名称6");
        videoBean5.setCollectNum(20000);
        VideoBean.MarketingInfo marketingInfo5 = new VideoBean.MarketingInfo();
        marketingInfo5.setCourseName("MK-Linux高级运维2020云计算架构师数据库centos6");
        videoBean5.setMarketingInfo(marketingInfo5);

        VideoBean videoBean6 = new VideoBean();
        videoBean6.setVideoName("矢量插画轻松入门经典教程7");
        videoBean6.setAuthorName("@发布者名称7");
        videoBean6.setCollectNum(20000);
        VideoBean.MarketingInfo marketingInfo6 = new VideoBean.MarketingInfo();
        marketingInfo6.setCourseName("MK-Linux高级运维2020云计算架构师数据库centos7");
        videoBean6.setMarketingInfo(marketingInfo6);

        VideoBean videoBean7 = new VideoBean();
        videoBean7.setVideoName("矢量插画轻松入门经典教程8");
        videoBean7.setAuthorName("@发布者名称8");
        videoBean7.setCollectNum(20000);
        VideoBean.MarketingInfo marketingInfo7 = new VideoBean.MarketingInfo();
        marketingInfo7.setCourseName("MK-Linux高级运维2020云计算架构师数据库centos8");
        videoBean7.setMarketingInfo(marketingInfo7);

        // Insertion order here is the order the list holds; the beans are added only at the end,
        // after all eight are fully built.
        videoList.add(videoBean);
        videoList.add(videoBean1);
        videoList.add(videoBean2);
        videoList.add(videoBean3);
        videoList.add(videoBean4);
        videoList.add(videoBean5);
        videoList.add(videoBean6);
        videoList.add(videoBean7);
    }


}
