package com.rallevel.run.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.rallevel.run.bean.CurrentSportDataInfo;

/**
 * Keeps the snapshot of a run in progress as JSON, so that it survives the process.
 */
public class SportCacheUtils {
    private static final String PREF_NAME = "Pref_Name_Sport";
    private static final String KEY_SPORT_DATA = "Key_SportData";

    /**
     * A null snapshot (the run is paused) saves nothing.
     */
    public static void saveSportCache(Context context, CurrentSportDataInfo info) {
        if (info == null) {
            return;
        }
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_SPORT_DATA, new Gson().toJson(info)).commit();
    }

    /**
     * The saved run, or null when there is none.
     */
    public static CurrentSportDataInfo readSportData(Context context) {
        String json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_SPORT_DATA, null);
        return json == null ? null : new Gson().fromJson(json, CurrentSportDataInfo.class);
    }

    public static void clearSportData(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().remove(KEY_SPORT_DATA).commit();
    }
}
