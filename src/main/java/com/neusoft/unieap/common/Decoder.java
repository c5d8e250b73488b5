package com.neusoft.unieap.common;

import com.neusoft.unieap.plugin.EAPConfig;
import com.neusoft.uniecs.ExcAct;

import java.io.UnsupportedEncodingException;

import javax.servlet.ServletRequest;

/**
* 功能说明：Decoder是帮助解码类 <br>
*/

public class Decoder {

	public static String decode(String source) {
		if (source == null)
			return "";
		String paraValue = source;
		if (EAPConfig.REQUEST_DECODE) {
			{
				try {
					paraValue =
						new String(source.getBytes(("8859_1")));

				} catch (UnsupportedEncodingException e) {
					ExcAct.doHandle(e);
				}

			}
		}
		return paraValue;
	}

	/**
	 * <p>
	 * decodeGB encode="GBK"<br>
	 *description 说明：将GBK编码的中文字符串，转换能正确显示的字符串。 <br>
	 *method 方法：将传入的字符串，以ISO-8859-1解码,然后按指定编码(codeType)转码<br>
	 *@param strSource
	 *            String 传入的字符串, character 字符的字符类型，可以为null（默认是GBK）;eg:GBK/GBK2312/
	 *            ISO-8859-1 <br>
	 *@return string 字符串
	 */
	public static String decodeGB(String strSource, String strCodeType) {
		if (strSource == null)
			return null;
		if (strSource == "")
			return "";
		String rstr;
		rstr = strSource;
		if (EAPConfig.REQUEST_DECODE) {
			try {
				// The ISO-8859-1 bytes are the raw request bytes, and they are read again as GBK
				// unless another charset is named. For example, two GBK bytes read as two Latin-1
				// chars become one Chinese char.
				rstr =
					new String(
						strSource.getBytes("8859_1"),
						strCodeType == null ? "GBK" : strCodeType);
			} catch (Exception e) {
				// An unknown charset does not fail the call; the input comes back unchanged.
				rstr = strSource;
			}
			return rstr;
		} else
			return rstr;
	}
	
	/**
	 * encode="GBK"<br>
	 *@param strSource
	 *            String 传入的字符串 <br>
	 *@return string 字符串
	 */
	public static String decodeGB(String strSource){
		return decodeGB(strSource,"GBK");
	}
	
	/**
	 * 取request中的参数值，并decode;
	 * @param request
	 * @param field
	 */
	public static String getParameter(ServletRequest request, String field){
		// Always decodes as GBK, and a missing parameter stays null.
		return decodeGB(request.getParameter(field));
	}
	
	/**
	 * 取request中的参数值，并decode;
	 * @param request
	 * @param field
	 */
	public static String[] getParameterValues(ServletRequest request, String field){
		String[] values=request.getParameterValues(field);
		if(values==null) return null;
		for (int i = 0; i < values.length; i++) {
			// Elements are replaced in the array that was returned; no new array is made.
			values[i]=decodeGB(values[i]);
		}
		return values;
	}

}
