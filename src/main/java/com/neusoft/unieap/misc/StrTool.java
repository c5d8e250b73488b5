/*
 * Static string helpers: literal (non-regex) replace and split, a blank check, whitespace
 * stripping, HTML/XML entity escaping and its inverse, and a display width that counts chars above
 * 0xFF as two. The escaping helpers are built on replace.
 */
package com.neusoft.unieap.misc;

import java.util.ArrayList;

/**
 * 字符串工具类
 */
public class StrTool {

    /**
     * 把src中所有的from替换为to；src为null时返回null
     */
    public static String replace(String src, String from, String to) {
        // An empty from would match at every index and never advance, so src is returned
        // unchanged.
        if (src == null || from == null || from.length() == 0)
            return src;
        if (to == null)
            to = "";
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int index;
        // The search resumes after each match, so inserted text is not rescanned: replace("aaa",
        // "a", "aa") gives "aaaaaa".
        while ((index = src.indexOf(from, start)) >= 0) {
            sb.append(src.substring(start, index)).append(to);
            start = index + from.length();
        }
        return sb.append(src.substring(start)).toString();
    }

    /**
     * 非null且去掉首尾空白后不为空
     */
    public static boolean isValid(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static String capitalize(String str) {
        if (str == null || str.length() == 0)
            return str;
        return str.substring(0, 1).toUpperCase().concat(str.substring(1));
    }

    /**
     * 按分隔串（不是正则表达式）拆分，保留空串
     */
    public static String[] split(String str, String delimiter) {
        if (str == null)
            return new String[0];
        ArrayList list = new ArrayList();
        int start = 0;
        int index;
        // split("a,,b,", ",") gives "a", "", "b", "". An empty delimiter skips the loop and yields
        // the whole string, while a null delimiter throws NullPointerException.
        while (delimiter.length() > 0 && (index = str.indexOf(delimiter, start)) >= 0) {
            list.add(str.substring(start, index));
            start = index + delimiter.length();
        }
        list.add(str.substring(start));
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * 去掉全部空白字符（含全角空格）
     */
    public static String globalTrim(String str) {
        if (str == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isWhitespace(c) && c != '\u3000')
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 把&、<、>、"转为实体，以便放入HTML/XML
     */
    public static String convertBrace(String str) {
        if (str == null)
            return null;
        // The & is escaped first, so the & inside entities added later is not escaped again.
        str = replace(str, "&", "&amp;");
        str = replace(str, "<", "&lt;");
        str = replace(str, ">", "&gt;");
        return replace(str, "\"", "&quot;");
    }

    /**
     * convertBrace的逆转换
     */
    public static String recoverBrace(String str) {
        if (str == null)
            return null;
        // The &amp; entity is restored last, so "&amp;lt;" becomes "&lt;" and not "<".
        str = replace(str, "&quot;", "\"");
        str = replace(str, "&gt;", ">");
        str = replace(str, "&lt;", "<");
        return replace(str, "&amp;", "&");
    }

    /**
     * 显示长度：双字节字符按2计
     */
    public static int getLength(String str) {
        if (str == null)
            return 0;
        int length = 0;
        for (int i = 0; i < str.length(); i++)
            length += str.charAt(i) > 0xff ? 2 : 1;
        return length;
    }
}
