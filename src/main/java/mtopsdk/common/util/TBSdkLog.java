/*
 * Thin wrappers over android.util.Log; i and e write under any tag and never consult isPrintLog,
 * which asks only about "mtopsdk".
 */
package mtopsdk.common.util;

import android.util.Log;

/**
 * The SDK's log, written through android.util.Log.
 */
public class TBSdkLog {

    private static final String TAG = "mtopsdk";

    /**
     * Whether the SDK's log output is on: Log.isLoggable for its tag at DEBUG.
     */
    public static boolean isPrintLog() {
        // False by default, because Android starts every tag at INFO until its level is lowered.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
