/*
 * Binds a reply row: avatar, shortened name, relative time, author badge, a favorite toggle with a
 * count, and content that gets a dimmed reply-to name in front when the reply targets another
 * submitter. bindView ignores null items and any type other than REPLY, then casts to
 * ReplyComment. A favorite click passes a login check, flips the model's flag and count, redraws
 * the count, starts a one-shot APNG and then reports to the CommentClickListener; when the
 * animation ends its callback restores the static icon. Taps and long presses on the whole item
 * view go straight to the listener.
 */
package com.tencent.edu.module.shortvideo.comment.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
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
import com.tencent.edu.common.utils.TimeAgoUtil;
import com.tencent.edu.commonview.widget.CircleImageView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.coursemsg.misc.MsgText;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.shortvideo.comment.Comment;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.text.DecimalFormat;

public class ReplyCommentItemViewHolder extends RecyclerView.ViewHolder implements CommentViewHolder {

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView timeView;

    private TextView contentView;

    private ImageView favoriteIcon;
    private TextView favoriteCountView;
    private View favoriteView;
    private TextView authorBadge;
    private GifImageViewExt favoriteGifView;

    /**
     * Set by the two-argument constructor, which create uses; every click handler in bindView
     * calls it.
     */
    private CommentClickListener clickListener;

    public ReplyCommentItemViewHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.imv_image);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);

        contentView = itemView.findViewById(R.id.tv_content);

        favoriteIcon = itemView.findViewById(R.id.imv_favorite);
        favoriteCountView = itemView.findViewById(R.id.tv_favorite_count);
        authorBadge = itemView.findViewById(R.id.tv_title);
        favoriteView = itemView.findViewById(R.id.fav_view);
        favoriteGifView = itemView.findViewById(R.id.gif_imv_favorite);
    }

    public ReplyCommentItemViewHolder(@NonNull View itemView, CommentClickListener clickListener1) {
        this(itemView);
        this.clickListener = clickListener1;
    }

    /**
     * Shows a single-loop APNG picked from the state it is handed and hides the static icon. The
     * registered end callback hides the animated view, shows the icon again and sets its image
     * from the same state, so the row settles on the heart that matches the toggle.
     */
    private void playFavoriteAnimation(final ImageView favoriteNormal, final GifImageViewExt favoriteGifView,
                                       final boolean isFavorite, Context context) {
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
                favoriteGifView.setVisibility(View.GONE);
                favoriteNormal.setVisibility(View.VISIBLE);
                favoriteNormal.setImageResource(isFavorite ? R.drawable.ic_favorite_y : R.drawable.ic_favorite_black_n);
            }
        });
        favoriteGifView.setImageDrawable(drawable);
        favoriteNormal.setVisibility(View.GONE);
        favoriteGifView.setVisibility(View.VISIBLE);
    }

    /**
     * Same compaction as the top-level row: 9999 stays "9999", 10000 is "1w", and 25000 gives 2.5
     * with one decimal, so "2.5w+".
     */
    private String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count == 10000) {
            return "1w";
        } else {
            DecimalFormat format = new DecimalFormat("0.0");
            String s = format.format(count * 1.0f / 10000);
            return String.format("%sw+", s);
        }
    }

    /**
     * The content is wrapped in MsgText first; the reply-to prefix is added only when the target
     * submitter id is non-zero and its name is non-empty, otherwise the result holds the content
     * alone.
     */
    private SpannableStringBuilder buildReplyText(Comment.ReplyComment comment) {
        MsgText text = new MsgText(comment.getContent(), 2, 16);

        // reply
        if (comment.getReplyCommentSubmitterId() != 0 && !TextUtils.isEmpty(comment.getReplyCommentSubmitterName())) {
            String name = abbreviateName(comment.getReplyCommentSubmitterName());
            SpannableStringBuilder result = new SpannableStringBuilder();

            result.append("回复");

            result.append(name + ":");
            // The prefix is two characters, so the span starts at index 2 and runs past the name
            // and its colon: for the name "Tom" the span covers indices 2 to 6. The abbreviated
            // name is measured, so a cut name with its ellipsis is covered too. 0x80000000 is
            // half-transparent black in ARGB.
            result.setSpan(new ForegroundColorSpan(0x80000000),
                    2, name.length() + 2 + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.append(text);
            return result;
        } else {
            return new SpannableStringBuilder().append(text);
        }
    }

    /**
     * At most six chars are kept, with an ellipsis after a cut; a null name would throw on
     * length().
     */
    private String abbreviateName(String name) {
        if (name.length() <= 6) {
            return name;
        }
        return String.format("%s...", name.substring(0, 6));
    }

    public static ReplyCommentItemViewHolder create(@NonNull final ViewGroup viewGroup, @NonNull final CommentClickListener clickListener) {
        return new ReplyCommentItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_short_video_reply, viewGroup, false), clickListener);
    }

    @Override
    public void bindView(final Comment comment, final int position) {

        if (comment == null) {
            return;
        }
        // type 1: reply comment
        if (comment.getType() != Comment.Type.REPLY) {
            return;
        }
        final Comment.ReplyComment myComment = (Comment.ReplyComment) comment;
        avatarView.setImageResource(R.drawable.empty_face);
        ImageLoader.getInstance().displayImage(myComment.getSubmitterHeadUrl(), avatarView, getOptions());
        nameView.setText(abbreviateName(myComment.getSubmitterName()));
        timeView.setText(TimeAgoUtil.formatTime(myComment.getCommentTime()));
        // buildReplyText runs only for non-empty content, so an empty reply gets no reply-to
        // prefix either.
        if (!TextUtils.isEmpty(myComment.getContent())) {
            contentView.setText(buildReplyText(myComment));
        } else {
            contentView.setText("");
        }
        // Bind sets the icon image but not the visibility of the icon or the animated view; after
        // a favorite click those are restored by the animation end callback. A zero count hides
        // the view, so text left from an earlier bind is not seen.
        if (myComment.getFavoriteCount() != 0) {
            favoriteCountView.setText(formatCount(comment.getFavoriteCount()));
        }
        favoriteIcon.setImageResource(comment.isMyFavorite() ? R.drawable.ic_favorite_y : R.drawable.ic_favorite_black_n);
        favoriteCountView.setVisibility(comment.getFavoriteCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.i("ReplyCommentItemViewHolder", "click %s", myComment.isMyFavorite());

                // When the intercept returns true the click ends with no change to the model, the
                // views or the listener.
                if (LoginRouter.loginHalfIntercept(AppRunTime.getApplicationContext(),
                        AppRunTime.getApplicationContext().getString(R.string.login_guide_series_like_comment), null)) {
                    return; // 没有登录
                }

                // 收藏
                boolean isFavorite = !myComment.isMyFavorite();
                // The flag and count are updated before the listener is told, and the click path
                // shows the count through formatCount, as at bind time. The animation gets the new
                // state, isFavorite.
                myComment.setMyFavorite(isFavorite);
                // A count of 3 that is favorited becomes 4, and one that is unfavorited becomes 2;
                // comment and myComment are the same object, so reading either gives the same
                // count.
                myComment.setFavoriteCount(isFavorite ? comment.getFavoriteCount() + 1 : comment.getFavoriteCount() - 1);
                favoriteCountView.setText(formatCount(myComment.getFavoriteCount()));
                favoriteCountView.setVisibility(myComment.getFavoriteCount() == 0 ? View.INVISIBLE : View.VISIBLE);
                playFavoriteAnimation(favoriteIcon, favoriteGifView, isFavorite, itemView.getContext());

                // The listener gets the position captured at bind time, after the model and the
                // count view already show the toggle.
                clickListener.onFavoriteClick(myComment, position);
            }
        });

        authorBadge.setVisibility(myComment.isAuthorSubmitter() ? View.VISIBLE : View.GONE);

        // The whole item view takes taps and long presses; the favorite view keeps its own
        // listener.
        itemView.setClickable(true);
        itemView.setLongClickable(true);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("Comment", "Reply click item");
                clickListener.onClick(myComment, position);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.i("Comment", "Reply long click item");
                clickListener.onLongClick(myComment, position);
                // Returning true consumes the long press, so no tap follows it.
                return true;
            }
        });
    }

    /**
     * Builds new options on every call: the placeholder face is shown while loading, for an empty
     * URL and on failure, with RGB_565 decoding and in-sample scaling.
     */
    public DisplayImageOptions getOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_face)
                .showImageForEmptyUri(R.drawable.empty_face)
                .showImageOnFail(R.drawable.empty_face)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .delayBeforeLoading(1)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        return options;
    }
}
