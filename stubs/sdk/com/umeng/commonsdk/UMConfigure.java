// Stand-in for the Umeng analytics SDK: the real one is a tracking service; here nothing is sent or tracked.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
