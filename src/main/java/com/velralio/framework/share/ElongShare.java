/*
 * Builds and shows a share chooser. Each static share call creates a fresh instance, queries apps
 * that accept a text/plain ACTION_SEND, and fills listMap with two WeChat rows (only when WeChat
 * is installed) plus at most one SMS-like row. The rows appear in a full-screen PopupWindow list.
 * A tap dismisses it and passes the checked position to OnShareClickListener, which reads that
 * row's name from listMap. WeChat rows go to WeiXinShareUtil, and any other row launches
 * ACTION_SEND at the ComponentName stored in the row, so listMap order must match the adapter
 * positions.
 */
package com.velralio.framework.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.framework.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述： 分享工具类，弹出微信、短信等分享选项供用户选择。
 */
public class ElongShare {
	ArrayList<ResolveInfo> shareList = new ArrayList<ResolveInfo>();
	/**
	 * Chooser rows keyed by icon, name and, for the SMS row, componentName. Each share call uses a
	 * new instance, so the list starts empty.
	 */
	List<HashMap<String, Object>> listMap = new ArrayList<HashMap<String, Object>>();
	public static final int VALUE_SELECTOR_SHARE = 1;
	/**
	 * Set only when the constructor gets an Activity. The app query, popup and intent launch all
	 * use it, so a plain Context leaves it null.
	 */
	private Activity mActivity;
	private Context context;
	public static String TAG = "ElongShareUtils";

	/**
	 * Handles the chosen row: which indexes listMap, and the stored name picks WeChat or intent
	 * sharing. Text is added only when isSupplyPre is true and wxcontent is non-null.
	 */
	private class OnShareClickListener implements DialogInterface.OnClickListener {
		private static final String wx_content_prefix = "我在云途出行预订了";
		private static final String wx_content_suffix = "【云途出行，预见行程，遇见你】";
		private static final String msg_content_prefix = "[云途]我预订了";
		/** 标题 **/
		String sharetitle;
		/** 微信分享内容 **/
		String wxcontent;
		/** 微信分享的标题 **/
		String wxtitle;
		/** 微信分享的url **/
		String wxshareUrl;
		/** 微信分享的bitmap **/
		Bitmap wxbitmap;
		/** 是否提供前缀 **/
		boolean isSupplyPre;

		public OnShareClickListener(String sharetitle, String wxcontent,
				String wxtitle, Bitmap wxbitmap, String wxshareUrl,
				boolean isSupplyPre) {
			super();
			this.sharetitle = sharetitle;
			this.wxcontent = wxcontent;
			this.wxtitle = wxtitle;
			this.wxbitmap = wxbitmap;
			this.wxshareUrl = wxshareUrl;
			this.isSupplyPre = isSupplyPre;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String newcontent = wxcontent;
			String shareItemName = (String) ElongShare.this.listMap
					.get(which).get("name");//判断是微信还是其他
			// Example: with wxcontent "X", the WeChat text becomes wx_content_prefix + "X" +
			// wx_content_suffix. Content that already contains the suffix is sent unchanged, so it
			// is never wrapped twice.
			if ("微信朋友圈".equals(shareItemName)
					|| "微信好友".equals(shareItemName)) {
				if (isSupplyPre
						&& wxcontent != null
						&& !wxcontent
								.contains(wx_content_suffix)) {
					newcontent = wx_content_prefix + wxcontent
							+ wx_content_suffix;
				}
				// The WeChat rows are inserted at positions 0 and 1, so which is 0 for 微信好友 and 1
				// for 微信朋友圈 here.
				WeiXinShareUtil.shareTextToWeiXin(context, newcontent,
						wxtitle, wxbitmap, wxshareUrl, which);
			} else {
				// Other rows get only msg_content_prefix, and only when the content doesn't
				// already contain it.
				if (isSupplyPre && wxcontent != null
						&& !wxcontent.contains(msg_content_prefix)) {
					newcontent = msg_content_prefix + wxcontent;
				}
				createShareSmsAndMail(sharetitle, newcontent, mActivity, which);
			}
		}

	}

	/**
	 * Keeps the Context for WeChat sharing. When it is an Activity, the same object also serves as
	 * mActivity.
	 */
	public ElongShare(Context context) {
		super();
		this.context = context;
		if (context instanceof Activity) {
			mActivity = (Activity) this.context;
		}
	}

	/**
	 * 获取list
	 * 
	 * @param sharetitle
	 *            ；标题
	 * @param wxcontent
	 *            ：微信内容
	 * @param wxshareUrl
	 *            ：微信分享的url
	 * @param wxbitmap
	 *            :微信分享的bitmap
	 */
	private void getShareList(String sharetitle, String wxcontent,
			String wxtitle, Bitmap wxbitmap, String wxshareUrl,
			boolean isSupplyPre, boolean isOnlyWeixin) {
		List<ResolveInfo> appList = getShareTargets(mActivity);
		// When no app handles text/plain sends, no rows are added at all, WeChat included, and the
		// toast below is shown.
		if (appList.size() > 0) {
			// we add share item to be the first item
			// if weixin is installed.
			if (WeiXinShareUtil.isInstallWeiXinApp(mActivity)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("icon", R.drawable.framework_elongshare_icon_weixin);
				map.put("name", "微信好友");
				// add(0) and add(1) put the WeChat rows first. The listener then recognises them
				// by name.
				listMap.add(0, map);

				HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1.put("icon",
						R.drawable.framework_elongshare_icon_weixinfriendzone);
				map1.put("name", "微信朋友圈");
				listMap.add(1, map1);
			}

			// When isOnlyWeixin is set, the SMS scan is skipped, so the chooser can hold at most
			// the two WeChat rows.
			if (!isOnlyWeixin) {
				for (int i = 0; i < appList.size(); i++) {
					ResolveInfo tmp_ri = appList.get(i);
					ApplicationInfo apinfo = tmp_ri.activityInfo.applicationInfo;
					String tmp_appName = apinfo.loadLabel(
							mActivity.getPackageManager()).toString();
					// The label match is partly case-insensitive: an app labelled "Messaging"
					// lowercases to contain "messaging". Each match replaces the earlier 短信 row,
					// so the last matching app in appList supplies the componentName.
					if (tmp_appName.contains("信息")
							|| tmp_appName.contains("短信")
							|| tmp_appName.contains("通讯录")
							|| tmp_appName.toLowerCase().contains("messaging")
							|| tmp_appName.toLowerCase().contains("messenger")) {
						HashMap<String, Object> map_ri = new HashMap<String, Object>();
						map_ri.put("icon",
								R.drawable.framework_elongshare_icon_sms);
						map_ri.put("name",
								"短信");
						ComponentName cn = new ComponentName(
								tmp_ri.activityInfo.packageName,
								tmp_ri.activityInfo.name);
						map_ri.put("componentName", cn);
						// 去除已有的短信项
						for (int j = 0; j < listMap.size(); j++) {
							HashMap<String, Object> m = listMap.get(j);
							String name = (String) m.get("name");
							if ("短信".equals(name)) {
								listMap.remove(m);
								break;
							}
						}
						listMap.add(map_ri);// 去除短信分享量。多个只保留一个。。
					}
				}
			}
		}

		// The list is empty when there are no send targets, or when isOnlyWeixin is set without
		// WeChat installed.
		if (listMap == null || listMap.isEmpty()) {
			Toast.makeText(mActivity, "暂无分享应用", Toast.LENGTH_SHORT).show();
		} else {
			// 静态的一个PopupWindow。。可以直接使用
			popupValueSingleCheckListAutoSelect(mActivity, VALUE_SELECTOR_SHARE,
					"分享", new SimpleAdapter(mActivity, listMap,
							R.layout.framework_elongshare_share_list_item,
							new String[] { "icon", "name" }, new int[] {
									R.id.share_list_item_icon,
									R.id.share_list_item_textview }), 0,
					new OnShareClickListener(sharetitle, wxcontent, wxtitle,
							wxbitmap, wxshareUrl, isSupplyPre));
		}
	}

	/**
	 * Shows a focusable, screen-filling popup over the Activity's decor view, holding a
	 * single-choice list backed by adapter.
	 */
	private static void popupValueSingleCheckListAutoSelect(
			final Activity context, int id, CharSequence title,
			final BaseAdapter adapter, int selected,
			final DialogInterface.OnClickListener listener) {

		View v = LayoutInflater.from(context).inflate(
				R.layout.framework_elongshare_popup_multicheck_list_auto_select,
				null);
		final PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (title != null) {
			TextView textview = (TextView) v
					.findViewById(R.id.bottom_popup_title);
			textview.setText(title);
		}
		final ListView list = (ListView) v
				.findViewById(R.id.popup_multicheck_list);
		final int mChoiceMode = AbsListView.CHOICE_MODE_SINGLE;
		list.setChoiceMode(mChoiceMode);

		list.setAdapter(adapter);

		// A negative selected falls back to checking row 0. The share path passes 0, so the first
		// row always starts checked.
		if (selected > -1) {
			list.setItemChecked(selected, true);
			list.setSelection(selected);
		} else {
			list.setItemChecked(0, true);
			list.setSelection(0);
		}
		window.showAtLocation(context.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
		// In single-choice mode the tapped row is checked before this callback runs, so
		// getCheckedItemPosition equals position. The dialog argument is null, which
		// OnShareClickListener never reads.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				window.dismiss();
				if (listener != null) {
					listener.onClick(null, list.getCheckedItemPosition());
				}
			}
		});

		ImageView close = (ImageView) v
				.findViewById(R.id.bottom_popup_auto_select_close);
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// Clicks on the root view outside the list dismiss the popup. Clicks consumed by list rows
		// or the close button don't reach this handler.
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}

	/**
	 * Sends title as the subject and content as the text, aimed at the component stored in row
	 * index. Any exception is caught, so a failed launch just does nothing.
	 */
	private void createShareSmsAndMail(String title, String content,
			Activity activity, int index) {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_SUBJECT, title);
			i.putExtra(Intent.EXTRA_TEXT, content);
			HashMap<String, Object> m = listMap.get(index);
			ComponentName componentName = (ComponentName) m
					.get("componentName");
			i.setComponent(componentName);
			i.setType("text/plain");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(i);
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the activities that accept a DEFAULT-category text/plain ACTION_SEND. Only the list
	 * size and the app labels are used afterwards.
	 */
	private List<ResolveInfo> getShareTargets(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		PackageManager pm = activity.getPackageManager();
		return pm.queryIntentActivities(intent, 0);
	}

	/**
	 * Every overload fixes the title at 分享标题. This one also sends an empty WeChat title, no bitmap
	 * and no URL.
	 */
	public static void share(Activity hotelDetailsActivity,
			String sharecontent, boolean isSupplyPre) {
		ElongShare elongShare = new ElongShare(hotelDetailsActivity);
		elongShare.getShareList("分享标题", sharecontent, "", null, null,
				isSupplyPre, false);
	}

	/**
	 * Same as the overload above, with isSupplyPre always true.
	 */
	public static void share(Activity hotelDetailsActivity, String sharecontent) {
		ElongShare elongShare = new ElongShare(hotelDetailsActivity);
		elongShare.getShareList("分享标题", sharecontent, "", null, null, true,
				false);
	}

	/**
	 * share 时候执行分享
	 * 
	 * @param hotelDetailsActivity
	 * @param wxcontent
	 *            ：微信内容
	 * @param wxtitle
	 *            ：微信标题
	 * @param wxshareUrl
	 *            ：微信分享的url
	 * @param wxbitmap
	 *            :微信分享的bitmap
	 * @param isSupplyPre
	 *            ：true 或者false
	 */
	public static void share(Activity hotelDetailsActivity, String wxcontent,
			String wxtitle, Bitmap wxbitmap, String wxshareUrl,
			boolean isSupplyPre) {
		// Passes isOnlyWeixin as false, so SMS-like apps are offered as well.
		ElongShare elongShare = new ElongShare(hotelDetailsActivity);
		elongShare.getShareList("分享标题", wxcontent, wxtitle, wxbitmap,
				wxshareUrl, isSupplyPre, false);
	}

	/**
	 * With isOnlyWeixin true, only the WeChat rows are shown, and only when WeChat is installed.
	 */
	public static void share(Activity hotelDetailsActivity, String wxcontent,
			String wxtitle, Bitmap wxbitmap, String wxshareUrl,
			boolean isSupplyPre, boolean isOnlyWeixin) {
		ElongShare elongShare = new ElongShare(hotelDetailsActivity);
		elongShare.getShareList("分享标题", wxcontent, wxtitle, wxbitmap,
				wxshareUrl, isSupplyPre, isOnlyWeixin);
	}

}
