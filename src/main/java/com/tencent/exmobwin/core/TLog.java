package com.tencent.exmobwin.core;

import android.util.Log;

/**
 * The ad library's log line.
 */
public class TLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
