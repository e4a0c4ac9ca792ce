/*
 * Wraps the WeChat OpenSDK so the app can ask for login authorization, open customer service chat
 * or a mini program, and share images, files, web pages, app data and mini-program cards. Instance
 * methods work through one IWXAPI that initWXApi creates and registers and unInit clears, so
 * initWXApi must run first; every share method returns without doing anything while it is null.
 * The static launch methods instead build a fresh IWXAPI from the application context on each
 * call. Each share assembles a WXMediaMessage, attaches a JPEG thumbnail shrunk by
 * compressToThumbData or zoomBmpToByteArray, tags it with a time-based transaction and hands it to
 * sendReq, and some then report the event to ShareMonitor.
 */
package com.tencent.edu.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.common.utils.BitmapUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.module.report.ShareMonitor;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WXOpenApi {

    // 小程序原始id
    public static final String miniProgramUserName = "YOUR_MINI_PROGRAM_ID";

    // 微信包名
    public static final String wechatPackageName = "com.tencent.mm";

    /**
     * Scope sent with every authorization request made by auth.
     */
    private static final String authScope = "snsapi_userinfo";
    private static final String appId = "YOUR_WECHAT_APP_ID";

    /**
     * Set by initWXApi and nulled by unInit; the share methods test it for null, while
     * isWXInstalled and supportsWxFileShare use it directly and so need initWXApi to have run.
     */
    private IWXAPI wxApi;

    /**
     * Sends an authorization request with a fixed state of "none" and returns what sendReq
     * reports; any exception, including the NullPointerException thrown before initWXApi has run,
     * is printed and turned into false.
     */
    public boolean auth() {
        try {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = authScope;
            req.state = "none";
            return wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 打开微信客服
     * @param corpId    微信客服
     * @param url  微信客服地址
     * @return true表示成功，false表示未安装微信 或 不支持微信客服
     */
    public static boolean launchWxCustomerService(String corpId, String url) {
        boolean result = false;
        // Builds its own IWXAPI from the application context on each call, so it does not depend
        // on initWXApi or the instance field.
        IWXAPI api = WXAPIFactory.createWXAPI(EduFramework.getApplicationContext(), appId);
        // Sends only when the installed WeChat reports a supported API level at or above this
        // threshold; the returned true reflects that check, not the result of sendReq, which is
        // ignored.
        if (api.getWXAppSupportAPI() >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = corpId;
            req.url = url;
            api.sendReq(req);
            result = true;
        }
        return result;
    }

    public static void launchWxMiniProgram(String path) {
        // Targets the class's mini program id with type 0.
        launchWxMiniProgram(miniProgramUserName, path, 0);
    }
    public static void launchWxMiniProgram(String miniProgramUserName, String path, int miniprogramType) {
        IWXAPI api = WXAPIFactory.createWXAPI(EduFramework.getApplicationContext(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramUserName;
        req.path = path;
        // A debug setting of -1 means no override: the caller's type is kept if it lies in 0 to 2
        // and otherwise becomes 0, so 5 or -1 both turn into 0. Any other debug value replaces the
        // caller's type without a range check.
        if (KernelConfig.DebugConfig.miniProgramLaunchType == -1) {
            if (miniprogramType < 0 || miniprogramType > 2) {
                miniprogramType = 0;
            }
        } else {
            miniprogramType = KernelConfig.DebugConfig.miniProgramLaunchType;
        }
        req.miniprogramType = miniprogramType;
        api.sendReq(req);
    }

    public void initWXApi(Context context) {
        // Must run before any instance method; it creates the API with this app id and registers
        // the id with it.
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        wxApi.registerApp(appId);
    }

    /**
     * Unregisters and drops the API; calling it again, or before initWXApi, returns at once.
     */
    public void unInit() {
        if (wxApi == null) {
            return;
        }
        wxApi.unregisterApp();
        wxApi = null;
    }


    public boolean isWXInstalled() {
        return wxApi.isWXAppInstalled();
    }
    /**
     * 图片分享(好友、朋友圈)
     * isFriend true，表示分享给朋友，false，表示分享朋友圈
     */
    public void shareImageToWXFriendOrMoments(String fileName, boolean isFriend) {
        if (wxApi == null) {
            return;
        }
        // isFriend picks the Session scene for a chat or Timeline for moments, but the report tag
        // is "wxshare_wx" for both.
        SendMessageToWX.Req req = buildImagePathMessageReq(fileName, isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        wxApi.sendReq(req);
        ShareMonitor.reportShareEvent("wx", "wxshare_wx", null, null);
    }

    /**
     * 图片分享(好友、朋友圈)
     * isFriend true，表示分享给朋友，false，表示分享朋友圈
     */
    public void shareImageToWXFriendOrMoments(Bitmap bitmap, boolean isFriend) {
        if (wxApi == null) {
            return;
        }
        // Unlike the path variant, the image comes from the bitmap itself and its thumbnail is
        // recompressed from the same bitmap.
        SendMessageToWX.Req req = buildImageMessageReq(bitmap, isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        wxApi.sendReq(req);
        ShareMonitor.reportShareEvent("wx", "wxshare_wx", null, null);
    }

    /**
     * 分享文件至微信
     */
    public void shareFileToWeiXin(String title, String spath) {
        // Always sent to a chat with the path as given, no thumbnail and no ShareMonitor report.
        if (wxApi == null) {
            return;
        }
        WXFileObject fileObj = new WXFileObject();
        fileObj.filePath = spath;
        WXMediaMessage media = new WXMediaMessage(fileObj);
        media.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = media;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * 分享小程序（微信好友）
     */
    public void shareMiniProgramToWXFriend(String title,
                                           String text,
                                           Bitmap thumb,
                                           View[] thumbView,
                                           Bitmap posterBitmap,
                                           String webpageUrl,
                                           String miniPath) {

        if (wxApi == null) {
            return;
        }

        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        miniProgram.userName = miniProgramUserName;     // 小程序原始id
        miniProgram.path = miniPath;            // 小程序页面路径
        // Debug share mode 1 sends the card as a development build (type 2); every other value
        // sends the release build.
        if (KernelConfig.DebugConfig.miniProgramShareMode == 1) {
            miniProgram.miniprogramType = 2; // 2 为开发版
        } else {
            miniProgram.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;// 0 为正式版
        }
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;                    // 小程序消息title
        msg.description = text;               // 小程序消息desc

        // Thumbnail priority is an explicit thumb, then the rendered thumbView, then the poster;
        // thumb and poster are padded to at most 5:4 and each result is shrunk by
        // zoomBmpToByteArray, which recycles what it is given. Because padBitmapToRatio returns
        // its argument unchanged when no padding is needed, thumb or posterBitmap themselves may
        // end up recycled, so callers must not reuse them.
        if (thumb == null) { // 小程序消息thumbData
            if (thumbView != null) {
                // Passes 1.25f, the same value padBitmapToRatio uses as its width-to-height limit;
                // the rendered bitmap is not padded.
                Bitmap bitmap = ViewToImageUtil.getBitmap(thumbView, 1.25f);
                if (bitmap != null && !bitmap.isRecycled()) {
                    msg.thumbData = zoomBmpToByteArray(bitmap, true);
                }
            } else {
                // With no thumb and no thumbView, a null or recycled posterBitmap leaves thumbData
                // unset and the card is sent without a thumbnail.
                Bitmap bitmap = padBitmapToRatio(posterBitmap);
                if (bitmap != null && !bitmap.isRecycled()) {
                    msg.thumbData = zoomBmpToByteArray(bitmap, true);
                }
            }
        } else {
            msg.thumbData = zoomBmpToByteArray(padBitmapToRatio(thumb), true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());  // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);

        ShareMonitor.reportShareEvent("wx", "wxshare_wx", null, null);
    }

    /**
     * 分享Web至微信好友
     */
    public void shareWebToWXFriend(String title, String text, Bitmap thumb, String url) {
        if (wxApi == null) {
            return;
        }
        // Stores the channel in WXEntryActivity's static shareChannel before sending; only the two
        // web-share methods set it, so other shares leave whatever value was last stored.
        WXEntryActivity.shareChannel = WXEntryActivity.Channel.SESSION;
        SendMessageToWX.Req req = buildWebpageMessageReq(title, text, thumb, url, SendMessageToWX.Req.WXSceneSession);
        wxApi.sendReq(req);
        ShareMonitor.reportShareEvent("wx", "wxshare_wx", null, null);
    }

    /**
     * 分享Web至微信朋友圈
     */
    public void shareWebToWXFriendGroup(String title, String text, Bitmap thumb,
                                        String url) {
        if (wxApi == null) {
            return;
        }
        WXEntryActivity.shareChannel = WXEntryActivity.Channel.TIMELINE;
        SendMessageToWX.Req req = buildWebpageMessageReq(title, text, thumb, url,
                SendMessageToWX.Req.WXSceneTimeline);
        wxApi.sendReq(req);
        // Moments shares are reported as "wxshare_pyq", chat shares as "wxshare_wx".
        ShareMonitor.reportShareEvent("wx", "wxshare_pyq", null, null);
    }

    /**
     * 分享至微信好友
     */
    public void shareAppToWXFriend(String text, String title, Bitmap thumb, byte[] fileContent) {
        if (wxApi == null) {
            return;
        }
        // Sends app data to a chat with no ShareMonitor report; the group variant below differs
        // only in using the Timeline scene.
        SendMessageToWX.Req req = buildExtendMessageReq(text, title, thumb, fileContent, SendMessageToWX.Req.WXSceneSession);
        wxApi.sendReq(req);
    }

    /**
     * 分享至微信朋友圈
     */
    public void shareAppToWXFriendGroup(String text, String title, Bitmap thumb, byte[] fileContent) {
        if (wxApi == null) {
            return;
        }
        SendMessageToWX.Req req = buildExtendMessageReq(text, title, thumb, fileContent, SendMessageToWX.Req.WXSceneTimeline);
        wxApi.sendReq(req);
    }

    /**
     * The thumbnail is attached only when compressToThumbData yields bytes under 32,000; otherwise
     * the page message is sent without one.
     */
    private SendMessageToWX.Req buildWebpageMessageReq(String title, String text, Bitmap thumb, String url, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;
        byte[] thumbData = compressToThumbData(thumb);
        if (thumbData != null && thumbData.length < 32*1000) {
            msg.thumbData = thumbData;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request is tagged with the current time in milliseconds as its transaction string.
        req.transaction = Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return req;
    }

    private SendMessageToWX.Req buildExtendMessageReq(String text, String title, Bitmap thumb, byte[] fileContent, int scene) {

        WXAppExtendObject appdata = new WXAppExtendObject();
        // The caller's bytes become the extension object's file data, with extInfo set to an empty
        // string.
        appdata.fileData = fileContent;
        appdata.extInfo = "";

        WXMediaMessage msg = new WXMediaMessage();
        // msg.title receives the text argument and msg.description receives the title argument, so
        // callers must pass them in that order.
        msg.title = text;
        msg.description = title;
        msg.mediaObject = appdata;

        byte[] thumbData = compressToThumbData(thumb);
        if (thumbData != null && thumbData.length < 32*1000) {
            msg.thumbData = thumbData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        return req;
    }

    /**
     * Sends the full bitmap as the image object; the thumbnail is the same bitmap recompressed by
     * compressToThumbData and is left out when that returns null.
     */
    private SendMessageToWX.Req buildImageMessageReq(Bitmap bitmap, int scene) {
        //初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject(bitmap);

        //用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置缩略图
        byte[] thumbData = compressToThumbData(bitmap);
        if (thumbData != null) {
            msg.thumbData = thumbData;
        }

        //构造一个Send消息对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return req;
    }

    private SendMessageToWX.Req buildImagePathMessageReq(String fileName, int scene) {
        //初始化一个WXImageObject对象，并设置localPath
        WXImageObject imgObj = new WXImageObject();
        WXMediaMessage msg = new WXMediaMessage();
        // When the installed WeChat passes supportsWxFileShare and the device runs Android 7.0 or
        // later, the file is exposed as a FileProvider content URI and the WeChat package is
        // granted access before the URI string is set; otherwise the raw file path is passed.
        if (supportsWxFileShare(AppRunTime.getApplicationContext()) && checkAndroidNotBelowN()) {
            File imageFile = new File(fileName);
            Uri fileUri = FileProviderHelper.getFileUri(imageFile);
            FileProviderHelper.authOtherApp(fileUri, wechatPackageName);
            imgObj.setImagePath(fileUri.toString());
        } else {
            imgObj.setImagePath(fileName);
        }
        msg.mediaObject = imgObj;
        //设置缩列图
        Bitmap thumbBmp = BitmapUtil.compressSize(fileName, 100, 100);
        byte[] thumbData = compressToThumbData(thumbBmp);
        if (thumbData != null) {
            msg.thumbData = thumbData;
        }
        //构造一个Send消息对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return req;
    }

    // 微信版本是否支持通过 FileProvider 分享文件
    private boolean supportsWxFileShare(Context context) {
        // Compares the installed WeChat's supported API level with a fixed threshold; it needs
        // initWXApi to have run.
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        return wxSdkVersion >= 654314752;
    }

    public boolean checkAndroidNotBelowN() {
        int sdkVer = Build.VERSION.SDK_INT;
        // sdk24 对应 7.0
        return sdkVer >= Build.VERSION_CODES.N;
    }

    // 宽高比超过 5:4 时，上下补白边居中绘制
    private Bitmap padBitmapToRatio(Bitmap bitmap) {
        // Null or recycled input yields null.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Images at or below 5:4 width to height come back as the same object, not a copy; for
        // example 500x500 gives 1.0 and is returned unchanged.
        if (((float) w) / h <= 1.25F) {
            return bitmap;
        }

        int newWidth = w;
        // Keeps the width and grows the height to width/1.25. Example: a 1000x500 image (ratio
        // 2.0) gets a 1000x800 white canvas, top = (800 - 500) / 2 = 150, so 150 white rows sit
        // above and below it.
        float newHeight = (float)newWidth / 1.25F;

        Bitmap targetBitmap = Bitmap.createBitmap(newWidth, (int)newHeight, Bitmap.Config.ARGB_8888);
        targetBitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        // The subtraction and division run in int before conversion to float, so an odd difference
        // rounds down, e.g. 301 gives 150.
        float top = (targetBitmap.getHeight() - bitmap.getHeight()) / 2;
        if (top < 0 || top > targetBitmap.getHeight()) {
            top = 0;
        }
        canvas.drawBitmap(bitmap, 0, top, paint);
        return targetBitmap;
    }

    /**
     * Returns JPEG bytes under 32,000, or null. It tries quality 28 first and, if that reaches
     * 32,000 bytes, retries at quality 10; if that is still too large, produces no bytes or
     * throws, the result is null. Example: 45,000 bytes at 28 and 20,000 at 10 returns the
     * 20,000-byte array.
     */
    private byte[] compressToThumbData(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 28, baos);
            if (baos.size() >= 32000) {
                // Clearing the buffer discards the first attempt so the second encoding is not
                // appended to it.
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
                if (baos.size() >= 32000) {
                    return null;
                }
            }
            if (baos.size() > 0 && baos.size() < 32000) {
                return baos.toByteArray();
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Quality steps down 100, 80, 60, 40, 20, 0. Each pass re-encodes the original image, and the
     * loop ends once the JPEG is under 131072 bytes (128 KiB) or quality 0 has been tried. When
     * needRecycle is true, the bitmap passed in is recycled and must not be used afterwards.
     */
    public static byte[] zoomBmpToByteArray(Bitmap image, boolean needRecycle) {

        int options = 100;
        byte[] localByte = null;
        do {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Example: a bitmap encoding to 300,000 bytes at 100, 180,000 at 80 and 120,000 at 60
            // stops after the 60 pass and returns 120,000 bytes. If every pass stays at or above
            // 131072 bytes, the quality 0 result is returned anyway.
            image.compress(Bitmap.CompressFormat.JPEG, Math.max(options, 0), baos);

            localByte = baos.toByteArray();
            try {
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            options -= 20;
        } while (localByte.length >= 131072 && options >= 0);
        if (needRecycle) {
            image.recycle();
        }
        return localByte;
    }
}
