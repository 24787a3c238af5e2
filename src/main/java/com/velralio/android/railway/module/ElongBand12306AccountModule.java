/*
 * Checks whether the logged-in user has a 12306 account bound, and sends the user to login first
 * if needed. checkIfBand12306Account either starts LoginActivity for a result or queries the bind
 * status straight away. When it starts LoginActivity, the host activity must forward its
 * onActivityResult here so the query runs once login returns. The query brings the shared
 * Railway_12306_AccountInfo cache in line with the server answer and then passes that answer to
 * the callback. The static helper classifies a failed bind result as one that needs a retry.
 */
package com.velralio.android.railway.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velralio.activity.others.LoginActivity;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.Get12306BindStatusRequestOption;
import com.velralio.android.railway.api.entity.Get12306BindStatusResult;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.myelong.usermanager.User;

/**
 * 这个类,用来处理绑定12306账户的业务逻辑.
 * 1,如果你用这个类,应作为一个对象放在activity中来使田.
 * 2,这个类,会在其初始化的Activity,起一个新的Activity来登录elong.
 * 3,本类的onActivityResult(int, int, Intent),应在你的activity的onActivityResult中调用.
 */

public class ElongBand12306AccountModule {
	/**
	 * Equals 5, and onActivityResult matches on this value alone, so the host activity must not
	 * use it for any of its own requests.
	 */
	public static final int REQUEST_CODE_CHECKIFBSND_LOGIN = 0x005;
	/**
	 * Raw-typed callback, used both for the direct check and for the check that runs after login.
	 */
	ICheckIfBand12306AccountCallBack callback;
	Activity act;
	public ElongBand12306AccountModule(Activity act,ICheckIfBand12306AccountCallBack callback ){
		this.act = act;
		this.callback = callback ;
	}

	/**
	 * When logged out, the result does not come from this call but later, through onActivityResult
	 * followed by getBand12306AccoutInfo.
	 */
	public void checkIfBand12306Account() {
		if (!User.getInstance().isLogin()) {
			Intent intent = new Intent(act, LoginActivity.class);
			intent.putExtra("comefrom", 3);
			intent.putExtra("isOrderFillin", true);
			act.startActivityForResult(intent ,REQUEST_CODE_CHECKIFBSND_LOGIN);
		}else{
			getBand12306AccoutInfo(callback);
		}
	}
	/**
	 * 获取当前elong账户绑定的12306账户信息,结果通过回调返回.
	 * 未登录时回调null.
	 * 
	 * @param icallback
	 */
	public void getBand12306AccoutInfo(
			final ICheckIfBand12306AccountCallBack<Get12306BindStatusResult> icallback) {
		// The caller can tell this case apart from a failed request, because here it receives null
		// rather than a result object with IsError set.
		if (!User.getInstance().isLogin()) {
			if(null!=icallback){
				icallback.checkIfBand12306Account(ElongBand12306AccountModule.this, null);
			}
			return;
		}
		
		oms12306Api api = new oms12306Api();
		api.get12306BindStatus(act, true, new AbstractApiCallback<Get12306BindStatusRequestOption, Get12306BindStatusResult>() {
			@Override
			public void onTaskPost(ElongRequest paramElongRequest,
					Get12306BindStatusRequestOption paramT1, Get12306BindStatusResult result) {
				// This branch covers a failed request, an error response, or a success that
				// carries no bound user name.
				if (result == null || result.IsError || TextUtils.isEmpty(result.userName)) {
					// Only the not-bound error code wipes the cache; a null result or any other
					// error code leaves the cached credentials as they are.
					if (result != null && result.IsError) {
						if (StringUtils.isNotEmpty(result.ErrorCode)
								&& result.ErrorCode.equals(ERROR_CODE_BIND_12306_STATUS_NOT_BIND12306)) {
							Railway_12306_AccountInfo.getInstance().setBindUserName(null);
							Railway_12306_AccountInfo.getInstance().setUserToken(null);
							Railway_12306_AccountInfo.getInstance().setAccount(null);
							Railway_12306_AccountInfo.getInstance().setPwd(null);
							Railway_12306_AccountInfo.getInstance().saveToCache();
						}
					}
					if (null != icallback) {
						icallback.checkIfBand12306Account(ElongBand12306AccountModule.this, result);
					}
				}else{
					Railway_12306_AccountInfo accountInfo = Railway_12306_AccountInfo.getInstance();
					// The cached values are stored encrypted and encoded, so they are decoded
					// before being compared with the plain server user name.
					String decodingUserName = Utils.decodingAndDecrypt(accountInfo.getAccount());
					String decodingBindUserName = Utils.decodingAndDecrypt(accountInfo.getBindUserName());
					
					// Example: a stored account "a", a bound name "a" and a server name "b" fail
					// the check, so both fields become the encrypted "b" and the token and
					// password are cleared. The user must then enter them again.
					if (decodingBindUserName == null || decodingUserName == null || result.userName == null
							|| !decodingUserName.equals(decodingBindUserName) || !decodingUserName.equals(result.userName)) {
						accountInfo.setUserToken(null);
						accountInfo.setBindUserName(Utils.encryptAndEncoding(result.userName));
						accountInfo.setAccount(Utils.encryptAndEncoding(result.userName));
						accountInfo.setPwd(null);
						accountInfo.saveToCache();
					}
					if (null != icallback) {
						icallback.checkIfBand12306Account(ElongBand12306AccountModule.this, result);
					}
				}
			}

			// Error, cancel and timeout fall back to the base behaviour, and the callback is not
			// invoked in any of these cases.
			@Override
			public void onTaskError(Get12306BindStatusRequestOption paramT,NetFrameworkError paramNetFrameworkError) {
				super.onTaskError(paramT, paramNetFrameworkError);
			}

			@Override
			public void onTaskCancel(Get12306BindStatusRequestOption paramT) {
				super.onTaskCancel(paramT);
			}

			@Override
			public void onTaskTimeoutMessage(Get12306BindStatusRequestOption paramT) {
				super.onTaskTimeoutMessage(paramT);
			}
		});
	}

	public interface ICheckIfBand12306AccountCallBack<T> {
		public void checkIfBand12306Account(ElongBand12306AccountModule module,T t);
	}
	
	//1810:未绑定12306, 1811:密码错误
	private static final String ERROR_CODE_BIND_12306_STATUS_NOT_BIND12306 = "1810";
    private static final String ERROR_CODE_BIND_12306_STATUS_PWD_ERROR = "1811";	
	
	/**
	 * 用来处理换绑时,是否需要重试.
	 * @param result
	 * @return
	 */
	public static boolean isNeedToRetryElongBind(Get12306BindStatusResult result){
		// The method returns true only for an error result whose code is one of the two constants;
		// a null result or a non-error result gives false.
		boolean isNeed12306Bind = false;
    	//换绑时,如果遇到1810错误码或1811错误码，需要重试
    	if(result!=null && result.IsError){ 
	    	String errorCode = result.getErrorCode();
	    	if ((errorCode !=null&& errorCode.equals(ERROR_CODE_BIND_12306_STATUS_PWD_ERROR))
	    			|| (errorCode !=null&& errorCode.equals(ERROR_CODE_BIND_12306_STATUS_NOT_BIND12306))) {
	    		isNeed12306Bind = true;
	    	}
    	}
    	return isNeed12306Bind;
    }
	/**
	 * Returns true when the request code is ours, so the host can skip its own handling.
	 * resultCode is ignored, so a cancelled login still runs the query, and because the user is
	 * still logged out the callback receives null.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
		 boolean isOnActivityResult = false ;
		 switch (requestCode) {
		case REQUEST_CODE_CHECKIFBSND_LOGIN://登录页返回后，获取用户的绑定状态。
			isOnActivityResult = true ;
			getBand12306AccoutInfo(callback);
			break;
		default:
			break;
		}
		return isOnActivityResult;
	}
}
