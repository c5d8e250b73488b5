/*
 * Holds one code entry: a kind identifier and kind name, a code value with its display name, and
 * optional string extension attributes kept in a lazily created map. The four-argument constructor
 * fills the main fields through the public setters. Extension attributes are written with
 * setExtendAttr and read back with getExtendAttrValue, which throws instead of returning null.
 */
package com.neusoft.unieap.misc.codelist.impl;

import com.neusoft.unieap.misc.codelist.Code;

import java.util.HashMap;

public class CodeImpl implements Code {
  //编码种类标识码
  private String codeKind = null;
  //编码种类名称
  private String kindName=null;
  //编码值
  private String codeValue = null;
  //编码名称
  private String codeName = null;
  //扩展属性
  private HashMap extendAttrHashMap = null;

  public CodeImpl() {
  }

  public CodeImpl(String codeKind,String kindName,String codeValue,String codeName){
    this.init(codeKind,kindName,codeValue,codeName);
  }

  private void init(String codeKind,String kindName,String codeValue,String codeName){
    this.setCodeKind(codeKind);
    this.setKindName(kindName);
    this.setCodeValue(codeValue);
    this.setCodeName(codeName);
  }


  public void setCodeKind(String codeKind){
    this.codeKind = codeKind;
  }

  public void setKindName(String kindName){
    this.kindName=kindName;
  }

  public void setCodeValue(String codeValue){
    this.codeValue = codeValue;
  }

  public void setCodeName(String codeName){
    this.codeName = codeName;
  }

  public void setExtendAttr(String attrName,String attrValue){
    if (this.extendAttrHashMap == null){
      this.extendAttrHashMap = new HashMap();
    }
    // A null name or value is ignored silently, although the map has already been created above.
    if (attrName == null || attrValue == null){
      return;
    }
    this.extendAttrHashMap.put(attrName,attrValue);
  }

  public String getCodeKind(){
    return this.codeKind;
  }

  public String getKindName(){
    return this.kindName;
  }

  public String getCodeValue(){
    return this.codeValue;
  }

  public String getCodeName(){
    return this.codeName;
  }
  public String getExtendAttrValue(String attrName) throws RuntimeException{
    // A missing map or a null name both throw; String.valueOf makes a null name print as
    // "attribute :null hasn't defined".
    if (this.extendAttrHashMap == null || attrName == null){
      throw new RuntimeException("attribute :".concat(String.valueOf(attrName)).concat(" hasn't defined"));
    }
    String value = (String)this.extendAttrHashMap.get(attrName);
    // An unknown name also throws, so callers cannot treat null as meaning absent.
    if (value == null){
      throw new RuntimeException("attribute :".concat(attrName).concat(" hasn't defined"));
    }
    else{
      return value;
    }
  }


}
