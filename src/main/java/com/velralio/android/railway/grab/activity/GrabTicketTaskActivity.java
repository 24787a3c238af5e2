/*
 * Hosts the grab-ticket task screen: three tabs share one fragment class and differ only by an int
 * passed in each tab's bundle. initContentView sets the layout and header, builds the tabs in
 * initView, then wires the click and tab listeners in initListener. When the user switches tab,
 * the matching radio button is checked, a sticky RefreshEvent carrying the tab value is posted on
 * the default EventBus, and mCurrentSelectedTab records it. Header and add-button clicks start the
 * tips web page or the fill-in activity. showEmptyContent and showTaskContent swap between the
 * empty-state view and the task list.
 */
package com.velralio.android.railway.grab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.grab.event.RefreshEvent;
import com.velralio.android.railway.grab.fragment.GrabTicketTaskFragment;
import com.velralio.android.railway.web.WebViewActivity;
import com.velralio.android.railway.widget.NavigationBarView;
import com.velralio.framework.netmid.response.IResponse;

import de.greenrobot.event.EventBus;

public class GrabTicketTaskActivity extends BaseVolleyActivity<IResponse<?>> {
	/**
	 * These values double as the "content" bundle argument of each tab's fragment and the payload
	 * of RefreshEvent, so tab position 0, 1, 2 maps to 1, 2, 3.
	 */
	public static final int GRAB_TASK_TAB_TASK = 1;// 切换到抢票任务页
	public static final int GRAB_TASK_TAB_SUCCESS = 2;// 切换到已抢到页
	public static final int GRAB_TASK_TAB_EXPIRED = 3;// 切换到失效任务页

	private NavigationBarView barView;
	private LinearLayout tabs;

	/**
	 * Holds one of the GRAB_TASK_TAB_* values once initView has run; it is 0 only before that.
	 */
	public int mCurrentSelectedTab = 0;// 当前显示的主页

	/**
	 * Built by appending the tips page path to the shared server base URL; onClick passes it to
	 * WebViewActivity under the "url" extra.
	 */
	private static final String GRAB_NOTE_URL = com.dp.android.elong.AppConstants.SERVER_URL + "static/webapp/train/promotion/snappingTicket/esoterica.html";

	/**
	 * initView must run before initListener, because initListener dereferences barView and tabs,
	 * which initView assigns.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.grab_ticket_task);
		this.setHeader(R.string.grab_tab_task);
		initView();
		initListener();
		// The header's right-hand button becomes a grey question-mark icon, and its click is
		// handled in onClick to open the tips page.
		ImageView btn = (ImageView) this.findViewById(R.id.hotelorder_details_cancel_by_call);
		btn.setImageResource(R.drawable.icon_question_gray);
		btn.setVisibility(View.VISIBLE);
	}

	private void initView() {

		// The screen starts in the empty state; showTaskContent is the public way to switch to the
		// task list.
		showEmptyContent();

		barView = (NavigationBarView) findViewById(R.id.tabHost);
		tabs = (LinearLayout) findViewById(android.R.id.tabs);

		((RadioButton) tabs.getChildAt(0)).setChecked(true);
		mCurrentSelectedTab = GRAB_TASK_TAB_TASK;

		barView.reset();

		// Tabs are added in the order task, success, expired, so this order fixes the positions
		// that onTabChanged maps back to tab values.
		Bundle bundle2 = new Bundle();
		bundle2.putInt("content", GRAB_TASK_TAB_TASK);
		barView.addTab("", GrabTicketTaskFragment.class, bundle2);

		Bundle bundle3 = new Bundle();
		bundle3.putInt("content", GRAB_TASK_TAB_SUCCESS);
		barView.addTab("", GrabTicketTaskFragment.class, bundle3);

		Bundle bundle4 = new Bundle();
		bundle4.putInt("content", GRAB_TASK_TAB_EXPIRED);
		barView.addTab("", GrabTicketTaskFragment.class, bundle4);

		// setup is called only after all three addTab calls and is given the support fragment
		// manager.
		barView.setup(getSupportFragmentManager());

	}

	private void initListener() {
		findViewById(R.id.hotelorder_details_cancel_by_call).setOnClickListener(this);
		findViewById(R.id.btn_grab_task_add).setOnClickListener(this);
		findViewById(R.id.btn_grab_task_add_bottom).setOnClickListener(this);
		barView.setOnTabChangedListener(new NavigationBarView.OnTabChangeListener() {

			@Override
			public void onTabChanged(int position, String className) {
				// Every button is cleared and only the one at position is re-checked, so exactly
				// one stays checked; a position past the child count leaves none checked.
				for (int i = 0; i < tabs.getChildCount(); i++) {
					((RadioButton) tabs.getChildAt(i)).setChecked(false);
					if (i == position) {
						((RadioButton) tabs.getChildAt(i)).setChecked(true);
					}
				}

				// Example: position 1 posts a sticky RefreshEvent(2) and sets mCurrentSelectedTab
				// to 2. Because the event is sticky, a subscriber that registers later still
				// receives the latest one. An unknown position posts nothing and leaves the field
				// unchanged.
				switch (position) {
				case 0:
					EventBus.getDefault().postSticky(new RefreshEvent(GRAB_TASK_TAB_TASK));
					mCurrentSelectedTab = GRAB_TASK_TAB_TASK;
					break;
				case 1:
					EventBus.getDefault().postSticky(new RefreshEvent(GRAB_TASK_TAB_SUCCESS));
					mCurrentSelectedTab = GRAB_TASK_TAB_SUCCESS;
					break;
				case 2:
					EventBus.getDefault().postSticky(new RefreshEvent(GRAB_TASK_TAB_EXPIRED));
					mCurrentSelectedTab = GRAB_TASK_TAB_EXPIRED;
					break;
				default:
					break;
				}
			}

		});
	}

	@Override
	public void onClick(View view) {
		// While the window is locked, both the handling below and the super call are skipped.
		if (isWindowLocked()) {
			return;
		}
		switch (view.getId()) {
		case R.id.hotelorder_details_cancel_by_call:
			Intent webIntent = new Intent(this, WebViewActivity.class);
			webIntent.putExtra("title", "抢票秘籍");
			webIntent.putExtra("url", GRAB_NOTE_URL);
			startActivity(webIntent);
			break;
		// Both add buttons open the same fill-in screen.
		case R.id.btn_grab_task_add_bottom:
		case R.id.btn_grab_task_add:
			Intent intent = new Intent(GrabTicketTaskActivity.this, GrabTicketFillinActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// The superclass handler still runs for every id, including ones not matched above.
		super.onClick(view);
	}

	/**
	 * INVISIBLE, unlike GONE, keeps the hidden views' layout space, so toggling between the two
	 * states does not reflow the screen.
	 */
	public void showEmptyContent() {
		findViewById(R.id.rl_grab_task_content).setVisibility(View.INVISIBLE);
		findViewById(R.id.tabContent).setVisibility(View.INVISIBLE);
		findViewById(R.id.ll_grab_empty_content).setVisibility(View.VISIBLE);
	}

	public void showTaskContent() {
		findViewById(R.id.rl_grab_task_content).setVisibility(View.VISIBLE);
		findViewById(R.id.tabContent).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_grab_empty_content).setVisibility(View.INVISIBLE);
	}
}
