/*
 * Decodes authcode payloads such as pay parameters: a 4-character salt followed by Base64 data
 * that has been XOR-ed with an RC4 keystream, then checked for expiry and integrity.
 * authcodeDecode derives every key from the MD5 hex of the caller's key. It runs crypt over the
 * decoded bytes and checks the 26-byte header against the body. md5 supplies the lowercase hex
 * digests that each step uses.
 */
package com.zenrotor.huounion.sdk.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * authcode 格式的解码（支付参数）
 */
public class AuthCodeUtil {

    /**
     * Length of the salt at the front of data. The salt feeds the keystream key and is cut off
     * before Base64 decoding, so data shorter than this throws and ends in "".
     */
    private static final int CKEY_LENGTH = 4;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @return 解码后的文本；校验不通过或已过期时为 ""
     */
    public static String authcodeDecode(String data, String key) {
        try {
            // keya comes from the first 16 hex characters of this digest and keys the cipher; keyb
            // comes from the last 16 and serves only the integrity check.
            String md5Key = md5(key.getBytes(UTF_8));
            String keya = md5(md5Key.substring(0, 16).getBytes(UTF_8));
            String keyb = md5(md5Key.substring(16, 32).getBytes(UTF_8));
            String keyc = data.substring(0, CKEY_LENGTH);
            // Made of 64 ASCII hex characters, so every key byte is below 128 and the sum in
            // crypt's key schedule never goes negative. A different salt gives a different
            // keystream.
            byte[] cryptKey = (keya + md5((keya + keyc).getBytes(UTF_8))).getBytes(UTF_8);
            byte[] result = crypt(cryptKey, Base64Util.decode(data.substring(CKEY_LENGTH)));
            // The plaintext starts with 10 digits of expiry in Unix seconds and then 16 hex
            // characters of check. A result shorter than 26 bytes, or non-digit expiry text,
            // throws and ends in "".
            String head = new String(result, 0, 26, UTF_8);
            long expiry = Long.parseLong(head.substring(0, 10));
            byte[] body = Arrays.copyOfRange(result, 26, result.length);
            byte[] check = Arrays.copyOf(body, body.length + keyb.length());
            System.arraycopy(keyb.getBytes(UTF_8), 0, check, body.length, keyb.length());
            // An expiry of 0 never expires, while expiry 100 has long passed. The check must equal
            // the first 16 hex characters of MD5(body + keyb), so a wrong key or a changed byte
            // fails here.
            if ((expiry == 0 || expiry > System.currentTimeMillis() / 1000)
                    && head.substring(10, 26).equals(md5(check).substring(0, 16))) {
                return new String(body, UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The key schedule permutes 0..255 with cryptKey, then each data byte is XOR-ed with the next
     * keystream byte. Because it is XOR, the same call both encrypts and decrypts.
     */
    private static byte[] crypt(byte[] cryptKey, byte[] data) {
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + cryptKey[i % cryptKey.length]) % 256;
            int tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
        }
        byte[] out = new byte[data.length];
        for (int i = 0, a = 0, j = 0; i < data.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int tmp = box[a];
            box[a] = box[j];
            box[j] = tmp;
            out[i] = (byte) (data[i] ^ box[(box[a] + box[j]) % 256]);
        }
        return out;
    }

    /**
     * Gives two lowercase hex digits per digest byte, 32 characters in all. The & 0xff stops
     * negative bytes from printing as ffffffxx.
     */
    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
