/*
 * Builds banner pages for a looping ViewPager. Each item becomes a GifImageViewExt whose height is
 * a fixed ratio of the screen width. Its image comes from the item's local file when that exists,
 * and is downloaded otherwise. A click always reports, then opens the item's mini program when a
 * name is set and the com.tencent.mm package is installed. Otherwise it follows appJumpUrl with
 * pass-through parameters added.
 */
package com.tencent.edu.module.homepage.newhome.mine.operation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.tencent.cos.xml.utils.StringUtils;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.RouteUtil;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.ViewPagerLoopAdapter;
import com.tencent.edu.module.campaign.common.CacheImageManager;
import com.tencent.edu.module.homepage.newhome.mine.MineReport;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.wxapi.WXOpenApi;

import java.io.File;
import java.util.List;

public class MineBannerAdapter extends ViewPagerLoopAdapter<MineBannerItem> {
    /**
     * Created on the first getItemView and shared by every later item view, so all pages get the
     * same height.
     */
    private ViewGroup.LayoutParams itemLayoutParams;

    public MineBannerAdapter(Context context, List<MineBannerItem> data, ViewPager viewPager) {
        super(context, data, viewPager);
    }

    private void onBannerClick(MineBannerItem item) {
        if (item == null) {
            return;
        }
        //每次点击都上报数据
        MineReport.reportMineBannerClick(mContext, item.index, item.hookId, item.materialId, item.uuid);
        // The mini program is preferred only when both hold; a missing name or missing package
        // falls through to the app URL.
        if (!TextUtils.isEmpty(item.miniProgramUserName) && AndroidUtil.isPackageInstalled("com.tencent.mm")) {
            // 跳小程序
            WXOpenApi.launchWxMiniProgram(item.miniProgramUserName);
        } else {
            String url = item.appJumpUrl;
            // An empty appJumpUrl leaves only the report.
            if (!TextUtils.isEmpty(url)) {
                // 跳转链接
                url = RouteUtil.appendZygPassThroughParams(url, item.hookId, item.materialId, item.uuid);
                LocalUri.jumpToEduUri(url);
            }
        }
    }

    private void loadBannerImage(final GifImageViewExt imageView, String imageUrl, int imageType) {
        // Each call uses its own CacheImageManager, so every download keeps its own listener.
        final CacheImageManager imageManager = new CacheImageManager(mContext);
        imageManager.setCacheImageListener(new CacheImageManager.CacheImageListener() {

            @Override
            public void onLoadCachedImage(File file, int imageType) {
                // The imageType here is the callback's own argument, which shadows the method
                // parameter.
                ImageLoaderProxy.loadImageFile(imageView, file, imageType,
                        BitmapDisplayOptionMgr.getDefaultImageRoundOptions(R.drawable.default_banner_icon));
            }
        });
        imageManager.downloadImage(imageUrl, imageType);
    }

    @Override
    protected View getItemView(final MineBannerItem item) {
        if (itemLayoutParams == null) {
            // The height keeps a 234:1125 ratio to screen width; a 1080px screen gives
            // 1080*234/1125 = 224px after integer division.
            int height = DeviceInfo.getScreenWidth(mContext) * 234 / 1125;
            itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        GifImageViewExt imageView = new GifImageViewExt(mContext);
        imageView.setLayoutParams(itemLayoutParams);
        String url = item.imageUrl;
        if (!url.startsWith("http")) {
            url = "https:" + url;
        }
        LogUtils.i("MineBannerAdapter", "URL:"+url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBannerClick(item);
            }
        });

        // An empty local path or a missing file falls back to downloading the scheme-fixed url; an
        // existing file is loaded directly with the item's imageType.
        if (!StringUtils.isEmpty(item.localImagePath)){
            File imageFile = new File(item.localImagePath);
            // 本地缓存文件存在时直接加载，否则下载图片
            if (imageFile.exists()) {

                ImageLoaderProxy.loadImageFile(imageView, imageFile, item.imageType,
                        BitmapDisplayOptionMgr.getDefaultImageRoundOptions(R.drawable.default_banner_icon));
            } else {
                loadBannerImage(imageView, url, item.imageType);
            }

        } else {
            loadBannerImage(imageView, url, item.imageType);
        }
        return imageView;
    }
}
