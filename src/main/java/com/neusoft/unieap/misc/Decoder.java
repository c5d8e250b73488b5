/*
 * Re-decodes request strings that arrived as ISO-8859-1, but only when
 * SystemConfig.isRequestDecode is set; otherwise input passes through unchanged. decode uses the
 * platform default charset and turns null into "", while decodeGB uses GBK or a given charset and
 * keeps null as null.
 */
package com.neusoft.unieap.misc;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.uniecs.ExcAct;

import java.io.UnsupportedEncodingException;

import javax.servlet.ServletRequest;

public class Decoder
{
/**
 * 解码
 * 
 * @param s 需处理字符串
 * @return 处理之后字符串
 */
	public static String decode(String s){
	  if (s == null)
		 return "";
	 String paraValue=s;
	 if(SystemConfig.isRequestDecode){
		 try {
			paraValue=new String(s.getBytes("8859_1"));
		} catch (UnsupportedEncodingException e) {
			ExcAct.doHandle(e);
		}
	 }
	 return paraValue;

	}


	public static String decodeGB(String strSource, String strCodeType)
	{
	  if (strSource == null)
		  return null;
	  if (strSource == "")
		  return "";
	  String rstr = strSource;

	  if(SystemConfig.isRequestDecode){
		  try {
			// A string read as ISO-8859-1 holds each original byte as one char, so
			// getBytes("8859_1") recovers those bytes for decoding in the real charset; on any
			// failure the input is returned unchanged.
			rstr =
			  new String(
				strSource.getBytes("8859_1"),
				strCodeType == null ? "GBK" : strCodeType);
		} catch (Exception e) {
			rstr=strSource;
		}
		return rstr;
	   }
	else
	  return rstr;

	}

	public static String decodeGB(String str)
	{
		return decodeGB(str, "GBK");

	}
	
	public static String getParameter(ServletRequest request,String field)
	{
		return Decoder.decodeGB(request.getParameter(field));
	}	
	
	public static String[] getParameterValues(ServletRequest request,String field)
	{
		String[] values=request.getParameterValues(field);
		if(values==null)
			return null;
		for(int i=0;i<values.length;i++)
		{
			values[i]=Decoder.decodeGB(values[i]);
		}
		return values;
	}
}
