/*
 * Decides whether the user must sign in again to the 12306 account before continuing. It either
 * confirms the existing session or opens the login screen for a result. Each check first refreshes
 * the bound-account info through the bind-account module, then reads the shared
 * Railway_12306_AccountInfo singleton. When the server reports a live session, its token and
 * account are written back into that singleton and cached. The background variant can also try a
 * silent server-side login before falling back to the screen, and results reach the caller through
 * IGoto12306LoginCallBack.
 */
package com.velralio.android.railway.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velralio.android.railway.activity.Railway12306LoginActivity;
import com.velralio.android.railway.api.RailwayReponseJsonUtils;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.BaseRailwayResponse;
import com.velralio.android.railway.api.entity.Get12306BindStatusResult;
import com.velralio.android.railway.api.entity.Get12306LoginOnRequestOption;
import com.velralio.android.railway.api.entity.Get12306LoginOnResult;
import com.velralio.android.railway.api.entity.Get12306LoginStatusRequestOption;
import com.velralio.android.railway.api.entity.Get12306LoginStatusResult;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;

public class Elong12306LoginModule
{
	/**
	 * Host activity. Every login screen is started from it, so results arrive in its
	 * onActivityResult.
	 */
	Activity act;

	public Elong12306LoginModule(Activity act)
	{
		this.act = act;
	}

	/* ********************
	 * 判断12306是否需要重新登录
	 */
	public void checkAsync12306Login(int resultCode, String userName, final IGoto12306LoginCallBack callback)
	{
		// Background login is used only when sync is on and the captcha switch is off. Sync off,
		// or sync on with captcha on, both go through gotoAsynLogin, which never attempts a silent
		// login.
		if (OperatedModule.isSyncSwitchOn(act))
		{// 若需要同步则分为有无验证码，强制登录到登录页面，若无验证码则后台登录，若失败则到登录页
			if (OperatedModule.isRandCodeSwitchOn(act))
			{// 有验证码
				gotoAsynLogin(resultCode, userName, callback);
			}
			else
			{
				gotoAsyncBackgroundLogin(resultCode, userName, callback);
			}
		}
		else
		{
			gotoAsynLogin(resultCode, userName, callback);
		}
	}

	/**
	 * Asks the bind-account module to fetch the bound account and hands it the callback. The
	 * methods below run their session checks inside that callback, after the fetch completes.
	 */
	public void checkBindAccount(ElongBand12306AccountModule.ICheckIfBand12306AccountCallBack<Get12306BindStatusResult> callback)
	{
		ElongBand12306AccountModule mElongBand12306AccountModule = new ElongBand12306AccountModule(act, null);
		mElongBand12306AccountModule.getBand12306AccoutInfo(callback);
	}

	public void gotoAsynLogin(final int resultCode, final String userName,
			final IGoto12306LoginCallBack callback)
	{
		checkBindAccount(new ElongBand12306AccountModule.ICheckIfBand12306AccountCallBack<Get12306BindStatusResult>()
		{
			@Override
			public void checkIfBand12306Account(ElongBand12306AccountModule mElongBand12306AccountModule,
					Get12306BindStatusResult result)
			{
				// No stored account means there is nothing to verify, so the login screen opens
				// straight away with the requested name locked in.
				if (Railway_12306_AccountInfo.getInstance().getAccount() == null)
				{
					gotoDirect12306Login(resultCode, userName, true);
				}
				else
				{
					oms12306Api oms12306Api = new oms12306Api();
					oms12306Api.get12306LoginStatus(act, true,
							new AbstractApiCallback<Get12306LoginStatusRequestOption, Get12306LoginStatusResult>()
							{
								@Override
								public void onTaskPost(ElongRequest request, Get12306LoginStatusRequestOption requestOption,
										Get12306LoginStatusResult response)
								{
									// A missing token is treated like an error, because without it
									// the session cannot be reused.
									if (response == null || response.IsError || response.userToken == null)
									{
										gotoDirect12306Login(resultCode, userName, true);
										if (callback != null)
											callback.onLoginResult(false);
									}
									else
									{
										// The stored account is kept in encrypted, encoded form.
										// It is replaced only when the server reports a user name;
										// otherwise the earlier account stays.
										if (response.userName != null)
											Railway_12306_AccountInfo.getInstance().setAccount(
													Utils.encryptAndEncoding(response.userName));
										Railway_12306_AccountInfo.getInstance().setUserToken(response.userToken);
										Railway_12306_AccountInfo.getInstance().setSessionValid(true);
										Railway_12306_AccountInfo.getInstance().saveToCache();

										// Decodes the stored account so it can be compared with
										// the name the caller wants. If the caller gives "a" while
										// "b" is signed in, the login screen opens with "a" locked
										// and the callback gets false. An empty requested name
										// accepts whichever account is signed in.
										String curUserName = Utils.decodingAndDecrypt(Railway_12306_AccountInfo
												.getInstance().getAccount());
										if (!TextUtils.isEmpty(userName)
												&& (TextUtils.isEmpty(curUserName) || !userName.equals(curUserName)))
										{
											gotoDirect12306Login(resultCode, userName, true);
											if (callback != null)
												callback.onLoginResult(false);
										}
										else
										{
											if (callback != null)
												callback.onLoginResult(true);
										}
									}

								}
							});
				}
			}
		});
	}

	public void gotoAsyncBackgroundLogin(final int resultCode, final String userName,
			final IGoto12306LoginCallBack callback)
	{
		checkBindAccount(new ElongBand12306AccountModule.ICheckIfBand12306AccountCallBack<Get12306BindStatusResult>()
		{
			@Override
			public void checkIfBand12306Account(ElongBand12306AccountModule mElongBand12306AccountModule,
					Get12306BindStatusResult result)
			{
				if (Railway_12306_AccountInfo.getInstance().getAccount() == null)
				{
					gotoDirect12306Login(resultCode, userName, true);
				}
				else
				{
					oms12306Api oms12306Api = new oms12306Api();
					oms12306Api.get12306LoginStatus(act, true,
							new AbstractApiCallback<Get12306LoginStatusRequestOption, Get12306LoginStatusResult>()
							{
								@Override
								public void onTaskPost(ElongRequest request, Get12306LoginStatusRequestOption requestOption,
										Get12306LoginStatusResult response)
								{
									// With no live session, a silent login is tried only when it
									// would sign in the same account the caller asked for. An
									// empty requested name also allows it.
									if (response == null || response.IsError || response.userToken == null)
									{
										String curUserName = Utils.decodingAndDecrypt(Railway_12306_AccountInfo
												.getInstance().getAccount());
										if (!TextUtils.isEmpty(userName)
												&& (TextUtils.isEmpty(curUserName) || !userName.equals(curUserName)))
										{// 所选账户和准备登录账户不一致,则去掉后台登录
											gotoDirect12306Login(resultCode, userName, true);
										}
										else
										{
											goBackgroundLogin12306(resultCode, callback);
										}

									}
									else
									{
										if (response.userName != null)
											Railway_12306_AccountInfo.getInstance().setAccount(
													Utils.encryptAndEncoding(response.userName));
										Railway_12306_AccountInfo.getInstance().setUserToken(response.userToken);
										Railway_12306_AccountInfo.getInstance().setSessionValid(true);
										Railway_12306_AccountInfo.getInstance().saveToCache();

										String curUserName = Utils.decodingAndDecrypt(Railway_12306_AccountInfo
												.getInstance().getAccount());
										if (!TextUtils.isEmpty(userName)
												&& (TextUtils.isEmpty(curUserName) || !userName.equals(curUserName)))
										{
											gotoDirect12306Login(resultCode, userName, true);
											if (callback != null)
												callback.onLoginResult(false);
										}
										else
										{
											if (callback != null)
												callback.onLoginResult(true);
										}
									}

								}
							});
				}

			}
		});

	}

	/**
	 * Server error codes after which a failed silent login sends the user to the login screen
	 * instead of the generic error handling.
	 */
	private enum RELOGIN_ERRORCODE
	{

		ERRORCODE_PLATFORM_IDENTIFY_ERROR("21", "验证码平台返回识别失败"), ERRORCODE_RANDCODE_ERROR1("614", "验证码不正确"), ERRORCODE_SESSION_TIMEOUT(
				"615", "登录过期，请重新登录"), ERRORCODE_EMAIL_NOT_EXIST_ERROR("616", "该邮箱不存在"), ERRORCODE_PASSWORD_ERROR1(
				"617", "密码输入错误"), ERRORCODE_RANDCODE_ERROR2("618", "验证码不正确");

		private String code;
		private String desciption;

		public String getCode()
		{
			return code;
		}

		RELOGIN_ERRORCODE(String code, String descipiton)
		{
			this.code = code;
			this.desciption = descipiton;
		}

		/**
		 * Scans every constant and compares codes as strings. An empty or null code returns false,
		 * and "615" returns true.
		 */
		public static boolean isIn(String code)
		{
			boolean result = false;
			if (!TextUtils.isEmpty(code))
			{
				RELOGIN_ERRORCODE[] types = RELOGIN_ERRORCODE.values();
				for (RELOGIN_ERRORCODE type : types)
				{
					if (type.getCode().equals(code))
					{
						return true;
					}
				}
			}
			return result;
		}
	}

	/**
	 * True only for an error response whose code is one of the relogin codes. A null or non-error
	 * response returns false.
	 */
	private boolean checkNeedReLogin12306(BaseRailwayResponse response)
	{
		return response != null && response.IsError && response.getErrorCode() != null
				&& RELOGIN_ERRORCODE.isIn(response.getErrorCode());
	}

	private void goBackgroundLogin12306(final int resultCode, final IGoto12306LoginCallBack callback)
	{
		oms12306Api oms12306Api = new oms12306Api();

		oms12306Api.get12306LoginOn(act, true, null, null, null, null,
				new AbstractApiCallback<Get12306LoginOnRequestOption, Get12306LoginOnResult>()
				{
					@Override
					public void onTaskPost(ElongRequest request, Get12306LoginOnRequestOption requestOption,
							Get12306LoginOnResult response)
					{
						// On failure the callback is not called. A relogin code opens the login
						// screen without a name; any other failure, including a null response,
						// goes to the shared response handler.
						if (response == null || response.IsError)
						{
							if (checkNeedReLogin12306(response))
							{
								gotoDirect12306Login(resultCode);
							}
							else
							{
								RailwayReponseJsonUtils.checkNetworkResponse(act, null, response);
							}

						}
						else
						{
							// On success the same account fields as in the session check are
							// stored and cached before the callback reports true.
							if (response.userName != null)
								Railway_12306_AccountInfo.getInstance()
										.setAccount(Utils.encryptAndEncoding(response.userName));
							Railway_12306_AccountInfo.getInstance().setUserToken(response.userToken);
							Railway_12306_AccountInfo.getInstance().setSessionValid(true);
							Railway_12306_AccountInfo.getInstance().saveToCache();
							if (callback != null)
								callback.onLoginResult(true);
						}
					}
				});
	}

	/* ********************
	 * 强制进入12306登录页面，使用startActivity
	 */
	public void gotoDirect12306Login()
	{
		// Starts the login screen without expecting a result and without a preset name.
		Intent login12306Intent = new Intent(act, Railway12306LoginActivity.class);
		act.startActivity(login12306Intent);
	}

	/* ********************
	 * 强制进入12306登录页面，使用startActivityForResult
	 */
	public void gotoDirect12306Login(int resultCode)
	{
		gotoDirect12306Login(resultCode, null);
	}

	public void gotoDirect12306Login(int resultCode, String trainUserName)
	{
		gotoDirect12306Login(resultCode, trainUserName, false);
	}

	/**
	 * The name and the lock flag are added only when the name is non-empty, so a lock request
	 * without a name has no effect. resultCode is passed as the request code of
	 * startActivityForResult, so the outcome returns to act's onActivityResult under that code.
	 */
	public void gotoDirect12306Login(int resultCode, String trainUserName, boolean isUserNameLocked)
	{
		Intent loginIntent = new Intent(act, Railway12306LoginActivity.class);
		if (!TextUtils.isEmpty(trainUserName))
		{
			loginIntent.putExtra("trainUserName", trainUserName);
			loginIntent.putExtra("isUserNameLocked", isUserNameLocked);
		}
		act.startActivityForResult(loginIntent, resultCode);
	}

	/* ********************
	 * 进入12306登录页面回传
	 */
	public interface IGoto12306LoginCallBack
	{

		/**
		 * Receives true once a usable session for the requested account is confirmed or created.
		 * Receives false on the paths that open the login screen after a session check.
		 */
		void onLoginResult(boolean result);

	}
}
