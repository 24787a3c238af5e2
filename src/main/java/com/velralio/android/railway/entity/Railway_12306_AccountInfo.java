/*
 * Holds a single, lazily created record of the 12306 login: account name, password, token, bound
 * user name, session flag and login time. The record is stored as a serialized object in a cache
 * file. On its first call, getInstance restores the record from that file; if nothing of this type
 * comes back, it creates a blank record and saves it. Later calls return the same object. Setters
 * change only the copy in memory, so a caller must call saveToCache for a change to survive a
 * restart; exitCurrentAccount saves by itself.
 */
package com.velralio.android.railway.entity;

import com.velralio.android.railway.utils.Utils;

import java.io.Serializable;
import java.util.Calendar;

public class Railway_12306_AccountInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Joined straight after "/cache" with no separator, so the file name is the cache path with
	 * this text run onto it.
	 */
	private static String TAG = "Account_12306_Data";
	private static Railway_12306_AccountInfo instance;

	public static Railway_12306_AccountInfo getInstance() {
		if (instance == null) {
			Object o = Utils.restoreObject("/data/data/com.dp.android.elong" + "/cache" + TAG);
			try {
				// If the file holds an object of another type, the cast throws ClassCastException.
				// It is caught and instance stays null, so the block below creates and saves a
				// fresh record.
				instance = (Railway_12306_AccountInfo) o;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (instance == null) {
				instance = new Railway_12306_AccountInfo();
				Utils.saveObject("/data/data/com.dp.android.elong" + "/cache" + TAG, instance);
			}
		}
		return instance;
	}

	private String account;
	private String pwd;
	private String userToken;
	private String bindUserName;
	/** session是否有效 */
	private boolean isSessionValid;
	private Calendar loginCalendar;

	/**
	 * Clears only the token, password and session flag, and keeps the account name and bound user
	 * name. It then writes the result to the cache file. With the token gone, isLogin returns
	 * false.
	 */
	public void exitCurrentAccount() {
		userToken = null;
		pwd = null;
		isSessionValid = false;

		saveToCache();
	}

	public void update_12306_Account(Object object) {
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	/**
	 * Needs both a non-empty token and a non-empty account name; the session flag and login time
	 * are not checked.
	 */
	public boolean isLogin() {
		if (Utils.isEmptyString(userToken) || Utils.isEmptyString(account)) {
			return false;
		} else {
			return true;
		}
	}

	public void saveToCache() {
		Utils.saveObject("/data/data/com.dp.android.elong" + "/cache" + TAG, this);
	}

	public boolean isSessionValid() {
		return isSessionValid;
	}

	public void setSessionValid(boolean isSessionValid) {
		this.isSessionValid = isSessionValid;
	}

	public void setLoginCalendar(Calendar loginCalendar) {
		this.loginCalendar = loginCalendar;
	}

	public Calendar getLoginCalendar() {
		return loginCalendar;
	}

	public String getBindUserName() {
		return bindUserName;
	}

	public void setBindUserName(String bindUserName) {
		this.bindUserName = bindUserName;
	}
}
