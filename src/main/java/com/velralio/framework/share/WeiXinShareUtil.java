/*
 * Sends text or webpage shares to WeChat through the SDK's IWXAPI client. The shareTextToWeiXin
 * overloads check that the WeChat package is installed and, for the timeline scene, that the
 * installed app reports a high enough API level. They then hand off to shareTextToWX, which builds
 * a webpage message when a bitmap is given and a plain text message otherwise. The two Hongbao
 * methods parse title, desc and link from a JSON string, shrink the bitmap to a square thumbnail
 * and send a webpage message to the timeline or to a chat. Every share call creates a fresh client
 * and stores it in the static api field.
 */
package com.velralio.framework.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class WeiXinShareUtil
{
    private static final int MAX_DECODE_PICTURE_SIZE = 2764800;
    
    private static final String TAG = "SDK_Sample.Util";
    
    /**
     * Edge length in pixels of the square thumbnail the Hongbao methods produce; width and height
     * are both forced to it, so a non-square source is stretched.
     */
    private static final int THUMB_SIZE = 150;
    
    private static final String appId = "YOUR_WEIXIN_APP_ID";
    
    /**
     * Overwritten by every share call, so it always holds the client from the most recent call
     * rather than one long-lived instance.
     */
    private static IWXAPI api;
    
    /**
     * Compared with getWXAppSupportAPI(); an installed app reporting a lower value is refused the
     * timeline scene with a toast.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    
    public static boolean isComeFromSendBounds = false;
    
    public static boolean isComeFromeHongBaoShare = false;
    
    /**
     * Encodes bmp as PNG, which is lossless, so the quality value 100 has no effect. When
     * needRecycle is true the bitmap is recycled after encoding and the caller must not draw it
     * again.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle)
        {
            bmp.recycle();
        }
        
        // The bytes are copied out before close; closing a ByteArrayOutputStream does nothing, and
        // the catch exists only because close declares IOException.
        byte[] result = output.toByteArray();
        try
        {
            output.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Scans the whole installed-package list and matches the package name exactly. It stops at the
     * first hit and returns false when nothing matches.
     */
    public static boolean isInstallWeiXinApp(Context context)
    {
        boolean hasInstalled = false;
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : pinfo)
        {
            if ("com.tencent.mm".equals(packageInfo.packageName))
            {
                hasInstalled = true;
                break;
            }
        }
        return hasInstalled;
    }
    
    /**
     * Appends the current millisecond time to type; for example "text" at 1700000000000 gives
     * "text1700000000000", and a null type gives just the digits. Two calls with the same type in
     * the same millisecond get equal ids.
     */
    private static String buildTransaction(final String type)
    {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    /**
     * 分享消息到微信
     * 
     * @param content 文本内容
     * @param shareType 0：分享到微信好友；1：分享到微信朋友圈
     */
    public static void shareTextToWeiXin(Context context, String content, int shareType)
    {
        shareTextToWeiXin(context, content, null, null, null, shareType);
    }
    
    /**
     * 分享消息到微信
     * 
     * @param heading 分享的标题.
     * @param shareUrl 分享的链接。
     * @param bmp 为图片。
     */
    public static void shareTextToWeiXin(Context context, String content, String heading, Bitmap bmp, String shareUrl,
            int shareType)
    {
        // When the package is missing, only a short toast is shown and nothing is sent.
        if (isInstallWeiXinApp(context))
        {
            // This client is used only to read the supported API level; shareTextToWX creates and
            // registers another one.
            api = WXAPIFactory.createWXAPI(context, appId);
            int wxSdkVersion = api.getWXAppSupportAPI();
            // Only shareType 1 means the timeline; any other value, not just 0, reaches the else
            // branch and is sent with scene 0.
            if (shareType == 1)
            {
                if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION)
                {
                    shareTextToWX(context, content, heading, bmp, shareUrl, 1);
                }
                else
                {
                    Toast.makeText(context, "您的微信版本过低，不支持分享到朋友圈!", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                shareTextToWX(context, content, heading, bmp, shareUrl, 0);
            }
        }
        else
        {
            Toast.makeText(context, "未安装微信，不能进行分享!", Toast.LENGTH_SHORT).show();
        }
    }
    
    private static void shareTextToWX(Context context, String content, String heading, Bitmap bmp, String shareUrl,
            int shareType)
    {
        // Any exception while building or sending is only printed, so the user gets no feedback on
        // failure.
        try
        {
            api = WXAPIFactory.createWXAPI(context, appId);
            api.registerApp(appId);
            WXMediaMessage msg;
            // With a bitmap, the message is a webpage link that uses content as its description
            // and bmp as its thumbnail, and heading is set only when it is non-empty. Without a
            // bitmap, shareUrl and heading are dropped and content is sent as plain text.
            if (bmp != null)
            {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                msg = new WXMediaMessage(webpage);
                msg.description = content;// 内容
                msg.setThumbImage(bmp);
                if (!TextUtils.isEmpty(heading))
                {
                    msg.title = heading;// 标题
                }
            }
            else
            {
                WXTextObject textObj = new WXTextObject();
                textObj.text = content;
                msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = content;
            }
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text");
            req.message = msg;
            // The scene value is passed through unchanged; the shown callers pass only 0 or 1.
            req.scene = shareType;
            api.sendReq(req);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 分享红包的时候调用的方法
     */
    public static void shareHongbaoToWeiXinFriendCircle(Context context, Bitmap bitmap, String content)
    {
        try
        {
            // The JSON must contain title, desc and link. getString throws JSONException when any
            // of them is missing, the catch below swallows it, and nothing is sent.
            JSONObject json = new JSONObject(content);
            String title = json.getString("title");// 标题
            String description = json.getString("desc");// 描述
            String pageurl = json.getString("link");// 链接
            api = WXAPIFactory.createWXAPI(context, appId);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = pageurl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            if (bitmap != null)
            {
                // In both branches the caller's bitmap ends up recycled: either directly here, or
                // by bmpToByteArray when scaling returned the same object. Callers must not reuse
                // the bitmap they passed in.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                // 尺寸相同时可能返回原图，此时不能提前回收
                if (thumbBmp != bitmap)
                {
                    bitmap.recycle();
                }
                msg.thumbData = bmpToByteArray(thumbBmp, true);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // This method differs from shareHongbaoToWeixinFriend only in this scene value.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;// 朋友圈
            api.sendReq(req);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 分享红包的时候调用的方法
     */
    public static void shareHongbaoToWeixinFriend(Context context, Bitmap bitmap, String content)
    {
        try
        {
            // Same flow as shareHongbaoToWeiXinFriendCircle: JSON parsing, a thumbnail that
            // recycles the caller's bitmap, and the same swallowed exceptions.
            JSONObject json = new JSONObject(content);
            String title = json.getString("title");// 标题
            String description = json.getString("desc");// 描述
            String pageurl = json.getString("link");// 链接
            api = WXAPIFactory.createWXAPI(context, appId);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = pageurl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            if (bitmap != null)
            {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                // 尺寸相同时可能返回原图，此时不能提前回收
                if (thumbBmp != bitmap)
                {
                    bitmap.recycle();
                }
                msg.thumbData = bmpToByteArray(thumbBmp, true);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // A chat session instead of the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;// 朋友
            api.sendReq(req);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
