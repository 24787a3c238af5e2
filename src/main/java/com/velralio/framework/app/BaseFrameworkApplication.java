/*
 * Keeps the application object in static fields at startup and sets up the universal image loader
 * with its default configuration. The static getters return null until onCreate has run.
 */
package com.velralio.framework.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseFrameworkApplication extends Application {

    private static Context mContext;
    private static Application mApplication;
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mApplication = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Application getInstance(){
        return  mApplication;
    }

    public static Context getContext(){
        return mContext;
    }

}
