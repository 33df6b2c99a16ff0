package com.obdevio.tv.philippines.data;

import android.content.Intent;
import android.text.TextUtils;

import com.obdevio.tv.philippines.model.AppConfig;
import com.obdevio.tv.philippines.model.Programme;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens for as long as the app runs.
 */
public class AppState {
    /**
     * Null until a config is loaded; tests reset it to null before each launch.
     */
    public static AppConfig config;
    public static ArrayList<String> favorites = new ArrayList<>();
    /**
     * The programmes of the open channel; the detail pages index them by position.
     */
    public static List<Programme> programmes = new ArrayList<>();
    /**
     * The screen to open when an ad returns with request code 999.
     */
    public static Intent pendingIntent;
    /**
     * These static fields last as long as the process, so every test resets them before starting.
     */
    public static int clickCount;
    public static int adCounter;
    public static boolean userLeaving;
    public static boolean exitRequested;
    public static boolean appodealInitialized;
    public static boolean unityAdsFailed;

    /**
     * The favourite channel ids as one comma list, "" for none.
     */
    public static String getFavorites() {
        // An empty favourites list joins to an empty string.
        return TextUtils.join(",", favorites);
    }
}
