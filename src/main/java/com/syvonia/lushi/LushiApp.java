/*
 * Application class that sets up Fresco and JPush at start and keeps itself in a static field for
 * getInstance. It creates the DbUtils database on the first getDB call and reuses it afterwards.
 */
package com.syvonia.lushi;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.DbUtils;

public class LushiApp extends Application {
    private static LushiApp mInstance;
    private DbUtils dbUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();
        JPushInterface.init(getApplicationContext());
        // getInstance returns null until this line runs.
        mInstance = this;
    }

    public DbUtils getDB() {
        if (dbUtils == null) {
            dbUtils = DbUtils.create(this);
        }
        return dbUtils;
    }

    private void initImageLoader() {
        Fresco.initialize(this);
    }

    public static LushiApp getInstance() {
        return mInstance;
    }
}
