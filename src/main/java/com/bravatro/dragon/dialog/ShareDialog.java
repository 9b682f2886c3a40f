/*
 * Shows an image file in a bottom dialog that fills nine tenths of the screen height, with buttons
 * that record an analytics event and then share the file to WeChat chat or timeline. Views are set
 * up in the constructor, and sizing waits for a post on the share bar so its measured height is
 * known.
 */
package com.bravatro.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.garriro.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.bravatro.dragon.R;
import com.bravatro.dragon.util.WeChatShareUtil;

import java.io.File;

public class ShareDialog extends Dialog {

    private ImageView shareImg, closeIv;
    private View wxLayout, shareLayout , circleLayout;
    private String imagePath;
    private LinearLayout dialogLayout;

    public ShareDialog(@NonNull Context context, String path) {
        super(context, R.style.TransparentDialog);
        this.imagePath = path;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_share);
        shareImg = findViewById(R.id.shareImg);
        wxLayout = findViewById(R.id.wxLayout);
        shareLayout = findViewById(R.id.shareLayout);
        circleLayout = findViewById(R.id.circleLayout);

        closeIv = findViewById(R.id.closeIv);
        dialogLayout = findViewById(R.id.dialogLayout);
        // Kept invisible until setViewLocation has sized the window, so the dialog is not seen at
        // its default size.
        dialogLayout.setVisibility(View.INVISIBLE);
        File file = new File(imagePath);
        FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);

        // Decoded once; its width and height fix the aspect ratio used when sizing the image view.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        shareLayout.post(() -> {
            // The image gets the 90% window height minus the share bar, with its width scaled to
            // keep the ratio. Example: a 2000 px screen and 300 px bar give 1500 high, so a
            // 1080x1920 bitmap gets 1500*1080/1920 = 843 wide after integer division.
            int imageHeight = DensityUtil.getScreenHeight(getContext()) * 9 / 10 - shareLayout.getHeight();
            int imageWidth = imageHeight * width / height;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shareImg.getLayoutParams();
            layoutParams.height = imageHeight;
            layoutParams.width = imageWidth;
            shareImg.setImageBitmap(bitmap);
            setViewLocation();
        });

        wxLayout.setOnClickListener(view -> {
            MobclickAgent.onEvent(getContext(), "share_wechat");
            WeChatShareUtil.shareImageToWeChat(getContext(), imagePath);
        });
        circleLayout.setOnClickListener(view -> {
            MobclickAgent.onEvent(getContext(), "share_moment");
            WeChatShareUtil.shareImageToTimeline(getContext(), imagePath, "");
        });
        closeIv.setOnClickListener(view -> dismiss());
    }


    private void setViewLocation() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.width = DensityUtil.getScreenWidth(getContext());
        // Matches the 90% height used for the image, so the image and the share bar together fill
        // the window.
        wl.height = DensityUtil.getScreenHeight(getContext()) * 9 / 10;
        this.onWindowAttributesChanged(wl);
        dialogLayout.setVisibility(View.VISIBLE);
    }

}
