/*
 * Replaces each non-ASCII character with a lowercase letter chosen by where its two-byte GB2312
 * code falls among ascending bounds; ASCII characters and codes outside the table are kept as they
 * are.
 */
package com.neusoft.unieap.util;

/**
 * 汉字转拼音首字母：按GB2312一级汉字（按拼音排序）的区位范围取首字母，
 * 其他字符原样保留
 */
public class CnToSpell {

    private static final int[] BOUNDS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };

    /**
     * One entry shorter than BOUNDS, so BOUNDS[i + 1] stays in range for each i.
     */
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

    public static String getFirstSpell(String cn) {
        if (cn == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cn.length(); i++) {
            char c = cn.charAt(i);
            sb.append(c < 0x80 ? c : firstLetter(c));
        }
        return sb.toString();
    }

    private static char firstLetter(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                // Masking with 0xff stops sign extension: bytes 0xB0 and 0xC5 give 0xB0C5, which
                // lies in [BOUNDS[1], BOUNDS[2]) and yields 'b'.
                int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
                for (int i = 0; i < LETTERS.length; i++) {
                    if (code >= BOUNDS[i] && code < BOUNDS[i + 1])
                        return LETTERS[i];
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // GB2312 is always present in the JRE used here
        }
        return c;
    }
}
