/*
 * Debug screen that looks up a CSC config entry by id through CSCMgr and prints every key and
 * value of the returned map. It opens with a preset id that is already queried.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.csc.CSCMgr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CSCDetailActivity extends EduCompatActivity {

    private EditText idInput;
    private TextView resultView;

    private void queryCsc() {
        String s = idInput.getText().toString().trim();
        // The input is trimmed first, so an id made only of spaces gets the toast and no lookup.
        if (TextUtils.isEmpty(s)) {
            Tips.showShortToast("请先输入要查询的cscId(即文件名)");
            return;
        }
        HashMap<String, String> stringStringHashMap = CSCMgr.getInstance().queryValue(s);
        // A null map from CSCMgr means there is no entry for that id.
        if (stringStringHashMap == null) {
            resultView.setText("没有查询结果，检查一下cscid是否正确？");
            return;
        }
        LogUtils.i("BaseActivity", "CSC:" + stringStringHashMap.toString());
        StringBuilder stringBuilder = new StringBuilder();
        // Each entry prints as the key with a colon, a newline, the value and a blank line;
        // HashMap keeps no fixed order, so entries can appear in any order.
        Set<Map.Entry<String, String>> entries = stringStringHashMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        Map.Entry<String, String> entry = null;
        while (iterator.hasNext()) {
            entry = iterator.next();
            stringBuilder.append(entry.getKey());
            stringBuilder.append(":");
            stringBuilder.append("\n");
            stringBuilder.append(entry.getValue());
            stringBuilder.append("\n\n");
        }
        resultView.setText(stringBuilder.toString());
    }

    private void initActionBar() {
        setCommonActionBar();
        setActionBarTitle("CSC查看");
    }

    private void initViews() {
        idInput = (EditText)findViewById(R.id.csc_id);
        resultView = (TextView)findViewById(R.id.csc_detatil);
        findViewById(R.id.csc_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryCsc();
            }
        });
        // The preset id is queried right away so the screen shows a result as soon as it opens.
        idInput.setText("handuproleparam");
        queryCsc();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CSCDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_csc);
        initActionBar();
        initViews();
    }
}
