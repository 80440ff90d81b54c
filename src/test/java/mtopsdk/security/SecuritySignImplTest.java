/*
 * Checks SecuritySignImpl through the same calls as SignImplTest, mostly by comparing results with
 * each other rather than with fixed hashes. Each test gets a fresh instance initialised with index
 * 1, while the shared ctx is a default SignCtx.
 */
package mtopsdk.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.TreeMap;

import mtopsdk.security.ISign.SignCtx;
import mtopsdk.xstate.XState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecuritySignImplTest {

    private final SecuritySignImpl sign = new SecuritySignImpl();
    private final SignCtx ctx = new SignCtx();

    @Before
    public void init() {
        sign.init(RuntimeEnvironment.getApplication(), 1);
    }

    @Test
    public void appKey() {
        // After init with index 1, the shared store is expected to hold key1, while the default
        // ctx still gives key0 and a SignCtx naming an app key gives that key.
        assertEquals("key1", XState.getValue("appKey"));
        assertEquals("key0", sign.getAppkey(ctx));
        assertEquals("other", sign.getAppkey(new SignCtx(0, "other")));
    }

    @Test
    public void mtopApi3Sign() {
        // Both api3 forms must agree, naming key0 must match the default ctx, naming key1 must
        // change the sign, and an empty map must give null.
        String expected = sign.getMtopSignApi3("mtop.test", "1.0", "imei", "imsi", "{}", "100", null, ctx);
        assertNotNull(expected);
        assertEquals(expected, sign.getMtopSignApi3(SignImplTest.request("{}"), ctx));
        assertEquals(expected, sign.getMtopSignApi3(SignImplTest.request("{}"), new SignCtx(0, "key0")));
        String other = sign.getMtopSignApi3(SignImplTest.request("{}"), new SignCtx(0, "key1"));
        assertNotNull(other);
        assertNotEquals(expected, other);
        assertNull(sign.getMtopSignApi3(new HashMap<>(), ctx));
    }

    @Test
    public void mtopApi4Sign() {
        HashMap<String, String> params = SignImplTest.request("{}");
        String withoutSid = sign.getMtopSignApi4(params, ctx);
        // sid is among the signed values, so adding it must change the sign.
        params.put("sid", "s");
        assertNotNull(withoutSid);
        assertNotEquals(withoutSid, sign.getMtopSignApi4(params, ctx));
    }

    @Test
    public void topTokenAndSign() {
        assertNotNull(sign.getTopToken("user", "100", ctx));
        // A time of only whitespace must give null rather than a token.
        assertNull(sign.getTopToken("user", " ", ctx));
        TreeMap<String, String> params = new TreeMap<>();
        params.put("a", "1");
        String first = sign.getTopSign(params, ctx);
        params.put("a", "2");
        assertNotNull(first);
        assertNotEquals(first, sign.getTopSign(params, ctx));
    }

    @Test
    public void encodeThenDecodeParam() {
        String cipher = sign.encodeParam("text", ctx);
        // Only the round trip is checked, not any fixed cipher text.
        assertNotEquals("text", cipher);
        assertEquals("text", sign.decodeParam(cipher, ctx));
    }

    @Test
    public void secBodyData() {
        assertNotNull(sign.getSecBodyData("100", ctx));
        assertNull(sign.getSecBodyData(" ", ctx));
    }

    @Test
    public void noSignWithoutInit() {
        // Without init no sign comes back, init with a null context still gives none, and
        // getGameCenterMtopSign is expected to give null even on the initialised instance.
        SecuritySignImpl other = new SecuritySignImpl();
        assertNull(other.getMtopSignApi3(SignImplTest.request("{}"), ctx));
        other.init(null, 0);
        assertNull(other.getTopSign(new TreeMap<>(), ctx));
        assertNull(sign.getGameCenterMtopSign(SignImplTest.request("{}"), ctx));
    }
}
