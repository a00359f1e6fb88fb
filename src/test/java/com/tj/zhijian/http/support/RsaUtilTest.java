/*
 * Checks that RsaUtil.decryptByPublicKey returns null for Base64 input its key cannot decrypt (a
 * full 256-byte block or short text), and an empty string for empty input.
 */
package com.tj.zhijian.http.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RsaUtilTest {

    @Test
    public void decryptGivesNullForDataNotEncryptedWithItsKeyAndEmptyForEmptyInput() {
        byte[] block = new byte[256];
        block[0] = 1;
        assertNull(RsaUtil.decryptByPublicKey(RsaUtil.encodeBase64(block)));
        assertNull(RsaUtil.decryptByPublicKey(RsaUtil.encodeBase64("not rsa".getBytes(StandardCharsets.UTF_8))));
        assertEquals("", RsaUtil.decryptByPublicKey(""));
    }
}
