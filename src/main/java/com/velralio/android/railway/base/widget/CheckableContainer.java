/*
 * Lets a whole layout act as one Checkable by forwarding isChecked, setChecked and toggle to the
 * first Checkable descendant, found anew on every call. With no Checkable descendant, isChecked
 * returns false and the other two do nothing.
 */
package com.velralio.android.railway.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * 将可选中的view作为一个主体. CheckableContainer的选中判定, 以container内的第一个 {@linkplain Checkable} 为依据
 * 
 * 
 */
public class CheckableContainer extends LinearLayout implements Checkable {

	public CheckableContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		Checkable checkable = findFirstCheckable(this);
		return checkable != null ? checkable.isChecked() : false;
	}

	@Override
	public void setChecked(boolean checked) {
		Checkable checkable = findFirstCheckable(this);
		if (checkable != null) {
			checkable.setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		Checkable checkable = findFirstCheckable(this);
		if (checkable != null) {
			checkable.toggle();
		}
	}

	/**
	 * Searches depth-first in child order: a Checkable child is taken without searching inside it,
	 * and a nested group is fully searched before its later siblings.
	 */
	private static Checkable findFirstCheckable(ViewGroup viewGroup) {
		Checkable result = null;
		final int len = viewGroup.getChildCount();
		for (int i = 0; i < len; i++) {
			View v = viewGroup.getChildAt(i);
			if (v instanceof Checkable) {
				result = (Checkable) v;
				break;
			} else if (v instanceof ViewGroup) {
				result = findFirstCheckable((ViewGroup) v);
				if (result != null) {
					break;
				}
			}
		}
		return result;
	}
}
