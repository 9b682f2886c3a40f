/*
 * Draws an invite picture into a PNG and shares images to WeChat chats or Moments through the
 * WeChat SDK. buildInviteShareUrl returns the written path, which is what the share methods take.
 * shareImage builds an image message with a scaled thumbnail and sends it with the scene chosen by
 * the public method. toWeChatPath hands WeChat a FileProvider uri instead of a plain path from
 * Android 7 on.
 */
package com.bravatro.dragon.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.LoginBean;
import com.bravatro.dragon.manager.LoginManager;
import com.garriro.util.StorageDirUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 微信分享图片
 */
public class WeChatShareUtil {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Thumbnail width in pixels; the height follows the image's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Draws the invite picture, the app name and the player's invite code on the theme green, into
     * the cache directory as a PNG. Returns its path, or "" when it cannot be written.
     */
    public static String buildInviteShareUrl(Context context) {
        LoginBean loginBean = LoginManager.getLoginBean();
        // A missing login or invite code draws an empty code after the label instead of failing.
        String inviteCode = loginBean == null || loginBean.getInviteCode() == null ? "" : loginBean.getInviteCode();

        // On the 720x1280 canvas, text is centred at x 360, half the width, because of the CENTER
        // alignment.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(context.getResources().getColor(R.color.color_green_d));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(96);
        // The y values are text baselines: the app name at 520 and the code at 760.
        canvas.drawText(context.getString(R.string.app_name), 360, 520, paint);
        paint.setTextSize(64);
        canvas.drawText("邀请码：" + inviteCode, 360, 760, paint);

        String path = StorageDirUtil.joinPath(StorageDirUtil.getCacheDirPath(context), "invite_share.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Recycled in finally, so the pixel memory is freed whether or not the write succeeds.
            bitmap.recycle();
        }
        return path;
    }

    /**
     * 分享图片给微信好友
     */
    public static void shareImageToWeChat(Context context, String imagePath) {
        shareImage(context, imagePath, null, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享图片到朋友圈
     */
    public static void shareImageToTimeline(Context context, String imagePath, String description) {
        shareImage(context, imagePath, description, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void shareImage(Context context, String imagePath, String description, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);

        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(toWeChatPath(context, imagePath));
        WXMediaMessage message = new WXMediaMessage(imageObject);
        // Null for chat shares, which pass no description.
        message.description = description;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            // For example, a 720x1280 image gives a 150x266 thumbnail, since 150*1280/720 is 266
            // in integer division.
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
                    THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth(), true));
            bitmap.recycle();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each send its own transaction tag.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * From Android 7 WeChat cannot read the app's files by path, so it gets a FileProvider uri
     * with read permission instead.
     */
    private static String toWeChatPath(Context context, String imagePath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return imagePath;
        }
        // The authority must match a provider declared as the package name plus ".fileprovider",
        // or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(imagePath));
        // FileProvider uris cannot be read by other apps without a grant, so the WeChat package
        // gets read permission for this one.
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }
}
