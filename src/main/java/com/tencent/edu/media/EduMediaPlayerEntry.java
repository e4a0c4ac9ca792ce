/*
 * Application component that owns the shared media player and sets up video download and VOD SDK
 * support. getVideoPlayer returns the player created in onCreate, so that field stays null until
 * onCreate has run on this component.
 */
package com.tencent.edu.media;

import android.content.Context;

import com.tencent.edu.download.transfer.TransferManagerImpl;
import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.video.download.VodDownloaderWrapper;

public class EduMediaPlayerEntry extends PersistentAppComponent {

    private IMediaPlayer player;

    private static EduMediaPlayerEntry getComponent() {
        return EduFramework.getAppComponent(EduMediaPlayerEntry.class);
    }

    public static IMediaPlayer getVideoPlayer() {
        return getComponent().player;
    }

    /**
     * One VodDownloaderWrapper instance is registered under both the "txv" and "qcloud" engine
     * keys, so the two share it. The VOD SDK singleton then gets its context and product type
     * before initSDK is called.
     */
    public static void init(Context context, String verifyKey) {
        VodDownloaderWrapper instance = new VodDownloaderWrapper(context);

        TransferManagerImpl.getInstance().registerTransferEngine("txv", instance);
        TransferManagerImpl.getInstance().registerTransferEngine("qcloud", instance);

        EduVodSDKMgr eduVodSDKMgr = EduVodSDKMgr.getInstance();
        eduVodSDKMgr.setContext(context);
        eduVodSDKMgr.setProductType(EduVodSDKMgr.ProductType.COURSE);
        eduVodSDKMgr.initSDK(4);
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        player = new MediaPlayerImpl(context);
    }
}
