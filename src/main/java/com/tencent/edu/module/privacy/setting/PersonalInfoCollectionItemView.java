/*
 * A settings row that inflates its own layout into itself and shows a title, an explanation, a
 * status text, and an optional arrow and divider. When the view is inflated from XML, its
 * attributes set the texts and visibility; the single-argument constructor skips them and leaves
 * the defaults. A click runs the listener given to setItemClickListener or, when none is set,
 * calls PermissionsDispatcher.gotoSetting. The owning screen calls setInfoState to show whether
 * the related access is open.
 */
package com.tencent.edu.module.privacy.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.permission.PermissionsDispatcher;

/**
 * 隐私设置-个人信息收集Item
 */
public class PersonalInfoCollectionItemView extends RelativeLayout{
    /**
     * Kept for resolving status strings in setInfoState.
     */
    private Context mContext;

    private TextView infoTextView; // 信息项文字
    private TextView infoExplainTextView; // 信息的说明文字
    private ImageView rightDetailIcon; // 右侧跳转图标
    private TextView settingDetailText; // 右侧的设置详情文字
    private View dividerLine; // 底部的线

    /**
     * Null means the default click behavior applies.
     */
    private OnClickListener itemClickListener; // item的点击事件回调

    /**
     * Without attributes, the texts stay as the inflated layout defines them, and the icon and
     * divider keep their layout visibility.
     */
    public PersonalInfoCollectionItemView(Context context) {
        super(context);
        init(context,null);
    }

    public PersonalInfoCollectionItemView(Context context,AttributeSet attr) {
        super(context,attr);
        init(context,attr);
    }

    public PersonalInfoCollectionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(final Context context,AttributeSet attrs){
        mContext = context;
        // Inflating with this view as the root attaches the children directly, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_personal_info_collection, this);
        infoTextView = findViewById(R.id.infoTv);
        infoExplainTextView = findViewById(R.id.infoExplainTv);
        dividerLine = findViewById(R.id.dividerLine);
        rightDetailIcon = findViewById(R.id.rightDetailIv);
        settingDetailText = findViewById(R.id.settingDetailTv);
        if(attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PersonalInfoCollectionItemView);
            // Attributes are read by position in the styleable array: index 1 is the title, 0 the
            // explanation, 2 the arrow, 3 the divider; both booleans default to shown when absent.
            String infoStr = typedArray.getString(1);
            String infoExplainStr = typedArray.getString(0);
            boolean isShowRightDetailIcon = typedArray.getBoolean(2,true);
            boolean isShowDivider = typedArray.getBoolean(3,true);

            setInfoText(infoStr);
            setInfoExplainText(infoExplainStr);
            setDividerVisible(isShowDivider);
            setRightDetailIconVisible(isShowRightDetailIcon);
        }

        // 默认的点击事件：跳转到设置详情页
        setOnClickListener(view -> {
            // The listener is read at click time, so setting it after construction takes effect.
            if(itemClickListener != null){
                itemClickListener.onClick(view);
            }else{
                PermissionsDispatcher.gotoSetting(context);
            }
        });
    }

    private void setInfoExplainText(String infoExplain){
        infoExplainTextView.setText(infoExplain);
    }

    private void setInfoText(String infoStr){
        infoTextView.setText(infoStr);
    }

    public void setDividerVisible(boolean visible){
        // INVISIBLE keeps the divider's space in the row, unlike the arrow, which uses GONE.
        dividerLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setInfoState(boolean isStateOpen){
        // true shows the "open" string; false shows the "go to settings" string.
        String stateStr = isStateOpen ? mContext.getString(R.string.personal_information_collection_setting_open) : mContext.getString(R.string.personal_information_collection_go_setting);
        settingDetailText.setText(stateStr);
    }

    public void setItemClickListener(OnClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    public void setRightDetailIconVisible(boolean visible){
        rightDetailIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
