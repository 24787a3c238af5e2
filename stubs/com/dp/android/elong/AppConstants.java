// Stand-in for the host app's constants (com.dp.android.elong.AppConstants): the server URLs point at
// the railway server named by the system property "railway.server" (the stub server on 127.0.0.1).
package com.dp.android.elong;

public class AppConstants {
    public static final String SERVER_URL = System.getProperty("railway.server", "http://127.0.0.1:18080/");
    public static final String SERVER_URL_OMSTRAIN = SERVER_URL + "omstrain/";
    public static final String SERVER_URL_OMSTRAIN_12306 = SERVER_URL + "omstrain12306/";
    public static final String SERVER_URL_NEWMYELONG = SERVER_URL + "myelong/";
    public static final String SERVER_URL_NEWTRAIN = SERVER_URL + "train/";
    public static final String SERVER_URL_MTOOLS = SERVER_URL + "mtools/";
    public static final String SERVER_URL_STATIC = SERVER_URL + "static/";

    public static final String NEW_API_SECRET_KEY = "railway-local-key";
    public static final String SEARCH_FROM_ID = "search_from_id";
    public static final String SEARCH_HUODONG_ID = "search_huodong_id";

    // 0: bus results open the bus module's native list, otherwise its hybrid web page.
    public static int pluginBusABTest = 0;
}
