/*
 * Decrypts Base64-encoded RSA ciphertext with a built-in public key and returns the result as
 * UTF-8 text. decryptByPublicKey decodes the input, rebuilds the key from its X.509 form through
 * generatePublicKey and decodeBase64, then runs PKCS#1 decryption block by block; encodeBase64 is
 * the reverse Base64 helper.
 */
package com.tj.zhijian.http.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import android.util.Base64;

public class RsaUtil {

    private static String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsZIOb93a7XkSyN4C33e3zYoowiKdz7HI2ifUTVs8pudpsm0o5sSTf0MsTFBcZDMrhLckg8mESjzFJKao0yzWA4VndnbLbay+p4osEZ+E5QwSzjI784yfm9B8aiNQNr9hb6Ar7wlIlvGq9p63z9fobG8/ORes8QOxlydavcso+bEO8XA3qyY0Gq5fTwIm/dhnFc01/LxjF39B/ZPvfX8DU4DIq6JO2HoIJkp036F+d81F7DGoaSMiLvAfeEfVe5hSN3K0cYYqvKfclD0t+vnx30kTnVpWXkuTQYtA0oLSzgY8a5WTSmnRvt+YF7eOH45E8a6UsqYPpxFj4TZR4bjnpwIDAQAB";

    /**
     * Expects Base64 of an X.509-encoded key; malformed input throws rather than returning null.
     */
    public static PublicKey generatePublicKey(String publicKey) throws Exception {
        byte[] publicKeyBytes = decodeBase64(publicKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        return keyFactory.generatePublic(x509KeySpec);
    }

    public static String encodeBase64(byte[] bytes) {
        // trim drops the trailing newline that Base64.DEFAULT adds, but line breaks inside longer
        // output stay.
        return Base64.encodeToString(bytes, Base64.DEFAULT).trim();
    }

    public static byte[] decodeBase64(String base64Code) throws IOException {
        return Base64.decode(base64Code, Base64.DEFAULT);
    }

    public static String decryptByPublicKey(String data) {
        try {
            byte[] encrypedData = decodeBase64(data);
            PublicKey key = generatePublicKey(publicKey);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            int inputLen = encrypedData.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段解密
            while (inputLen - offSet > 0) {
                // The input is cut into 256-byte blocks, each decrypted on its own and appended;
                // for example, 600 bytes give blocks 0–255 and 256–511, then a final 88-byte block
                // 512–599.
                if (inputLen - offSet > 256) {
                    cache = cipher.doFinal(encrypedData, offSet, 256);
                } else {
                    cache = cipher.doFinal(encrypedData, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * 256;
            }
            byte[] b = out.toByteArray();
            out.close();
            return new String(b, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as bad Base64, a wrong key or a malformed block, is only printed, so
        // callers get null and must check for it.
        return null;
    }
}
