/*
 * Replacement of the native security library's SecBody: a working stand-in written from the
 * calls in SecuritySignImpl, not the library itself.
 */
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class SecBody {

    public SecBody(ContextWrapper contextWrapper) {
    }

    /** Base64 of the app key, the time and the HMAC of both keyed by the secret, joined with "&". */
    public String getSecBodyData(String time, DataContext dataContext) {
        String[] entry = GlobalInit.entry(dataContext);
        if (entry == null) {
            return null;
        }
        String body = String.join("&", entry[0], time, GlobalInit.sign(dataContext, entry[0], time));
        return Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8));
    }
}
