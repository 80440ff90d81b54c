/*
 * Each public method only gathers a list of text parts and hands it to sign. The mtop methods pick
 * request values in fixed key orders, getTopSign uses key=value pairs in TreeMap order, and
 * getGameCenterMtopSign sorts a HashMap so that it can reuse getTopSign. No state is kept, so
 * calls need no order, and a null DataContext gives null from every method.
 */
package mtopsdk.security.util;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mtopsdk.common.util.TBSdkLog;

/**
 * Each sign is the lower-case hex MD5 of the decoded app secret, the app key and the signed
 * parts, joined with "&".
 */
public class SecretUtilImpl implements ISecretUtil {

    private static final String TAG = "mtopsdk.SecretUtilImpl";
    /**
     * The order is part of the sign: the test request hashes as
     * secret0&key0&mtop.test&1.0&imei&imsi&{}&100.
     */
    private static final List<String> API3_KEYS = Arrays.asList("api", "v", "imei", "imsi", "data", "t");
    /**
     * Absent keys give empty parts, so a request with sid but no ecode hashes as
     * secret0&key0&&{}&100&mtop.test&1.0&s&&&&.
     */
    private static final List<String> API4_KEYS = Arrays.asList("ecode", "data", "t", "api", "v", "sid", "ttid", "deviceId", "lat", "lng");

    @Override
    public String getMtopSign(HashMap<String, String> params, DataContext dataContext) {
        List<String> parts = values(params, API3_KEYS);
        // An ecode key that is present with a null value still adds an empty part, which leaves a
        // trailing "&".
        if (params.containsKey("ecode")) {
            parts.add(valueOf(params.get("ecode")));
        }
        return sign(parts, dataContext);
    }

    @Override
    public String getMtopSignApi4(HashMap<String, String> params, DataContext dataContext) {
        return sign(values(params, API4_KEYS), dataContext);
    }

    @Override
    public String getGameCenterMtopSign(HashMap<String, String> params, DataContext dataContext) {
        return getTopSign(new TreeMap<>(params), dataContext);
    }

    @Override
    public String getLoginTopToken(String userName, String time, DataContext dataContext) {
        return sign(Arrays.asList(userName, time), dataContext);
    }

    @Override
    public String getTopSign(TreeMap<String, String> params, DataContext dataContext) {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // String concatenation writes a null value as "k=null", and String order puts
            // upper-case keys before lower-case ones.
            parts.add(entry.getKey() + "=" + entry.getValue());
        }
        return sign(parts, dataContext);
    }

    private static List<String> values(Map<String, String> params, List<String> keys) {
        List<String> parts = new ArrayList<>();
        for (String key : keys) {
            parts.add(valueOf(params.get(key)));
        }
        return parts;
    }

    private static String valueOf(String value) {
        return (null == value) ? "" : value;
    }

    private static String sign(List<String> parts, DataContext dataContext) {
        if (dataContext == null) {
            TBSdkLog.e(TAG, "no key entry to sign with");
            return null;
        }
        String secret = new String(Base64.decode(dataContext.getAppSecret(), Base64.DEFAULT), StandardCharsets.UTF_8);
        StringBuilder text = new StringBuilder(secret).append('&').append(dataContext.getAppKey());
        for (String part : parts) {
            text.append('&').append(part);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // %032x puts back the leading zeros that BigInteger drops, so a digest starting 0x0a
            // gives "0a…" and the result stays 32 characters long.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
