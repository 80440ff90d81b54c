/*
 * Immutable key entry read by SecretUtilImpl, whose sign Base64-decodes getAppSecret and joins
 * getAppKey after the decoded secret.
 */
package mtopsdk.security.util;

/**
 * One key entry: its index, the app key and the Base64-encoded app secret.
 */
public class DataContext {

    private final int index;
    private final String appKey;
    private final String appSecret;

    public DataContext(int index, String appKey, String appSecret) {
        this.index = index;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public int getIndex() {
        return index;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    @Override
    public String toString() {
        // Leaves out appSecret, so logging the object shows only the index and the app key.
        return "DataContext [index=" + index + ", appKey=" + appKey + "]";
    }
}
