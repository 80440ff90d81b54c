/*
 * Pins SignImpl to exact MD5 values. Each expected string is the secret, the app key and the
 * signed parts joined with "&", the way SecretUtilImpl builds them. Each test starts from
 * key0/secret0 at index 0, and md5 and request are shared with SecuritySignImplTest.
 */
package mtopsdk.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.TreeMap;

import mtopsdk.security.ISign.SignCtx;
import mtopsdk.security.util.DataContext;
import mtopsdk.xstate.XState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignImplTest {

    private final SignImpl sign = new SignImpl();
    private final SignCtx ctx = new SignCtx();

    @Before
    public void init() {
        // The key pair goes in before init, an order that deprecatedSetAppSecretBeforeInit also
        // relies on.
        sign.setAppKeyPair("key0", "secret0");
        sign.init(RuntimeEnvironment.getApplication(), 0);
    }

    static String md5(String text) throws Exception {
        // Formats the way SecretUtilImpl does, with %032x keeping leading zeros, so the strings
        // compare exactly.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    /**
     * The six api3 keys under their lower-case names, without ecode.
     */
    static HashMap<String, String> request(String data) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "mtop.test");
        params.put("v", "1.0");
        params.put("imei", "imei");
        params.put("imsi", "imsi");
        params.put("data", data);
        params.put("t", "100");
        return params;
    }

    @Test
    public void appKey() {
        assertEquals("key0", sign.getAppkey(ctx));
        assertEquals("other", sign.getAppkey(new SignCtx(0, "other")));
        // The configured app key is expected in XState under "appKey" after init.
        assertEquals("key0", XState.getValue("appKey"));
    }

    @Test
    public void mtopApi3Sign() throws Exception {
        String expected = md5("secret0&key0&mtop.test&1.0&imei&imsi&{}&100");
        assertEquals(expected, sign.getMtopSignApi3(request("{}"), ctx));
        assertEquals(expected, sign.getMtopSignApi3("mtop.test", "1.0", "imei", "imsi", "{}", "100", null, ctx));
        // An ecode adds one more part at the end.
        assertEquals(md5("secret0&key0&mtop.test&1.0&imei&imsi&{}&100&e"),
                sign.getMtopSignApi3("mtop.test", "1.0", "imei", "imsi", "{}", "100", "e", ctx));
        assertNotEquals(expected, sign.getMtopSignApi3(request("{\"a\":1}"), ctx));
        // A null imsi or a null map must give null instead of a sign.
        assertNull(sign.getMtopSignApi3("mtop.test", "1.0", "imei", null, "{}", "100", null, ctx));
        assertNull(sign.getMtopSignApi3(null, ctx));
    }

    @Test
    public void mtopApi4Sign() throws Exception {
        HashMap<String, String> params = request("{}");
        params.put("sid", "s");
        // The absent ecode, ttid, deviceId, lat and lng sign as empty parts in API4 order: ecode,
        // data, t, api, v, sid, ttid, deviceId, lat, lng.
        assertEquals(md5("secret0&key0&&{}&100&mtop.test&1.0&s&&&&"), sign.getMtopSignApi4(params, ctx));
    }

    @Test
    public void topTokenAndSigns() throws Exception {
        assertEquals(md5("secret0&key0&user&100"), sign.getTopToken("user", "100", ctx));
        assertNull(sign.getTopToken(" ", "100", ctx));
        TreeMap<String, String> params = new TreeMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // The TreeMap sorts b=2 after a=1, so insertion order has no effect, and the HashMap form
        // must give the same result.
        assertEquals(md5("secret0&key0&a=1&b=2"), sign.getTopSign(params, ctx));
        assertEquals(md5("secret0&key0&a=1&b=2"), sign.getGameCenterMtopSign(new HashMap<>(params), ctx));
    }

    @Test
    public void keyMapIndexChoosesEntry() throws Exception {
        HashMap<Integer, DataContext> map = new HashMap<>();
        // Secrets are stored Base64-encoded, matching SecretUtilImpl, which decodes them before
        // hashing.
        map.put(0, new DataContext(0, "key0", Base64.encodeToString("secret0".getBytes(), Base64.DEFAULT)));
        map.put(1, new DataContext(1, "key1", Base64.encodeToString("secret1".getBytes(), Base64.DEFAULT)));
        sign.setAppKeyMap(map);
        // SignCtx(1, null) picks entry 1 of the map; index 2 has no entry and must give null for
        // both the token and the app key.
        assertEquals(md5("secret1&key1&user&100"), sign.getTopToken("user", "100", new SignCtx(1, null)));
        assertNull(sign.getTopToken("user", "100", new SignCtx(2, null)));
        assertNull(sign.getAppkey(new SignCtx(2, null)));
    }

    @Test
    public void deprecatedSetAppSecretBeforeInit() throws Exception {
        SignImpl other = new SignImpl();
        other.setAppKeyPair("key0", "secret0");
        // setAppSecret between setAppKeyPair and init must replace secret0 in the signed text.
        other.setAppSecret("changed");
        other.init(RuntimeEnvironment.getApplication(), 0);
        assertEquals(md5("changed&key0&user&100"), other.getTopToken("user", "100", ctx));
    }

    @Test
    public void paramsPassThrough() {
        // SignImpl is expected to pass params through unchanged and to give no body data.
        assertEquals("text", sign.encodeParam("text", ctx));
        assertEquals("text", sign.decodeParam("text", ctx));
        assertNull(sign.getSecBodyData("100", ctx));
    }
}
