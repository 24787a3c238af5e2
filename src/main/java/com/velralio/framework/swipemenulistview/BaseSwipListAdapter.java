/*
 * BaseAdapter with a per-position hook that is true unless a subclass overrides it.
 */
package com.velralio.framework.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	//判断该位置是否启用左滑菜单,默认返回true,如需手动控制可重写此方法
    public boolean getSwipEnableByPosition(int position){
    	return true;
    }

}
