/*
 * Wraps a Dialog that offers share targets and reports the user's pick through a listener once the
 * dialog is dismissed. The constructor picks a portrait or landscape layout and window style.
 * setShareUIType shows or hides item views, and updateShareUI switches the header to distribution
 * earnings. showSelector resets the choice, installs the dismiss listener, binds item clicks and
 * reports a show event. A click stores a ShareEnum in selectedItem and dismisses the dialog; the
 * dismiss listener passes that value on and resets it. uninit unbinds clicks and drops the dialog,
 * context and listener.
 */
package com.tencent.edu.module.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.report.ShareMonitor;
import com.tencent.edu.module.webinfopages.data.CommonShare;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>Description: 分享选项选择器.
 *  选项包括: 分享到QQ、分享到QQ空间、分享到微信会话、分享到微信朋友圈
 */
public class ShareSelector {
    /**
     * Ids of the seven item views that setShareUIType visits. The list is static, so it is filled
     * once at class load and shared by all instances.
     */
    static ArrayList<Integer> itemIds = new ArrayList<Integer>();

    static {
        itemIds.add(R.id.share_select_item_qq);
        itemIds.add(R.id.share_select_item_qzone);
        itemIds.add(R.id.share_select_item_wx);
        itemIds.add(R.id.share_select_item_friends);
        itemIds.add(R.id.share_select_item_poster);
        itemIds.add(R.id.share_select_item_copy_link);
        itemIds.add(R.id.share_select_item_save);
    }

    /**
     * 用户选择事件监听器
     */
    public interface OnShareSelectedListener {
        /**
         * 用户点击分享后的回调方法
         *
         * @param selItem ：所选择的分享选项
         */
        void OnShareSelected(ShareEnum selItem);
    }

    public interface OnShareItemSelectListener {
        /**
         * 用户点击分享后的回调方法
         *
         * @param selItem ：所选择的分享选项
         */
        void onItemSelected(ShareEnum selItem);
    }

    /**
     * 分享类型枚举
     */
    public enum ShareEnum {
        /**
         * 没有选择
         */
        None,
        /**
         * 分享到QQ
         */
        QQ,
        /**
         * 分享到QQ空间
         */
        QZone,
        /**
         * 分享到微信会话
         */
        Wx,
        /**
         * 分享到微信朋友圈
         */
        Friends,
        /**
         * 分享到分销海报
         */
        Poster,
        /**
         * 复制链接
         */
        CopyLink,
        /**
         * 保存至本地
         */
        Save,
        /**
         * 取消对话框
         */
        Cancel
    }

    /**
     * Selects which items setShareUIType shows. Each value changes only the items named in its
     * branch and leaves the others as they were.
     */
    public enum ShareUIType {
        /**
         *  只显示微信UI
         */
        SHARE_ONLYWX,
        /**
         * 只显示QQ的UI
         */
        SHARE_ONLYQQ,
        /**
         * 正常模式：QQ/QQ空间/分享到微信会话，分享到微信朋友圈
         */
        SHARE_NORMAL,
        /**
         * 分享到分销海报
         */
        SHARE_POSTER,
        /**
         * 分享到本地
         */
        LOCAL_SAVE,

        /**
         * Shows both QQ items, both WeChat items and copy link; poster and save keep their current
         * visibility.
         */
        SHARE_LINK
    }

    // 上下文
    private Context context;
    // 提示对话框
    private Dialog dialog;
    // 用户选择监听器
    private OnShareSelectedListener listener;
    // 所选择的项目
    private ShareEnum selectedItem = ShareEnum.None;
    // 根布局
    private RelativeLayout rootLayout;
    // 标题
    private TextView titleView;
    // 关闭对话框按钮
    private ImageView closeButton;
    // 取消
    private TextView cancelButton;

    // 以下是对分销支持的UI： 赚 xx 和 分享最高赚 xx均看变量名
    private View distributionLayout;
    private TextView distributionPrice;
    private TextView distributionTip;

    /*
     * 构造方法 参数 : C-要显示提示框的上下文环境 L-所选类型的监听器
     */
    public ShareSelector(Context C, OnShareSelectedListener L, boolean isVertical) {
        context = C;
        listener = L;
        // 新建一个提示框
        dialog = new Dialog(context, R.style.SimpleDialog);
        //对话框内容
        if (isVertical) {
            // The layout resource is fixed here; applyWindowStyle below uses the same flag for the
            // window.
            dialog.setContentView(R.layout.dialog_select_share); //竖屏布局
        } else {
            dialog.setContentView(R.layout.dialog_select_share_landscape); //横屏布局
        }

        // The portrait and landscape layouts must both contain these ids, because closeButton and
        // cancelButton are used at once without null checks.
        rootLayout = (RelativeLayout) dialog.findViewById(R.id.share_relative);
        titleView = (TextView) dialog.findViewById(R.id.text_title);
        closeButton = (ImageView) dialog.findViewById(R.id.share_title_close);
        // Close and cancel both record Cancel before dismissing, so the dismiss listener set in
        // showSelector reports Cancel rather than None.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = ShareEnum.Cancel;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        cancelButton = (TextView) dialog.findViewById(R.id.share_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = ShareEnum.Cancel;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // The distribution header and its texts become visible only through updateShareUI.
        distributionLayout = dialog.findViewById(R.id.share_distribution_layout);
        distributionPrice = (TextView) dialog.findViewById(R.id.share_distribution_price);
        distributionTip = (TextView) dialog.findViewById(R.id.share_distribution_tip);

        // The landscape panel centres its flow of items horizontally; setGravity adds TOP as the
        // vertical part.
        if (!isVertical) {
            FlowLayout layout = (FlowLayout) dialog.findViewById(R.id.flowLayout);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        applyWindowStyle(isVertical);
    }

    /**
     * Portrait gives a full-width sheet pinned to the bottom with content height. Landscape gives
     * a full-height panel at the end edge, and its flags are replaced by FLAG_FULLSCREEN instead
     * of being combined with it.
     */
    private void applyWindowStyle(boolean isVertical) {
        if (isVertical) {
            // 设置背景
            rootLayout.setBackgroundResource(R.drawable.bg_share);
            // 获得本层窗体
            Window dialogWindow = dialog.getWindow();
            // 获得窗体的属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 底部显示
            lp.gravity = Gravity.BOTTOM;
            lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            // Window alpha below 1 makes the whole dialog slightly see-through.
            lp.alpha = 0.95f;
            // 将属性设置给窗体
            dialogWindow.setAttributes(lp);
            // 设置对话框动画
            dialogWindow.setWindowAnimations(R.style.ShareDialogAnimation);
        } else {
            // 获得本层窗体
            Window dialogWindow = dialog.getWindow();
            // 获得窗体的属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 靠右显示
            lp.gravity = Gravity.END;
            // A fixed 375 dp width, converted to pixels for the current screen density.
            lp.width = PixelUtil.dp2px(375);
            lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            lp.alpha = 0.95f;
            // 设置成全屏
            lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // 将属性设置给窗体
            dialogWindow.setAttributes(lp);
            // 设置对话框动画
            dialogWindow.setWindowAnimations(R.style.ShareDialogLandscapeAnimation);
        }
    }

    /*
     * 设置标题
     *
     * @param shareInfo - 分享信息, 其中包含标题
     */
    private void setShareTitle(CommonShare.ShareInfo shareInfo) {
        // shareInfo must not be null. The title changes only for a non-empty shareDialogTitle, so
        // a blank one keeps whatever title was shown before.
        if (!TextUtils.isEmpty(shareInfo.shareDialogTitle)) {
            TextView text = (TextView) dialog.findViewById(com.tencent.edu.R.id.text_title);
            text.setText(shareInfo.shareDialogTitle);
        }
    }

    // 隐藏对话框
    public void hideSelector() {
        // hide() keeps the dialog alive and, unlike dismiss(), does not fire the dismiss listener,
        // so no selection is reported and showSelector can show the same dialog again.
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }

    private void unbindItemClick(int id) {
        // Ids absent from the inflated layout yield null and are skipped.
        View item = dialog.findViewById(id);

        if (item != null) {
            item.setOnClickListener(null);
        }
    }

    private void bindItemClick(int id) {
        View item = dialog.findViewById(id);

        if (item != null) {
            item.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Binds the same seven ids as itemIds. All of them share itemClickListener, which tells them
     * apart by view id.
     */
    private void bindItemClicks() {
        bindItemClick(R.id.share_select_item_qq);
        bindItemClick(R.id.share_select_item_qzone);
        bindItemClick(R.id.share_select_item_wx);
        bindItemClick(R.id.share_select_item_friends);
        bindItemClick(R.id.share_select_item_poster);
        bindItemClick(R.id.share_select_item_copy_link);
        bindItemClick(R.id.share_select_item_save);
    }

    /**
     * Only the ids named in the matching branch change, so calls combine. SHARE_NORMAL followed by
     * SHARE_POSTER leaves the four QQ and WeChat items visible, hides save, and shows poster and
     * copy link. SHARE_ONLYWX and SHARE_ONLYQQ leave poster, copy link and save as they were.
     */
    public void setShareUIType(ShareUIType type) {
        Iterator<Integer> it = itemIds.iterator();

        while (it.hasNext()) {
            int id = it.next();
            View item = dialog.findViewById(id);
            if (item != null) {
                if (type == ShareUIType.SHARE_ONLYWX) {
                    switch (id) {
                        case R.id.share_select_item_qq:
                            item.setVisibility(View.GONE);
                            break;
                        case R.id.share_select_item_qzone:
                            item.setVisibility(View.GONE);
                            break;
                        case R.id.share_select_item_wx:
                            item.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_friends:
                            item.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }

                } else if (type == ShareUIType.SHARE_ONLYQQ) {
                    switch (id) {
                        case R.id.share_select_item_qq:
                            item.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_qzone:
                            item.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_wx:
                            item.setVisibility(View.GONE);
                            break;
                        case R.id.share_select_item_friends:
                            item.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } else if (type == ShareUIType.SHARE_NORMAL) {
                    switch (id) {
                        case R.id.share_select_item_qq:
                            item.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_qzone:
                            item.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_wx:
                            item.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_friends:
                            item.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_save:
                            item.setVisibility(View.GONE);
                            break;
                        case R.id.share_select_item_copy_link:
                            item.setVisibility(View.GONE);
                            break;
                        case R.id.share_select_item_poster:
                            item.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } else if (type == ShareUIType.SHARE_POSTER) {
                    switch (id) {
                        case R.id.share_select_item_poster:
                            item.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_copy_link:
                            item.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                } else if (type == ShareUIType.LOCAL_SAVE) {
                    switch (id) {
                        case R.id.share_select_item_save:
                            item.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                } else if (type == ShareUIType.SHARE_LINK) {
                    switch (id) {
                        case R.id.share_select_item_qq:
                            item.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_qzone:
                            item.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_wx:
                            item.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_friends:
                            item.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_copy_link:
                            item.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    private void unbindItemClicks() {
        unbindItemClick(R.id.share_select_item_qq);
        unbindItemClick(R.id.share_select_item_qzone);
        unbindItemClick(R.id.share_select_item_wx);
        unbindItemClick(R.id.share_select_item_friends);
        unbindItemClick(R.id.share_select_item_poster);
        unbindItemClick(R.id.share_select_item_copy_link);
        unbindItemClick(R.id.share_select_item_save);

    }

    /**
     * 设置分享界面的标题
     *
     * @param text ： 待设置的标题文字
     */
    public void setTitleText(String text) {
        // titleView is the text_title view that setShareTitle looks up again, so both setters
        // write the same label.
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    // 显示对话框
    public void showSelector(CommonShare.ShareInfo shareInfo) {
        // The title is set before the dialog is shown, so it never appears with an old title.
        setShareTitle(shareInfo);
        showSelector();
    }

    public void uninit() {

        // Removing the dismiss listener first keeps any later dismissal from calling back. After
        // this call dialog is null, and methods such as bindItemClick, setShareUIType and
        // updateShareUI use it without a check, so uninit has to be the last call.
        if (dialog != null) {
            dialog.setOnDismissListener(null);
        }
        // Runs before dialog is cleared, because unbinding looks the items up through the dialog.
        unbindItemClicks();
        listener = null;
        dialog = null;
        context = null;
    }

    /**
     * 设置支持分销的UI
     *
     * @param rankProfitBalance : 分享最高可赚金额
     * @param yourProfitBalance : 分销提示文字
     */
    @SuppressLint("SetTextI18n")
    public void updateShareUI(String rankProfitBalance, String yourProfitBalance) {
        // Hides the plain title, shows the distribution header and tints the close icon white. The
        // poster and copy-link items both get an earn label with the same amount; with "5" the
        // header reads 分享最高赚 5 and each item reads 赚5. Both item views must exist in the layout,
        // since their lookups are not null-checked.
        titleView.setVisibility(View.GONE);
        distributionLayout.setVisibility(View.VISIBLE);
        closeButton.setColorFilter(Color.WHITE);

        distributionPrice.setText("分享最高赚 " + rankProfitBalance);
        distributionTip.setText(yourProfitBalance);

        View poster = dialog.findViewById(R.id.share_select_item_poster);
        TextView priceItem = (TextView) poster.findViewById(R.id.share_distribution_item_price);
        priceItem.setText("赚" + rankProfitBalance);
        priceItem.setVisibility(View.VISIBLE);

        View copyLink = dialog.findViewById(R.id.share_select_item_copy_link);
        priceItem = (TextView) copyLink.findViewById(R.id.share_distribution_item_price);
        priceItem.setText("赚" + rankProfitBalance);
        priceItem.setVisibility(View.VISIBLE);
    }

    public void showSelector() {
        // 重置所选择的项目
        selectedItem = ShareEnum.None;
        // 显示对话框
        if (dialog != null) {
            // A fresh dismiss listener is installed on each show. It forwards the stored choice
            // and then resets it, so each dismissal reports one value.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface D) {
                    if (listener != null) {
                        listener.OnShareSelected(selectedItem);
                    }
                    selectedItem = ShareEnum.None;
                }
            });
            dialog.show();
        }

        // Clicks are bound on every show; a listener already bound is just reassigned to the same
        // object.
        bindItemClicks();

        ShareMonitor.reportShareEvent("selector", "selector_show", null, null);
    }

    /*
     * 处理事件响应的类
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        // selectedItem must be set before dismiss(), because the dismiss listener reads it during
        // that call. QQ, QZone, WeChat and Moments also report a click event after dismissing.
        public void onClick(View V) {
            int id = V.getId();

            switch (id) {
                // 分享到QQ
                case R.id.share_select_item_qq: {
                    selectedItem = ShareEnum.QQ;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ShareMonitor.reportShareEvent("selector", "select_qq", null, null);
                }
                break;
                // 分享到QQ空间
                case R.id.share_select_item_qzone: {
                    selectedItem = ShareEnum.QZone;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ShareMonitor.reportShareEvent("selector", "select_qzone", null, null);
                }
                break;
                // 分享到微信会话
                case R.id.share_select_item_wx: {
                    selectedItem = ShareEnum.Wx;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ShareMonitor.reportShareEvent("selector", "select_wx", null, null);
                }
                break;
                // 分享到微信朋友圈
                case R.id.share_select_item_friends: {
                    selectedItem = ShareEnum.Friends;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Moments reports under the same select_wx name as WeChat chat.
                    ShareMonitor.reportShareEvent("selector", "select_wx", null, null);
                }
                break;

                case R.id.share_select_item_poster: {
                    selectedItem = ShareEnum.Poster;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                break;

                case R.id.share_select_item_copy_link: {
                    selectedItem = ShareEnum.CopyLink;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                break;

                case R.id.share_select_item_save: {
                    selectedItem = ShareEnum.Save;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                default: {
                }
                break;
            }
        }
    };

}
