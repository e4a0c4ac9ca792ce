/*
 * Asks the Flutter side for two recommendation items and draws them into the pull-to-refresh
 * footer when that footer is a ShowMoreLoadingLayout. prefetchMineFeeds calls prefetchFeeds in the
 * Dart module MineFeeds. A String reply goes to handlePrefetchData, which parses it as a JSON list
 * of MineFeedsEntity and passes it to setFooterData, which fills the left and right image, title
 * and label. A channel error, an unimplemented method, a non-String reply, empty or unparsable
 * JSON, or a list without exactly two items all lead to placeholder images. Every drawing path
 * re-checks MineFeedsExp.needShowMineFeeds, so nothing is drawn while the experiment is off.
 */
package com.tencent.edu.module.homepage.newhome.mine.feeds;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.ShowMoreLoadingLayout;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.EduFlutterChannel;
import com.tencent.edu.module.homepage.newhome.mine.entity.MineFeedsEntity;

import java.util.HashMap;
import java.util.List;

public class MineFeedsPrefetch {

    private static final String LOG_TAG = "MineFeedsPrefetch";

    /**
     * This is the single target of every failure path. It swaps only the images and leaves any
     * titles and labels already shown.
     */
    private static void fallbackToPlaceholder(PullToRefreshScrollView view) {
        setPlaceholderImages(view);
    }

    private static void handlePrefetchData(PullToRefreshScrollView view, String feeds) {
        // A null or empty reply counts as invalid data.
        if (TextUtils.isEmpty(feeds)) {
            LogUtils.e(LOG_TAG, "onPrefetchSuccess but data invalid");
            fallbackToPlaceholder(view);
            return;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic list type at runtime, so Gson
            // builds MineFeedsEntity objects rather than maps. Fields missing from the JSON keep
            // their zero or null defaults, so a missing type shows no label.
            List<MineFeedsEntity> list = new Gson().fromJson(feeds, new TypeToken<List<MineFeedsEntity>>() {
            }.getType());
            setFooterData(view, list);
        } catch (Exception err) {
            LogUtils.e(LOG_TAG, "onPrefetchSuccess parse json err: " + err.getMessage());
            fallbackToPlaceholder(view);
        }
    }

    private static void setPlaceholderImages(PullToRefreshScrollView pullToRefreshScrollView) {
        if (!MineFeedsExp.needShowMineFeeds()) {
            return;
        }
        if (pullToRefreshScrollView == null) {
            return;
        }
        // Only ShowMoreLoadingLayout exposes left and right slots; any other footer type is left
        // untouched.
        LoadingLayout loadingLayout = pullToRefreshScrollView.getFooterLayout();
        if (loadingLayout instanceof ShowMoreLoadingLayout) {
            ShowMoreLoadingLayout feedsLoadingLayout = (ShowMoreLoadingLayout) loadingLayout;
            ImageView leftImage = feedsLoadingLayout.getLeftImage();
            if (leftImage != null) {
                leftImage.setImageResource(R.drawable.ic_feeds_placeholder);
            }
            ImageView rightImage = feedsLoadingLayout.getRightImage();
            if (rightImage != null) {
                rightImage.setImageResource(R.drawable.ic_feeds_placeholder);
            }
        }
    }

    private static void setFooterData(PullToRefreshScrollView pullToRefreshScrollView, List<MineFeedsEntity> list) {
        if (!MineFeedsExp.needShowMineFeeds()) {
            return;
        }
        // Exactly two items are required, one for each side. For example, a one-item or three-item
        // list goes to the placeholder path, and so does a null view, which that path then
        // ignores.
        if (list == null || list.size() != 2 || pullToRefreshScrollView == null) {
            fallbackToPlaceholder(pullToRefreshScrollView);
            return;
        }
        LoadingLayout loadingLayout = pullToRefreshScrollView.getFooterLayout();
        if (loadingLayout instanceof ShowMoreLoadingLayout) {
            LogUtils.d(LOG_TAG, "setFooterData list: " + list);
            ShowMoreLoadingLayout feedsLoadingLayout = (ShowMoreLoadingLayout) loadingLayout;
            // A null element leaves its side unchanged instead of falling back, so one side can
            // show new data while the other keeps its old content.
            MineFeedsEntity leftMineFeedsEntity = list.get(0);
            if (leftMineFeedsEntity != null) {
                ImageView leftImage = feedsLoadingLayout.getLeftImage();
                if (leftImage != null) {
                    ImageLoaderProxy.displayImage(leftMineFeedsEntity.imageUrl, leftImage, ImageLoaderProxy.getRoundDisplayImageOptions(6));
                }
                TextView leftText = feedsLoadingLayout.getLeftText();
                if (leftText != null) {
                    leftText.setText(leftMineFeedsEntity.title);
                }
                TextView leftLabel = feedsLoadingLayout.getLeftLabel();
                if (leftLabel != null) {
                    String label = leftMineFeedsEntity.getLabel();
                    leftLabel.setText(label);
                    // The label is hidden when getLabel is empty (for example type 0 or 7), so no
                    // blank tag appears; type 4 shows the course label.
                    leftLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
                }
            }
            // The right side mirrors the left, using index 1.
            MineFeedsEntity rightMineFeedsEntity = list.get(1);
            if (rightMineFeedsEntity != null) {
                ImageView rightImage = feedsLoadingLayout.getRightImage();
                if (rightImage != null) {
                    ImageLoaderProxy.displayImage(rightMineFeedsEntity.imageUrl, rightImage, ImageLoaderProxy.getRoundDisplayImageOptions(6));
                }
                TextView rightText = feedsLoadingLayout.getRightText();
                if (rightText != null) {
                    rightText.setText(rightMineFeedsEntity.title);
                }
                TextView rightLabel = feedsLoadingLayout.getRightLabel();
                if (rightLabel != null) {
                    String label = rightMineFeedsEntity.getLabel();
                    rightLabel.setText(label);
                    rightLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns before any channel call when the feeds should not show. Otherwise the footer is
     * updated later, from whichever callback method the channel invokes.
     */
    public static void prefetchMineFeeds(PullToRefreshScrollView pullToRefreshScrollView) {
        if (!MineFeedsExp.needShowMineFeeds()) {
            return;
        }
        LogUtils.d(LOG_TAG, "prefetchMineFeeds execute");
        // An empty argument map is sent, and the view is captured by the callback for use when the
        // reply arrives.
        EduFlutterChannel.callDartWithModule("MineFeeds", "prefetchFeeds", new HashMap<>(), new EduFlutterChannel.ResultCallback() {
            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                // The superclass handler runs first in each override; this class then logs and
                // falls back.
                super.error(errorCode, errorMessage, errorDetails);
                LogUtils.e(LOG_TAG, "prefetchMineFeeds error code: " + errorCode + " errMsg: " + errorMessage);
                fallbackToPlaceholder(pullToRefreshScrollView);
            }

            @Override
            public void notImplemented() {
                super.notImplemented();
                LogUtils.e(LOG_TAG, "prefetchMineFeeds notImplemented");
                fallbackToPlaceholder(pullToRefreshScrollView);
            }

            @Override
            public void success(@Nullable Object result) {
                super.success(result);
                LogUtils.i(LOG_TAG, "prefetchMineFeeds success callback");
                // Any reply other than a String, including null, leads to the placeholder.
                if (result instanceof String) {
                    // result 为 List<MineFeedsEntity> 格式的 json 字符串
                    handlePrefetchData(pullToRefreshScrollView, (String) result);
                } else {
                    fallbackToPlaceholder(pullToRefreshScrollView);
                }
            }
        });
    }

}
