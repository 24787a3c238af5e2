/*
 * Shows one image page per Info entry in a ViewPager built in code, and rotates the pages on a
 * timer. invalidateAdsWithReadAds swaps in the list, returns to page 0 and re-arms the mAutoScroll
 * runnable, which reposts itself only while there are at least two ads. onDetachedFromWindow
 * cancels any pending turn. A page click hands that ad's link, name and login flag to the
 * IBannerManager given to setmBannerManager.
 */
package com.velralio.android.railway.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velralio.android.railway.entity.Info;

import java.util.ArrayList;

/**
 * 广告轮播：每条广告一页图片，有多条时每隔几秒自动翻到下一页；点一页时交给 IBannerManager，
 * 由它判断是否要先登录再打开广告链接。
 */
public class HomePageAdsView extends FrameLayout {

    public interface IBannerManager {
        public void verifyIsNeedLogin(String jumpLink, String note, int login);
    }

    /**
     * Delay in milliseconds before each automatic page turn.
     */
    private static final long AUTO_SCROLL_INTERVAL = 4000;

    private ViewPager mViewPager;
    private ArrayList<Info> mInfos = new ArrayList<Info>();
    private IBannerManager mBannerManager;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            // With zero or one ad the runnable ends without reposting, so rotation stays off until
            // the next invalidateAdsWithReadAds.
            if (mInfos.size() > 1) {
                // Wraps around to the first page: with 3 ads, page 2 goes to (2 + 1) % 3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mInfos.size());
                postDelayed(this, AUTO_SCROLL_INTERVAL);
            }
        }
    };

    public HomePageAdsView(Context context) {
        super(context);
        init(context);
    }

    public HomePageAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new AdsAdapter());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setmBannerManager(IBannerManager bannerManager) {
        mBannerManager = bannerManager;
    }

    /**
     * 换成这批广告，从第一条开始显示。
     */
    public void invalidateAdsWithReadAds(ArrayList<Info> infos) {
        // A null list becomes an empty one, so getCount and the auto-scroll size check never see
        // null.
        mInfos = infos == null ? new ArrayList<Info>() : infos;
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        // Removing the pending runnable first keeps at most one mAutoScroll queued, so repeated
        // refreshes do not speed up the rotation.
        removeCallbacks(mAutoScroll);
        postDelayed(mAutoScroll, AUTO_SCROLL_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }

    private class AdsAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so new ads
            // replace old images even at the same positions.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Info info = mInfos.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image loads asynchronously through the shared Universal Image Loader instance,
            // and FIT_XY stretches it to fill the whole page.
            ImageLoader.getInstance().displayImage(info.getPicUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before a manager has been set are ignored.
                    if (mBannerManager != null) {
                        mBannerManager.verifyIsNeedLogin(info.getJumpLink(), info.getAdName(), info.getLogin());
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed rather than recycled, so each instantiateItem builds a new
            // ImageView.
            container.removeView((View) object);
        }
    }
}
