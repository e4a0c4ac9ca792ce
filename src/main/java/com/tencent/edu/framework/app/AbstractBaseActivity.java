/*
 * Base activity for page reporting: a hasReport flag, extra report info, and two overridable hooks
 * that by default add no custom report fields and do not delay the report.
 */
package com.tencent.edu.framework.app;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.edu.framework.data.ReportExtraInfo;

import java.util.Map;

/**
 * 定义一些框架基础功能
 */
public abstract class AbstractBaseActivity extends AppCompatActivity {
    public boolean hasReport = false;
    public ReportExtraInfo mReportInfos;

    /**
     * 子类重载实现页面额外展现事件上报的属性功能
     * @return 子类返回的重写后的用户上报map
     */
    public Map<String, String> getCustomReportData() {
        return null;
    }

    /**
     * 是否延迟上报，用于某些嵌入的Activity，重写的话，请记得在某个地方上报，否则会一直不上报了。
     */
    public boolean isReportDelay() {
        return false;
    }
}
