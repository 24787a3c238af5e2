/*
 * Holds the app's fixed settings as constants: feature switches, timeouts, page sizes, counts and
 * hotel price bands that other classes read by name. Every field of an interface is implicitly
 * public, static and final, so the fields written without modifiers behave exactly like the rest
 * and none can be reassigned. Primitive and String fields set from constant expressions are copied
 * into each reading class at compile time, so a changed value only takes effect in classes
 * recompiled afterwards. The price bands are kept twice, as scalar constants and as index-aligned
 * arrays, and both forms must stay in step.
 */
package com.velralio.android.railway.base;

/**
 * 程序配置类
 */

public interface IConfig {

    static final String TRAIN_CHANNELID="train";

    /**
     * 开发调试开关
     */
    static final boolean DEBUG_ON = true;

    /**
     * 是否自动测试
     */
    static final boolean AUTO_TEST_ON = false;

    /**
     * countly是否开启
     */
    static final boolean COUNTLY_ON = true;

    /**
     * 崩溃日志开关
     */
    static final int WRITE_LOG_TO_WHERE = 3;
    /**
     * 请求超时时间
     */
    static final int NETWORK_TIMEOUT = 15000;

    /**
     * App版本号
     */
    static final String APP_VERSION = "200";

    /**
     * 是否使用层级式Back Home
     */
    static final boolean USE_HOKEY_HOME = true;

    /**
     * 使用activity栈管理器手动管理Activity对象栈
     */
    static final boolean MANAGE_ACTIVITYSTACK_MANUALLY = false;

    /**
     * 多币种支持
     */
    static final boolean MULTI_CURRENCY_SUPPORTED = true;

    /**
     * 是否启用activity缓存
     */
    static final boolean CACHE_ACTIVITY_ENABLED = true;

    /**
     * 供延迟弹出键盘使用
     */
    static final int KEYBOARD_BRINGOUT_DEALY = 1000;

    /**
     * 微信开放开关
     */
    static final boolean WEIXIN_USABLE = true;

    /**
     * Same value, 25, as COMMENTABLEHOTELS_PAGESIZE, GROUPONLIST_PAGESIZE, HOTELSEARCH_ITEMS_LIMIT
     * and the flight and hotel order page sizes; they are separate constants, so changing one
     * leaves the others at 25.
     */
    static final int RAILWAY_LIST_LIMIT = 25;

    static final boolean GLOBAL_REFRESHMENU_ENABLED = true;

    /**
     * 全局意见反馈的提交间隔限制
     */
    static final int FEEDBACK_SUBMIT_LIMITTIME = 60 * 1000 * 2;

    static final boolean CLEAR_AUTOLOGIN_ONLOGOUT = true;

    /**
     * 截取经纬度数据时使用的最大长度
     */
    static final int MAX_DOUBLE_LENGTH = 7;

    /**
     * 上传点评照片的限制数量 目前为4张
     */
    static final int MAX_ENABLED_REVIEWPHOTOS = 4;

    String COMPRESS_LZSS = "lzss";
    String COMPRESS_GZIP = "gzip";
    boolean COMPRESS_NETWORK_DATA = true;
    /**
     * DEFAULT_COMPRESS is built from COMPRESS_GZIP, so it is still a compile-time constant and
     * equals "gzip"; COMPRESS_LZSS and COMPRESS_GZIP are the only compression names defined here.
     */
    String DEFAULT_COMPRESS = COMPRESS_GZIP;

    /**
     * JSON数据缓存使能
     */
    static final boolean JSON_DATACACHE_ENABLED = true;

    /**
     * Android手机全屏样式
     */
    static final boolean FULLSCREEN_ENABLED = false;

    /**
     * 可选择的客户数量上限
     */
    static final int SELECT_CUSTOMER_LIMIT = 100;

    static final int ACTIVE_SEEKBAR_TEXTCOLOR = -16746320;
    static final float ACTIVE_SEEKBAR_TEXTSIZE = 15.0F;
    static final float ACTIVE_SEEKBAR_TEXTSIZE_12 = 12.0F;
    static final float ACTIVE_SEEKBAR_TEXTSIZE_20 = 20.0F;
    /**
     * Same number as HOTELSEARCH_RADIUS_DEFAULT but held as a String, so code that needs it as a
     * number must parse it.
     */
    static final String APARTMENTSEARCH_RADIUS_DEFAULT = "5000";
    static final int APARTMENT_CHECKIN_CHECKOUT_DAYS = 30;
    /**
     * Read as milliseconds, 1209600000 is 14 days (14 × 86,400,000), while the filter period
     * below, 600000, is 10 minutes.
     */
    static final long CITY_DISTRICTDATA_UPDATEPERIOD = 1209600000L;
    static final long CITY_FILTERDATA_UPDATEPERIOD = 600000L;
    static final boolean CLICKABLE_MONKEY_ADD = true;
    static final boolean CLICKABLE_MONKEY_ADS = true;
    static final boolean CLICKABLE_MONKEY_FLIGHT = true;
    static final boolean CLICKABLE_MONKEY_HOTEL = true;
    static final boolean CLICKABLE_MONKEY_MYELONG = true;
    static final boolean CLICKABLE_MONKEY_PHONE = true;
    static final boolean CLICKABLE_MONKEY_TRAIN = true;
    static final boolean CLICKABLE_MONKEY_TUANGOU = true;
    static final int COMMENTABLEHOTELS_PAGESIZE = 25;
    static final int CREDITCARD_MAX_EXPIREYEARS = 20;
    static final int DEFAULT_MAP_ZOOMLEVEL = 14;
    static final String DEFAULT_TIMEZONE = "GMT+08:00";
    static final int DOWNLOAD_IMAGE_DELAY = 500;
    static final boolean ELONG_TIME_LOG = false;
    static final int EVENTS_MAP_ZOOMLEVEL = 11;
    static final int FLIGHTS_LEAVE_ARRIVE_DAYS = 1;
    static final int FLIGHT_SEARCH_VALIDYEARS = 1;
    /**
     * Both flight limits hold 7200000, which read as milliseconds is 2 hours.
     */
    static final long FLIGHT_TIMELIMIT_FROMNOW = 7200000L;
    static final long FLIGHT_TIMELIMIT_REOUNDWAY = 7200000L;
    static final int FRIENDS_MAP_ZOOMLEVEL = 4;
    static final int GLOBAL_HOTEL_DEFAULT_ADULTS_NUM = 2;
    static final int GLOBAL_HOTEL_DEFAULT_CHILDREN_NUM = 0;
    static final int GLOBAL_HOTEL_PAGE_SIZE = 15;
    /**
     * The scalar grouped bounds repeat the arrays at the end of this interface: MIN1 to MIN4 are
     * 0, 150, 300, 600 and MAX1 to MAX3 are 150, 300, 600, matching positions 1 to 4 and 1 to 3,
     * and MAX is -1, the same value as HOTELSEARCH_NOLIMIT.
     */
    static final int GROUPONHOTELSEARCH_PRICE_MAX = -1;
    static final int GROUPONHOTELSEARCH_PRICE_MAX1 = 150;
    static final int GROUPONHOTELSEARCH_PRICE_MAX2 = 300;
    static final int GROUPONHOTELSEARCH_PRICE_MAX3 = 600;
    static final int GROUPONHOTELSEARCH_PRICE_MIN = 0;
    static final int GROUPONHOTELSEARCH_PRICE_MIN1 = 0;
    static final int GROUPONHOTELSEARCH_PRICE_MIN2 = 150;
    static final int GROUPONHOTELSEARCH_PRICE_MIN3 = 300;
    static final int GROUPONHOTELSEARCH_PRICE_MIN4 = 600;
    static final int GROUPONLIST_PAGESIZE = 25;
    static final int GROUPON_BUYLIMIT = 99;
    /**
     * Read as milliseconds, 172800000 is 2 days, a shorter period than the 14 days of
     * CITY_DISTRICTDATA_UPDATEPERIOD.
     */
    static final long GROUPON_CITY_DISTRICTDATA_UPDATEPERIOD = 172800000L;
    static final double GROUPON_DEFAULT_EXPRESSFEE = 10.0;
    static final int GROUPON_DESCRIPTION_DEFAULTLINES = 3;
    static final int GROUPON_DESCRIPTION_MAXLINES = 150;
    static final boolean HOTELCOMMENT_PUBLISH_IGNORECHECKVALIDITY = false;
    static final int HOTELORDER_CURDAY_TIME_STEP = 2;
    static final int HOTELORDER_FIRST_TIME_IDX = 0;
    static final int HOTELORDER_ROOM_OF_GUESTNUM = 1;
    static final boolean HOTELSEARCH_FILTER_EXCLUDELIST = false;
    static final int HOTELSEARCH_ITEMS_LIMIT = 25;
    static final int HOTELSEARCH_KEYWORD_CACHE_FILE_SIZE = 1024000;
    static final int HOTELSEARCH_MINPRICE_DEFAULT = 0;
    static final int HOTELSEARCH_MINSEEKBAR_MAX_MINPRICE = 5000;
    static final int HOTELSEARCH_MUTILPLEFILTER_DEFAULT = 1332;
    /**
     * The flags 128, 4096, 8192 and 32768 are single powers of two (2^7, 2^12, 2^13, 2^15), so
     * each owns one bit and they can be combined with | and tested with &.
     */
    static final int HOTELSEARCH_MUTILPLEFILTER_FULLHOUSE = 128;
    static final int HOTELSEARCH_MUTILPLEFILTER_FULL_CUT = 32768;
    static final int HOTELSEARCH_MUTILPLEFILTER_HONGBAO = 4096;
    static final int HOTELSEARCH_MUTILPLEFILTER_YUFU_WUZHE = 8192;
    static final int HOTELSEARCH_NOLIMIT = -1;
    /**
     * ONE_HEAD and TWO_FOOT are 150, TWO_HEAD and THREE_FOOT are 300, THREE_HEAD and FOUR_FOOT are
     * 600, so each group's upper value is the next group's lower value, the same boundaries as
     * HOTEL_PRICE_MIN and HOTEL_PRICE_MAX.
     */
    static final int HOTELSEARCH_PRICE_GROUP_FOUR_FOOT = 600;
    static final int HOTELSEARCH_PRICE_GROUP_ONE_HEAD = 150;
    static final int HOTELSEARCH_PRICE_GROUP_THREE_FOOT = 300;
    static final int HOTELSEARCH_PRICE_GROUP_THREE_HEAD = 600;
    static final int HOTELSEARCH_PRICE_GROUP_TWO_FOOT = 150;
    static final int HOTELSEARCH_PRICE_GROUP_TWO_HEAD = 300;
    static final int HOTELSEARCH_PRICE_MIN = 0;
    static final String HOTELSEARCH_PRICE_UNIT = "\uffe5";
    /**
     * RADIUS_DEF and RADIUS_MAX are both 10 while RADIUS_DEFAULT is 5000 and the step 1000, so the
     * two default constants are on different scales and cannot stand in for each other.
     */
    static final int HOTELSEARCH_RADIUS_DEF = 10;
    static final int HOTELSEARCH_RADIUS_DEFAULT = 5000;
    static final int HOTELSEARCH_RADIUS_MAX = 10;
    static final int HOTELSEARCH_RADIUS_SMARTRECOMMEND = 3000;
    static final int HOTELSEARCH_RADIUS_STEP = 1000;
    static final int HOTELSEARCH_SEEKBAR_EFFECT_STEP = 100;
    static final int HOTEL_CHECKIN_CHECKOUT_DAYS = 1;
    static final int HOTEL_COMMENTS_PAGESIZE = 20;
    static final float HOTEL_IMAGE_MAXZOOMLEVEL = 1.0F;
    static final float HOTEL_IMAGE_ZOOMFACTOR = 0.2F;
    static final String HOTEL_IMGS_SDDIR = "aelong";
    static final int HOTEL_MAX_BOOKABLEDAYS_FROMNOW = 180;
    static final int HOTEL_MAX_CHECKIN_ROOMS = 10;
    static final int HOTEL_MIN_HIGHESTPRICE = 1;
    static final int HOTEL_SEARCH_VALIDDAYS = 210;
    /**
     * Unlike the other time values this one is a float, so integer code reading it needs a cast.
     */
    static final float HOTEL_ZOOMCONTROLS_DISPLAYEDTIME = 8000.0F;
    static final boolean IMAGE_CACHE2SDCARD_ENABLED = false;
    static final boolean IMAGE_SAVE_ENABLED = true;
    static final boolean LIST_LAZYFILL_ENABLED = true;
    static final int LIST_LAZYFILL_ITEMS = 10;
    static final int LOCATING_TIMEOUT = 40000;
    static final double MAP_OFFSETX = 0.0065;
    static final double MAP_OFFSETY = 0.006;
    static final int MAX_IMAGEDOWNLOAD_POOLSIZE = 10;
    static final int MAX_PROFILEICON_HEIGHT = 100;
    static final int MAX_PROFILEICON_WIDTH = 100;
    static final int MAX_UPLOADIMAGE_HEIGHT = 480;
    static final int MAX_UPLOADIMAGE_WIDTH = 480;
    static final int MENU_ITEMS_PERLINE = 4;
    static final int MYELONG_CUSTOMER_MAXPAGESIZE = 300;
    static final int ORDERMANAGER_FLIGHT_PAGESIZE = 25;
    static final int ORDERMANAGER_GROUPON_PAGESIZE = 10;
    static final int ORDERMANAGER_HOTEL_PAGESIZE = 25;
    static final int REQUEST_LOCATION_MINDISTANCE = 500;
    static final int REQUEST_LOCATION_MINTIME = 1200000;
    static final int SCREEN_RELEASE_TIME = 500;
    static final int SPLASHTIME = 3000;
    static final int VENUE_CHECKIN_DISTANCELIMIT = 500;
    static final int VENUE_MAX_DISPLAYEDCHECKINS_IN_DETAILS = 5;
    static final int VENUE_MAX_DISPLAYEDPHOTOS_IN_DETAILS = 5;
    static final int VENUE_MAX_DISPLAYEDREVIEWS_IN_DETAILS = 3;
    /**
     * Index-aligned with HOTEL_PRICE_MAX: positions 1 to 4 pair 0–150, 150–300, 300–600 and 600
     * with an upper entry of 0, and position 0 is 0 in both; a new band must go in at the same
     * index in both arrays.
     */
    static final int[] HOTEL_PRICE_MIN = {0, 0, 150, 300, 600};
    static final int[] HOTEL_PRICE_MAX = {0, 150, 300, 600, 0};
    static final int[] GROUPONHOTEL_PRICE_MIN = {0, 0, 150, 300, 600};
    /**
     * Same lower bounds as HOTEL_PRICE_MIN, but this upper array has -1 rather than 0 at positions
     * 0 and 4, so it and HOTEL_PRICE_MAX are not interchangeable.
     */
    static final int[] GROUPONHOTEL_PRICE_MAX = {-1, 150, 300, 600, -1};
    static final int[] GROUPONHOTEL_PRICES = {0, 1, 2, 3, 4};
    /**
     * Five entries like the price arrays, with -1 first as in GROUPONHOTEL_PRICE_MAX.
     */
    static final int[] GROUPONHOTEL_STARLEVELS = {-1, 5, 4, 3, 0};
}
