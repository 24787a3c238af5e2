// Stand-in for the eauth module's popup helper (com.velralio.android.eauth.dialogutils.PopupWindowUtils):
// the verify-code popup, a real PopupWindow over the activity. It shows the code image from the server
// (verify_code_refresh loads it again) and closes on confirm_button or a touch outside.
package com.velralio.android.eauth.dialogutils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velralio.android.railway.R;

public class PopupWindowUtils {
    public static PopupWindow popupNeedVerifyCodeDialog(Activity activity, int layoutId, final String imageUrl) {
        View view = activity.getLayoutInflater().inflate(layoutId, null);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        final ImageView image = (ImageView) view.findViewById(R.id.verify_code_image);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        }
        ImageLoader.getInstance().displayImage(imageUrl, image);
        view.findViewById(R.id.verify_code_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageLoader.getInstance().displayImage(imageUrl, image);
            }
        });
        view.findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popup;
    }
}
