/*
 * Replacement of the native security library's SecretUtil: a working stand-in written from the
 * calls in SecuritySignImpl, not the library itself. Each sign is GlobalInit.sign of its parts.
 */
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SecretUtil {

    private static final String[] SIGN_KEYS = {"API", "V", "IMEI", "IMSI", "DATA", "TIME", "ECODE"};

    public SecretUtil(ContextWrapper contextWrapper) {
    }

    /** Signs the values of the seven upper-case keys; a null value counts as absent. */
    public String getSign(HashMap<String, String> params, DataContext dataContext) {
        if (params == null) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        for (String key : SIGN_KEYS) {
            if (params.get(key) != null) {
                parts.add(params.get(key));
            }
        }
        return GlobalInit.sign(dataContext, parts.toArray(new String[0]));
    }

    public String getLoginTopToken(String userName, String time, DataContext dataContext) {
        return GlobalInit.sign(dataContext, userName, time);
    }

    public String getTopSign(TreeMap<String, String> params, DataContext dataContext) {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parts.add(entry.getKey() + "=" + entry.getValue());
        }
        return GlobalInit.sign(dataContext, parts.toArray(new String[0]));
    }

    public String getMtopV4Sign(String ecode, String data, String time, String api, String version, String sid,
            String ttid, String deviceId, String lat, String lng, DataContext dataContext) {
        return GlobalInit.sign(dataContext, ecode, data, time, api, version, sid, ttid, deviceId, lat, lng);
    }
}
