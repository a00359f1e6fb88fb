/*
 * One static call maps a payload string to its encoded form. A null payload fails at getBytes with
 * a NullPointerException.
 */
package com.tj.zhijian.crypto;

import com.tj.zhijian.http.support.RsaUtil;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a request payload into the single "data" value the back end takes: Base64 of its UTF-8
 * bytes.
 */
public class RequestEncryptor {

    public static String encrypt(String json) {
        return RsaUtil.encodeBase64(json.getBytes(StandardCharsets.UTF_8));
    }
}
