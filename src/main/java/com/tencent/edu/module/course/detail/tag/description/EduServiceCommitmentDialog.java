/*
 * Shows the refund-guarantee explanation as a bottom sheet. The class extends Dialog, but all
 * display goes through a DialogPlus built in the constructor around one inflated layout; show and
 * close act on that DialogPlus, not on the Dialog itself. The layout first shows a default title
 * and text chosen by the type code, and setCustomInfo can swap it for a list of items with
 * optional links. unInit closes the sheet and drops the DialogPlus, so show and close must not be
 * called afterwards.
 */
package com.tencent.edu.module.course.detail.tag.description;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.module.course.detail.tag.description.model.Commitment;

public class EduServiceCommitmentDialog extends Dialog {
    private Context context;
    private TextView titleView;
    private DialogPlus dialogPlus;
    private ViewGroup customInfoLayout;
    private View defaultInfoLayout;
    private TextView serviceTitleView;
    private TextView serviceDescView;


    public EduServiceCommitmentDialog(Context context, int type) {
        super(context, R.style.BottomDialog);
        this.context = context;
        initView(context, type);
    }

    private void initView(Context context, int type) {
        // Inflated with no parent and handed to DialogPlus as a ready-made view through
        // InflatedContentHolder.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_service_commitment, null);
        titleView = (TextView) rootView.findViewById(R.id.txt_title);
        rootView.findViewById(R.id.btn_close).setOnClickListener((View v) -> close());

        defaultInfoLayout = rootView.findViewById(R.id.layout_default_info);
        customInfoLayout = (ViewGroup) rootView.findViewById(R.id.layout_custom_info);
        serviceTitleView = (TextView) rootView.findViewById(R.id.service_title);
        serviceDescView = (TextView) rootView.findViewById(R.id.service_desc);

        // 默认显示
        bindServiceContent(type);

        // Built last, after the content is bound, so the sheet holds the final views.
        dialogPlus = new DialogPlus.Builder(context)
                .setContentHolder(new InflatedContentHolder(rootView))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setCancelable(true)
                .create();
    }

    private void bindServiceContent(int type) {
        String title;
        String desc;
        // Type 2 and 3 pick their own texts; any other value, including unknown codes, falls back
        // to the default refund text.
        switch (type) {
            case 2:
                title = "七天包退";
                desc = "含此标识的课程，课程开始后七天内，可按未学习比例退款，ios课点、京东支付暂不支持主动退款。";
                break;
            case 3:
                title = "课中包退";
                desc = "含此标识的课程，课程开始后，可按未学习比例退款，ios课点、京东支付暂不支持主动退款。";
                break;
            default:
                title = "课前随时退";
                desc = "含此标识的课程，课程开始前可无条件退款，随到随学课程除外，ios课点、京东支付暂不支持主动退款。";
                break;
        }

        titleView.setText("服务承诺");
        serviceTitleView.setText(title);
        serviceDescView.setText(desc);
    }

    public void close() {
        // Only dismisses when showing, so calling close twice is harmless.
        if (dialogPlus.isShowing()) {
            dialogPlus.dismiss();
        }
    }

    /**
     * Hands DialogPlus the view inflated in initView instead of inflating a layout itself.
     */
    private static class InflatedContentHolder extends ViewHolder {

        public InflatedContentHolder(View view) {
            super(view);
        }

        @Override
        public View getView(LayoutInflater inflater, ViewGroup parent) {
            View view = getInflatedView();
            view.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
                // Key events need the key listener set on this holder; if none is set, the first
                // key event throws instead of being ignored.
                if (getKeyListener() == null) {
                    throw new NullPointerException("keyListener should not be null");
                }
                return getKeyListener().onKey(v, keyCode, event);
            });
            return view;
        }
    }

    public void setCustomInfo(Commitment customInfo) {
        // A null commitment or item list leaves the default content in place.
        if (customInfo == null || customInfo.getInfos() == null) {
            return;
        }

        titleView.setText(customInfo.getTitle());

        // The default block is hidden even when the item list is empty, which leaves only the
        // custom title.
        defaultInfoLayout.setVisibility(View.GONE);
        customInfoLayout.setVisibility(View.VISIBLE);

        // Clearing first means a second call replaces the items instead of adding to them.
        customInfoLayout.removeAllViews();
        for (Commitment.ItemInfo item : customInfo.getInfos()) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_service_commitment_item, null);
            ((TextView) itemView.findViewById(R.id.txt_item_title)).setText(item.getTitle());
            ((TextView) itemView.findViewById(R.id.txt_item_content)).setText(item.getContent());
            // The link row stays hidden unless both link text and link are non-empty.
            if (!TextUtils.isEmpty(item.getLinkText()) && !TextUtils.isEmpty(item.getLink())) {
                TextView linkView = (TextView) itemView.findViewById(R.id.txt_detail);
                linkView.setText(item.getLinkText());
                linkView.setOnClickListener((View v) -> LocalUri.jumpToEduUri(item.getLink()));
                linkView.setVisibility(View.VISIBLE);
            }
            customInfoLayout.addView(itemView);
        }
    }

    @Override
    public void show() {
        // Shows the DialogPlus, not this Dialog, and skips the call when it is already showing.
        if (dialogPlus.isShowing()) {
            return;
        }
        dialogPlus.show();
    }

    public void unInit() {
        close();
        dialogPlus = null;
    }
}
