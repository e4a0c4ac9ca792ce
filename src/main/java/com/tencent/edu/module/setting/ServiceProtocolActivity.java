/*
 * Shows the service agreement: it sets up a title bar with only a back button and no right-side
 * actions, then reads a bundled asset text file and puts its whole content into one TextView.
 */
package com.tencent.edu.module.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.activity.LeftTitleActionBar;
import com.tencent.edu.utils.FileUtil;

public class ServiceProtocolActivity extends EduCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_protocol);
        LeftTitleActionBar titleActionBar = new LeftTitleActionBar(this);
        titleActionBar.setTitle(getString(R.string.service_protocol_title));
        titleActionBar.showBack(true);
        titleActionBar.showRightLayout(false);
        setActionBar(titleActionBar);
        // Must run after setContentView, because it looks up the TextView in that layout.
        loadProtocolText();
    }

    private void loadProtocolText(){
        // 加载assets文件
        String content = FileUtil.getAssetFileContent(this, "ServiceProtocol.txt");

        TextView contentView = (TextView) findViewById(R.id.service_protocol_content);
        contentView.setText(content);
    }
}
