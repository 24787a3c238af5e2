/*
 * A ViewSwitcher that shows one adapter view at a time and slides between them horizontally,
 * either when setSelection is called or when a fling moves the selection by one. Touch events go
 * to a GestureDetector whose callbacks are this class: a fling changes the selection and a single
 * tap reports a click on the current index. setSelection asks the adapter for the view at the
 * index, adds it as a child while keeping at most two children, and calls showNext to animate. An
 * observer registered on the adapter redraws the current index whenever the adapter reports a
 * change.
 */
package com.velralio.android.railway.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.velralio.android.railway.utils.Debug;

/**
 * describe: 自定义Gallery，提供滑动切换与动画效果
 */

public class PagedGallery extends ViewSwitcher implements ViewSwitcher.ViewFactory,
		GestureDetector.OnGestureListener {
	public static final String TAG = "PagedGallery";
	/**
	 * Pixel threshold for the horizontal distance between the fling's start and end events;
	 * vertical movement is ignored.
	 */
	public static final int MIN_FLING_DISTANCE = 90;
	private ImageView imageView;
	/**
	 * Shared by every ImageView that makeView creates, so each one fills the switcher.
	 */
	private static final FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	private AdapterView.OnItemSelectedListener m_onItemSelectedListener;
	private AdapterView.OnItemClickListener m_onItemClickListener;
	protected BaseAdapter m_adapter;
	private int m_animationDuration = 500;
	static final public int DEFAULT_ANIMATIONDDURATION = 500;
	/**
	 * the size of list
	 */
	private int mListSize = -1;

	/**
	 * Registered on the adapter in setAdapter and forwards onChanged to notifyDatasetChanged.
	 */
	protected GalleryDataSetObserver m_dataObeserver;
	/** < Define the animation to be played */
	private TranslateAnimation m_animSlideinFromLeft;
	/** < Define the animation to be played */
	private TranslateAnimation m_animSlideoutFromLeft;
	/** < Define the animation to be played */
	private TranslateAnimation m_animSlideinFromRight;
	/** < Define the animation to be played */
	private TranslateAnimation m_animSlideoutFromRight;

	private GestureDetector m_gestureDetector;

	public PagedGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewSwitcher calls makeView twice here, so the switcher starts with two ImageView
		// children before any adapter view is added.
		setFactory(this);
		m_gestureDetector = new GestureDetector(context, this);
		m_gestureDetector.setIsLongpressEnabled(true);
		// 数据集观察者
		m_dataObeserver = new GalleryDataSetObserver(this);

		// Prepare the animation that will be used for the next displayed
		// screen.
		AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

		// Starts one full width to the left of its final position, so the incoming view enters
		// from the left when moving back.
		m_animSlideinFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		m_animSlideinFromLeft.setInterpolator(interpolator);
		m_animSlideinFromLeft.setDuration(m_animationDuration);

		// Ends one full width to the left; paired with the slide-in from the right for forward
		// moves.
		m_animSlideoutFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		m_animSlideoutFromLeft.setInterpolator(interpolator);
		m_animSlideoutFromLeft.setDuration(m_animationDuration);

		m_animSlideinFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		m_animSlideinFromRight.setInterpolator(interpolator);
		m_animSlideinFromRight.setDuration(m_animationDuration);

		m_animSlideoutFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		m_animSlideoutFromRight.setInterpolator(interpolator);
		m_animSlideoutFromRight.setDuration(m_animationDuration);
	}

	/**
	 * @param duration
	 *            Animation duration in ms.
	 */
	public void setAnimationDuration(int duration) {
		// The new duration takes effect on the next switch because all four animations are
		// updated, not just the field.
		m_animationDuration = duration;
		m_animSlideinFromLeft.setDuration(duration);
		m_animSlideoutFromLeft.setDuration(duration);
		m_animSlideinFromRight.setDuration(duration);
		m_animSlideoutFromRight.setDuration(duration);
	}

	public BaseAdapter getAdapter() {
		return m_adapter;
	}

	/**
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter) {
		// Detaches the observer from the old adapter so its changes stop redrawing this view.
		if (m_adapter != null) {
			m_adapter.unregisterDataSetObserver(m_dataObeserver);
		}

		m_adapter = adapter;
		// The adapter must be non-null, because this call dereferences it.
		m_adapter.registerDataSetObserver(m_dataObeserver);

		// Shows the current index, which is 0 before any selection, from the new adapter.
		notifyDatasetChanged();
	}

	private void notifyDatasetChanged() {
		// The index equals m_selectedIndex, so setSelection picks no new animation and fires no
		// selection callback; it only rebuilds the shown view.
		setSelection(getSelectedItemPosition());
	}

	@Override
	public View makeView() {
		imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(layout);
		return imageView;
	}

	/**
	 * @param index
	 */
	public void setSelection(int index) {
		if (m_adapter == null) {
			return;
		}

		// With an equal index neither flag is set, and the previously set animations are reused.
		// Example: selected 2, index 3 gives slide in from right and out to the left.
		boolean scroll2Right = index > m_selectedIndex ? true : false;
		boolean scroll2Left = index < m_selectedIndex ? true : false;

		if (scroll2Right) {
			setInAnimation(m_animSlideinFromRight);
			setOutAnimation(m_animSlideoutFromLeft);
		} else if (scroll2Left) {
			setInAnimation(m_animSlideinFromLeft);
			setOutAnimation(m_animSlideoutFromRight);
		}

		View v = null;
		try {
			// A null convertView makes the adapter build a fresh view. An exception is logged and
			// swallowed, so the display stays unchanged while the selection below still updates.
			v = m_adapter.getView(index, null, this);

		} catch (Exception e) {
			Debug.u(TAG, e.toString());
		}

		if (v != null) {
			// Drops the oldest child so the switcher never holds more than two before the new view
			// is shown.
			if (getChildCount() >= 2) {
				this.removeViewAt(0);
			}
			this.addView(v);
			showNext();
		}

		// The listener fires only on a real change, with a null parent and id 0.
		boolean selectedChanged = m_selectedIndex != index;
		m_selectedIndex = index;

		if (selectedChanged && m_onItemSelectedListener != null) {
			m_onItemSelectedListener
					.onItemSelected(null, this, m_selectedIndex, 0);
		}
	}

	private int m_selectedIndex;

	/**
	 * @return
	 */
	public int getSelectedItemPosition() {
		return m_selectedIndex;
	}

	/**
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.m_onItemClickListener = listener;
	}

	/**
	 * @param listener
	 */
	public void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener listener) {
		this.m_onItemSelectedListener = listener;
	}

	/**
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return m_gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on the down event lets the detector receive the rest of the gesture;
		// otherwise onFling would never be called.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Consumes scroll movement without moving any content; only a completed fling changes
		// pages.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// When setmListSize has set the size to 1, flings are consumed with no page change; the
		// default -1 falls through to the adapter-count checks.
		if (mListSize == 1) {
			return true;
		} else {
			boolean handled = false;

			if ((e1 != null) && (e2 != null)) {
				handled = true;
				// A positive dx means the finger moved left. Example: down at x=300 and up at
				// x=180 gives dx=120, which exceeds 90, so the next item is shown.
				float dx = (e1.getX() - e2.getX());

				if ((dx > MIN_FLING_DISTANCE)) {
					// Left (Next screen)
					if (getAdapter() != null
							&& m_selectedIndex < getAdapter().getCount() - 1) {
						setSelection(m_selectedIndex + 1);
					}
				} else {
					if (((e2.getX() - e1.getX()) > MIN_FLING_DISTANCE)) {
						// Right (Previous screen)
						if (getAdapter() != null && m_selectedIndex > 0) {
							setSelection(m_selectedIndex - 1);
						}
					}
				}
			}

			// False only when either event is null.
			return handled;
		}
	}

	/**
	 * @param e
	 * @return
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (getAdapter() != null && m_onItemClickListener != null) {
			// Reports the current index with a null parent and id 0.
			m_onItemClickListener.onItemClick(null, this, m_selectedIndex, 0);
		}
		return true;
	}

	/**
	 * Only onChanged is overridden, so only change notifications redraw the gallery.
	 */
	private class GalleryDataSetObserver extends DataSetObserver {
		private PagedGallery m_gallery;

		public GalleryDataSetObserver(PagedGallery gallery) {
			m_gallery = gallery;
		}

		@Override
		public void onChanged() {
			this.m_gallery.notifyDatasetChanged();
		}
	}

	/**
	 * Read only by onFling; a value of 1 turns off swiping.
	 */
	public void setmListSize(int mListSize) {
		this.mListSize = mListSize;
	}
}
