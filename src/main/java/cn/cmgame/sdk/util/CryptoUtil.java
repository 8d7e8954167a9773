/*
 * Encrypts player data with AES-CBC and a fresh random IV on every call, packing IV and ciphertext
 * into one Base64 string. decodeBase64 turns such a string back into bytes for decrypt, which
 * takes the IV from the first 16 bytes. Cipher failures come out as unchecked exceptions:
 * IllegalStateException on encrypt, IllegalArgumentException on decrypt.
 */
package cn.cmgame.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of what the SDK stores and sends about the player (tokens, accounts, IMSI):
 * encrypt gives Base64 text of a random IV followed by the ciphertext; decrypt takes those bytes back.
 */
public final class CryptoUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * AES's block size. CBC needs an IV of exactly this length, and decrypt expects the IV in
     * these first bytes.
     */
    private static final int IV_LENGTH = 16;
    private static final SecretKeySpec KEY =
            new SecretKeySpec("cmgame.sdk.store".getBytes(StandardCharsets.UTF_8), "AES");

    private CryptoUtil() {
    }

    public static String encrypt(byte[] plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain);
            // copyOf pads the IV with zeros up to the full length, then the ciphertext fills the
            // tail. For example, 5 plain bytes pad to 16 cipher bytes, so out is 32 bytes.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(data, 0, IV_LENGTH));
            // The bytes are decoded as UTF-8 text, so the round trip gives the plain data back
            // only when it was UTF-8 text. Data shorter than 16 bytes is refused earlier, by
            // IvParameterSpec with an IllegalArgumentException.
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Not data that encrypt() wrote", e);
        }
    }
}
