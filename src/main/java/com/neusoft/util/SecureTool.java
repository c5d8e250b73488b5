/*
 * Computes an MD5 hex digest of a string, or of a stream's bytes, through MessageDigest, printed
 * as lowercase hex with two digits per digest byte. The MD5.algorithm system property can name
 * another algorithm.
 */
package com.neusoft.util;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class SecureTool{

  public static String MD5(String str){
    if(str == null){
      // A null string gives the four-letter text "null", not a null reference; getBytes uses the
      // platform's default charset, so the digest of non-ASCII text depends on it.
      return "null";
    }
    String algorithm = null;
    MessageDigest md = null;
    try{
      algorithm = System.getProperty("MD5.algorithm","MD5");
      md = MessageDigest.getInstance(algorithm);
    } catch (Exception e){
      System.err.println(e);
      return null;
    }
    byte[] buffer=str.getBytes();
    md.update(buffer);
    byte[] digest = md.digest();
    BigInteger bi = new BigInteger(digest);
    BigInteger max=new BigInteger("ffffffffffffffffffffffffffffffff",16);
    // BigInteger reads the digest as signed, so a first byte of 0x80 or more gives a negative
    // number; adding max plus one, 2^128, yields the unsigned value, padded to 32 hex digits.
    if (bi.compareTo(BigInteger.ZERO) == -1) {
      bi = bi.add(max).add(BigInteger.ONE);
    }
    return String.format("%0" + (digest.length * 2) + "x", bi);
  }

  public static String MD5(InputStream is){
    if(is == null){
      return null;
    }
    String algorithm = null;
    MessageDigest md = null;
    try {
      algorithm = System.getProperty("MD5.algorithm", "MD5");
      md = MessageDigest.getInstance(algorithm);
    } catch (Exception e) {
      System.err.println(e);
      return null;
    }
    byte[] buffer = new byte[1000000];
    int len = 0;
    try {
      while ((len = is.read(buffer)) != -1) {
        md.update(buffer, 0, len);
      }
    } catch (Exception e) {
      System.err.println(e);
      return null;
    }
    byte[] digest = md.digest();
    BigInteger bi = new BigInteger(digest);
    BigInteger max=new BigInteger("ffffffffffffffffffffffffffffffff",16);
    if (bi.compareTo(BigInteger.ZERO) == -1) {
      bi = bi.add(max).add(BigInteger.ONE);
    }
    return String.format("%0" + (digest.length * 2) + "x", bi);
  }

  public SecureTool(){

  }

}
