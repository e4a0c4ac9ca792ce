/*
 * Test screen that checks whether a phone number is a king card. Tapping the check button trims
 * the typed number and passes it to KingCardMgr. The result callback writes either
 * KingCardMgr.getInfo() or a fixed negative message into the second edit text.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.module.kingcard.KingCardMgr;

public class SettingKingCardActivity extends EduCompatActivity {

    private EditText numberEdit;
    private EditText detailEdit;

    private void queryKingCard() {
        String phoneNumber = numberEdit.getText().toString().trim();
        // The empty check uses the trimmed text.
        if (TextUtils.isEmpty(phoneNumber)) {
            // No request is sent when the trimmed number is empty.
            Tips.showShortToast("先输入手机号");
            return;
        }
        KingCardMgr.checkKingCardByPhoneNumber(phoneNumber.trim(), new KingCardMgr.IFetchKingCardListener() {
            @Override
            public void onFetched(int rescode, boolean ret, String msg) {
                // Only the boolean result decides the text shown; rescode and msg are not used.
                if (ret) {
                    detailEdit.setText(KingCardMgr.getInfo());
                } else {
                    detailEdit.setText("不是大王卡");
                }
            }
        });
    }

    /**
     * Must run after setContentView, because it looks up both edit texts and the check button in
     * that layout.
     */
    private void init() {
        numberEdit = (EditText) findViewById(R.id.setting_king_card_num_edt);
        detailEdit = (EditText) findViewById(R.id.setting_king_card_detail_edt);

        findViewById(R.id.setting_king_card_check_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryKingCard();
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingKingCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_kingcard);
        setCommonActionBar();
        setActionBarTitle("测试大王卡");
        init();
    }
}
