package com.velralio.framework.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 类描述：加载布局的接口。。交给子类来进行实现
 */
public interface ILoadingLayout {

	/**
	 * 刷新的时候。。显示的文案信息
	 * 
	 * @param label
	 */
	public void setRefreshingLabel(CharSequence label);

	/**
	 * 拉动。。显示的文案信息。。
	 * 
	 * @param label
	 */
	public void setPullLabel(CharSequence label);

	/**
	 * 松开刷新。显示的文案
	 * 
	 * @param label
	 */
	public void setReleaseLabel(CharSequence label);

	/**
	 * UI进行更新的最后一次刷新时间
	 * 
	 * @param label
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 动画Drawable
	 * 
	 * @param imageDrawable
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * 文字字体
	 * 
	 * @param tf
	 */
	public void setTextTypeface(Typeface tf);

}
