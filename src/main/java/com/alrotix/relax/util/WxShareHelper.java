/*
 * Sends text, image, webpage or video messages to WeChat through one registered API handle.
 * Callers build a content object with imageContent or webpageContent, then pass it with a target
 * scene to share. share dispatches on the content's type code to a method that fills a
 * WXMediaMessage and sends it. The helper is a process-wide singleton that keeps the Context of
 * its first caller and uses it later to decode thumbnail resources. ShareContent is a non-static
 * inner class, so content objects always belong to a helper instance.
 */
package com.alrotix.relax.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.alrotix.relax.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 将第三方的分享操作封装成一个工具类
 */
public class WxShareHelper {

    /**
     * The Context from the first getInstance call; later calls that pass other contexts never
     * replace it.
     */
    private Context context;

    private ShareContent imageContent; // 分享的图片内容
    private ShareContent webpageContent; // 分享的网页内容

    private static WxShareHelper instance;
    /**
     * Created once by registerApp and shared by every share method.
     */
    private IWXAPI api;

    private WxShareHelper(Context context) {
        this.context = context;
        registerApp(context);
    }

    /**
     * The context argument matters only on the first call; once the instance exists, it is
     * ignored.
     */
    public static WxShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WxShareHelper(context);
        }
        return instance;
    }

    private void registerApp(Context context) {
        if (api == null) {
            // The final true argument is the SDK's signature-check flag.
            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        }
        // Registration runs on every registerApp call, even when the api already exists.
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 分享
     */
    public void share(ShareContent shareContent, int scene) {
        // Type codes: 1 text, 2 image, 3 webpage, 4 video. Any other code matches no case and
        // nothing is sent. Of the content classes here, only the image and webpage ones produce a
        // type (2 and 3).
        switch (shareContent.getType()) {
            case 1:
                shareText(shareContent, scene);
                break;
            case 2:
                shareImage(shareContent, scene);
                break;
            case 3:
                shareWebpage(shareContent, scene);
                break;
            case 4:
                shareVideo(shareContent, scene);
                break;
        }
    }

    /**
     * The given bitmap becomes the full image sent by shareImage, which also derives the thumbnail
     * from it.
     */
    public ShareContent imageContent(Bitmap bitmap) {
        imageContent = new BitmapShareContent(bitmap);
        return imageContent;
    }

    public ShareContent webpageContent(String title, String description, String url, int thumbResId) {
        webpageContent = new WebpageShareContent(title, description, url, thumbResId);
        return webpageContent;
    }

    private void shareText(ShareContent content, int scene) {
        // The description doubles as both the message body and the message description.
        String text = content.getDescription();
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // buildTransaction appends the current time in milliseconds, so at time 12345 the id is
        // "textshare12345" and repeated shares get distinct ids.
        req.transaction = buildTransaction("textshare");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private void shareImage(ShareContent content, int scene) {
        Bitmap bitmap = content.getBitmap();
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        // The 150x150 thumbnail is made without regard to the aspect ratio, so non-square images
        // are stretched in the preview, while imgObj still carries the full bitmap.
        msg.thumbData = BitmapCodec.toPngBytes(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A fixed transaction id, unlike the text and video paths, which use buildTransaction.
        req.transaction = "imgshareappdata";
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private void shareWebpage(ShareContent content, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.getTitle();
        msg.description = content.getDescription();
        int thumbResId = content.getThumbResId();
        // decodeResource returns null when the resource can't be decoded as a bitmap; the toast is
        // then shown, but the message is still sent without a thumbnail.
        Bitmap thumbBitmap = BitmapFactory.decodeResource(context.getResources(), thumbResId);
        if (thumbBitmap == null) {
            Toast.makeText(context, "图片不能为空", Toast.LENGTH_SHORT).show();
        } else {
            msg.thumbData = BitmapCodec.toPngBytes(thumbBitmap, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private void shareVideo(ShareContent content, int scene) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = content.getUrl();
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = content.getTitle();
        msg.description = content.getDescription();

        // The video thumbnail always comes from the send_music_thumb drawable; getThumbResId is
        // not consulted here.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.send_music_thumb);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = BitmapCodec.toPngBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private String buildTransaction(String type) {
        // A null type yields only the timestamp, e.g. "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享的内容的抽象类
     */
    public abstract class ShareContent {

        /**
         * Being private, this constructor lets only classes nested in WxShareHelper subclass
         * ShareContent.
         */
        private ShareContent() {
        }

        /**
         * This is the code that share switches on to choose the send method.
         */
        protected abstract int getType(); // 分享的内容类型

        protected abstract String getDescription(); // 分享描述

        protected abstract String getTitle(); // 分享标题

        protected abstract String getUrl(); // 分享的Url

        protected abstract int getThumbResId(); // 缩略图的资源ID

        protected abstract Bitmap getBitmap(); // 图片
    }

    /**
     * 分享图片
     */
    public class BitmapShareContent extends ShareContent {
        private Bitmap bitmap;

        /**
         * Only getBitmap carries data; the text getters return null and getThumbResId returns -1,
         * none of which shareImage reads.
         */
        public BitmapShareContent(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected int getType() {
            return 2;
        }

        @Override
        protected String getDescription() {
            return null;
        }

        @Override
        protected String getTitle() {
            return null;
        }

        @Override
        protected String getUrl() {
            return null;
        }

        @Override
        protected int getThumbResId() {
            return -1;
        }

        @Override
        protected Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * 分享网页
     */
    public class WebpageShareContent extends ShareContent {

        private String title;
        private String description;
        private String url;
        private int thumbResId;

        /**
         * shareWebpage reads the title, description, url and thumbResId; getBitmap returns null
         * because this type never uses it.
         */
        public WebpageShareContent(String title, String description, String url, int thumbResId) {
            this.title = title;
            this.description = description;
            this.url = url;
            this.thumbResId = thumbResId;
        }

        @Override
        protected int getType() {
            return 3;
        }

        @Override
        protected String getDescription() {
            return description;
        }

        @Override
        protected String getTitle() {
            return title;
        }

        @Override
        protected String getUrl() {
            return url;
        }

        @Override
        protected int getThumbResId() {
            return thumbResId;
        }

        @Override
        protected Bitmap getBitmap() {
            return null;
        }
    }
}
