/*
 * Feeds a ViewPager one page per seat-selection controller, using each controller's contextView
 * both as the page view and as the page key.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velralio.android.railway.ui.seat.BaseChooseSeatItemControler;

import java.util.ArrayList;

public class RailwaySelectChooseSeatContentViewPagerAdapter extends PagerAdapter
{
    Context mContext;

    /**
     * Own list of controllers; setData replaces its contents, and the owner must then call
     * notifyDataSetChanged, as PagerAdapter requires when its data changes.
     */
    ArrayList<BaseChooseSeatItemControler> mSupportUiList = new ArrayList<BaseChooseSeatItemControler>();

    public RailwaySelectChooseSeatContentViewPagerAdapter(Context context)
    {
        mContext = context;
    }

    public void setData(ArrayList<BaseChooseSeatItemControler> arrayList)
    {
        mSupportUiList.clear();
        mSupportUiList.addAll(arrayList);
    }

    @Override
    public int getCount()
    {
        return mSupportUiList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the view itself as the key, so identity comparison suffices.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        BaseChooseSeatItemControler controler = mSupportUiList.get(position);
        ((ViewPager) container).addView(controler.contextView, 0);
        return controler.contextView;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        // The controller is looked up by position again, so the list must be unchanged since the
        // page was created or a different view is removed.
        BaseChooseSeatItemControler controler = mSupportUiList.get(position);
        ((ViewPager) container).removeView(controler.contextView);
    }

}
