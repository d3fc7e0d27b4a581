/*
 * Wraps android.util.Base64 with NO_WRAP, so encoded text has no line breaks, and builds random
 * strings that mix letters and digits.
 */
package com.zenrotor.huounion.sdk.util;

import com.zenrotor.huounion.sdk.domain.NotProguard;

@NotProguard
public class Base64Util {
    public static final String CHARACTER = "utf-8";

    /**
     * 编码
     */

    public static String encode(String s) {
        // The string is turned into bytes with the platform default charset, not with CHARACTER.
        return android.util.Base64.encodeToString(s.getBytes(), android.util.Base64.NO_WRAP);
    }

    /**
     * 编码
     */

    public static String encode(byte[] b) {
        return android.util.Base64.encodeToString(b, android.util.Base64.NO_WRAP);
    }

    /**
     * 解码
     */
    public static byte[] decode(String s) {
        return android.util.Base64.decode(s.getBytes(), android.util.Base64.NO_WRAP);
    }


    /**
     * 生成大小写字符或者数字
     */

    public static String createBigSmallLetterStrOrNumberRadom(int num) {
        String theFinalStr = "";

        for (int i = 0; i < num; i++) {
            // Draws a code from 65 to 122. Codes 91 to 96 lie between the upper and lower case
            // letters, so they are drawn again by undoing the loop step.
            int opRandom = (int) ((Math.random() * 58) + 65);

            //过滤另外的非26大字符
            if (opRandom >= 91 && opRandom <= 96) {
                i--;
            }
            //剔除另外的26字符
            if (opRandom >= 91 && opRandom <= 96) {
                continue;
            } else if (opRandom % 2 == 0) {
                //===================================================字母串组合
                theFinalStr += (char) opRandom;
            } else {
                //===================================================数字串
                int randomDigit = (int) (Math.random() * 10);
                // Even codes add that letter and odd codes add a random digit from 0 to 9. For
                // example, 66 adds 'B' and 67 adds a digit, so the result always has num
                // characters.
                theFinalStr += randomDigit;
            }
        }
        return theFinalStr;
    }


}
