/*
 * Binds one reply row of the comment list: avatar, shortened name, relative time, content, author
 * badge and a favourite toggle. Plain text is built through buildReplyContent and multi-type
 * content through TimelineParser. In both cases a reply aimed at another user gets a dimmed
 * "回复name:" prefix. Timeline taps, row taps, long presses and favourite taps go to the
 * BaseCommentUIEvent given at creation. A favourite tap updates the comment's flag and count
 * locally and starts the animation before the event is sent, so the receiver sees the new state.
 */
package com.tencent.edu.module.series.discuss.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NumberUtil;
import com.tencent.edu.common.utils.TimeAgoUtil;
import com.tencent.edu.commonview.widget.CircleImageView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.coursemsg.misc.MsgText;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginReportExtra;
import com.tencent.edu.module.series.discuss.controller.BaseCommentUIEvent;
import com.tencent.edu.module.series.discuss.model.TimelineParser;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.Comment;
import com.tencent.edu.module.shortvideo.comment.viewholder.CommentViewHolder;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

public class BaseReplyItemVH extends RecyclerView.ViewHolder implements CommentViewHolder {

    private static final String TAG = "BaseReplyItemVH";
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private ImageView favoriteIcon;
    private TextView favoriteCountView;
    private TextView authorBadgeView;
    private View favoriteView;
    /**
     * Receiver of all row events; it is set only by the three-argument constructor, which create
     * uses.
     */
    private BaseCommentUIEvent uiEvent;
    private GifImageViewExt favoriteGifView;
    /**
     * Used only to pass the file id to the login prompt; it may be null, in which case an empty id
     * is passed.
     */
    private VideoBean videoBean;

    /**
     * Only looks up the child views; a row built this way has no event receiver.
     */
    public BaseReplyItemVH(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.imv_image);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);
        contentView = itemView.findViewById(R.id.tv_content);
        favoriteIcon = itemView.findViewById(R.id.imv_favorite);
        favoriteCountView = itemView.findViewById(R.id.tv_favorite_count);
        authorBadgeView = itemView.findViewById(R.id.tv_title);
        favoriteView = itemView.findViewById(R.id.fav_view);
        favoriteGifView = itemView.findViewById(R.id.gif_imv_favorite);
    }

    public BaseReplyItemVH(@NonNull View itemView, VideoBean videoBean, BaseCommentUIEvent uiEvent) {
        this(itemView);
        this.videoBean = videoBean;
        this.uiEvent = uiEvent;
    }

    /**
     * isFavorite is the state after the tap. The static icon is hidden while the animated drawable
     * plays once. The end callback swaps the views back and sets the static image for that state,
     * so the icon is correct once the animation finishes.
     */
    private void playFavoriteAnimation(ImageView icon, GifImageViewExt gifView, boolean isFavorite, Context context) {
        FrameAnimationDrawable drawable;
        if (isFavorite) {
            drawable = APNGDrawable.fromResource(context, R.raw.comment_fav_n_apng);
        } else {
            drawable = APNGDrawable.fromResource(context, R.raw.comment_fav_y_apng);
        }
        drawable.setLoopLimit(1);
        drawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                gifView.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource((isFavorite) ? R.drawable.ic_favorite_y : R.drawable.ic_favorite_black_n);
            }
        });
        gifView.setImageDrawable(drawable);
        icon.setVisibility(View.GONE);
        gifView.setVisibility(View.VISIBLE);
    }

    /**
     * Plain-text path. With a non-zero reply target id and a non-empty target name, the result is
     * "回复" + shortened name + ":" + content. The span starts after the two leading characters and
     * covers the name and the colon. Example: the target "ABCDEFGH" becomes "ABCDEF..." (9 chars),
     * so the span runs from 2 to 12. Otherwise the result is the content alone.
     */
    private SpannableStringBuilder buildReplyContent(Comment.ReplyComment commentEntity) {
        MsgText senderText = new MsgText(commentEntity.getContent(), 2, 16);
        if (commentEntity.getReplyCommentSubmitterId() != 0 && !TextUtils.isEmpty(
                commentEntity.getReplyCommentSubmitterName())) {
            String nickName = abbreviateName(commentEntity.getReplyCommentSubmitterName());
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("回复");
            builder.append(nickName + ":");
            // ARGB colour with alpha 0x80, which is semi-transparent black.
            ForegroundColorSpan span = new ForegroundColorSpan(0x80000000);
            builder.setSpan(span, 2, 2 + nickName.length() + 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(senderText);
            return builder;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(senderText);
        return builder;
    }

    @Override
    public void bindView(Comment commentEntity, int position) {
        if (commentEntity == null) {
            return;
        }

        // Ignores anything that is not a reply, so the cast below holds.
        if (commentEntity.getType() != Comment.Type.REPLY) {
            return;
        }

        Comment.ReplyComment comment = (Comment.ReplyComment) commentEntity;

        ImageLoader.getInstance().displayImage(comment.getSubmitterHeadUrl(), avatarView, getOptions());

        nameView.setText(abbreviateName(comment.getSubmitterName()));
        timeView.setText(TimeAgoUtil.formatTime(comment.getCommentTime()));
        String mt = comment.getMultiContent();
        // Without multi-content, plain content goes through buildReplyContent. Empty content
        // clears the text the recycled view holds.
        if (TextUtils.isEmpty(mt)) {
            if (!TextUtils.isEmpty(comment.getContent())) {
                contentView.setText(buildReplyContent(comment));
            } else {
                contentView.setText("");
            }
        } else {
            // Multi-content path. It uses the same prefix rule as buildReplyContent, but with the
            // full target name rather than a shortened one. The prefix and the content are both
            // handed to the parser, and timeline taps are routed to dispatchTimelineClick.
            if (comment.getReplyCommentSubmitterId() != 0 && !TextUtils.isEmpty(
                    comment.getReplyCommentSubmitterName())) {
                String nn = comment.getReplyCommentSubmitterName();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("回复");
                builder.append(nn).append(":");
                ForegroundColorSpan span = new ForegroundColorSpan(0x80000000);
                builder.setSpan(span, 2, 2 + nn.length() + 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

                TimelineParser.setMultiTypeReply(contentView, builder, mt, BaseReplyItemVH.this::dispatchTimelineClick);
            } else {
                TimelineParser.setMultiTypeText(true, contentView, mt, this::dispatchTimelineClick);
            }
        }

        updateFavoriteCount(comment);

        // Icon and count visibility are set again on every bind because the view holder is
        // recycled. A zero count is hidden with INVISIBLE, which keeps the space it takes in the
        // row.
        favoriteIcon.setImageResource(
                comment.isMyFavorite() ? R.drawable.ic_favorite_y : R.drawable.ic_favorite_black_n);
        favoriteCountView.setVisibility(comment.getFavoriteCount() == 0 ? View.INVISIBLE : View.VISIBLE);

        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("ReplyCommentItemViewHolder", "click %s", comment.isMyFavorite());
                // 点赞半屏登录拦截
                if (LoginRouter.loginHalfIntercept(AppRunTime.getApplicationContext(),
                        AppRunTime.getApplicationContext().getString(R.string.login_guide_series_like_comment),
                        LoginReportExtra.buildSeries(
                                videoBean != null ? videoBean.getFileId() : "",
                                6))) {
                    return;
                }

                // When the login check returns true, the tap is consumed and nothing changes.
                // Otherwise the flag flips and the count moves by one: 3 unliked becomes 4 liked,
                // and 4 liked becomes 3 unliked.
                boolean fav = !comment.isMyFavorite();
                comment.setMyFavorite(fav);

                comment.setFavoriteCount(
                        comment.getFavoriteCount() + (fav ? 1 : -1));
                updateFavoriteCount(comment);
                favoriteCountView.setVisibility(comment.getFavoriteCount() == 0 ? View.INVISIBLE : View.VISIBLE);

                // The local UI update and the animation come before the event, so the receiver
                // gets a comment that is already in its new state.
                playFavoriteAnimation(favoriteIcon, favoriteGifView, fav, itemView.getContext());

                uiEvent.onFavoriteClick(comment, position);
            }
        });

        // The badge shows only when the replier is the author.
        authorBadgeView.setVisibility(!comment.isAuthorHimself() ? View.GONE : View.VISIBLE);
        itemView.setClickable(true);
        itemView.setLongClickable(true);
        // The listeners capture the position given to this bind, so events carry the position the
        // row had when it was last bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("Comment", "Reply click item");
                uiEvent.onClick(comment, position);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.i("Comment", "Reply long click item");
                uiEvent.onLongClick(comment, position);
                // Returning true consumes the long press, so no regular click follows it.
                return true;
            }
        });
    }

    /**
     * Builds new options on each call. The default student avatar is shown while loading, for an
     * empty URL and on failure. Images are cached in memory and on disk and decoded as RGB_565,
     * which has no alpha channel and uses two bytes per pixel.
     */
    public DisplayImageOptions getOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(
                        R.drawable.ic_student_default).showImageForEmptyUri(
                R.drawable.ic_student_default).showImageOnFail(R.drawable.ic_student_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(false).delayBeforeLoading(1).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    private void dispatchTimelineClick(String timeline) {
        if (null != uiEvent) {
            uiEvent.onTimelineClick(timeline);
        }
    }

    /**
     * Keeps up to six characters and adds "..." to longer names, so "ABCDEFG" becomes "ABCDEF...".
     * Requires a non-null name.
     */
    private String abbreviateName(String nickName) {
        int maxLen = 6;
        if (nickName.length() <= maxLen) {
            return nickName;
        }
        return String.format("%s...", nickName.substring(0, maxLen));
    }

    /**
     * With a zero count the text is left as it was; callers hide the count view in that case, so
     * stale text from a recycled row stays unseen. If formatting fails, the error is logged and
     * the previous text stays.
     */
    private void updateFavoriteCount(Comment c) {
        // 点赞数不为0时才刷新点赞数文本
        if (c.getFavoriteCount() != 0) {
            try {
                favoriteCountView.setText(NumberUtil.formatNum(String.valueOf(c.getFavoriteCount()), false));
            } catch (Exception e) {
                LogUtils.e(TAG, "setFavoriteCount err: " + e.getMessage());
            }
        }
    }

    /**
     * Inflates item_base_reply without attaching it, because RecyclerView attaches rows itself.
     */
    public static BaseReplyItemVH create(@NonNull ViewGroup parent, VideoBean videoBean,
                                         @NonNull BaseCommentUIEvent uiEvent) {
        return new BaseReplyItemVH(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_base_reply, parent, false), videoBean, uiEvent);
    }
}
