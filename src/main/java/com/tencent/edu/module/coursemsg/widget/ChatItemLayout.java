/*
 * Builds one chat message row in a RelativeLayout, creating its child views only when first
 * needed: avatar, role label, nickname, message body, failure icon and a bottom spacer. Each
 * setter places its view relative to the avatar or the body by fixed ids, and mirrors margins and
 * LEFT_OF/RIGHT_OF rules for the current side. The side is read when a setter runs, so
 * setOrientation must be called first. setRoleIcon should come before setContentView, because the
 * bubble colour reads the stored role. Views are kept and moved on later calls, so a reused row
 * can switch sides, and update() then asks for a new layout.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.CircleImageView;
import com.tencent.edu.module.coursemsg.misc.UserRole;
import com.tencent.edu.module.coursemsg.userinfo.UserInfoMgr;

/**
 * 处理不同状态下消息条目的布局
 */
public class ChatItemLayout extends RelativeLayout {
    /**
     * 头像图标
     */
    private CircleImageView headIconView;
    /**
     * 角色
     */
    private TextView roleIconView;
    /**
     * 用户昵称
     */
    private TextView nickNameView;
    /**
     * 消息主体
     */
    private View contentView;
    /**
     * 消息状态图标
     */
    private ImageView errorIconView;
    /**
     * 底部空隙的view
     */
    private View spaceView;
    /**
     * 左右标识
     */
    private Orientation orientation = Orientation.LEFT;
    /**
     * Kept from init so that the views the setters create later use the same context.
     */
    private Context context;
    /**
     * Role code stored by setRoleIcon and read by setContentView to pick the left-side bubble; it
     * is 0 until setRoleIcon runs.
     */
    private int role;

    public ChatItemLayout(Context context) {
        super(context);
        init(context);
    }

    public ChatItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // 添加底部空隙的view
        spaceView = new View(context);
        // The id lets the spacer be targeted later; setContentView puts it BELOW the body, so the
        // row ends with 10dp of empty space under the bubble.
        spaceView.setId(R.id.chat_item_space);
        LayoutParams params = new LayoutParams(PixelUtil.dp2px(10), PixelUtil.dp2px(10));
        addView(spaceView, params);
    }

    /**
     * Avatar options: the default head shows while loading, for an empty URI and on failure, and
     * results are cached in memory and on disk. A new options object is built on each call.
     */
    private DisplayImageOptions getPicOpt() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageOnLoading(R.drawable.default_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .resetViewBeforeLoading(false)
                .build();
    }

    /**
     * 设置消息内容
     *
     * @param content 消息内容
     */
    public void setContentView(View content) {
        // A body is swapped in only when it is a different view; passing the same view skips
        // removing and re-adding and goes straight to repositioning and background.
        if (contentView != content) {
            removeView(contentView);
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Image bodies get a fixed 100 x 82 dp box; any other view wraps its content.
            if (content instanceof ImageView) {
                params.height = PixelUtil.dp2px(82);
                params.width = PixelUtil.dp2px(100);
            }
            // Every body gets the chat_item_content id, which the spacer and failure icon rules
            // refer to.
            content.setId(R.id.chat_item_content);
            addView(content, params);
            contentView = content;
            LayoutParams lp = (LayoutParams) spaceView.getLayoutParams();
            // Clears the spacer's BELOW rule while the body is being replaced; the rule is set
            // again at the end of the method.
            lp.addRule(RelativeLayout.BELOW, 0);
        }
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        int bgid = 0;
        // Right side: the body sits left of the avatar in the blue bubble, with the same 5dp top
        // as the avatar. Passing 0 to addRule clears the opposite-side rule, so a row switched
        // over from the left keeps only one horizontal anchor.
        if (orientation == Orientation.RIGHT) {
            lp.setMargins(0, PixelUtil.dp2px(5), PixelUtil.dp2px(3), 0);
            lp.addRule(RelativeLayout.LEFT_OF, R.id.chat_item_head_icon);
            lp.addRule(RelativeLayout.RIGHT_OF, 0);
            bgid = R.drawable.msg_bubble_blue;
        } else if (orientation == Orientation.LEFT) {
            // Left side: the body sits right of the avatar with a 28dp top margin, below the
            // nickname and role label, which align with the avatar's top. Org users (per
            // UserRole.isOrgUser) get the yellow bubble and others get the plain one.
            lp.setMargins(PixelUtil.dp2px(5), PixelUtil.dp2px(28), 0, 0);
            lp.addRule(RelativeLayout.LEFT_OF, 0);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.chat_item_head_icon);
            bgid = UserRole.isOrgUser(role) ? R.drawable.msg_bubble_yellow : R.drawable.msg_bubble;
        }
        contentView.setBackgroundResource(bgid);
        // Anchors the spacer under the current body again after any swap.
        LayoutParams spaceLp = (LayoutParams) spaceView.getLayoutParams();
        spaceLp.addRule(RelativeLayout.BELOW, R.id.chat_item_content);
    }

    /**
     * 设置消息状态
     *
     * @param visible 消息状态是否可见
     */
    public void setErrorIcon(boolean visible) {
        // The icon is created once and reused; later calls only move it and toggle its visibility.
        if (errorIconView == null) {
            errorIconView = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            errorIconView.setImageResource(R.drawable.aio_send_fail_nor);
            addView(errorIconView, params);
        }
        LayoutParams lp = (LayoutParams) errorIconView.getLayoutParams();
        // Aligned with the bottom of the body and placed on its inner side: left of a right-side
        // bubble, right of a left-side one, 5dp away and raised 2dp.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.chat_item_content);
        if (orientation == Orientation.RIGHT) {
            lp.setMargins(0, 0, PixelUtil.dp2px(5), PixelUtil.dp2px(2));
            lp.addRule(RelativeLayout.LEFT_OF, R.id.chat_item_content);
            lp.addRule(RelativeLayout.RIGHT_OF, 0);
        } else if (orientation == Orientation.LEFT) {
            lp.setMargins(PixelUtil.dp2px(5), 0, 0, PixelUtil.dp2px(2));
            lp.addRule(RelativeLayout.LEFT_OF, 0);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.chat_item_content);
        }
        // GONE rather than INVISIBLE, so a hidden icon takes no room.
        errorIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置头像
     *
     * @param headUrl 用户头像url
     * @param type    头像type
     */
    public void setHeadIconView(String headUrl, int type) {
        // The avatar is the anchor for the body, nickname and role label. It is a 40dp square
        // pinned 12dp from the parent edge of the current side.
        if (headIconView == null) {
            headIconView = new CircleImageView(context);
            headIconView.setId(R.id.chat_item_head_icon);
            headIconView.setScaleType(ImageView.ScaleType.FIT_XY);
            int size = PixelUtil.dp2px(40);
            LayoutParams params = new LayoutParams(size, size);
            if (orientation == Orientation.RIGHT) {
                params.setMargins(0, PixelUtil.dp2px(5), PixelUtil.dp2px(12), 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (orientation == Orientation.LEFT) {
                params.setMargins(PixelUtil.dp2px(12), PixelUtil.dp2px(5), 0, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            addView(headIconView, params);
        } else {
            // A reused avatar keeps its view and has only its side, margins and parent alignment
            // rewritten.
            LayoutParams lp = (LayoutParams) headIconView.getLayoutParams();
            if (orientation == Orientation.RIGHT) {
                lp.setMargins(0, PixelUtil.dp2px(5), PixelUtil.dp2px(12), 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (orientation == Orientation.LEFT) {
                lp.setMargins(PixelUtil.dp2px(12), PixelUtil.dp2px(5), 0, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
        }
        // UserInfoMgr resolves the face URL from headUrl and type, and the callback loads the
        // result into this avatar view.
        UserInfoMgr.getInstance().getUserFace(headUrl, type, new UserInfoMgr.OnGetUserFaceListener() {
            @Override
            public void onGetUserFace(String url) {
                if (TextUtils.isEmpty(url)) {
                    url = "drawable://" + R.drawable.default_head;
                }
                ImageLoaderProxy.displayImage(url, headIconView, getPicOpt());
            }
        });
    }

    /**
     * 设置昵称
     *
     * @param nick 昵称
     */
    public void setNickName(String nick) {
        // Created once, with grey single-line text that ends in an ellipsis when it is too long.
        if (nickNameView == null) {
            nickNameView = new TextView(context);
            nickNameView.setId(R.id.chat_item_nickname);
            nickNameView.setTextColor(Color.parseColor("#9BA3A5"));
            nickNameView.setIncludeFontPadding(false);
            nickNameView.setEllipsize(TextUtils.TruncateAt.END);
            nickNameView.setSingleLine();
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = PixelUtil.dp2px(1);
            addView(nickNameView, params);
        }
        LayoutParams lp = (LayoutParams) nickNameView.getLayoutParams();
        // Aligned with the avatar's top. On the right it sits left of the avatar; on the left it
        // sits right of the role label, so the label comes between the avatar and the nickname.
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.chat_item_head_icon);
        if (orientation == Orientation.RIGHT) {
            lp.setMargins(0, 0, PixelUtil.dp2px(5), 0);
            lp.addRule(RelativeLayout.LEFT_OF, R.id.chat_item_head_icon);
            lp.addRule(RelativeLayout.RIGHT_OF, 0);
        } else if (orientation == Orientation.LEFT) {
            lp.setMargins(PixelUtil.dp2px(5), 0, 0, 0);
            lp.addRule(RelativeLayout.LEFT_OF, 0);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.chat_item_role_icon);
        }
        nickNameView.setText(nick);
    }

    /**
     * 设置消息主体布局方向
     *
     * @param direction 布局方向
     */
    public void setOrientation(Orientation direction) {
        orientation = direction;
    }

    /**
     * 设置角色图标
     *
     * @param role 角色
     */
    public void setRoleIcon(int role) {
        // Stored first so that a later setContentView can pick the bubble colour for this role.
        this.role = role;
        if (roleIconView == null) {
            roleIconView = new TextView(context);
            roleIconView.setId(R.id.chat_item_role_icon);
            roleIconView.setBackgroundResource(R.drawable.msg_role_bg);
            int paddingV = PixelUtil.dp2px(1);
            int paddingH = PixelUtil.dp2px(3);
            // Padding of 3dp horizontal and 1dp vertical with 12sp text keeps the label a small
            // tag on its shaped background.
            roleIconView.setPadding(paddingH, paddingV, paddingH, paddingV);
            roleIconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(roleIconView, params);
        }
        LayoutParams lp = (LayoutParams) roleIconView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.chat_item_head_icon);
        // On the right the label is INVISIBLE but still takes up space; on the left it is shown
        // 16dp right of the avatar.
        if (orientation == Orientation.RIGHT) {
            lp.setMargins(0, 0, PixelUtil.dp2px(16), 0);
            lp.addRule(RelativeLayout.LEFT_OF, R.id.chat_item_head_icon);
            lp.addRule(RelativeLayout.RIGHT_OF, 0);
            roleIconView.setVisibility(View.INVISIBLE);
        } else if (orientation == Orientation.LEFT) {
            lp.setMargins(PixelUtil.dp2px(16), 0, 0, 0);
            lp.addRule(RelativeLayout.LEFT_OF, 0);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.chat_item_head_icon);
            roleIconView.setVisibility(View.VISIBLE);
        }
        int color;
        String text;
        // Each listed role code gets its own colour and label text. Any other code, including the
        // initial 0, falls to the grey student label.
        switch (role) {
            case 1:
                color = Color.argb(255, 249, 201, 65);
                text = "助教";
                break;
            case 2:
                color = Color.argb(255, 252, 113, 8);
                text = "老师";
                break;
            case 7:
                color = Color.argb(255, 0, 177, 168);
                text = "管理员";
                break;
            case 8:
                color = Color.argb(255, 247, 94, 98);
                text = "校长";
                break;
            case 9:
                color = Color.argb(255, 83, 161, 240);
                text = "班长";
                break;
            default:
                color = Color.argb(255, 166, 183, 187);
                text = "学员";
                break;
        }
        // mutate() gives this view its own copy of the background state, so setting the colour
        // does not tint other views that share the msg_role_bg drawable. The cast needs that
        // resource to be a GradientDrawable; any other type throws ClassCastException.
        roleIconView.setText(text);
        ((GradientDrawable) roleIconView.getBackground().mutate()).setColor(color);
    }

    /**
     * Changing rules or margins on an existing LayoutParams object does not schedule a layout by
     * itself, so callers run this after the setters to re-measure the row.
     */
    public void update() {
        requestLayout();
    }

    /**
     * The side of the row the message is drawn on: RIGHT pins the avatar to the right edge and
     * LEFT to the left edge.
     */
    public enum Orientation {
        LEFT, RIGHT
    }
}
