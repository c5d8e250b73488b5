/*
 * Computes an MD5 hex digest, or the digest named by the MD5.algorithm system property, of a
 * string or of a whole stream. Both methods turn the signed digest into an unsigned number and
 * print it as zero-padded lowercase hex.
 */
package com.neusoft.unieap.misc;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class SecureTool {
    public static String MD5(String str) {
        if(str == null){
        	// A null string gives the text "null", while the stream version returns real null.
        	return "null";
        }
    	
    	String algorithm = null;
        MessageDigest md = null;

        try {
            algorithm = System.getProperty("MD5.algorithm", "MD5");
            md = MessageDigest.getInstance(algorithm);
        } 
        catch (Exception e) {
            System.err.println(e);
            return null;
        }

        // getBytes uses the platform default charset, so non-ASCII input can hash differently
        // across platforms.
        byte[] buffer = str.getBytes();
        md.update(buffer);
        byte[] digest = md.digest();

        // 摘要首字节>=0x80时为负数，转为无符号值
        BigInteger bi = new BigInteger(digest);
        BigInteger max = new BigInteger("ffffffffffffffffffffffffffffffff", 16);

        if (bi.compareTo(BigInteger.ZERO) == -1) {
            // Adding max + 1, that is 2^128, turns the negative two's-complement reading of a
            // 16-byte digest into its unsigned value.
            bi = bi.add(max).add(BigInteger.ONE);
        }

        // The width is two hex digits per byte, e.g. "%032x" for 16 bytes, which keeps leading
        // zeros.
        return String.format("%0" + (digest.length * 2) + "x", bi);
    }

    public static String MD5(InputStream is) {
        if(is == null){
        	return null;
        }
    	
    	String algorithm = null;
        MessageDigest md = null;

        try {
            algorithm = System.getProperty("MD5.algorithm", "MD5");
            md = MessageDigest.getInstance(algorithm);
        } 
        catch (Exception e) {
            System.err.println(e);
            return null;
        }

        byte[] buffer = new byte[1000000];
        int len = 0;

        try {
            // The stream is read to its end in chunks of up to 1,000,000 bytes and is not closed
            // here.
            while ((len = is.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
        } 
        catch (Exception e) {
            System.err.println(e);
            return null;
        }

        byte[] digest = md.digest();

        // 摘要首字节>=0x80时为负数，转为无符号值
        BigInteger bi = new BigInteger(digest);
        BigInteger max = new BigInteger("ffffffffffffffffffffffffffffffff", 16);

        if (bi.compareTo(BigInteger.ZERO) == -1) {
            bi = bi.add(max).add(BigInteger.ONE);
        }

        return String.format("%0" + (digest.length * 2) + "x", bi);
    }
}
