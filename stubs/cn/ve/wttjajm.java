/*
 * Stand-in for an outside ad service that can't be had here. It shows no ads and only logs that it
 * was called, so that DaturaDiaryV2.onCreate runs. No ad logic is rebuilt.
 */
package cn.ve;

import android.content.Context;
import android.util.Log;

public class wttjajm {
    private static final String TAG = "wttjajm";

    public static void m1(Context context) {
        Log.d(TAG, "m1");
    }

    public static void m3(Context context) {
        Log.d(TAG, "m3");
    }

    public static void m4(Context context) {
        Log.d(TAG, "m4");
    }
}
