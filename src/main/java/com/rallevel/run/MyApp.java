/*
 * Sets up the recording singleton, the preferences singleton, the sound player and the Umeng SDK
 * once at process start, before any activity uses them.
 */
package com.rallevel.run;

import android.app.Application;

import com.rallevel.run.utils.Accompaniment;
import com.umeng.commonsdk.UMConfigure;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SportRecorder.getInstance().init(this);
        AppPreferences.getInstance().init(this);
        Accompaniment.getInstance().setContext(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", 1, "");
    }
}
