/*
 * Mutable holder for one code: its kind, kind name, value and display name, plus optional string
 * extended attributes kept in a lazily created map. Extended attributes are read back through
 * getExtendAttrValue, which throws rather than returning null for anything not set.
 */
package com.neusoft.unieap.comp.codelist.impl;

import com.neusoft.unieap.comp.codelist.Code;

import java.util.HashMap;

/**
 * 实现Code接口的默认实现
 */
public class CodeImpl implements Code
{

  private static final long serialVersionUID = 1L;

// 该条代码所属的代码类别编码
  private String codeKind   = null;
// 该条代码所属的代码类别名称
  private String kindName   = null;
// 该条代码的代码值
  private String codeValue  = null;
// 该条代码的代码名称
  private String codeName   = null;
// 存储对该条代码的扩展描述属性
  private HashMap extendAttrHashMap = null;


  // 构造方法.
  public CodeImpl()
  {
  }


  /**
   * Fills all four fields through the setters; the extended-attribute map stays null until
   * setExtendAttr is first called.
   */
  public CodeImpl(String _codeKind, String _kindName,
                  String _codeValue, String _codeName)
  {
    init(_codeKind,_kindName,_codeValue,_codeName);
  }

  private void init(String _codeKind, String _kindName,
                  String _codeValue, String _codeName)
  {
    setCodeKind(_codeKind);
    setKindName(_kindName);
    setCodeValue(_codeValue);
    setCodeName(_codeName);
  }


  /**
   * 设置代码类别编码
   * @param _codeKind 代码类别编码
   */
  public void setCodeKind(String _codeKind)
  {
    codeKind = _codeKind;
  }

  /**
   * 设置代码类别名称
   * @param _kindName 代码类别名称
   */
  public void setKindName(String _kindName)
  {
    kindName = _kindName;
  }

  /**
   * 设置代码值
   * @param _codeValue 代码值
   */
  public void setCodeValue(String _codeValue)
  {
    codeValue = _codeValue;
  }
  /**
   * 设置代码名称
   * @param _codeName 代码名称
   */
  public void setCodeName(String _codeName)
  {
    codeName = _codeName;
  }

  /**
   * 设置对该条代码的扩展描述属性
   * @param _attrName 对该条代码的扩展描述属性的名称
   * @param _attrValue 对该条代码的扩展描述属性的值
   */
  public void setExtendAttr(String _attrName, String _attrValue)
  {
    // The map is created before the null check, so even a call with a null name or value leaves an
    // empty map behind. A pair with either part null is ignored.
    if(extendAttrHashMap ==null)
    {
      extendAttrHashMap = new HashMap();
    }

    if (_attrName==null || _attrValue==null){
        return ;
    }
    extendAttrHashMap.put(_attrName,_attrValue);

  }

//--------------- 获取属性接口 -----------------

  /**
   * 获取代码类别编码
   * @return 返回代码类别编码
   */
  public String getCodeKind()
  {
    return codeKind;
  }

  /**
   * 获取代码类别名称
   * @return 返回代码类别的名称
   */
  public String getKindName()
  {
    return kindName;
  }

  /**
   * 获取代码值
   * @return 返回代码值
   */
  public String getCodeValue()
  {
    return codeValue;
  }

  /**
   * 获取代码名称
   * @return 返回代码名称
   */
  public String getCodeName()
  {
    return codeName;
  }

  /**
   * 获取对该条代码的扩展描述属性
   * @param _attrName 对该条代码的扩展描述属性的名称
   * @return 返回对该条代码的扩展描述属性的值
   */
  public String getExtendAttrValue(String _attrName) throws RuntimeException
  {
    // Throws for a null name, for a map never created and for a name not stored. String.valueOf
    // lets the message read "attribute :null hasn't defined" when the name is null. Example: after
    // setExtendAttr("EXT1","A"), EXT1 gives "A" and EXT2 throws.
    if (extendAttrHashMap==null || _attrName==null){
        throw new RuntimeException("attribute :".concat(String.valueOf(_attrName)).concat(" hasn't defined"));
    }
    String value=(String)extendAttrHashMap.get(_attrName);
    if(value==null){
        throw new RuntimeException("attribute :".concat(_attrName).concat(" hasn't defined"));
    }
    return value;

  }

  /**
   * 获取对该条代码的扩展描述属性
   * @return
   */
  public HashMap getExtendAttrHashMap()
  {
    // Returns the internal map itself, or null if no attribute was ever set, so changes made to it
    // change this code.
    return extendAttrHashMap;
  }

}
