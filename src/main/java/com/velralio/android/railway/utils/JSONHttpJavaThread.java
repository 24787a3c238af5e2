/*
 * One-shot worker thread for a single HTTP request. The constructor stores the request and builds
 * a Handler; run() then strips control fields from param, encrypts the rest with the supplied key
 * and sends it in the query string. Whatever the outcome, except the early return when no response
 * was produced, one message with a JSONObject reaches that Handler. Its handleMessage passes
 * (threadID, data) to the listener on the thread that built this object. A non-200 status or any
 * exception becomes the error object from JSONHelper.obtainErrorObject(1), after it is reported
 * through LogWriter.
 */
package com.velralio.android.railway.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.interfaces.HttpResponseHandler;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Http请求执行线程（HttpClient版本）
 * 
 *
 */
public class JSONHttpJavaThread extends Thread {

	public static final String TAG = "JSONHttpThread";

	/** 请求任务ID，回调handler以此来选择正确的数据处理线程 */
	private int threadID;

	/**
	 * May be null; then results are still produced but dropped in handleMessage.
	 */
	private HttpResponseHandler listener;
	/** 请求URL */
	private String url;
	/** 请求行为 */
	private String action;
	/** 请求参数 */
	private JSONObject param;
	/** HTTP请求方式 */
	private Method method;

	/**
	 * Chooses which HttpClient request class run() builds; all four carry the payload the same
	 * way.
	 */
	public enum Method {
		GET, POST, PUT, DELETE
	}

	/** Get请求参数url */
	public static final String GET_PREFIX = "?req=%1$s&randomId=%2$s";
	/** 提交给服务端的url前缀，约定用令牌和是否采用数据压缩 */
	public static final String POST_PREFIX = "action=%1$s&compress=%2$b&randomId=%3$s&version=1.2&req=";

	/**
	 * Bound to the constructing thread's Looper, which is how results get back off this worker
	 * thread.
	 */
	Handler handler;

	/**
	 * 数据加载线程
	 * 
	 * @param tid
	 *            请求任务ID，回调handler以此来选择正确的数据处理线程
	 * @param url
	 *            HTTP请求URL地址
	 * @param action
	 *            请求方法名
	 * @param param
	 *            请求参数
	 * @param listener
	 *            回调handler
	 * @param method
	 *            HTTP请求方式
	 */
	public JSONHttpJavaThread(int tid, String url, String action, JSONObject param, HttpResponseHandler listener,
			Method method) {
		this.threadID = tid;
		this.url = url;
		this.action = action;
		this.param = param;
		this.listener = listener;
		this.method = method;

		// 较低优先权值，保证主线程在子线程启动时能够获得较多的时间片
		this.setPriority(Thread.MIN_PRIORITY + 3);
		// The no-argument Handler constructor uses the current thread's Looper, so this object
		// must be created on a thread that has one, typically the main thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (JSONHttpJavaThread.this.listener != null) {
					Bundle data = msg.getData();
					// The listener receives two varargs: the threadID first, then the JSONObject
					// read back from the Bundle.
					JSONHttpJavaThread.this.listener.onNetworkComplate(threadID, data.getSerializable("data"));
				}
			}
		};
	}

	@Override
	public void run() {

		// Key and Header are read before removal: Key encrypts the body and Header supplies the
		// request headers, but neither may be serialized into it.
		String key = param.getString("Key");
		JSONObject hearder = param.getJSONObject("Header");

		// param is modified in place, so one param object cannot drive a second request: its Key
		// and Header would already be gone.
		param.remove("Header");
		param.remove("isNewJavaApi");
		param.remove("isPutRequest");
		param.remove("isGetRequest");
		param.remove("isDeleteRequest");
		param.remove("Key");

		String requestStr = param.toString();

		// Example: url "base/" with action "getOrder" becomes "base/getOrder", and the query
		// string is then added to that.
		url = url + action;

		requestStr = Utils.encryptByKey(requestStr, key);
		// Yields "...?req=<url-encoded ciphertext>&randomId=<uuid>". The random UUID makes every
		// request URL unique, even when the payload repeats.
		url = url.concat(String.format(GET_PREFIX, URLEncoder.encode(requestStr), UUID.randomUUID().toString()));

		HttpClient mHttpClent = new DefaultHttpClient();
		try {

			HttpResponse response = null;

			// For every method, including POST and PUT, the payload travels only in the URL; no
			// entity body is set, and headers come from the Header object.
			switch (method) {
			case POST:
				HttpPost post = new HttpPost(url);
				JSONHelper.copyProperties(post, hearder);
				response = mHttpClent.execute(post);
				break;
			case PUT:
				HttpPut put = new HttpPut(url);
				JSONHelper.copyProperties(put, hearder);
				response = mHttpClent.execute(put);
				break;
			case GET:
				HttpGet get = new HttpGet(url);
				JSONHelper.copyProperties(get, hearder);
				response = mHttpClent.execute(get);
				break;
			case DELETE:
				HttpDelete delete = new HttpDelete(url);
				JSONHelper.copyProperties(delete, hearder);
				response = mHttpClent.execute(delete);
				break;
			}

			// 请求成功则解析响应内容
			if (response == null) {
				return;
			}
			JSONObject data = null;
			// Only status 200 is parsed; any other status is reported with the headers and URL,
			// then replaced by the generic error object.
			if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				String result = EntityUtils.toString(response.getEntity(), "UTF-8");

				// The body is passed through validateJsonString first, and only its result is
				// parsed.
				result = JSONHelper.validateJsonString(result);
				data = JSONObject.parseObject(result);
			} else {
				// 请求失败则构造通用错误对象反馈给handler

				// 请求失败则把错误信息上传到MonitorServer
				LogWriter.sendHttpStatus2Server(hearder, url, response.getStatusLine().getStatusCode());

				data = JSONHelper.obtainErrorObject(1);
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			// The "data" key must match the key read in handleMessage.
			bundle.putSerializable("data", data);
			msg.setData(bundle);
			handler.sendMessage(msg);
		} catch (Exception e) {

			// 捕获异常,构建通用错误对象
			LogWriter.sendHttpException2MonitorServer(hearder, url, e);
			// On an exception the error object is sent to the handler, so the listener still gets a
			// callback for this request.
			JSONObject data = JSONHelper.obtainErrorObject(1);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", data);
			msg.setData(bundle);
			handler.sendMessage(msg);
		} finally {
			// Runs on every path, including the early return, so the connection manager is always
			// released.
			if (mHttpClent != null && mHttpClent.getConnectionManager() != null) {
				mHttpClent.getConnectionManager().shutdown();
			}
		}
	}
}
