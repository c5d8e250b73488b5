package com.neusoft.udolink.common.util;

import java.io.UnsupportedEncodingException;

/**
 * Converts SQL text for a database that keeps its text in another character set: the text's
 * bytes in that set are handed on as ISO-8859-1 characters. Without a set the text stays as is.
 */
public class CharConvert {
    private String _charSet;

    public CharConvert(String charSet) {
        _charSet = (charSet == null || charSet.trim().length() == 0) ? null : charSet.trim();
    }

    public String encode(String s) {
        if (s == null || _charSet == null)
            return s;
        try {
            return new String(s.getBytes(_charSet), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
