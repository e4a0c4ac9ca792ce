/*
 * Binds a top-level comment row: an avatar loaded through Universal Image Loader, a shortened
 * submitter name, a relative time, formatted content, an author badge and a favorite toggle with a
 * count. bindView fills the views and installs new click listeners on every call, each capturing
 * the comment and position it was bound with. A favorite click first passes a login check, then
 * flips the model's flag and count in place, redraws the count, plays a one-shot APNG and finally
 * reports to the CommentClickListener. Row taps and long presses go straight to the listener.
 */
package com.tencent.edu.module.shortvideo.comment.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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

public class CommentItemViewHolder extends RecyclerView.ViewHolder implements CommentViewHolder {

    private CircleImageView avatarView;
    private TextView nameView;

    private TextView timeView;
    private TextView contentView;

    private View lineView;

    private ImageView favoriteIcon;
    private GifImageViewExt favoriteGifView;
    private TextView favoriteCountView;
    private View favoriteView;

    private RelativeLayout rootLayout;

    private TextView authorBadge;

    /**
     * Set only by the two-argument constructor, which create uses; the click handlers in bindView
     * call it.
     */
    private CommentClickListener clickListener;

    public CommentItemViewHolder(@NonNull View itemView, CommentClickListener clickListener) {
        this(itemView);
        this.clickListener = clickListener;
    }

    public CommentItemViewHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.imv_image);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);
        contentView = itemView.findViewById(R.id.tv_content);

        favoriteView = itemView.findViewById(R.id.fav_view);
        favoriteIcon = itemView.findViewById(R.id.imv_favorite);
        favoriteCountView = itemView.findViewById(R.id.tv_favorite_count);

        rootLayout = itemView.findViewById(R.id.comment_item_view);
        authorBadge = itemView.findViewById(R.id.tv_title);
        lineView = itemView.findViewById(R.id.view_line);
        favoriteGifView = itemView.findViewById(R.id.gif_imv_favorite);
    }

    /**
     * Swaps the static heart for a single-loop APNG chosen from the state it is handed. No end
     * callback is registered, so the animated view stays shown until the next bindView hides it
     * and shows the icon again.
     */
    private void playFavoriteAnimation(final ImageView favoriteIcon, final GifImageViewExt favoriteGifView,
                                       final boolean isFavorite, Context context) {
        FrameAnimationDrawable drawable = APNGDrawable.fromResource(context,
                isFavorite ? R.raw.comment_fav_n_apng : R.raw.comment_fav_y_apng);
        drawable.setLoopLimit(1);
        favoriteGifView.setImageDrawable(drawable);
        favoriteIcon.setVisibility(View.GONE);
        favoriteGifView.setVisibility(View.VISIBLE);
    }

    /**
     * Compacts counts into units of ten thousand with a w suffix: 9999 gives "9999", exactly 10000
     * gives "1w", and 12345 gives 1.2345, which is formatted with one decimal as "1.2w+". Zero and
     * negative values take the first branch unchanged.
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
     * Keeps at most six chars and marks a cut with an ellipsis, so "abcdefgh" becomes "abcdef...";
     * the name must be non-null because length() is called on it.
     */
    private String abbreviateName(String name) {
        if (name.length() <= 6) {
            return name;
        }
        return String.format("%s...", name.substring(0, 6));
    }

    public static CommentItemViewHolder create(@NonNull final ViewGroup viewGroup, @NonNull final CommentClickListener clickListener) {
        return new CommentItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_short_video_comment, viewGroup, false), clickListener);
    }

    @Override
    public void bindView(final Comment comment, final int position) {
        // The placeholder is set before the asynchronous load so a recycled row does not keep the
        // previous comment's avatar while the new one arrives.
        avatarView.setImageResource(R.drawable.empty_face);
        ImageLoader.getInstance().displayImage(comment.getSubmitterHeadUrl(), avatarView, getOptions());
        nameView.setText(abbreviateName(comment.getSubmitterName()));
        timeView.setText(TimeAgoUtil.formatTime(comment.getCommentTime()));
        if (!TextUtils.isEmpty(comment.getContent())) {
            MsgText text = new MsgText(comment.getContent(), 2, 16);
            contentView.setText(text);
        } else {
            contentView.setText("");
        }
        // Resetting the animated view and the icon here undoes a favorite animation left over from
        // an earlier bind of this recycled row.
        favoriteGifView.setVisibility(View.GONE);
        favoriteIcon.setImageResource(comment.isMyFavorite() ? R.drawable.ic_favorite_y : R.drawable.ic_favorite_black_n);
        favoriteIcon.setVisibility(View.VISIBLE);
        // For a zero count the text is left as it was, but the next line makes the view invisible,
        // so the stale text is not seen.
        if (comment.getFavoriteCount() != 0) {
            favoriteCountView.setText(formatCount(comment.getFavoriteCount()));
        }
        favoriteCountView.setVisibility(comment.getFavoriteCount() == 0 ? View.INVISIBLE : View.VISIBLE);

        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("CommentItemViewHolder", "click %s", comment.isMyFavorite());

                // When the intercept returns true the click ends here, leaving the flag, count and
                // views untouched and the listener uncalled.
                if (LoginRouter.loginHalfIntercept(AppRunTime.getApplicationContext(),
                        AppRunTime.getApplicationContext().getString(R.string.login_guide_series_like_comment), null)) {
                    return; // 没有登录
                }

                // The flag and count are updated locally first, then the listener is told. The
                // click path shows the count through formatCount, as at bind time.
                comment.setMyFavorite(!comment.isMyFavorite());
                // The count follows the new flag: a count of 5 that becomes favorited reads 6, and
                // one that becomes unfavorited reads 4.
                comment.setFavoriteCount(comment.isMyFavorite() ?
                        comment.getFavoriteCount() + 1 : comment.getFavoriteCount() - 1);
                favoriteCountView.setText(formatCount(comment.getFavoriteCount()));
                favoriteCountView.setVisibility(comment.getFavoriteCount() == 0 ? View.INVISIBLE : View.VISIBLE);
                playFavoriteAnimation(favoriteIcon, favoriteGifView, comment.isMyFavorite(), itemView.getContext());

                // The listener is told only after the model and views already reflect the toggle,
                // and it gets the position captured at bind time.
                clickListener.onFavoriteClick(comment, position);
            }
        });

        authorBadge.setVisibility(comment.isAuthorSubmitter() ? View.VISIBLE : View.GONE);
        // Taps on the row body go to these listeners; taps on the favorite view are handled by its
        // own listener set above.
        rootLayout.setClickable(true);
        rootLayout.setLongClickable(true);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("CommentItemViewHolder", "comment click item");
                clickListener.onClick(comment, position);
            }
        });
        rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.i("Comment", "comment long click item");
                clickListener.onLongClick(comment, position);
                // Returning true consumes the long press, so no tap callback follows it.
                return true;
            }
        });

        // The divider line is hidden only for the first row.
        lineView.setVisibility((position == 0 ? View.GONE : View.VISIBLE));
    }

    /**
     * A fresh options object is built on every call; the placeholder face stands in while loading,
     * for an empty URL and on failure, and RGB_565 decoding with in-sample scaling keeps avatar
     * bitmaps small.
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
