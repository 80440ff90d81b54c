/*
 * Replacement of the native security library's StaticDataStore: a working stand-in written from
 * the calls in SecuritySignImpl, not the library itself.
 */
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;

public class StaticDataStore {

    public StaticDataStore(ContextWrapper contextWrapper) {
    }

    /** The chosen entry's app key, or null with no entry. */
    public String getAppKey(DataContext dataContext) {
        String[] entry = GlobalInit.entry(dataContext);
        return entry == null ? null : entry[0];
    }
}
