/*
 * Displays one image message as a chat row, together with nickname, role badge, question icon,
 * error and hidden-message notices, and a consult link. refreshPic() picks the picture source. A
 * usable URL inside picMd5 is loaded directly along with a derived thumbnail URL. Otherwise the
 * URLs are fetched from the server by protobuf request and then loaded the same way. loadPicture()
 * passes the thumbnail to the image loader with a PicLoadListener, which fills contentImage and
 * the message and falls back to the full picture through RetryLoadListener.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.misc.UserRole;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursemsgpicfetch.PbCourseMsgPicFetch;

public class ChatImageItemView extends FrameLayout {
    private static final String TAG = "ChatImageItemView";
    // nick
    TextView nicknameView;
    // role(老师、助教...)
    TextView roleView;
    /**
     * Wraps the picture; the gravity, margin, padding and background helpers below all act on it.
     */
    LinearLayout imageLayout;
    /**
     * Holds the message content; setError() hides it for another user's hidden message.
     */
    View contentContainer;
    // 发送失败提示
    ImageView errorLeft;
    ImageView errorRight;
    /**
     * Besides the bitmap, it receives the full and thumbnail URLs from loadPicture() and the
     * classroom holder from setInfoHolder().
     */
    ChatMsgBubbleImageView contentImage;
    /**
     * Serves as the consult link configured by setConsult().
     */
    TextView qqView;
    TextView errorTips;
    View roleContainer;
    private ImageView questionIcon;

    public ChatImageItemView(Context context) {
        super(context);
        initViews(context);
    }

    public ChatImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChatImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Inflates the layout into this FrameLayout itself, so each field is a child lookup; every
     * constructor calls it.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.layout_chat_image_message, this);
        imageLayout = (LinearLayout) findViewById(R.id.chat_image_layout);
        errorLeft = (ImageView) findViewById(R.id.chat_error_left);
        errorRight = (ImageView) findViewById(R.id.chat_error_right);
        nicknameView = (TextView) findViewById(R.id.chat_nickname);
        roleView = (TextView) findViewById(R.id.chat_role);
        contentImage = (ChatMsgBubbleImageView) findViewById(R.id.chat_image_content);
        qqView = (TextView) findViewById(R.id.chat_qq);
        questionIcon = (ImageView) findViewById(R.id.chat_question);
        errorTips = (TextView) findViewById(R.id.chat_error_tips);
        roleContainer = findViewById(R.id.chat_role_container);
        contentContainer = findViewById(R.id.chat_content_container);
    }

    /**
     * tag is the full-size picture URL. It goes to contentImage and to the listener for the
     * fallback load, while only the thumbnail is requested now.
     */
    private void loadPicture(final String tag, String thumbPicUrl, final ChatMessage message) {
        ImageLoaderProxy.loadImage(thumbPicUrl, getPicOpt(), new PicLoadListener(ChatImageItemView.this, tag, message, thumbPicUrl));
        contentImage.setPicUrl(tag);
        contentImage.setThumbPicUrl(thumbPicUrl);
    }

    /**
     * Asks the server for the picture's URLs by its MD5 bytes. A ReqBody with sub command 944 and
     * one file parameter is serialised into the req_body of a PictureReq and sent through
     * PBMsgHelper as an authenticated "Picture" request. The reply is unwrapped the same way in
     * reverse, and the first returned file parameter supplies the download and thumbnail URLs for
     * loadPicture().
     */
    private void requestPicture(final ChatMessage message, MsgItemDef.ImageItem img) {
        PbCourseMsgPicFetch.ReqBody pb_req = new PbCourseMsgPicFetch.ReqBody();
        pb_req.uint32_sub_cmd.set(944);
        PbCourseMsgPicFetch.ReqFileParam file_param = new PbCourseMsgPicFetch.ReqFileParam();

        file_param.bytes_file_id.set(ByteStringMicro.copyFrom(img.picMd5Bytes));
        file_param.str_req_size.set("0");

        pb_req.rpt_msg_req_file_param.add(file_param);

        byte[] body_buffer = pb_req.toByteArray();
        PbCourseMsgPicFetch.PictureReq msg_req = new PbCourseMsgPicFetch.PictureReq();
        msg_req.req_body.set(ByteStringMicro.copyFrom(body_buffer));
        PBMsgHelper helper = new PBMsgHelper(PBMsgHelper.MsgType.withAuthType,
                "Picture", msg_req);
        // The value 24 * 3600 = 86400 is passed to the data cache layer along with the request.
        helper.getPBData(PBMsgHelper.MsgType.withAuthType, "Picture", msg_req, 24 * 3600,
                new ListDataCacheCallBack.IDataCacheResultCallBack() {
                    @Override
                    public void onCompleted(ListDataCacheCallBack.ErrorCode error_code, ResultParam param) {
                        // A missing response body is checked before the error code. Both cases
                        // only log, which leaves the transparent placeholder set in refreshPic().
                        if (param == null || param.rspBody == null) {
                            LogUtils.e(TAG, "param is null");
                            return;
                        }
                        if (error_code != ListDataCacheCallBack.ErrorCode.SUCCESS) {
                            LogUtils.e(TAG, "error code:" + error_code);
                            return;
                        }

                        final PbCourseMsgPicFetch.PictureRsp rsp = new PbCourseMsgPicFetch.PictureRsp();
                        try {
                            rsp.mergeFrom(param.rspBody);
                            final ByteStringMicro bm = rsp.rsp_body.get();
                            PbCourseMsgPicFetch.RspBody body = new PbCourseMsgPicFetch.RspBody();
                            body.mergeFrom(bm.toByteArray());
                            // An empty list means no URL came back; when there are several
                            // entries, only the first is used.
                            if (body.rpt_msg_rsp_file_param.get().size() == 0) {
                                LogUtils.e(TAG, "server return rsp_file size is 0");
                                return;
                            }

                            final PbCourseMsgPicFetch.RspFileParam rsp_file = body.rpt_msg_rsp_file_param.get().get(0);
                            final String url = rsp_file.str_download_url.get();
                            final String thumbPicUrl = rsp_file.str_thumbnail_url.get();
                            LogUtils.e(TAG, String.format("view=%s,seq=%d, image url=%s, thumbnail=%s",
                                    contentImage.getId(), message.msgSeq, url, thumbPicUrl));

                            loadPicture(url, thumbPicUrl, message);
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 获取图片加载选项
     *
     * @return 图片加载选项
     */
    final DisplayImageOptions getPicOpt() {
        // Shared by the first load and the fallback load in the listeners. The same default
        // picture serves while loading, for an empty URI and on failure, and results are cached in
        // memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_msg_pic)
                .showImageForEmptyUri(R.drawable.default_msg_pic)
                .showImageOnFail(R.drawable.default_msg_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)    // We don't need exif params
                .resetViewBeforeLoading(false)
                .build();
    }

    public void hideError() {
        errorLeft.setVisibility(View.GONE);
        errorRight.setVisibility(View.GONE);
        errorTips.setVisibility(GONE);
    }

    public void hideRole() {
        roleContainer.setVisibility(View.GONE);
    }

    /**
     * 刷新图片消息内容
     *
     * @param msg 收到的消息
     */
    public void refreshPic(final ChatMessage msg) {
        if (!(msg.msgItem instanceof MsgItemDef.ImageItem)) {
            return;
        }

        // Clears any bitmap left in the view before the new picture arrives.
        contentImage.setImageResource(R.drawable.shape_alpha);
        MsgItemDef.ImageItem imgItem = (MsgItemDef.ImageItem) msg.msgItem;
        if (!TextUtils.isEmpty(imgItem.picMd5)) {
            String url = null;
            // picMd5 may carry a URL. A protocol-relative value starting with // gets an http:
            // prefix, one starting with http is used as is, and anything else falls through to a
            // server request.
            if (imgItem.picMd5.startsWith("//")) {
                url = "http:" + imgItem.picMd5;
            } else if (imgItem.picMd5.startsWith("http")) {
                url = imgItem.picMd5;
            }

            if (!TextUtils.isEmpty(url)) {
                String thumbnailPicUrl = url;
                // 原图地址以"/0"结尾时，换成"/200"作为缩略图地址
                if (url.endsWith("/0")) {
                    // endsWith has just confirmed the trailing /0, so lastIndexOf finds that
                    // suffix and only it is replaced. For example, a full URL ending .../p/0 gets
                    // the thumbnail .../p/200.
                    thumbnailPicUrl = url.substring(0, url.lastIndexOf("/0")) + "/200";
                }
                LogUtils.d(TAG, thumbnailPicUrl);
                loadPicture(url, thumbnailPicUrl, msg);
            } else {
                // No usable URL is found in picMd5, so the URLs are requested from the server.
                requestPicture(msg, imgItem);
            }
        } else {
            // An empty picMd5 also takes the server path, which sends picMd5Bytes rather than the
            // string.
            requestPicture(msg, imgItem);
        }
    }

    /**
     * 移除图片消息背景
     */
    public void removeChatImageBackground() {
        imageLayout.setBackground(null);
    }

    /**
     * 去除 margin、padding
     */
    public void removeMarginAndPadding() {
        // Clears the top, left and right margins and all padding; the bottom margin is kept.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        imageLayout.setLayoutParams(layoutParams);
        imageLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * 去除顶部margin
     */
    public void removeTopMargin() {
        // Only the top margin is cleared.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageLayout.getLayoutParams();
        layoutParams.topMargin = 0;
        imageLayout.setLayoutParams(layoutParams);
    }

    public void setConsult(final int answerType, final String nickname) {
        // Types 1 and 2 show the consult link as plain brand-coloured 14sp text with no background
        // or padding; any other type hides it.
        if (answerType == 2 || answerType == 1) {
            qqView.setTextSize(14);
            qqView.setText(R.string.click_to_contract);
            qqView.setBackground(null);
            qqView.setPadding(0, 0, 0, 0);
            qqView.setVisibility(VISIBLE);
            qqView.setTextColor(ContextCompat.getColor(getContext(), R.color.brand_color));
            qqView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty nickname makes the click do nothing and sends no report.
                    if (TextUtils.isEmpty(nickname)) {
                        return;
                    }

                    // Each branch sends its own report label: one when the chat could be opened,
                    // another when the package is missing and a toast is shown instead.
                    if (AndroidUtil.isPackageInstalled("com.tencent.mobileqq")) {
                        IntentUtil.openQQChat(nickname, getContext());
                        EduAVActionReport.report(getContext(), "message", true, "qq");
                    } else {
                        ToastUtil.showToast(R.string.action_sheet_fail);
                        EduAVActionReport.report(getContext(), "message", true, "notice");
                    }
                }
            });
        } else {
            qqView.setVisibility(GONE);
        }
    }

    /**
     * First resets content, role and error views, then applies the message state. The error icon
     * appears for a failed message, or for a hidden one when isDelByMySelf is true, and errorMsg
     * is shown only when it is non-empty. A hidden message then overwrites that tip text: with the
     * own-message notice, or for anyone else with a notice naming only the nickname's first
     * character while content and role are hidden. That branch needs a non-empty nickname, since
     * charAt(0) throws on an empty one.
     */
    public void setError(final ChatMessage msg, final boolean isDelByMySelf) {
        if (errorLeft == null || errorRight == null) {
            LogUtils.e(TAG, "imageLeft is null");
            return;
        }
        contentContainer.setVisibility(VISIBLE);
        roleContainer.setVisibility(VISIBLE);
        errorLeft.setVisibility(GONE);
        errorRight.setVisibility(GONE);
        errorTips.setVisibility(GONE);

        if (msg.hasError || (msg.isHidden && isDelByMySelf)) {
            errorRight.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(msg.errorMsg)) {
                errorTips.setVisibility(VISIBLE);
                errorTips.setText(msg.errorMsg);
            }
        }

        // 是否是被老师设置为不可见的消息
        if (msg.isHidden) {
            errorTips.setVisibility(View.VISIBLE);
            if (isDelByMySelf) {
                errorTips.setText("你的该条发言被老师设置为不可见");
            } else {
                errorTips.setText(msg.nickname.charAt(0) + "****的一条发言被老师设置为不可见");
                contentContainer.setVisibility(View.GONE);
                roleContainer.setVisibility(View.GONE);
            }
        }
    }

    public void setInfoHolder(ClassroomInfoHolder holder) {
        contentImage.setInfoHolder(holder);
    }

    /**
     * 设置文字排版方式
     *
     * @param isLeft true 左对齐，false 右对齐
     */
    public void setLayout(boolean isLeft) {
        if (imageLayout == null) {
            LogUtils.e(TAG, "layout is null");
            return;
        }
        // Only the gravity of the picture layout changes; its margins and background stay as they
        // are.
        if (isLeft) {
            imageLayout.setGravity(Gravity.LEFT);
        } else {
            imageLayout.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * 设置nickname
     *
     * @param nickname 输入的nickname是原始内容，不要加"："，由view来处理
     */
    public void setNickname(String nickname) {
        // A null nickname leaves the previous text in place; otherwise a full-width colon is
        // appended.
        if (nickname != null) {
            nicknameView.setText(nickname + "：");
        }
    }

    public void setQuestion(boolean isQuestionSquare) {
        questionIcon.setVisibility(isQuestionSquare ? VISIBLE : GONE);
    }

    /**
     * 设置身份(老师、助教...)
     *
     * @param role 根据用户的role设置名称
     */
    public void setRole(int role) {
        // Looked up before the null check on roleView. An empty result clears and hides the badge,
        // so no earlier role text remains.
        String tmp = UserRole.getRoleStr(role);
        if (roleView == null) {
            LogUtils.e(TAG, "roleView is null");
            return;
        }
        if (!TextUtils.isEmpty(tmp)) {
            roleView.setText(tmp);
            roleView.setVisibility(VISIBLE);
        } else {
            roleView.setText("");
            roleView.setVisibility(GONE);
        }
    }
}
