/*
 * Process-wide singleton that holds an LRU cache of bitmaps keyed by string. The static
 * getResource and putResource methods both go through getInstance, so callers never hold the
 * instance themselves.
 */
package com.velralio.android.railway.base.utils;

import android.graphics.Bitmap;

import com.velralio.infrastructure.cache.LruMemoryCache;

public class DataUtils {
	    private static final int DEFAULT_MEM_CACHE_SIZE = 400 * 1024;
	    
	    private static final String SCREENRESOLUTION ="screenResolution";
	    
	    private static DataUtils singleInstance = null;
	
	    public static DataUtils getInstance() { 
	        // Locking on the class ensures that concurrent first calls create only one instance.
	        synchronized (DataUtils.class) { 
	            if (singleInstance == null) {
	            	
	            	singleInstance = new DataUtils();
	            }
	        } 
	        return singleInstance; 
	    } 
	    
	    private final LruMemoryCache<String, Bitmap> resource = new LruMemoryCache<String, Bitmap>(DEFAULT_MEM_CACHE_SIZE);
		private DataUtils(){	}
		
	public static Bitmap getResource(String id){
		return getInstance().resource.get(id);
	}
	
	public static void putResource(String id, Bitmap bm){
		getInstance().resource.put(id, bm);
	}
	
}
