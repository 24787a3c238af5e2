/*
 * Shows a captcha image scaled to screen width as this layout's background and lets taps place or
 * remove marker icons on it. setImageBitMap sets scale, which onTouch uses for its edge limits and
 * getAuthCodeString uses to convert marker positions back to original-image coordinates. Each
 * accepted ACTION_DOWN either removes the marker it lands in or adds a centred one, so the child
 * views are the current answer.
 */
package com.velralio.android.railway.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velralio.android.railway.R;
import com.velralio.android.railway.utils.Utils;

/**
 * 12306的验证码类
 * setImageBitMap 设置验证码并将其进行缩放
 * getAuthCodeString 将验证码转换为字符串
 * isHaveView 是否已经存在对窗体，如果存在则删除
 */

public class Railway12306AuthCode extends RelativeLayout implements OnTouchListener{

    private Bitmap bitmap;
    private Bitmap rawBitmap;
    private Context context;
    /**
     * Loaded on each touch down; markers only come from touches, so it is set whenever
     * getAuthCodeString has a marker to read.
     */
    private Bitmap mClickIcon;
    /**
     * Ratio of displayed to original image width. It stays 0 until a non-null bitmap is set, and
     * getPointX and getPointY return 0 while it does.
     */
    private float scale;

    public Railway12306AuthCode(Context context) {
        super(context);
        init();
    }

    public Railway12306AuthCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setId(getId());
        setOnTouchListener(this);
    }

    /**
     * Both previous bitmaps are recycled before replacing them. The caller's bitmap is kept as
     * rawBitmap and gets recycled on the next call. A null bitmap clears the image and markers and stops.
     */
    public void setImageBitMap(Bitmap bitmap, Context contex) {
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        if (this.rawBitmap != null) {
            this.rawBitmap.recycle();
        }
        this.rawBitmap = bitmap;
        this.removeAllViews();
        if (bitmap == null) {
            this.bitmap = null;
            setBackgroundDrawable(null);
            return;
        }
        this.context = contex;
        int screenWidth = Utils.getScreenWidth(contex);

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        // For example, a 270 px wide image with a screen width of 1080 from Utils.getScreenWidth
        // gives scale 4, so the image is shown four times larger.
        scale = (float) screenWidth / (float) bmpWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // createBitmap returns a new scaled bitmap; the parameter is reassigned, while rawBitmap
        // still refers to the caller's bitmap.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);

        this.bitmap = bitmap;
        Drawable dr = new BitmapDrawable(getResources(), bitmap);
        setBackgroundDrawable(dr);
    }

    @Override

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    ImageView iv = new ImageView(getContext());
                    // Uses this view's own resources, so a touch works before a bitmap is
                    // set.
                    mClickIcon = BitmapFactory.decodeResource(getResources(),
                            R.drawable.auth_code_click);

                    iv.setImageBitmap(mClickIcon);

                    //控件根据父布局调整位置的LayoutParams
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int location[] = new int[2];

                    this.getLocationOnScreen(location);
                    int currnetLeft = location[0];
                    int currnetTop = location[1];

                    int prominentX = (int) event.getRawX();
                    int prominentY = (int) event.getRawY();
                    // With scale 4, the check below rejects touches within 40 px of the left,
                    // right or bottom edge, or within 160 px of the top, returning false.
                    int currentMarginLeft = prominentX - currnetLeft;
                    int currentMarginTop = prominentY - currnetTop;
                    //控制点击的验证码的范围
                    if (currnetTop + this.getHeight() - prominentY < 10 * scale || prominentY - currnetTop < 40 * scale
                            || prominentX - currnetLeft < 10 * scale || currnetLeft + getWidth() - prominentX < 10 * scale)
                        return false;
                    //判断是否已经存在对象
                    if (isHaveView(currentMarginLeft, currentMarginTop, this))
                        return false;
                    // Reached only when the touch passed the edge limits and did not remove an
                    // existing marker, so tapping a marker removes it without adding another.
                    this.addView(iv, lp);
                    //设置图标的位置
                    ViewGroup.MarginLayoutParams layoutParams = new MarginLayoutParams(
                            iv.getLayoutParams());
                    // The margins centre the icon on the touch point: a touch at 200, 300 inside
                    // the view with a 48 x 48 icon gives margins 176 and 276.
                    layoutParams.leftMargin = prominentX - currnetLeft - mClickIcon.getWidth() / 2;
                    layoutParams.topMargin = prominentY - currnetTop - mClickIcon.getHeight() / 2;
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                            layoutParams);
                    iv.setLayoutParams(layoutParams2);
                    break;
                }
                default:
                    break;
            }
            return true;
        }

    public String getAuthCodeString() {
        StringBuffer str = new StringBuffer();
        int labelCount = Railway12306AuthCode.this.getChildCount();
        for (int cnt = 0; cnt < labelCount; cnt++) {
            View v = Railway12306AuthCode.this.getChildAt(cnt);
            // Output is x,y pairs in original-image pixels joined by commas, and empty with no
            // markers. With scale 4 and a 48 px icon at left 176, top 276: x = (176 + 24) / 4 = 50
            // and y = (276 - 120 + 24) / 4 = 45, so y is the centre's image row minus 30.
            if (cnt == labelCount - 1) {
                str = str.append(getPointX(v.getLeft() + mClickIcon.getHeight() / 2)+ "," + getPointY((int) (v.getTop() - 30 * scale + mClickIcon.getHeight() / 2)));
            } else {
                str = str.append(getPointX(v.getLeft() + mClickIcon.getHeight() / 2) + "," + getPointY((int) (v.getTop() - 30 * scale + mClickIcon.getHeight() / 2)) + ",");
            }
        }

        return str.toString();
    }

    /**
     * Looks for a child whose laid-out bounds strictly contain the point, in this view's
     * coordinates; the first match is removed and true returned. A touch exactly on an edge does
     * not count.
     */
    public boolean isHaveView(int currentMarginLeft, int currentMarginTop, ViewGroup viewGroup) {
        boolean isDelete = false;
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            int childCount = viewGroup.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View tempChild = viewGroup.getChildAt(index);
                if (tempChild == null) {
                    isDelete = false;
                    break;
                }
                int left = tempChild.getLeft();
                int right = tempChild.getRight();
                int top = tempChild.getTop();
                int bottom = tempChild.getBottom();
                //如果图标在已有的范围内，则删除曾经的对象
                if ((left < currentMarginLeft && currentMarginLeft < right)
                        && (top < currentMarginTop && currentMarginTop < bottom)) {
                    isDelete = true;
                    viewGroup.removeView(tempChild);
                    break;
                }

            }
        }
        return isDelete;
    }

    /**
     * Divides by scale and truncates toward zero: 201 with scale 4 gives 50.
     */
    public int getPointX(int pointx){  //根据缩放的比列，获取正确的坐标
        if(scale != 0){
            return (int) (pointx / scale);
        }
        return 0;
    }

    public int getPointY(int pointy){
        if(scale != 0){
            return (int) (pointy / scale);
        }
        return 0;
    }
}
