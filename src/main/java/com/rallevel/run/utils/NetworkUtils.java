/*
 * Checks for an available active network, with a variant that also tells the user through a toast
 * when there is none.
 */
package com.rallevel.run.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        // A null active network counts as unavailable.
        return networkinfo != null && networkinfo.isAvailable();
    }

    public static boolean checkNetwork(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            return true;
        } else {
            ToastUtils.show(context, "请检查网络");
            return false;
        }
    }
}
