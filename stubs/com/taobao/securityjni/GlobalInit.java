/*
 * Replacement of the native security library's GlobalInit: a working stand-in written from the
 * calls in SecuritySignImpl, not the library itself. It reads the key entries (appkey.N,
 * appsecret.N) from securityjni.properties on the class path and holds what the other
 * replacement classes share.
 */
package com.taobao.securityjni;

import android.content.ContextWrapper;
import android.util.Log;

import com.taobao.securityjni.tools.DataContext;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GlobalInit {

    private static final String TAG = "securityjni";
    private static final Properties keys = new Properties();
    private static boolean outPutExpInfo;

    public static void setEnableOutPutExpInfo(boolean enable) {
        outPutExpInfo = enable;
    }

    /** Loads the key entries before it returns, so the helpers built next can use them. */
    public static void GlobalSecurityInitAsyncSo(ContextWrapper contextWrapper) {
        run(() -> {
            try (InputStream in = GlobalInit.class.getResourceAsStream("/securityjni.properties")) {
                keys.clear();
                keys.load(in);
            }
            return null;
        });
    }

    /** The chosen entry as {app key, secret}: by extData when set, else by index; null with none. */
    static String[] entry(DataContext dataContext) {
        String index = String.valueOf(dataContext.index);
        if (dataContext.extData != null) {
            String appKey = new String(dataContext.extData);
            index = null;
            for (String name : keys.stringPropertyNames()) {
                if (name.startsWith("appkey.") && appKey.equals(keys.getProperty(name))) {
                    index = name.substring("appkey.".length());
                }
            }
        }
        String appKey = keys.getProperty("appkey." + index);
        String secret = keys.getProperty("appsecret." + index);
        return (appKey == null || secret == null) ? null : new String[]{appKey, secret};
    }

    /** The hex HMAC-SHA256, keyed by the entry's secret, of the parts joined with "&". */
    static String sign(DataContext dataContext, String... parts) {
        String[] entry = entry(dataContext);
        return entry == null ? null : run(() -> String.format("%064x", new BigInteger(1, hmac(entry[1], String.join("&", parts)))));
    }

    static byte[] hmac(String secret, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the work and turns an exception into null, logged while setEnableOutPutExpInfo is on. */
    static <T> T run(Callable<T> work) {
        try {
            return work.call();
        } catch (Exception e) {
            if (outPutExpInfo) {
                Log.e(TAG, "security call failed", e);
            }
            return null;
        }
    }
}
