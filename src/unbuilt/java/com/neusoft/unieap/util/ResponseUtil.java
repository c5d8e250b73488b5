package com.neusoft.unieap.util;

import com.neusoft.drm.util.OPTypes;
import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaDataMgr;
import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument;
import com.neusoft.unieap.datawindow.metadata.xml.AttributesDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.datawindow.metadata.xml.Dateformat;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.util.datastore.DataStore;

import java.io.IOException;
import java.math.BigInteger;
import java.sql.Types;

import javax.servlet.http.HttpServletResponse;

/**
 * 关于Response函数的封装
 * 
 */
public class ResponseUtil {
	private HttpServletResponse response;
	
	private static final String Tab_RESPONSE_DW = "unieap_tab_dws";
	private static final String Tab_RESPONSE_DW_ID = "tab_response_dw_id";
	private static final String Tab_RESPONSE_OTHER = "unieap_tab_other";
	
	public ResponseUtil(HttpServletResponse response) {
		this.response = response;
		this.response.setContentType("text/html;charset=GBK");
	}
	
	/**
	 * 返回单个或多个dataObj的数据
	 * @param store
	 * @throws Exception
	 */
	public void writeDataObjs(DataStore store) throws Exception {
		String storeID = store.getId();
		String dwName = storeID.substring(0 , storeID.indexOf("|"));
		String nodeXml = store.toDWDataXml(dwName);
		nodeXml = formatData(dwName,nodeXml, store.getXmlAttributesMetaData());
		response.getWriter().write(
				new StringBuffer("DATAOBJS=").append(nodeXml).append("RESPONSE_SEPARATOR").toString());
	}
	
	/**
	 * 显示错误信息
	 * @param errorMsg
	 * @throws Exception
	 */
	public void writeErrorMsg(String errorMsg) throws Exception {
		response.getWriter().write(
				new StringBuffer("ERRORMSG=").append(errorMsg).append("RESPONSE_SEPARATOR").toString());
	}
	
	/**
	 * 显示提示性信息
	 * @param msg
	 * @throws Exception
	 */
	public void writeMessage(String msg) throws Exception {
		response.getWriter().write(
				new StringBuffer("MESSAGE=").append(msg).append("RESPONSE_SEPARATOR").toString());
	}
	
	/**
	 * 执行一个脚本，请注意提供的脚本是否存在
	 * @param execute
	 * @throws Exception
	 */
	public void writeExecute(String execute) throws Exception {
		response.getWriter().write(
				new StringBuffer("EXECUTE=").append(jsEncode(execute)).append("RESPONSE_SEPARATOR").toString());
	}
	
	/**
	 * 向response Write信息
	 * @param content
	 * @throws IOException
	 */
	private void write(String content) throws IOException {
		response.getWriter().write(content);
	}
	
	/*******************************************************************
	 * tabpage局部刷新
	 */
	
	/**
	 * 返回单个或多个dataObj的数据
	 * @param store
	 * @param tabpageid
	 * @throws Exception
	 */
	public void writeDataObjs(DataStore store ,String tabpageid) throws Exception {
		String storeID = store.getId();
		String dwName = storeID.substring(0 , storeID.indexOf("|"));
		String nodeXml = store.toDWDataXml(dwName);
		nodeXml = formatData(dwName,nodeXml, store.getXmlAttributesMetaData());
		response.getWriter().write(
				new StringBuffer(Tab_RESPONSE_DW).append(tabpageid)
				.append(":").append(dwName).append(Tab_RESPONSE_DW_ID).append("DATAOBJS=")
				.append(nodeXml).append("RESPONSE_SEPARATOR").append(Tab_RESPONSE_DW).toString());
	}
	
	/**
	 * 显示错误信息
	 * @param errorMsg
	 * @throws Exception
	 */
	public void writeErrorMsgForTab(String errorMsg) throws Exception {
		write(new StringBuffer("ERRORMSG=").append(errorMsg).append("RESPONSE_SEPARATOR").toString());
	}
	
	/**
	 * 显示提示性信息
	 * @param msg
	 * @throws Exception
	 */
	public void writeMessageForTab(String msg) throws Exception {
		write(new StringBuffer("MESSAGE=").append(msg).append("RESPONSE_SEPARATOR").toString());
	}
	
	/**
	 * 执行一个脚本，请注意提供的脚本是否存在
	 * @param execute
	 * @throws Exception
	 */
	public void writeExecuteForTab(String execute) throws Exception {
		write(new StringBuffer("EXECUTE=").append(jsEncode(execute)).append("RESPONSE_SEPARATOR").toString());
	}
	
	/**
	 * 返回字符串
	 * @param string
	 * @throws Exception
	 */
	public void writeReturnStringForTab(String string) throws Exception {
		write(new StringBuffer(Tab_RESPONSE_OTHER).append(string).append("RESPONSE_SEPARATOR").toString());
	}
	
	/**
	 * 局部刷新至forwardName对应的页面
	 * @param forwardName
	 * @throws Exception
	 */
	public void forward(String forwardName) throws Exception {
		writeExecute("forwardByPartlyRefresh('".concat(jsStringEncode(forwardName)).concat("')"));
	}
	
	/**
	 * 弹出提示信息后跳至另一页面
	 * @param alertMsg
	 * @param forwardName
	 * @throws Exception
	 */
	public void alertAndForward(String alertMsg,String forwardName) throws Exception {
		writeExecute("forwardByPartlyRefresh('".concat(jsStringEncode(forwardName)).concat("','").concat(jsStringEncode(alertMsg)).concat("')"));
	}
	
	/**
	 * 执行脚本后跳至另一页面
	 * @param executeScrpt
	 * @param forwardName
	 * @throws Exception
	 */
	public void executeAndForward(String executeScrpt,String forwardName) throws Exception {
		writeExecute("forwardByPartlyRefresh('".concat(jsStringEncode(forwardName)).concat("','','").concat(jsStringEncode(executeScrpt)).concat("')"));
	}
	
	/**
	 * 将文字转义为单引号JavaScript字符串字面量的内容
	 * @param text
	 * @return 转义后的文字
	 */
	private String jsStringEncode(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\u0022"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * 对于用户写入js脚本中的文字进行转义
	 * @param text
	 * @return 转义后的文字
	 */
	private String jsEncode(String text) {
		text = StrTool.replace(text, "\\", "\\\\");
		text = StrTool.replace(text, "\"", "\\\"");
		return text;
	}
	
	//按属性元数据格式化DataObj中的值
	 public static String formatData(String dwName, String outputXML, 
				AttributesDocument.Attributes newAttributes) throws Exception {
		    AttributeDocument.Attribute[] attributes = (AttributeDocument.Attribute[]) null;
		    if (newAttributes == null) {
		    	XMLDWMetaData xmlMetaData = (XMLDWMetaData) DataWindowMetaDataMgr.getInstance().getDataWindowMetaData(dwName);
				DataWindowDocument doc = (DataWindowDocument)xmlMetaData.getXmlBean();
				DataWindowDocument.DataWindow dwBean  = doc.getDataWindow();
				attributes = dwBean.getAttributes().getAttributeArray();
			}else{
	    	  attributes = newAttributes.getAttributeArray();
			}
	     
	      int dataObsPos = outputXML.indexOf("<dataObjs");
	      for (int i = 0; i < attributes.length; ++i) {
	    	String dataType = attributes[i].getDataType().toString();
	        String style = attributes[i].getStyle().toString();
	       
	        if ("Money".equals(style)) {
	          String pattern = attributes[i].getPattern();
	          outputXML = formatMoney(attributes[i].getIndex().toString(), pattern, 
	            outputXML);
	        } else if ((dataType.equals("FLOAT")) || (dataType.equals("DOUBLE"))) {
	          int precision = 2;
	          if (attributes[i].getPrecision() != null) {
	            String temp = attributes[i].getPrecision().toString();
	            if (!(temp.equals("")))
	              precision = Integer.parseInt(temp);
	          }
	          else
	          {
	            attributes[i].setPrecision(BigInteger.valueOf(2L));
	          }
	          outputXML = formatFloat(attributes[i].getIndex().toString(), precision, 
	            outputXML);
	        }
	        else if(dataType.equals("TIMESTAMP")){
				  String dateFormat = null;
				  if(attributes[i].getDateformat() != null){
					  dateFormat = attributes[i].getDateformat().toString();
				  }else{
					  attributes[i].setDateformat(Dateformat.Enum.forInt(6));
					  dateFormat = "YYYY-MM";
				  }
	        	  String attStr = "<attribute index=\"".concat(attributes[i].getIndex().toString().concat("\""));
	        	  int pos = outputXML.indexOf(attStr , dataObsPos);
	        	  while(pos > 0){
	        		  String s = outputXML.substring(0 , pos);
	        		  int valueBeginPos = outputXML.indexOf("value=\"" , pos) + "value=\"".length();
	        		  int valueEndPos = outputXML.indexOf("\"", valueBeginPos);
	        		  String value = outputXML.substring(valueBeginPos , valueEndPos);
	        		  if(value.equals("")){
	        			  pos = outputXML.indexOf(attStr , pos + 1);
	        			  continue;
	        		  }
	        		  value = OPTypes.dateObjToStr(OPTypes.strToObj(value , Types.TIMESTAMP) , dateFormat);
	        		  int endPos = outputXML.indexOf("/>" , pos);
	        		  s = s.concat(attStr)
	        		  .concat(" value=\"")
	        		  .concat(value)
	        		  .concat("\" newValue=\"")
	        		  .concat(value)
	        		  .concat("\" modified=\"false\" ");
	        		  s = s.concat(outputXML.substring(endPos));
	        		  outputXML = s;
	        		  pos = outputXML.indexOf(attStr , pos + 1);
	        	  }
	          }
	      }
	      return outputXML;
	    }
	 /**
	   *  格式化Money 
	   */
	  private static String formatMoney(String index, String pattern, String outputXML)
	  {
	    if ((pattern == null) || (pattern.equals("")))
	    {
	      return outputXML;
	    }

	    String attStr = "<attribute index=\"".concat(index.concat("\"")); 
	    int pos = outputXML.indexOf(attStr, 0); 
	    while (pos>0) 
	    { 
	      String s = outputXML.substring(0, pos);
	      
	      int valueBeginPos = outputXML.indexOf("value=\"", pos) + "value=\"".length(); 
	      int valueEndPos = outputXML.indexOf("\"", valueBeginPos); 
	      String value = outputXML.substring(valueBeginPos , valueEndPos); 
	      if (value.equals(""))
	      { 
	        pos = outputXML.indexOf(attStr, pos + 1); 
	        continue; 
	      } 
	      value = formatMoney(value, pattern); 
	      int endPos = outputXML.indexOf("/>", pos); 
	      s = s.concat(attStr).concat(" value=\"").concat(value).concat("\" newValue=\"").concat(value).concat("\" modified=\"false\" ");
	      	
	      s = s.concat(outputXML.substring(endPos)); 
	      outputXML = s; 
	      pos = outputXML.indexOf(attStr, pos + 1); 
	    } 
	    return outputXML;
	  }
	  /**
	   *  格式化Money 
	   */
	  private static String formatMoney(String value, String pattern)
	  {
	    if("".equals(value))
	      return value;
	    int index = -1;
	    int pLen = 0;
	    int precision = 0;
	    int pos = pattern.indexOf(".");
	    if ((index = pattern.indexOf(",")) > 0)
	    {
	      if (pos < 0)
	        pLen = pattern.length() - index - 1;
	      else {
	        pLen = pos - index - 1;
	      }
	    }
	    else {
	      pLen = value.length();
	    }
	    if (pos > 0)
	    {
	      precision = pattern.length() - pos - 1;
	    }
	    String prePart = "";
	    String subPart = "";
	    if (value.indexOf(".") > 0) {
	      prePart = value.substring(0, value.indexOf("."));
	      subPart = value.substring(value.indexOf(".")+1);
	    }
	    else {
	      prePart = value;
	    }
	    String result = "";
	    for (; prePart.length() > pLen; prePart = prePart.substring(0, prePart.length() - pLen))
	    {
	      result = ",".concat(prePart.substring(prePart.length() - pLen)).concat(result);
	    }
	    result = prePart.concat(result);
	    if (precision > 0) {
	      result = result.concat(".").concat(subPart);
	      result = addZero(result, precision);
	    }

	    if (result.startsWith("-,"))
	    {
	      result = "-".concat(result.substring(2));
	    }
	    return result;
	  }
	  /**
	   *  格式化Float
	   */
	  private static String formatFloat(String index, int precision, String outputXML)
	  {
	    
	    String attStr = "<attribute index=\"".concat(index.concat("\"")); 
	    int pos = outputXML.indexOf(attStr, 0); 
	    while (pos>0) 
	    { 
	      String s = outputXML.substring(0, pos);
	      
	      int valueBeginPos = outputXML.indexOf("value=\"", pos) + "value=\"".length(); 
	      int valueEndPos = outputXML.indexOf("\"", valueBeginPos); 
	      String value = outputXML.substring(valueBeginPos , valueEndPos);
	      
	      if (value.equals(""))
	      { 
	        pos = outputXML.indexOf(attStr, pos + 1); 
	        continue; 
	      } 
	      value = addZero(value, precision); 
	      int endPos = outputXML.indexOf("/>", pos); 
	      s = s.concat(attStr).concat(" value=\"").concat(value).concat("\" newValue=\"").concat(value).concat("\" modified=\"false\" ");
	      	
	      s = s.concat(outputXML.substring(endPos)); 
	      outputXML = s; 
	      pos = outputXML.indexOf(attStr, pos + 1); 
	    } 
	    
	    return outputXML;
	  }

	  /**
	   * 补零或截断到precision位小数
	   */
	  private static String addZero(String value, int precision)
	  {
	    int pos = value.indexOf(".");
	    if (pos < 0) {
	      if (precision > 0)
	        value = value.concat(".");
	      for (int i = 0; i < precision; ++i)
	      {
	        value = value.concat("0");
	      }
	      return value;
	    }

	    int temp = value.length() - pos - 1;

	    if (temp < precision) {
	      for (int i = 0; i < precision - temp; ++i)
	      {
	        value = value.concat("0");
	      }
	      return value;
	    }
	    value = value.substring(0, value.indexOf(".") + precision + (precision > 0 ? 1 : 0));

	    return value;
	  }
	  
	  public static void main(String args[]){
		  String str = "12301";
		  String s1 = str.substring(str.length() - 2);
		  String s2 = str.substring(0 , str.length() - 2);
		  System.out.println(s1);
		  System.out.println(s2);
	  }

}
