/*
 * Process-wide state in public static fields: three flags that start false and three collections
 * that start empty, which any code can read or replace.
 */
package com.mirilia.utils;

import com.mirilia.model.feed.FeedItem;

import java.util.ArrayList;
import java.util.HashMap;

public class GlobalState {

    public static boolean isInitialized = false;
    public static boolean isRunning = false;
    public static boolean isBusy = false;

    public static ArrayList<FeedItem> feedCache = new ArrayList<>();
    public static ArrayList<String> contactNames = new ArrayList<>();
    public static HashMap<String, String> settingsMap = new HashMap<>();
}
