/*
 * Loads, edits and saves packing data held in static fields: a library of named categories with
 * their items, and a set of named packing lists, each holding categories of checkable items. init
 * must run first. It opens the shared preferences, builds file paths that carry the app version,
 * then parses the library and the lists with an XML pull parser. Each parse reads the persisted
 * file when it exists and the bundled raw resource otherwise. The other methods look up, merge,
 * check, count and remove entries in those in-memory trees, and the persist methods write the
 * trees back as XML in the tag layout the parsers read.
 */
package com.velralio.android.railway.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.PackingListItem;
import com.velralio.android.railway.entity.PackinglistAll;
import com.velralio.android.railway.entity.PackinglistCategory;
import com.velralio.android.railway.entity.PackinglistLeaf;
import com.velralio.android.railway.entity.PackinglistLibrary;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PackingListInterfaceManager {

	public static final String TAG = "PackingListInterfaceManager";
	public static final String FILE_NAME_PACKINGLIST_SHARED_PREFS = "packinglist";
	
	/**
	 * Starts true. init overwrites it with the stored first-run flag before storing false, so
	 * after init it holds the flag as it was before that call, and any later init reads false.
	 */
	public static boolean sInit = true;
	public static final String KEY_PREF_IS_FIRST = "isFirst";

	/**
	 * These stay null until initFileRelativev runs; every parse, restore and persist method builds
	 * a File from them.
	 */
	public static String PACKINGLIST_DATA_PATH;
	public static String PERSIST_PATH_FILE_PACKINGLIST_LIBRARY;
	public static String PERSIST_PATH_FILE_PACKINGLIST;

	/**
	 * Set by init; initLibraryPackling and clonePackingLibrary write through it when they fall
	 * back to the raw resource, so they need init to have run.
	 */
	public static SharedPreferences mPref;
	/** 旅程的类型：示例旅程还是非示例旅程 */
	public static final int VALUE_NON_EXAMPLE_JOURNEY = 0;
	public static final int VALUE_EXAMPLE_JOURNEY = 1;

	/** offical packinglist define start */
	public static final int DEFAULT_COLOR = 0;
	public static final int DEFAULT_VALUE_ALWAYSUSED = 0;
	/**
	 * A new object replaces this at each Library start tag, and mPackingListAll at each
	 * PackingList start tag, so a reparse drops in-memory edits that were never persisted.
	 */
	public static PackinglistLibrary mPackingLibrary;
	public static PackinglistAll mPackingListAll;
	/**
	 * addCategoriesToCurrentActivatePackingListItem and its helper dereference this, so it must be
	 * set before either is called.
	 */
	public static PackingListItem sCurrentActivatePackingListItem;

	/**
	 * The parsers and the persist methods share these names, so renaming one changes both reading
	 * and writing, and files saved under the old names would no longer parse into the trees.
	 */
	public static final String TAG_PACKINGLIST = "PackingList";
	public static final String TAG_PACKINGLIST_ITEM = "PackingListItem";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_IS_ALWAYS_USED = "isAlwaysUsed";
	public static final String ATTR_IS_FIX = "isFix";
	public static final String ATTR_COLOR = "color";
	public static final String TAG_CATEGORY = "Category";
	public static final String TAG_LIBRARY = "Library";
	public static final String TAG_ITEM = "Item";
	public static final String ATTR_IS_CHECKED = "isChecked";
	
	public static final int TYPE_OFFICIAL = 1;
	public static final int TYPE_OFFICIAL_NOT = 0;

	public static final String NAME_FILE_PACKINGLIST = "packinglist";
	public static final String NAME_FILE_PACKINGLIST_LIBRARY = "packlist_library";

	/** offical packinglist define end */
	
	/** JSON keys **/
	public static final String KEY_JSON_PACKINGLSIT = "packingList";
	public static final String KEY_JSON_CATEGORYLIST = "categoryList";
	public static final String KEY_JSON_ITEMLIST = "itemList";
	public static final String KEY_JSON_NAME = "name";
	public static final String KEY_JSON_CHECKED = "isChecked";
	public static final String KEY_JSON_UID = "uid";
	public static final String KEY_JSON_FIX = "isFix";
	public static final String KEY_JSON_ALWAYS_USED = "isAlwaysUsed";
	public static final String KEY_JSON_COLOR = "color";
	
    /** Color defines */
	public static final int ID_COLOR_RED = 0;
	public static final int ID_COLOR_ORANGE = 1;
	public static final int ID_COLOR_GREEN = 2;
	public static final int ID_COLOR_BLUE = 3;
	public static final int ID_COLOR_GRAY = 4;

	/*
	 * 初始化依赖文件的配置
	 */
	private static void initFileRelativev(Context context) {

		// Environment.getDataDirectory() is normally /data, so the result looks like
		// /data/data/<package>/packinglist/, ending in a slash so file names can be appended
		// directly.
		PACKINGLIST_DATA_PATH = Environment.getDataDirectory() + "/data/"
				+ context.getPackageName() + "/" + FILE_NAME_PACKINGLIST_SHARED_PREFS + "/";

		File dirFile = new File(PACKINGLIST_DATA_PATH);
		// mkdir creates only the final directory, so the app's data directory above it must
		// already exist.
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
	
		// Stays 0 if the package lookup throws, which gives names such as packinglist_0.xml.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			if (packageInfo != null) {
				versionCode = packageInfo.versionCode;
			}

		} catch (PackageManager.NameNotFoundException e) {
			LogWriter.logException(TAG, "", e);
		}
		
		/*
		 * 文件名中带有应用版本号
		 */
		PERSIST_PATH_FILE_PACKINGLIST_LIBRARY = PACKINGLIST_DATA_PATH
				+ NAME_FILE_PACKINGLIST_LIBRARY + "_" + versionCode + ".xml";
		// With versionCode 12 the files are packlist_library_12.xml and packinglist_12.xml. After
		// an update to 13 neither is found, so both parsers start again from the raw resources.
		PERSIST_PATH_FILE_PACKINGLIST = PACKINGLIST_DATA_PATH
				+ NAME_FILE_PACKINGLIST + "_" + versionCode + ".xml";

	}
	
	/**
	 * The order matters: the paths must exist before the parsers read them, and the first-run flag
	 * is read into sInit before the final line clears it. Each call reparses both trees and
	 * replaces the static objects.
	 */
	public static void init(Context context) {
		mPref = context.getSharedPreferences(FILE_NAME_PACKINGLIST_SHARED_PREFS, Context.MODE_PRIVATE);
		sInit = mPref.getBoolean(KEY_PREF_IS_FIRST, true);
		initFileRelativev(context);
		initLibraryPackling(context);
		initListPacking(context);
		// commit writes synchronously, so the next init reads false for the first-run flag.
		mPref.edit().putBoolean(KEY_PREF_IS_FIRST, false).commit();
	}
	
    /**
     * 获取所有的行李清单条目
     * @param context
     * @return
     */
    public static PackinglistAll getPackingListAll(Context context) {
    	// Lazy start. If parsing never reached a PackingList tag, this stays null and each call
    	// runs init again.
    	if(mPackingListAll == null) {
    		init(context);
    	}
    	return mPackingListAll;
    }

    /**
     * The parser expects the nesting PackingList > PackingListItem > Category > Item. Each
     * Category or Item attaches to the most recently opened parent. Any exception, such as
     * NumberFormatException from a bad number or NullPointerException from a tag out of order, is
     * logged and ends the parse, keeping what was built so far.
     */
    public static void initListPacking(Context context) {
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser pullParser = pullParserFactory.newPullParser();

            InputStream inputStream;

            File file = new File(PERSIST_PATH_FILE_PACKINGLIST);

            if (file.exists()) { // 如果持久化文件存在，则用持久化的文件进行初始化
                inputStream = new FileInputStream(new File(
                        PERSIST_PATH_FILE_PACKINGLIST));
            } else { // 否则使用raw资源中的文件初始化
                inputStream = context.getResources().openRawResource(R.raw.packinglist);
            }

            pullParser.setInput(inputStream, "utf-8");

            int eventType;
            // Only START_TAG events are handled; end tags and text are skipped, so nesting is
            // inferred from tag order alone.
            eventType = pullParser.next();

            PackinglistCategory categoryTmp = null;
            PackingListItem packingItemTmp = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String tag = pullParser.getName();
                    if (TAG_PACKINGLIST.equals(tag)) {
                        mPackingListAll = new PackinglistAll();
                    } else if (TAG_PACKINGLIST_ITEM.equals(tag)) {
                        String itemName = pullParser.getAttributeValue(null,
                                ATTR_NAME);
                        
                        // A missing or empty attribute keeps the default 0. For example,
                        // isAlwaysUsed='1' gives 1, while isAlwaysUsed='yes' throws
                        // NumberFormatException, caught at the end of the method.
                        int isAlwaysUsed = DEFAULT_VALUE_ALWAYSUSED; 
                        String tmp = pullParser.getAttributeValue(null, ATTR_IS_ALWAYS_USED);
                        if (tmp != null && !tmp.equals("")) {
                        	isAlwaysUsed = Integer.parseInt(tmp);
                        }
                        
                        int isFix = 0;
                        tmp = pullParser.getAttributeValue(null, ATTR_IS_FIX);
                        if (tmp != null && !tmp.equals("")) {
                        	isFix = Integer.parseInt(tmp);
                        }
                        
                        int color = DEFAULT_COLOR;
                        tmp = pullParser.getAttributeValue(null, ATTR_COLOR);
                        if (tmp != null && !tmp.equals("")) {
                        	color = Integer.parseInt(tmp);
                        }
                        
                        packingItemTmp = new PackingListItem(itemName,
                                isAlwaysUsed, isFix, color);
                        
                        // mPackingListAll must already exist from a PackingList tag; an item tag
                        // before it throws NullPointerException.
                        mPackingListAll.addPackingListItems(packingItemTmp);
                    } else if (TAG_CATEGORY.equals(tag)) {
                        String category = pullParser.getAttributeValue(null,
                                ATTR_NAME);
                        categoryTmp = new PackinglistCategory(category);
                        // packingItemTmp comes from the latest PackingListItem tag; a Category
                        // that appears before any of them throws NullPointerException.
                        packingItemTmp.addCategory(categoryTmp);
                    } else if (TAG_ITEM.equals(tag)) {
                        String item = pullParser.getAttributeValue(null,
                                ATTR_NAME);
                        
                        String isChecked = pullParser.getAttributeValue(null,
                                ATTR_IS_CHECKED);
                        // Boolean.parseBoolean returns true only for "true" in any case, so "TRUE"
                        // gives true and "1" or "yes" give false. The leaf stores the result as
                        // the string "true" or "false".
                        boolean checked = false;
                        if(isChecked != null) {
                        	checked = Boolean.parseBoolean(isChecked);
                        }
                        PackinglistLeaf leaf = new PackinglistLeaf(item, "" + checked);
                        categoryTmp.addItem(leaf);
                    }
                }
                    break;
                }
                eventType = pullParser.next();
            }
            inputStream.close();
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }
    }
    
    
    /**
     * Replaces the persisted library file with a copy of the bundled resource and returns false if
     * the copy throws. mPackingLibrary is not reparsed here, so it keeps its old content until
     * initLibraryPackling runs again.
     */
    public static boolean restoreLibrary(Context context) {
    	
    	boolean suc = true;
    	
    	File desFile = new File(PERSIST_PATH_FILE_PACKINGLIST_LIBRARY);

        if (desFile.exists()) { // 如果持久化文件存在，则先删除
        	// The result is only logged; opening a FileOutputStream below truncates any file that
        	// remains.
        	boolean delSuc = desFile.delete();
        	Log.d("restore", "restore suc ?  " + delSuc);
        }
        
        InputStream fosfrom = context.getResources().openRawResource(R.raw.packlist_library);
        FileOutputStream fosto = null;
        
        try {

        	fosto = new FileOutputStream(PERSIST_PATH_FILE_PACKINGLIST_LIBRARY);
        	
        	byte bt[] = new byte[1024];

        	int c;

        	// read returns -1 at end of stream, which ends the loop. A 2500-byte resource is
        	// written as chunks of 1024, 1024 and 452 bytes.
        	while ((c = fosfrom.read(bt)) > 0) {
        		fosto.write(bt, 0, c); // 将内容写到新文件当中
        	}
        	
        	fosfrom.close();
        	fosto.close();
        	
        } catch (Exception e) {
        	LogWriter.logException(TAG, "", e);
        	suc = false;
        } finally {
        	// Closes the streams when the copy fails partway. After a normal copy they are already
        	// closed, and closing a Closeable a second time has no effect.
        	closeQuietly(fosfrom);
        	closeQuietly(fosto);
        }
        
        return suc;
    }
    
    /**
     * Accepts null, so callers can pass a stream that was never opened. Close failures are logged
     * and not rethrown.
     */
    private static void closeQuietly(Closeable c) {
    	if (c != null) {
    		try {
    			c.close();
    		} catch (IOException e) {
    			LogWriter.logException(TAG, "", e);
    		}
    	}
    }

    /**
     * Reads the nesting Library > Category > Item. Category tags add to whatever mPackingLibrary
     * holds at that moment, so a Category before any Library tag adds to the previous library, or
     * throws if there is none. Failures are logged and leave what was built so far.
     */
    public static void initLibraryPackling(Context context) {
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser pullParser = pullParserFactory.newPullParser();

            InputStream inputStream;

            File saveFile = new File(PERSIST_PATH_FILE_PACKINGLIST_LIBRARY);
          
            if (saveFile.exists()) { // 如果持久化文件存在，则用持久化的文件进行初始化
                inputStream = new FileInputStream(new File(
                        PERSIST_PATH_FILE_PACKINGLIST_LIBRARY));
            } else { // 否则使用raw资源中的文件初始化

                inputStream = context.getResources().openRawResource(R.raw.packlist_library);
                // Clears the first-run flag as soon as the bundled library is used, before init
                // clears it at its end.
                mPref.edit().putBoolean(KEY_PREF_IS_FIRST, false).commit();
            }

            pullParser.setInput(inputStream, "utf-8");

            int eventType;
            eventType = pullParser.next();

            PackinglistCategory categoryTmp = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String tag = pullParser.getName();
                    if (TAG_LIBRARY.equals(tag)) {
                        mPackingLibrary = new PackinglistLibrary();
                    } else if (TAG_CATEGORY.equals(tag)) {
                        String category = pullParser.getAttributeValue(null,
                                ATTR_NAME);
                        categoryTmp = new PackinglistCategory(category);
                        mPackingLibrary.addCategory(categoryTmp);
                    } else if (TAG_ITEM.equals(tag)) {
                        String item = pullParser.getAttributeValue(null,
                                ATTR_NAME);
                        String isChecked = pullParser.getAttributeValue(null,
                                ATTR_IS_CHECKED);
                        boolean checked = false;
                        if(isChecked != null) {
                        	checked = Boolean.parseBoolean(isChecked);
                        }
                        PackinglistLeaf leaf = new PackinglistLeaf(item, checked + "");
                        categoryTmp.addItem(leaf);
                    }
                }
                    break;
                }
                eventType = pullParser.next();
            }
            inputStream.close();
        } catch (Exception e) {
        	
        	LogWriter.logException(TAG, "", e);
        }
    }

    public static List<PackinglistCategory> getLibraryCategories() {
    	// Needs mPackingLibrary from initLibraryPackling; before that this throws
    	// NullPointerException.
    	return mPackingLibrary.getCategories();
    }
    
    /**
     * Parses the library source again into new objects, so edits to the result leave
     * mPackingLibrary alone, and unsaved in-memory edits to mPackingLibrary do not show in the
     * result. It never returns null; a parse failure yields an empty or partial library.
     */
    public static PackinglistLibrary clonePackingLibrary(Context context) {
    	
    	PackinglistLibrary cloneLibray = new PackinglistLibrary();
    	
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser pullParser = pullParserFactory.newPullParser();

            InputStream inputStream;

            File saveFile = new File(PERSIST_PATH_FILE_PACKINGLIST_LIBRARY);
          
            if (saveFile.exists()) { // 如果持久化文件存在，则用持久化的文件进行初始化
                inputStream = new FileInputStream(new File(
                        PERSIST_PATH_FILE_PACKINGLIST_LIBRARY));
            } else { // 否则使用raw资源中的文件初始化

                inputStream = context.getResources().openRawResource(R.raw.packlist_library);
                mPref.edit().putBoolean(KEY_PREF_IS_FIRST, false).commit();
            }

            pullParser.setInput(inputStream, "utf-8");

            int eventType;
            eventType = pullParser.next();

            PackinglistCategory categoryTmp = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String tag = pullParser.getName();
                    // Ignored here because cloneLibray was created before parsing began.
                    if (TAG_LIBRARY.equals(tag)) {
                    } else if (TAG_CATEGORY.equals(tag)) {
                        String category = pullParser.getAttributeValue(null,
                                ATTR_NAME);
                        categoryTmp = new PackinglistCategory(category);
                        cloneLibray.addCategory(categoryTmp);
                    } else if (TAG_ITEM.equals(tag)) {
                        String item = pullParser.getAttributeValue(null,
                                ATTR_NAME);
                        String isChecked = pullParser.getAttributeValue(null,
                                ATTR_IS_CHECKED);
                        boolean checked = false;
                        if(isChecked != null) {
                        	checked = Boolean.parseBoolean(isChecked);
                        }
                        PackinglistLeaf leaf = new PackinglistLeaf(item, checked + "");
                        categoryTmp.addItem(leaf);
                    }
                }
                    break;
                }
                eventType = pullParser.next();
            }
            inputStream.close();
        } catch (Exception e) {
        	LogWriter.logException(TAG, "", e);
        }
    	
    	return cloneLibray;
    }
    
    /**
     * Writes the library tree to the debug log only; it throws if mPackingLibrary was never
     * parsed.
     */
    public static void printLibraryInfo() {
    	List<PackinglistCategory> categories = mPackingLibrary.getCategories();
    	for(int i=0; i < categories.size(); i++) {
    		PackinglistCategory  category = categories.get(i);
    		Log.d("xml", "\n Category: "+ category.getName());
    		List<PackinglistLeaf> items = category.getItemList();
    		for(int j=0; j < items.size(); j++) {
    			PackinglistLeaf item = items.get(j);
    			 Log.d("xml", " Item: "+ item.getName());
    		}
    	}
    	
    	Log.d("xml", "\n mPackingLibrary category size : "+ categories.size());
    }

    /**
     * 打印packing list 里面行李清单条目的内容，包括类别，名称等信息
     */
    public static void printPackingListInfo() {
		// Debug logging only; needs mPackingListAll from initListPacking.
		List<PackingListItem> packingItems = mPackingListAll.getPackingListItems();
		for (PackingListItem itemTmp : packingItems) {
			Log.d("xml", "\n PackingListItem: "+itemTmp.getName());
			
			List<PackinglistCategory> categories = itemTmp.getCategoryList();
			for (PackinglistCategory category: categories) {
				Log.d("xml", "\n Category: "+ category.getName());
				
				List<PackinglistLeaf> leafs = category.getItemList();
				for (PackinglistLeaf leaf: leafs) {
					Log.d("xml", " leaf name: "+ leaf.getName());
				}
			}
		}
    }
    
    /**
     * 打印单个行李清单条目的内容
     * @param itemTmp
     */
    public static void printPackingItemInfo(PackingListItem itemTmp) {
    	Log.d("packingItem", "\n PackingListItem: "+itemTmp.getName());

    	List<PackinglistCategory> categories = itemTmp.getCategoryList();
    	for (PackinglistCategory category: categories) {
    		Log.d("packingItem", "\n Category: "+ category.getName());

    		List<PackinglistLeaf> leafs = category.getItemList();
    		for (PackinglistLeaf leaf: leafs) {
    			Log.d("packingItem", " leaf name: "+ leaf.getName() + ",isChecked: " + leaf.getIsChecked());
    		}
    	}
    }
    
	/**
	 * 获得行李清单某一类别下的所有条目，例如衣服类别下，所有的T 恤， 牛仔裤等。
	 * 
	 * @param categoryName
	 */
	public static List<PackinglistLeaf> getLibraryCategoryAllItems(
			String categoryName) {

		// Returns the item list of the first category whose name matches, or null when none does.
		// A null categoryName throws NullPointerException.
		List<PackinglistLeaf> itemList = null;

		List<PackinglistCategory> categories = mPackingLibrary.getCategories();
		for (int i = 0; i < categories.size(); i++) {
			PackinglistCategory category = categories.get(i);
			if (categoryName.equals(category.getName())) {
				itemList = category.getItemList();
				break;
			}
		}

		return itemList;
	}

	/**
	 * 转义写入XML属性值中的特殊字符
	 */
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// Ampersands must be replaced first; otherwise the '&' inside each new entity would be
		// escaped again. For example, "a<b" gives "a&lt;b", but replacing '&' last would turn it
		// into "a&amp;lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}
	
	/**
	 * Serializes the library as Library > Category > Item with only name attributes and no XML
	 * declaration, so items read back in have isChecked false. Null categories are skipped. A
	 * category named Kid's is written as <Category name='Kid&apos;s'>, since names go inside
	 * single-quoted attributes.
	 */
	public static void persistPackingLibrary() {
		StringBuilder sbuilder = new StringBuilder();

		sbuilder.append("<" + TAG_LIBRARY + ">");

		List<PackinglistCategory> categories = mPackingLibrary.getCategories();
		for (PackinglistCategory category : categories) {
			if (category != null) {
				sbuilder.append("<" + TAG_CATEGORY + " " + ATTR_NAME + "='"
						+ escapeXml(category.getName()) + "'>");
				List<PackinglistLeaf> items = category.getItemList();
				for (PackinglistLeaf item : items) {
					sbuilder.append("<" + TAG_ITEM + " " + ATTR_NAME + "='"
							+ escapeXml(item.getName()) + "'/>");
				}
				sbuilder.append("</" + TAG_CATEGORY + ">");
			}
		}

		sbuilder.append("</" + TAG_LIBRARY + ">");

		try {

			File file = new File(PERSIST_PATH_FILE_PACKINGLIST_LIBRARY);

			// FileOutputStream replaces the whole file. IOExceptions are logged rather than
			// thrown, so callers cannot tell that a write failed.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(sbuilder.toString().getBytes());
			} finally {
				fos.close();
			}

		} catch (IOException e) {
			LogWriter.logException(TAG, "", e);
		}
	}
	
	/**
	 * Writes every packing list in the layout initListPacking reads. An item named Beach with
	 * isAlwaysUsed 1, isFix 0 and color 2 becomes <PackingListItem name='Beach' isAlwaysUsed='1'
	 * isFix='0' color='2'>. The numbers are written as decimal text, so Integer.parseInt can read
	 * them back.
	 */
	public static void persisitPackingList() {
		try {
			StringBuilder sbuilder = new StringBuilder();

			sbuilder.append("<" + TAG_PACKINGLIST + ">");

			List<PackingListItem> packingItems = mPackingListAll.getPackingListItems();

			
			// Debug logging only; it does not affect the output.
			for (PackingListItem packingItem : packingItems) {
				Log.d("offi", "persisitPackingList() packingItem name: " + packingItem.getName() + ",isFix: " + packingItem.getIsFix());
			}
			
			for (PackingListItem packingItem : packingItems) {

				sbuilder.append("<" + TAG_PACKINGLIST_ITEM + " " + ATTR_NAME
						+ "='" + escapeXml(packingItem.getName()) + "' " + ATTR_IS_ALWAYS_USED
						+ "='" + packingItem.getIsAlwaysUsed() + "' " + ATTR_IS_FIX
						+ "='" + packingItem.getIsFix() + "' " + ATTR_COLOR
						+ "='" + packingItem.getColor() + "'" + ">");

				// Categories are written only when the list is non-null; otherwise the item is
				// saved with no children.
				if (packingItem != null && packingItem.getCategoryList() != null) {

					List<PackinglistCategory> categories = packingItem
							.getCategoryList();
					for (PackinglistCategory category : categories) {

						sbuilder.append("<" + TAG_CATEGORY + " " + ATTR_NAME + "='"
								+ escapeXml(category.getName()) + "'>");

						List<PackinglistLeaf> items = category.getItemList();
						for (PackinglistLeaf item : items) {
							// isChecked is written as the stored string, which the parser reads
							// back with Boolean.parseBoolean, so "true" round-trips and any other
							// text returns as false.
							sbuilder.append("<" + TAG_ITEM + " " + ATTR_NAME + "='"
									+ escapeXml(item.getName()) + "'" + " " + ATTR_IS_CHECKED + "='" + item.getIsChecked()+"'" + "/>");
						}
						sbuilder.append("</" + TAG_CATEGORY + ">");
					}
				}
				sbuilder.append("</" + TAG_PACKINGLIST_ITEM + ">");
			}

			sbuilder.append("</" + TAG_PACKINGLIST + ">");

			File file = new File(
					PERSIST_PATH_FILE_PACKINGLIST);

			// Overwrites the file in full; IOExceptions are logged and not rethrown.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(sbuilder.toString().getBytes());
			} finally {
				fos.close();
			}

		} catch (IOException e) {
			LogWriter.logException(TAG, "", e);
		}

	}
	
    /**
     * Merges categories into the current packing list. A category whose name is new is added as a
     * whole. For one whose name exists, only leaves whose names are absent are added. Example:
     * current Clothes{Shirt} and Toiletries{Towel}, adding Clothes{Shirt, Towel, Hat} adds only
     * Hat, since Towel counts as present.
     */
    public static void addCategoriesToCurrentActivatePackingListItem(List<PackinglistCategory> addCategories) {
    	
    	HashMap<String, PackinglistCategory> categoriesHashMap = new HashMap<String, PackinglistCategory>();
    	HashMap<String, PackinglistLeaf> leafsHashMap = new HashMap<String, PackinglistLeaf>();
    	
    	// Leaf names are gathered across all categories, so a leaf already under any category
    	// blocks a same-named leaf in another one.
    	for(PackinglistCategory category : sCurrentActivatePackingListItem.getCategoryList()) {
    		categoriesHashMap.put(category.getName(), category);
    		
    		for(PackinglistLeaf leaf : category.getItemList()) {    	
    			leafsHashMap.put(leaf.getName(), leaf);
    		}
    		
    	}
    	
    	for(PackinglistCategory addCategory : addCategories) {
    		if(categoriesHashMap.containsKey(addCategory.getName())) {
    			for(PackinglistLeaf addLeaf : addCategory.getItemList()) {
    				if(!leafsHashMap.containsKey(addLeaf.getName())) {
    					// 获取到当前类别
    					String categoryName = addCategory.getName();
    					// Always finds a category here, because the name was found in
    					// categoriesHashMap, which was built from the same list.
    					PackinglistCategory alreadyExistCategory = getPackingCategoryByLeafNameFromCurrentActivatePackingItem(categoryName);
    					alreadyExistCategory.addItem(addLeaf);
    				}
    			}
    		} else {
    			// The category object is added as is, not copied, so its leaves are shared with
    			// the caller's list.
    			sCurrentActivatePackingListItem.addCategory(addCategory);
    		}
    	}
    }
    
    /**
     * Matches on category name despite the method name, returning the first match or null.
     */
    private static PackinglistCategory getPackingCategoryByLeafNameFromCurrentActivatePackingItem(String categoryName) {
    	
    	PackinglistCategory result = null;
    	
    	for(PackinglistCategory category : sCurrentActivatePackingListItem.getCategoryList()) {
    				
			if(category.getName().equals(categoryName)) {
				result = category;
				break;
			}
    	}
    	
    	return result;
    }

    /**
     * 判断含有已存在名字的行李项条目，若发现名字一样的项，则返回true，表示已存在；false,表示不存在 
     * @param sourceCategory
     * @param itemName
     * @return
     */
    public static boolean isItemAlreadyExist(PackinglistCategory sourceCategory, String itemName) {
    	
    	boolean isAlreadyExist = false;
    	
    	for(PackinglistLeaf itemTmp : sourceCategory.getItemList()) {
    		// Only the stored name is trimmed, and the match is case-sensitive. A stored " Towel "
    		// matches "Towel", but a stored "Towel" does not match " Towel".
    		if(itemTmp.getName().trim().equals(itemName)) {
    			isAlreadyExist = true;
    			break;
    		}
    	}
    	
    	return isAlreadyExist;
    }
    
    /**
     * Updates every leaf with that name inside every category with that name, since neither loop
     * stops early. The state is stored as the string "true" or "false".
     */
    public static void updateLeafCheckStateByName(PackingListItem packingItem, String categoryName, String leafName, boolean isChecked) {
    	List<PackinglistCategory> mCategories = packingItem.getCategoryList();
    	for(int i=0;i<mCategories.size();i++) {
    		PackinglistCategory category = mCategories.get(i);
    		if(category.getName().equals(categoryName)) {
    			for(int j=0;j<category.getItemList().size();j++) {
    				PackinglistLeaf leaf = category.getItemList().get(j);
    				if(leafName.equals(leaf.getName())) {
    					leaf.setIsChecked(isChecked+"");
    				}
    			}
    		}
    	}
    }
    
    /**
     * Returns the leaf count of the first category with that name, 0 if it is empty, or -1 if no
     * category matches.
     */
    public static int getleafCount(PackingListItem packingItem, String categoryName) {
    	List<PackinglistCategory> mCategories = packingItem.getCategoryList();
    	for(int i=0;i<mCategories.size();i++) {
    		PackinglistCategory category = mCategories.get(i);
    		if(category.getName().equals(categoryName)) {
    			return category.getItemList().size();
    		}
    	}
    	
    	return -1;
    }
    
    /**
     * Removes only the first leaf with that name, searching categories in order. Returning at once
     * also stops the loop from reading the list it has just changed.
     */
    public static void removeLeafFromPackingItem(PackingListItem packingItem, String leafName) {
    	List<PackinglistCategory> mCategories = packingItem.getCategoryList();
    	for(int i=0;i<mCategories.size();i++) {
    		PackinglistCategory category = mCategories.get(i);
    		for(int j=0;j<category.getItemList().size();j++) {
    			PackinglistLeaf leaf = category.getItemList().get(j);
    			if(leafName.equals(leaf.getName())) {
    				category.removeItem(leaf);
    				return;
    			}
    		}
    	}
    }
    
    /**
     * Removes only the first category with that name; the early return skips the index shift that
     * removal causes.
     */
    public static void removeCategoryFromPackingItem(PackingListItem packingItem,  String categoryName) {
    	List<PackinglistCategory> mCategories = packingItem.getCategoryList();
    	for(int i=0;i<mCategories.size();i++) {
    		PackinglistCategory category = mCategories.get(i);
    		if(category.getName().equals(categoryName)) {
    			mCategories.remove(category);
    			return;
    		}
    	}
    }
    
    public static void updateLeafCheckedState(PackinglistLeaf leafItem, boolean isChecked) {
    	
    	// Stored as the string "true" or "false", the same form that persisisitPackingList writes
    	// and the parsers read back.
    	leafItem.setIsChecked(isChecked + "");
    }
    
	/**
	 * 通过名字从mPackingListAll中得到对应名字的packing list item
	 * @param packingName
	 * @return
	 */
	public static PackingListItem findPackItemByName(String packingName) {

		// Returns the first packing list with that name, or null when none matches; it needs
		// mPackingListAll from initListPacking.
		PackingListItem packingItem = null;
		
		List<PackingListItem> itemTmps = mPackingListAll.getPackingListItems();
		for(PackingListItem itemTmp : itemTmps) {
			if(itemTmp.getName().equals(packingName)) {
				packingItem = itemTmp;
				break;
			}
		}
		
		return packingItem;
	}
	
    /**
     * Returns a color resource ID, not a color value, so callers must resolve it through
     * Resources. A stored color of 2 maps to R.color.green. Any ID outside 0 to 4 returns 0.
     */
    public static int getColorFromID(int id) {
    	
    	int colorResult = 0;
    	
    	switch(id) {
    	case ID_COLOR_RED:
    		colorResult = R.color.red;
    		break;
    	case ID_COLOR_ORANGE:
    		colorResult = R.color.orange;
    		break;
    	case ID_COLOR_GREEN:
    		colorResult = R.color.green;
    		break;
    	case ID_COLOR_BLUE:
    		colorResult = R.color.blue;
    		break;
    	case ID_COLOR_GRAY:
    		colorResult = R.color.gray_packing ;
    		break;
    	}
    	
    	return colorResult;
    }
    
}
