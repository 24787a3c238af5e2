/*
 * Static helpers that read Android connectivity and telephony state to describe the current
 * network. getNetworkInfo is the core: it inspects the active network once and fills a new
 * NetworkEntity with its type, mobile subtype, WAP flag and proxy address. isWap, getNetworkType
 * and getWapProxyIP derive their answers from that entity, and getCarrierNetworkType builds on
 * getNetworkType. isMobileNetwork, getMacAddress and isNetworkReady query the wifi and mobile
 * networks directly instead, and isNetworkReady also writes the shared static s_macAddress.
 * getMacAddress, isNetworkReady, getCarrier and getCarrierNetworkType catch any exception, log it
 * through LogWriter and return a default.
 */
package com.velralio.android.railway.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.infrastructure.net.NetworkEntity;

public class NetUtils {
	
	public static final String TAG = "NetUtils";
	public static final String WAPTYPE_CMWAP = "cmwap";
	public static final String WAPTYPE_CTWAP = "ctwap";
	public static final String WAPTYPE_UNIWAP = "uniwap";
	public static final String WAP3G_SYMBOL = "3gwap";
	public static final String CMWAP_IP = "10.0.0.172";
	public static final String CTWAP_IP = "10.0.0.200";
	public static final String UNIWAP_IP = "10.0.0.172";
	public static final String CMWAP_GATEWAY = "10.0.0.172:80";
	public static final int CMWAP_PORT = 80;
	public static final String CMWAP_XHOST = "X-Online-Host";
	
	 /**3G网络*/

	public static final int NETWORK_TYPE_3G = 0X00;
	/**2G网络*/

	public static final int NETWORK_TYPE_2G = 0X01;
	/**wifi网络*/

	public static final int NETWORK_TYPE_WIFI = 0X02;
	/**4G网络*/
	public static final int NETWORK_TYPE_4G = 0X03;
	
	/**
	 * Shared mutable value that keeps this default until isNetworkReady finds wifi connected and
	 * overwrites it with the wifi MAC.
	 */
	public static String s_macAddress = "00:00:00:00:00:00";
	/**
	 * 
	 * 判断是否为wap连接
	 * 
	 * @param context
	 * 
	 * @return 是wap连接返回true，否则返回false
	 */
	public final static boolean isWap(Context context) {
		boolean isWap = false;
		// getNetworkInfo always returns a fresh entity, so this is true only when the active
		// network is mobile and its extra info names one of the three WAP types.
		if (getNetworkInfo(context).isWap)
			isWap = true;
		return isWap;
	}
	
	 /**
     * 判断移动网络是否已连接或正在连接
     * @param context
     * @return
     */
    public static boolean isMobileNetwork(Context context) {
    	boolean isMobileNetwork=false;
        ConnectivityManager mngr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mngr != null) {
            // Queries the mobile network itself rather than the active one, so this can be true
            // while wifi is the active connection; CONNECTING also counts.
            NetworkInfo activeNetwork = mngr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (activeNetwork != null) {
                NetworkInfo.State state = activeNetwork.getState();
                if (state==NetworkInfo.State.CONNECTED ||state==NetworkInfo.State.CONNECTING) {
                	isMobileNetwork=true;
                }
            }
            
        }
        return isMobileNetwork;
    }
	/**
	 * 获取Mac地址
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public final static String getMacAddress(Context context) {
		String mac = "";
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 1 is ConnectivityManager.TYPE_WIFI; the MAC is read only while wifi is CONNECTED,
			// otherwise the empty string is returned.
			NetworkInfo wifiInfo = cm.getNetworkInfo(1);
			if (null != wifiInfo) {
				NetworkInfo.State wifiState = wifiInfo.getState();
				if (wifiState == NetworkInfo.State.CONNECTED) {
					WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = wifi.getConnectionInfo();
					mac = info.getMacAddress();
				}
			}
		
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}
		
		return mac;
	}
	
	
	public final static boolean isNetworkReady(Context context) {
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = cm.getNetworkInfo(1);
			// Wifi is tried first and, when connected, also refreshes s_macAddress; the mobile
			// fallback (type 0) needs CONNECTED, since CONNECTING is not enough here, unlike
			// isMobileNetwork.
			if (null != wifiInfo && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
				WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				s_macAddress = info.getMacAddress();
				result = true;
			} else {
				NetworkInfo netInfo = cm.getNetworkInfo(0);
				if (null != netInfo) {
					NetworkInfo.State mobileState = netInfo.getState();
					if (mobileState == NetworkInfo.State.CONNECTED) {
						result = true;
					}
				}
			}
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}
		return result;
	}

	/**
	 * 返回网络的类型，如果是2G为1，如果是wifi为2，如果是4G为3，如果是3G或者其他或者不可用为0
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public final static int getNetworkType(Context context) {
		// Starts at 0, so any case not matched below is reported as 3G.
		int result = NETWORK_TYPE_3G;
		NetworkEntity entity = getNetworkInfo(context);
		// Wifi is tested before subtypes because getNetworkInfo sets a subtype only for mobile
		// networks. For example, mobile with LTE gives 3, with GPRS gives 1, and with a subtype
		// such as UMTS stays 0.
		if (entity.networkType == ConnectivityManager.TYPE_WIFI) {
			result = NETWORK_TYPE_WIFI;
		} else if (entity.networkSubType==TelephonyManager.NETWORK_TYPE_LTE) {
			result = NETWORK_TYPE_4G;
		} else if (entity.networkSubType == TelephonyManager.NETWORK_TYPE_EDGE
				|| entity.networkSubType == TelephonyManager.NETWORK_TYPE_CDMA
				|| entity.networkSubType == TelephonyManager.NETWORK_TYPE_1xRTT
				|| entity.networkSubType == TelephonyManager.NETWORK_TYPE_GPRS) {
			result = NETWORK_TYPE_2G;
		}
		return result;
	}

	/**
	 * 
	 * 返回wap代理服务器的Ip地址
	 * 
	 * @param context
	 * 
	 * @return
	 */

	public final static String getWapProxyIP(Context context) {
		// wapProxyServer is set only for the three WAP matches; otherwise the entity's own default
		// is returned.
		return getNetworkInfo(context).wapProxyServer;

	}

	/**
	 * 
	 * 返回当前网络的信息
	 * 
	 * @param context
	 * 
	 * @return
	 */

	public final static NetworkEntity getNetworkInfo(Context context) {

		NetworkEntity networkInfo = new NetworkEntity();
		String eString;

		ConnectivityManager connectivityMaanger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network both checks below fail and the entity keeps its defaults.
		NetworkInfo info = connectivityMaanger.getActiveNetworkInfo();

		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			eString = info.getExtraInfo();

			if (eString != null) {
				// Lowercasing makes the match case-insensitive, and contains accepts the type
				// anywhere in the extra info. cmwap is tested before ctwap and uniwap.
				eString = eString.toLowerCase();
				if (eString.contains(WAPTYPE_CMWAP)) {
					networkInfo.isWap = true;
					networkInfo.wapProxyServer = CMWAP_IP;
				} else if (eString.contains(WAPTYPE_CTWAP)) {
					networkInfo.isWap = true;
					networkInfo.wapProxyServer = CTWAP_IP;
				} else if (eString.contains(WAPTYPE_UNIWAP)) {
					networkInfo.isWap = true;
					networkInfo.wapProxyServer = UNIWAP_IP;
				}
			}

			// Type and subtype are recorded for every mobile network, WAP or not.
			networkInfo.networkType = ConnectivityManager.TYPE_MOBILE;
			networkInfo.networkSubType = info.getSubtype();
		}

		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			networkInfo.networkType = ConnectivityManager.TYPE_WIFI;
		}

		return networkInfo;
	}
	
	
	 public static final String getCarrier(Context context) {
	        String carrierName = "unknown";
	        try {
	            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	            // Any exception keeps "unknown" as the result.
	            carrierName = tm.getNetworkOperatorName();
	        } catch (Exception ex) {
	            LogWriter.logException(TAG, "No carrier found", ex);
	        }
	        return carrierName;
	    }

	    public static final String getCarrierNetworkType(Context context) {
	        try {
	            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	            
	            // Maps the 0–3 codes from getNetworkType to labels. An LTE link on operator "Op"
	            // yields "Op;4G".
	            int netType = getNetworkType(context);
	            String networkType = "unknown";
	            switch (netType) {
	            case 0:
	                networkType = "3G";
	                break;
	            case 1:
	                networkType = "2G";
	                break;
	            case 2:
	                networkType = "WIFI";
	                break;
	            case 3:
	                networkType = "4G";
	                break;
	            
	            }
	            String carrier = tm.getNetworkOperatorName();
	            return carrier + ";" + networkType;
	        } catch (Exception ex) {
	            LogWriter.logException(TAG, "No carrier found", ex);
	        }
	        // Reached only when an exception was caught above.
	        return "unknown";
	    }
}
