/*
 * Replacement of the native security library's UtilWX: a working stand-in written from the calls
 * in SecuritySignImpl, not the library itself. It encrypts with AES-GCM, keyed by the SHA-256 of
 * the entry's secret, and gives Base64 of the IV and the cipher text.
 */
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UtilWX {

    private static final int IV_LENGTH = 12;

    public UtilWX(ContextWrapper contextWrapper) {
    }

    public String Put(String text, DataContext dataContext) {
        return GlobalInit.run(() -> {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, iv, dataContext).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + cipherText.length).put(iv).put(cipherText).array());
        });
    }

    /** The text back, or null for text that is no such cipher. */
    public String Get(String cipherData, DataContext dataContext) {
        return GlobalInit.run(() -> {
            byte[] bytes = Base64.getDecoder().decode(cipherData);
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(bytes, IV_LENGTH), dataContext);
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
        });
    }

    private static Cipher cipher(int mode, byte[] iv, DataContext dataContext) throws Exception {
        byte[] secret = GlobalInit.entry(dataContext)[1].getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret), "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
