/*
 * Contract for one serializable code entry: a kind with its display name, a value with its display
 * name, and extra named attributes that are set one at a time and read either singly or as a whole
 * HashMap.
 */
package com.neusoft.unieap.comp.codelist;

import java.io.Serializable;
import java.util.HashMap;

public interface Code extends  Serializable {

  public void setCodeKind(String kind);
  public void setKindName(String kindName);
  public void setCodeValue(String value);
  public void setCodeName(String name);
  public void setExtendAttr(String attr ,String attrValue);
  
  public String getCodeKind();
  public String getKindName();
  public String getCodeValue();
  public String getCodeName();
  public String getExtendAttrValue(String attr) throws RuntimeException;
  public HashMap getExtendAttrHashMap();

}
