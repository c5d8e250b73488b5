/*
 * Rewrites filter expressions so that each bracketed attribute reference becomes the column name
 * the metadata maps it to. parseEAPAttributes scans the text for bracket pairs and collects each
 * bracketed token. The static parse then strips the brackets from each token, asks MetaDataImpl
 * for its column, and substitutes the column into the expression through
 * OPExpressionParser.substitute. The instance form holds a class name and a filter, and looks up
 * that class's metadata through OPSysManager before handing off to the static parse.
 */
package com.neusoft.udolink.common.expression;

import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.metadata.MetaDataImpl;

import java.util.ArrayList;

/**
 * Title: EAPFilterParser 
 * Description: 本类提供了解析flt文件中eap属性的方法，将eap属性转换为相应的字段。
 */

public class EAPFilterParser
{
	protected String _filter;
	protected String _clsName;
	
	public EAPFilterParser()
	{
	}
	
	public EAPFilterParser(String clsName,String filter)
	{
		_filter=filter;
		_clsName=clsName;
	}
	
	public void setOriginalFilter ( String filter)
	{
		_filter=filter;
	}
	

	/**
	  * 得到表达式中的eap属性，允许一个表达式中有多个eap属性
	  * @param sPara String
	  * @return String[] 表达式中部分，一个表达式有多个则返回多个表达式部分
	  */
	  public static String[] parseEAPAttributes ( String sPara)
	{
		if ( sPara==null || sPara.trim().length()==0) return null;

	  String sTemp = sPara;
	  int i = sTemp.indexOf ( BEGIN_MARK);
	  ArrayList list = new ArrayList();

	  // Each match is cut off the front of sTemp, so the next search starts after the last closing
	  // mark; "a[x]b[y]" yields "[x]" and then "[y]". A begin mark with no end mark after it stops
	  // the scan, and the tokens found so far are kept.
	  while ( i >=0) {
	      boolean found = false;
	      // Only the end mark is looked for after i, so inner begin marks are kept in the token:
	      // "[a[b]" yields the single token "[a[b]".
	      for ( int j=i+1; j<sTemp.length(); j++) {
				char ch = sTemp.charAt ( j);
				if ( ch==END_MARK.charAt ( 0)) {
		    		list.add ( sTemp.substring ( i, j+1));
		    		sTemp = sTemp.substring ( j+1);
		    		found = true;
		    		break;
				}
			}  // end for j (find the c in sub string)

	    // 没有结尾标志时停止查找
	    if ( !found) break;
	    i = sTemp.indexOf ( BEGIN_MARK);
	  }

	  return list.size()==0 ? null: (String[])list.toArray( new String[list.size()]);
	}

	
	  /**
	   * 解析NSP的filter为eap的filter
	   * @param filter String, 原始的filter ,如 LTK_TERM.LTK_NO=[CAddressKey] AND [CAddressKey]=[aaaa]
	   * @return String, 转换后的filter，如LTK_TERM.LTK_NO=ADDREC.TELNO AND ADDREC.TELNO=[aaaa]
	   */
	 
	public static String parse ( String filter,MetaData metadata )
	{
		String rsql = filter;
		   if ( rsql==null || rsql.length()==0) return "";

		   if(metadata==null) return rsql;
         
		   String paraList[] = EAPFilterParser.parseEAPAttributes(rsql);
		   // A filter with no bracketed token comes back unchanged, as it does when the metadata
		   // is null.
		   if(paraList==null) return rsql;
		   for (int i=0;i<paraList.length;i++){
			   String item = paraList[i]; //带[]的字用
			   // For example "[CAddressKey]" becomes "CAddressKey".
			   String attr = item.substring(1,(item.length()-1)); //属性名
            
			   String value = getColNameByAttr(metadata,attr);  //字段名
		
			   rsql = OPExpressionParser.substitute( rsql,item,value);
		   }
		return rsql;
	} //parse EAP filter

	  public String parse()
	{
		return EAPFilterParser.parse(this._filter,this.getMetaData());
	}
	private MetaData getMetaData(){
		return OPSysManager.getInstance().getMetaData(this._clsName);
	}
	
	public static String getColNameByAttr(MetaData metadata, String attrName)
	{
		// The cast needs the metadata to be a MetaDataImpl; any other MetaData implementation
		// throws ClassCastException.
		return ((MetaDataImpl)metadata).getColNameByAttr(attrName);
	}
	/**
	 * 属性开头标志。
	 */
	public static String BEGIN_MARK = "[";
	
	/**
	 *  属性结尾标志。
	 */
	public static String END_MARK="]";


	
}
