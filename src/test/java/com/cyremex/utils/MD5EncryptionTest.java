/*
 * Computes a reference MD5 with the JDK and checks MD5Encryption against it, first for plain text
 * and then for the two signers. Each signer adds fields to the caller's map before hashing, so the
 * tests check both the map afterwards and the signature.
 */
package com.cyremex.utils;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The request-signature rule: what the signers write into the parameter map, and the digest. */
@RunWith(RobolectricTestRunner.class)
public class MD5EncryptionTest {

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 makes BigInteger read the 16 bytes as unsigned, and %032x keeps leading zeros,
        // so a digest whose first byte is 0x0f still gives 32 characters.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void digestIsLowerCaseHexMd5() throws Exception {
        // A fixed, published digest checks lower case and full width independently of the local
        // helper.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Encryption.encryption(""));
        assertEquals(md5("pageNum10KEY"), MD5Encryption.encryption("pageNum10KEY"));
    }

    @Test
    public void getSecretKeyAddsTheStoredLoginAndSignsValuesInKeyOrder() throws Exception {
        Hawk.put("LOGINTOKEN", "tok9");
        Hawk.put("USERID", "1001");
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", 2);
        map.put("areaCodeList", new String[]{"110000", "", "130000"});
        String sign = MD5Encryption.getSecretKey(map, "123", "KEY");
        assertEquals("tok9", map.get("loginToken"));
        assertEquals("1001", map.get("userId"));
        // Four entries are pageNum and areaCodeList plus the two login fields; the "123" argument
        // adds no entry, unlike getSecretKeyA, which stores its time as ts.
        assertEquals(4, map.size());
        // areaCodeList (empty items skipped), loginToken, pageNum, userId, then the key.
        assertEquals(md5("110000130000" + "tok9" + "2" + "1001" + "KEY"), sign);
    }

    @Test
    public void getSecretKeyASignsTheGivenTimeWithoutStoredLogin() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("content", "hi");
        // The given time is written into the map as ts and signed with the others, while the login
        // fields are added as empty strings that contribute nothing to the signed text.
        String sign = MD5Encryption.getSecretKeyA(map, "1500000000000", "KEY");
        assertEquals("1500000000000", map.get("ts"));
        assertEquals("", map.get("loginToken"));
        assertEquals("", map.get("userId"));
        // content, loginToken, ts, userId, then the key.
        assertEquals(md5("hi" + "" + "1500000000000" + "" + "KEY"), sign);
    }
}
