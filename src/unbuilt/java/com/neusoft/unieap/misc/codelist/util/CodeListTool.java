/*
 * Static helpers that turn codes into HTML option data, apply pluggable filters, and decide
 * whether a value is shown. converOneKindCodesToOptionV passes the result of
 * converOneKindCodesToCodeV into convertCodeVToOptionV. filter loads a CodeListFilter class by
 * name and passes it parameters read from an XML element.
 */
package com.neusoft.unieap.misc.codelist.util;

import com.neusoft.unieap.misc.codelist.Code;
import com.neusoft.unieap.misc.codelist.CodeListFilter;
import com.neusoft.unieap.misc.codelist.OneKindCodes;
import com.neusoft.util.DOMTool;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CodeListTool {

//Vector  内容为String[] Array:  0-option_keys  1- option_values
  public static Vector convertCodeVToOptionV(Vector codeV){
    Vector optionV = new Vector();

    // Empty input gives an empty Vector, not two empty arrays, so callers must check its size
    // before reading index 0 or 1.
    if (codeV == null || codeV.isEmpty())
      return optionV;

    String[] option_keys = new String[codeV.size()];
    String[] option_values = new String[codeV.size()];

    Code code = null;
    // Fills parallel arrays: codes (M,Male),(F,Female) give keys {"M","F"} at index 0 and names
    // {"Male","Female"} at index 1.
    for (int i=0;i < codeV.size() ;i++){
      code = (Code)codeV.elementAt(i);
      option_keys[i] = code.getCodeValue();
      option_values[i] = code.getCodeName();
    }


    optionV.add(option_keys);
    optionV.add(option_values);
    return optionV;
  }


  public static Vector converOneKindCodesToOptionV(OneKindCodes oneKindCodes){

        return convertCodeVToOptionV(converOneKindCodesToCodeV(oneKindCodes));

  }

  //Vector is vector of code
  public static Vector converOneKindCodesToCodeV(OneKindCodes oneKindCodes){
    Vector codeV =new Vector();

    if (oneKindCodes == null || oneKindCodes.isEmpty())
      return codeV;

    for(int i=0;i<oneKindCodes.getSize();i++){
      codeV.add(oneKindCodes.getCodeByIndex(i));
    }

    return codeV;
  }

  public static Vector filter(Vector srcCodeV,String filterClsName,HashMap parameters) throws Exception {
    Class tmpCls = Class.forName( filterClsName );
    CodeListFilter tmpFilter = (CodeListFilter)tmpCls.newInstance();
    // Filters always receive a non-null map.
    if (parameters == null)
      parameters = new HashMap();

    return tmpFilter.filter(srcCodeV,parameters);
 }

  public static Vector filter(Vector srcCodeV,Node node_filter) throws Exception{
    if (node_filter != null){
      Element element_filter = (Element)node_filter;
      String filterClsName = DOMTool.getAttributeValue(element_filter,"classname");
      HashMap parameters = new HashMap();

      NodeList node_params = DOMTool.getMultiNodes(element_filter,"filter-param");
      for(int i=0;i<node_params.getLength();i++){
          String name = DOMTool.getAttributeValue((Element)node_params.item(i),"name");
           String value = DOMTool.getAttributeValue((Element)node_params.item(i),"value");
           // Params lacking a name or a value are skipped; a repeated name keeps the last value.
           if (name != null && value != null)
              parameters.put(name,value);

      }
      return filter(srcCodeV,filterClsName,parameters);
    }
    // With no filter node, the source Vector itself is returned, not a copy.
    return srcCodeV;
  }

  public static boolean isShowed(String defaultshow,String value){
    if (defaultshow == null || defaultshow.trim().length() == 0 || value == null)
      return true;
    // Tokens are compared exactly: defaultshow "1,2" shows value "2", but "1, 2" does not, because
    // that token is " 2".
    StringTokenizer st = new StringTokenizer(defaultshow,",");
    int count = st.countTokens();
    for(int n=0;n<count;n++){
      if (value.equals(st.nextToken()))
        return true;

    }
    return false;
  }


}
