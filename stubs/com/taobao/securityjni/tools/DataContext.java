/*
 * Replacement of the native security library's DataContext: a working stand-in written from
 * the calls in SecuritySignImpl, not the library itself.
 */
package com.taobao.securityjni.tools;

public class DataContext {

    /** Chooses the key entry when extData is not set. */
    public int index;
    /** When set, the app key, as bytes, of the entry to use. */
    public byte[] extData;

    /** The second argument is not read by this replacement. */
    public DataContext(int index, String extension) {
        this.index = index;
    }
}
