package com.velralio.android.railway.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.BaseApiResult;
import com.velralio.android.railway.entity.IdCard;
import com.velralio.android.railway.interfaces.IValueSelectorListener;
import com.velralio.myelong.usermanager.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared helpers of the railway module: value conversion, dates, id cards, the local encryption of
 * account and certificate numbers, screen and device facts, and the single-choice popup list.
 */
public class Utils {

	/**
	 * Key of encryptAndEncoding/decodingAndDecrypt. The cipher is AES/ECB/PKCS5Padding with the MD5
	 * of the key as the 128-bit AES key, and the result is Base64 without line breaks; the server
	 * stores and returns certificate numbers and 12306 accounts in this form.
	 */
	public static final String ENCRYPT_KEY = "velralio_railway";

	private static final String PREFS = "railway_utils";
	private static final String PREF_FIRST_CHANNEL = "first_channel_id";
	private static final String PREF_DEVICE_ID = "device_id";
	private static final String DEFAULT_CHANNEL = "ewandroid";

	/** The id types of the elong passenger form, in the order of R.array.railway_papers_type. */
	private static final int[] ID_TYPES = new int[] { 0, 3, 4, 8 };

	/** null, or text (a TextView's text) that is empty or blank. */
	public static boolean isEmptyString(Object str) {
		if (str instanceof TextView) {
			str = ((TextView) str).getText();
		}
		return str == null || str.toString().trim().length() == 0;
	}

	/** Only digits, at least one. */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}

	public static int convertToInt(Object value, int defaultValue) {
		if (isEmptyString(value)) {
			return defaultValue;
		}
		try {
			return Integer.valueOf(value.toString().trim());
		} catch (Exception e) {
			try {
				return Double.valueOf(value.toString().trim()).intValue();
			} catch (Exception e1) {
				return defaultValue;
			}
		}
	}

	public static double convertToDouble(Object value, double defaultValue) {
		if (isEmptyString(value)) {
			return defaultValue;
		}
		try {
			return Double.valueOf(value.toString().trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/** "true"/"false" in any case, or a number where non-zero is true. */
	public static boolean convertToBoolean(Object value, boolean defaultValue) {
		if (isEmptyString(value)) {
			return defaultValue;
		}
		String s = value.toString().trim();
		if ("true".equalsIgnoreCase(s)) {
			return true;
		}
		if ("false".equalsIgnoreCase(s)) {
			return false;
		}
		try {
			return Double.valueOf(s) != 0;
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/** "name:number", the form the lists show before masking. */
	public static String joinText(String first, String second) {
		return first + ":" + second;
	}

	/**
	 * Any date string that DateTimeUtils.getCalendar reads (yyyy-MM-dd, with or without time,
	 * yyyyMMdd, yyyy年M月d日, milliseconds); the current date when it cannot be read.
	 */
	public static Calendar parseDate(String date) {
		return DateTimeUtils.getCalendar(date, DateTimeUtils.getCurrentDateTime());
	}

	public static Calendar parseDate(Activity activity, String date) {
		return parseDate(date);
	}

	/**
	 * Dates as the server sends them, "/Date(1329982074238+0800)/" or "(1329982074238+0800)":
	 * the milliseconds in the brackets. Other strings go through parseDate.
	 */
	public static Calendar parseJSONDate(String date) {
		if (date != null) {
			Matcher m = Pattern.compile("\\((-?\\d+)").matcher(date);
			if (m.find()) {
				Calendar c = CalendarUtils.getCalendarInstance();
				c.setTimeInMillis(Long.parseLong(m.group(1)));
				return c;
			}
		}
		return parseDate(date);
	}

	/** Whole days between the two dates, without direction. */
	public static int getDaysBetween(Calendar c1, Calendar c2) {
		return CalendarUtils.getDaysBetween(c1, c2);
	}

	/** "周一" ... "周日". */
	public static String getWeek(Calendar calendar) {
		return DateTimeUtils.getWeekDayFromCalendar(calendar);
	}

	/**
	 * Reads a mainland identity card number: valid when StringUtils.iDCardValidate finds no error;
	 * the birthday (yyyy-MM-dd) is read from the number whenever it has 15 or 18 characters.
	 */
	public static IdCard parseIdCard(String idNumber) {
		IdCard card = new IdCard();
		String id = idNumber == null ? "" : idNumber.trim();
		card.setValid(StringUtils.isEmpty(StringUtils.iDCardValidate(id)));
		String birth = null;
		if (id.length() == 18) {
			birth = id.substring(6, 14);
		} else if (id.length() == 15) {
			birth = "19" + id.substring(6, 12);
		}
		card.setBirthday(birth == null ? "" : birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, 8));
		return card;
	}

	/** Position of an elong id type in the paper type list; 0 (identity card) when unknown. */
	public static int getIdTypeIndex(int idType) {
		for (int i = 0; i < ID_TYPES.length; i++) {
			if (ID_TYPES[i] == idType) {
				return i;
			}
		}
		return 0;
	}

	public static String encryptAndEncoding(String str) {
		return encryptByKey(str, ENCRYPT_KEY);
	}

	/** The reverse of encryptAndEncoding; "" when str is empty or not in that form. */
	public static String decodingAndDecrypt(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, aesKey(ENCRYPT_KEY));
			return new String(cipher.doFinal(Base64.decode(str, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** AES/ECB/PKCS5Padding with the MD5 of key, then Base64 without line breaks; null for null. */
	public static String encryptByKey(String content, String key) {
		if (content == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, aesKey(key));
			return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static SecretKeySpec aesKey(String key) throws Exception {
		return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
	}

	/** Decodes a Base64 image (captcha); null when it is not one. */
	public static Bitmap convertBase64ToImage(String base64) {
		if (TextUtils.isEmpty(base64)) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Checks a 12306 response, a fastjson JSONObject or a BaseApiResult: true when it is there and
	 * IsError is false. Otherwise the error message (or the network error) is shown as a toast.
	 */
	public static boolean check12306JsonResponse(Activity activity, Object response) {
		if (response == null) {
			ToastUtils.showToast(activity, activity.getString(R.string.network_error), true);
			return false;
		}
		boolean isError;
		String message;
		if (response instanceof BaseApiResult) {
			isError = ((BaseApiResult) response).isIsError();
			message = ((BaseApiResult) response).getErrorMessage();
		} else {
			JSONObject json = (JSONObject) response;
			isError = json.getBooleanValue("IsError");
			message = json.getString("ErrorMessage");
		}
		if (isError) {
			ToastUtils.showToast(activity, isEmptyString(message) ? activity.getString(R.string.unknown_error) : message, true);
		}
		return !isError;
	}

	/** Opens the dialer with the number; a "tel:" prefix is accepted. */
	public static void callServerPhone(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel.startsWith("tel:") ? tel : "tel:" + tel));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void hidenputKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** The install's id: the system ANDROID_ID, or a random id kept in the preferences. */
	public static String getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			id = sp.getString(PREF_DEVICE_ID, null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				sp.edit().putString(PREF_DEVICE_ID, id).commit();
			}
		}
		return id;
	}

	/** The channel of the first install, else UMENG_CHANNEL of the manifest, else "ewandroid". */
	public static String getChannelID(Context context) {
		String channel = getFirstInstalledChannelID(context);
		if (TextUtils.isEmpty(channel)) {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
				channel = null;
			}
		}
		return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
	}

	public static String getFirstInstalledChannelID(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREF_FIRST_CHANNEL, null);
	}

	public static void saveFirstInstalledChannelID(String channelId, Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(PREF_FIRST_CHANNEL, channelId).commit();
	}

	/** The WebView's own user agent with this app's name and version added. */
	public static String getUserAgent(Context context, WebSettings settings) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return settings.getUserAgentString() + " elongrailway/" + version;
	}

	/** "a=1&b=x%20y" as {a: "1", b: "x y"}; a key without "=" maps to null. */
	public static Map<String, String> parseUrlParam(String query) {
		Map<String, String> map = new HashMap<String, String>();
		for (String arg : query.split("&")) {
			String[] kv = arg.split("=", 2);
			String value = null;
			try {
				value = kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : null;
			} catch (UnsupportedEncodingException e) {
			}
			map.put(kv[0], value);
		}
		return map;
	}

	/**
	 * Rebuilds url with its own parameters except app, sessiontoken, ref, clienttype and version,
	 * then adds ref (the channel), the session token when asked, a user is signed in and url is on
	 * the app's own server (AppConstants.SERVER_URL), clienttype and version. "" when url has no
	 * parameters.
	 */
	public static String generateNewUrl(Activity activity, String url, boolean isNeedSessionToken) {
		String[] cmd = url == null ? new String[0] : url.split("[?]");
		if (cmd.length < 2) {
			return "";
		}
		String result = cmd[0];
		boolean isFirst = true;
		Map<String, String> param = parseUrlParam(cmd[1]);
		Iterator<String> it = param.keySet().iterator();
		while (it.hasNext()) {
			String s = it.next();
			if (!StringUtils.isEmpty(s) && !s.equalsIgnoreCase("app") && !s.equalsIgnoreCase("sessiontoken")
					&& !s.equalsIgnoreCase("ref") && !s.equalsIgnoreCase("clienttype") && !s.equalsIgnoreCase("version")) {
				String v = param.get(s);
				try {
					result += (isFirst ? "?" : "&") + s + (v == null ? "" : "=" + URLEncoder.encode(v, "utf-8"));
				} catch (UnsupportedEncodingException e) {
				}
				isFirst = false;
			}
		}
		result += (isFirst ? "?" : "&") + "ref=" + getChannelID(activity);
		if (isNeedSessionToken && User.getInstance() != null && url.startsWith(AppConstants.SERVER_URL)) {
			result += "&sessiontoken=" + User.getInstance().getSessionToken();
		}
		result += "&clienttype=android";
		try {
			result += "&version=" + String.format(activity.getString(R.string.version_pattern),
					activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	/**
	 * Links of web pages that lead to other channels of the host app: gotoflight to the flight
	 * channel, the groupon links to the groupon channel with the link as "jmpUrl". Those modules are
	 * not in this build, so a failing start is ignored.
	 */
	public static void handleAdvClick(Activity activity, String title, String url) {
		try {
			Intent intent = url.startsWith("gotoflight")
					? Mantis.getPluginIntent(activity, "com.velralio.android.flight", "FlightSearchActivity")
					: Mantis.getPluginIntent(activity, "com.velralio.android.groupon", "GrouponMainActivity");
			intent.putExtra("jmpUrl", url);
			if (title != null) {
				intent.putExtra("title", title);
			}
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The hotel channel's id of a city. Hotel city ids belong to the host's hotel module, which is
	 * not in this build, so none is known: null, and the hotel search goes by CityName.
	 */
	public static String retriveCityId(Context context, String cityName) {
		return null;
	}

	/**
	 * A full-screen popup with a single-choice list; tapping a row closes it and reports
	 * listener.onValueSelected(id, position). selected is the row checked at first (-1 none).
	 */
	public static void popupValueSingleCheckList(Activity activity, final int id, CharSequence title,
			BaseAdapter adapter, int selected, final IValueSelectorListener listener) {
		View v = LayoutInflater.from(activity).inflate(R.layout.railway_customer_popwindow, null);
		final PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		((TextView) v.findViewById(R.id.railway_popwindow_title)).setText(title);
		ListView list = (ListView) v.findViewById(R.id.popup_multicheck_list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(adapter);
		if (selected > -1) {
			list.setItemChecked(selected, true);
			list.setSelection(selected);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				window.dismiss();
				if (listener != null) {
					listener.onValueSelected(id, position);
				}
			}
		});
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				window.dismiss();
			}
		};
		v.findViewById(R.id.popup_multicheck_close).setOnClickListener(close);
		v.findViewById(R.id.popup_multicheck_list_window).setOnClickListener(close);
		window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/** Writes obj serialized to path; false when that fails. */
	public static boolean saveObject(String path, Object obj) {
		ObjectOutputStream out = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** The object saved at path by saveObject; null when there is none. */
	public static Object restoreObject(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		try {
			return restoreObjectByBinarySystem(new FileInputStream(file));
		} catch (Exception e) {
			return null;
		}
	}

	/** Reads one serialized object from the stream and closes it; null when that fails. */
	public static Object restoreObjectByBinarySystem(InputStream is) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(is);
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				} else {
					is.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
