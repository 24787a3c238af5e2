/*
 * Bridges page JavaScript to native code. The page script calls methods marked
 * @JavascriptInterface, and each of those posts its work to the Handler built in the constructor,
 * so the work runs on the thread that created this object rather than on the bridge thread.
 * Results go back to the page by loading a "javascript:" URL that calls a named callback with a
 * JSON string. The constructor stores each new instance in the static jsInteraction field, so the
 * most recently built instance is reachable from elsewhere. photo() keeps the camera target in the
 * file field, where it can be read back later through getFile().
 */
package com.velralio.android.railway.base.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.activity.other.WebViewActivity;
import com.velralio.android.railway.entity.ApptojsLocationResult;
import com.velralio.android.railway.entity.Coords;
import com.velralio.android.railway.entity.LocationData;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.utils.BDLocationManager;

import java.io.File;
import java.io.IOException;

public class MyElongJsInteraction {
	private static final String TAG="MyElongJsInteraction";
	
	/**
	 * Overwritten by every constructor call, so it always refers to the most recently created
	 * instance.
	 */
	public static MyElongJsInteraction jsInteraction;
	private WebView webView;
	public static boolean isShareToJs = false;
	private Context context;
	private WebViewClientImpl webViewClientImpl;
	/**
	 * Target of the last photo() call. It stays set until another photo() call or a setFile call
	 * replaces it.
	 */
	private File file;
	private int pictureNum;
	private String saveDir;
	private String fileName;
	private String param;
	private String callBack;
	
	private Handler handler;
	public MyElongJsInteraction(WebView webView,Context context,WebViewClientImpl wc) {
		jsInteraction=this;
		this.webView=webView;
		this.context=context;
		this.webViewClientImpl=wc;
		// A no-argument Handler binds to the Looper of the constructing thread, so the constructor
		// must run on a thread that has a Looper, normally the UI thread.
		handler=new Handler();
		// Camera pictures are written here, below the root of external storage.
		saveDir=Environment.getExternalStorageDirectory()+"/Elong/Photo";
	}
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public String getCallBack() {
		return callBack;
	}
	public void setCallBack(String callBack) {
		this.callBack = callBack;
	}
	
	public int getPictureNum() {
		return pictureNum;
	}
	public void setPictureNum(int pictureNum) {
		this.pictureNum = pictureNum;
	}
	public void callbackJs(String callback, String result)
	{
		// The result is wrapped in single quotes as a JS string literal, so it must not contain an
		// unescaped single quote or a line break. For example, callback "cb" and result "{}" give
		// "javascript:cb('{}')".
		String call = "javascript:" + callback + "('" + result + "')";
		webView.loadUrl(call);
	}
	@JavascriptInterface
	public void locationGet(final String callback){
		// WebView methods such as loadUrl must run on the UI thread, while bridge calls arrive on
		// a separate thread; posting moves the work across.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Log.i(TAG, callback);
	            ApptojsLocationResult result=new ApptojsLocationResult();
	            // On success the reply has error 0, and the radius from BDLocationManager is sent
	            // as the accuracy. The time is the moment of this reply, not the moment of the
	            // fix.
	            if(BDLocationManager.getInstance().isLocateSuccess()){
	                result.setError(0);
	                result.setMsg(null);
	                LocationData location=new LocationData();
	                location.setTime(System.currentTimeMillis());
	                Coords coords=new Coords();
	                coords.setAccuracy(BDLocationManager.getInstance().mCurrentLocation.getRadius());
	                coords.setLatitude(BDLocationManager.getInstance().mCurrentLocation.getLatitude());
	                coords.setLongitude(BDLocationManager.getInstance().mCurrentLocation.getLongitude());
	                location.setCoords(coords);
	                result.setLocationData(location);
	            }else{
	                // On failure the reply has error 1 and no location data.
	                result.setError(1);
	                result.setMsg("unreadable");
	                result.setLocationData(null);
	            }
	            String param= JSON.toJSONString(result);
	            Log.i(TAG, param);
	            callbackJs(callback, param);
	            
			}
		});
    }	
	
	@JavascriptInterface
	public void showBtn( final String callback, final String param)
	{
		// The callback argument is not used; the only effect is on the share button.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Log.i("MyElongJsInteraction",param);

				if (!StringUtils.isEmptyJSONString(param))
				{
					try
					{
						// A malformed param, a non-object param, or a context that is not a
						// WebViewActivity all end in the catch block, where the exception is
						// logged.
						JSONObject json = (JSONObject) JSONObject.parse(param);
						String btn = json.getString("sharebtn");
						// Only the string "1" shows the button; any other value, including a
						// missing key, hides it.
						if ("1".equals(btn))
						{
							((WebViewActivity)context).showShareBtn();
						}
						else
						{
							((WebViewActivity) context).goneShareBtn();
						}
					} catch (Exception e)
					{
						LogWriter.logException("", "", e);
					}
				}
				
			}
		});
	}
	
	
	@JavascriptInterface
	public void appPage(final String callback, final String param)
	{
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Log.i("MyElongJsInteraction",param);

				if (!StringUtils.isEmptyJSONString(param))
				{
					try
					{
						JSONObject json = (JSONObject) JSONObject.parse(param);
						String type = json.getString("type");
						// Only type "index" has an effect, and it closes the hosting activity.
						if(("index").equals(type)){
							((WebViewActivity)context).finish();
						}else if(("hotelOrderDetail").equals(type)){
						}
					} catch (Exception e)
					{
						LogWriter.logException("", "", e);
					}
				}
				
			}
		});
	}
	
	/**
	 * Starts the camera, writing the picture to a new file under saveDir.
	 */
	public void photo() {
		// Without mounted external storage no file is created and only a toast is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			
			// The name comes from the current time in milliseconds, giving for example saveDir +
			// "/12345.jpg".
			fileName = saveDir + "/" + System.currentTimeMillis() + ".jpg";
			File filePath = new File(saveDir);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			file = new File(fileName);
			// Deleting and then creating guarantees an empty file at the path. If creation fails,
			// the stack trace is printed and the camera is still launched.
			file.delete();
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			try {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera app writes the full image into this file. The
				// result comes back to the activity's onActivityResult with request code 6, and
				// ActivityNotFoundException means no app handles image capture.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(file));
				((WebViewActivity)context).startActivityForResult(intent,
						6);
			} catch (ActivityNotFoundException e) {
				ToastUtils.showToast(context,
						"请检查相机设备");
			}
		} else {
			ToastUtils.showToast(context,
					"请检查手机存储设备");
		}
		
	}
	
}
