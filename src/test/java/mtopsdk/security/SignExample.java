/*
 * Runs both sign classes once, the way an app calls them, and only prints what they return, so it
 * fails only if a call throws.
 */
package mtopsdk.security;

import android.content.Context;

import mtopsdk.security.ISign.SignCtx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Uses the library as an app does, with Robolectric as the host: mvn -q test -Dtest=SignExample
 */
@RunWith(RobolectricTestRunner.class)
public class SignExample {

    @Test
    public void signs() {
        Context context = RuntimeEnvironment.getApplication();
        SignCtx signCtx = new SignCtx();

        SignImpl signImpl = new SignImpl();
        // The key pair is set before init, the same order SignImplTest uses.
        signImpl.setAppKeyPair("key0", "secret0");
        signImpl.init(context, 0);
        System.out.println("SignImpl api3 sign: "
                + signImpl.getMtopSignApi3("mtop.example", "1.0", "imei", "imsi", "{}", "1700000000", null, signCtx));

        SecuritySignImpl securitySignImpl = new SecuritySignImpl();
        // No key pair is passed here; only init's index 0 is given.
        securitySignImpl.init(context, 0);
        System.out.println("SecuritySignImpl api3 sign: "
                + securitySignImpl.getMtopSignApi3("mtop.example", "1.0", "imei", "imsi", "{}", "1700000000", null, signCtx));
        // The decoded value should be "hello" again; the output shows it, but nothing asserts it.
        String cipher = securitySignImpl.encodeParam("hello", signCtx);
        System.out.println("encoded: " + cipher + ", decoded: " + securitySignImpl.decodeParam(cipher, signCtx));
    }
}
