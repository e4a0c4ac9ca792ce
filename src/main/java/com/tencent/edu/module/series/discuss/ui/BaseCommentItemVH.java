/*
 * Binds one top-level comment row: avatar, name shortened to six characters, relative time,
 * content, like state, author badge and divider. When a JSON segment string is present, content
 * comes from it through TimelineParser and timeline clicks are forwarded to uiEvent; otherwise
 * plain text is shown. Tapping the like area toggles the like locally at once, updates the count,
 * plays a one-shot animation and then reports to uiEvent. Row clicks and long clicks also go to
 * uiEvent. The like views are reset on each bind because holders are reused across rows.
 */
package com.tencent.edu.module.series.discuss.ui;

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

public class BaseCommentItemVH extends RecyclerView.ViewHolder implements CommentViewHolder {
    private static final String TAG = "BaseCommentItemVH";

    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView timeText;
    private TextView contentText;
    private View favView;
    private ImageView favoriteImage;
    private TextView favoriteCountText;
    private RelativeLayout commentItemLayout;
    private TextView titleText;
    private View lineView;
    private GifImageViewExt favoriteGif;

    private BaseCommentUIEvent uiEvent;
    private VideoBean videoBean;

    /**
     * Used by create. The videoBean and uiEvent given here serve every later bind of this holder.
     */
    public BaseCommentItemVH(@NonNull View view, VideoBean videoBean, BaseCommentUIEvent uiEvent) {
        this(view);
        this.videoBean = videoBean;
        this.uiEvent = uiEvent;
    }

    public BaseCommentItemVH(@NonNull View itemView) {
        super(itemView);
        avatarImage = itemView.findViewById(R.id.imv_image);
        nameText = itemView.findViewById(R.id.tv_name);
        timeText = itemView.findViewById(R.id.tv_time);
        contentText = itemView.findViewById(R.id.tv_content);
        favView = itemView.findViewById(R.id.fav_view);
        favoriteImage = itemView.findViewById(R.id.imv_favorite);
        favoriteCountText = itemView.findViewById(R.id.tv_favorite_count);
        commentItemLayout = itemView.findViewById(R.id.comment_item_view);
        titleText = itemView.findViewById(R.id.tv_title);
        lineView = itemView.findViewById(R.id.view_line);
        favoriteGif = itemView.findViewById(R.id.gif_imv_favorite);
    }

    @Override
    public void bindView(Comment comment, int pos) {
        ImageLoader.getInstance().displayImage(comment.getSubmitterHeadUrl(), avatarImage, getOptions());
        nameText.setText(abbreviateName(comment.getSubmitterName()));
        timeText.setText(TimeAgoUtil.formatTime(comment.getCommentTime()));

        String multiContent = comment.getMultiContent();
        // Rich multi-type content takes priority. Plain content is used only when it is absent. If
        // both are empty, the text is cleared.
        if (TextUtils.isEmpty(multiContent)) {
            if (!TextUtils.isEmpty(comment.getContent())) {
                MsgText text = new MsgText(comment.getContent(), 2, 16);
                contentText.setText(text);
            } else {
                contentText.setText("");
            }
        } else {
            // Timeline clicks are dropped while uiEvent is null.
            TimelineParser.setMultiTypeText(true, contentText, multiContent, new TimelineParser.TimelineClick() {
                @Override
                public void onClick(String realTimeline) {
                    if (uiEvent != null) {
                        uiEvent.onTimelineClick(realTimeline);
                    }
                }
            });
        }

        //点赞
        favoriteGif.setVisibility(View.GONE);
        // Each bind hides the animated view and shows the static icon again, undoing any swap a
        // previous like animation left on this reused holder.
        favoriteImage.setImageResource(comment.isMyFavorite() ? R.drawable.ic_favorite_y : R.drawable.ic_favorite_black_n);
        favoriteImage.setVisibility(View.VISIBLE);
        // The count text is refreshed only when it is non-zero. At zero it becomes INVISIBLE
        // rather than GONE, so it still takes up its space.
        if (comment.getFavoriteCount() != 0) {
            refreshFavoriteCount(comment);
        }
        favoriteCountText.setVisibility(comment.getFavoriteCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        favView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("CommentItemViewHolder", "click %s", comment.isMyFavorite());

                // When the login check returns true, the tap ends here with no state change. If
                // videoBean is null, an empty file id is sent.
                if (LoginRouter.loginHalfIntercept(
                        AppRunTime.getApplicationContext(),
                        AppRunTime.getApplicationContext().getString(R.string.login_guide_series_like_comment),
                        LoginReportExtra.buildSeries((videoBean != null ? videoBean.getFileId() : ""), 6))) {
                    return;
                }

                // Toggles the like before uiEvent is told. Example: a row with 3 likes that is not
                // liked becomes liked with 4, and a second tap takes it back to 3.
                comment.setMyFavorite(!comment.isMyFavorite());
                comment.setFavoriteCount(comment.isMyFavorite() ? comment.getFavoriteCount() + 1 : comment.getFavoriteCount() -
                        1);
                refreshFavoriteCount(comment);
                favoriteCountText.setVisibility(comment.getFavoriteCount() == 0 ? View.INVISIBLE : View.VISIBLE);
                playFavoriteAnimation(favoriteImage, favoriteGif, comment.isMyFavorite(), itemView.getContext());
                // uiEvent must be non-null here, as create requires. It receives the comment after
                // its like state and count have already changed.
                uiEvent.onFavoriteClick(comment, pos);

            }
        });

        // 作者回复
        titleText.setVisibility(comment.isAuthorHimself() ? View.VISIBLE : View.GONE);

        commentItemLayout.setClickable(true);
        commentItemLayout.setLongClickable(true);
        commentItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("CommentItemViewHolder", "comment click item");
                uiEvent.onClick(comment, pos);
            }
        });
        commentItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.i("Comment", "comment long click item");
                uiEvent.onLongClick(comment, pos);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
        // The divider is hidden only on the first row.
        lineView.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Picks one of two APNG resources according to the new like state and limits it to one loop.
     * It then swaps the static icon for the animated view, and the next bind swaps them back.
     */
    private void playFavoriteAnimation(ImageView favoriteImage, GifImageViewExt favoriteGif, boolean myFavorite, Context context) {
        FrameAnimationDrawable frameAnimationDrawable;
        if (myFavorite) {
            frameAnimationDrawable = APNGDrawable.fromResource(context,
                    R.raw.comment_fav_n_apng);
        } else {
            frameAnimationDrawable = APNGDrawable.fromResource(context,
                    R.raw.comment_fav_y_apng);
        }
        frameAnimationDrawable.setLoopLimit(1);
        favoriteGif.setImageDrawable(frameAnimationDrawable);
        // 分别显示相应的GifImageView/ImageView
        favoriteImage.setVisibility(View.GONE);
        favoriteGif.setVisibility(View.VISIBLE);
    }

    /**
     * Names longer than six UTF-16 chars are cut to six plus an ellipsis; for example, "abcdefgh"
     * becomes "abcdef...".
     */
    private String abbreviateName(String name) {
        //不得超过6个字数
        if (name.length() <= 6) {
            return name;
        }

        return String.format("%s...", name.substring(0, 6));
    }

    private void refreshFavoriteCount(Comment item) {
        try {
            // A formatting failure is only logged, and the previous text stays in place.
            favoriteCountText.setText(NumberUtil.formatNum(String.valueOf(item.getFavoriteCount()), false));
        } catch (Exception e)
        {
            LogUtils.d(TAG, "setFavoriteCount err: " + e.getMessage());
        }
    }

    public static BaseCommentItemVH create(@NonNull ViewGroup parent, VideoBean videoBean, @NonNull BaseCommentUIEvent uiEvent) {
        return new BaseCommentItemVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_base_comment, parent, false), videoBean, uiEvent);
    }

    /**
     * Builds new options on each call. The default student avatar covers loading, an empty URL and
     * failure; images are cached in memory and on disk, and bitmaps use RGB_565.
     */
    public DisplayImageOptions getOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_student_default)
                .showImageForEmptyUri(R.drawable.ic_student_default)
                .showImageOnFail(R.drawable.ic_student_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .delayBeforeLoading(1)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }
}
