/*
 * Process-wide cache of code lists, kept in one static Hashtable keyed by list name and reached
 * through the eagerly created singleton from getInstance. Lookups first call init, which loads the
 * cache once through an agent class named in EAPConfig and created by reflection. Single-argument
 * lookups use the literal key "DEFAULT_CODELIST_NAME". getCodeName maps a value to its display
 * name and getCodeValue maps back, both by a linear scan of one kind's codes.
 */
package com.neusoft.unieap.misc.codelist.impl;

import com.neusoft.unieap.misc.codelist.CodeList;
import com.neusoft.unieap.misc.codelist.CodeListCache;
import com.neusoft.unieap.misc.codelist.CodeListCacheAgent;
import com.neusoft.unieap.misc.codelist.OneKindCodes;
import com.neusoft.unieap.plugin.EAPConfig;

import java.util.Hashtable;

/**
 * 编码缓存实现类
 */


//单例实现
public class CodeListCacheImpl implements CodeListCache{


  private static CodeListCacheImpl impl = new CodeListCacheImpl();

  //存储CodeList的HashTable,名字为key
  private static Hashtable codeListHash = null;

  /**
   * Set only after a complete initCache; while it is false, every lookup through init triggers a
   * load.
   */
  private static boolean isInit=false;

  //得到缓存对象
  public static CodeListCacheImpl getInstance(){
    return impl;
  }


  /*
   初始化缓存
  */
  public synchronized void initCache() throws Exception {
    // Clearing the flag before loading means an exception from the agent leaves it false, so the
    // next lookup retries the load.
    this.isInit=false;
    this.removeAll();
    this.getCodeListCacheAgent().initCache();
    this.isInit=true;
  }


  //刷新所有的数据
  public synchronized void refreshAll() throws Exception {
    this.initCache();
    this.getCodeListCacheAgent().initCache();
  }

  //刷新一组数据
  public synchronized void refresh(String codeListName) throws java.lang.Exception{
    // Drops the named list, then stores whatever the agent builds for it under that list's own
    // getName key.
    this.remove(codeListName);
    this.addCodeList(this.getCodeListCacheAgent().createCodeList(codeListName));
  }

 //得到默认的组
  public CodeList getDefaultCodeList() throws java.lang.Exception{
    return this.getCodeList_ByName("DEFAULT_CODELIST_NAME");
  }

 //通过数据组的名字得到一组数据对象
  public synchronized CodeList getCodeList_ByName(String name) throws java.lang.Exception{
    this.init();
    // Stored lists must be CodeListImpl instances or this cast throws ClassCastException; an
    // unknown name gives null.
    return this.codeListHash == null ? null:(CodeListImpl)this.codeListHash.get(name);
  }

 //清空缓存数据
  public void removeAll(){
    this.codeListHash = null;
  }

  //将一组数据对象从缓存中删除
  public void remove(String name){
    if (this.codeListHash == null){
      return;
    }
    this.codeListHash.remove(name);
  }


 //将一组数据对象放入缓存
  public void addCodeList(CodeList codeList){
    if (this.codeListHash == null){
      this.codeListHash = new Hashtable();
    }
    this.codeListHash.put(codeList.getName(),codeList);
  }



  //得到默认组中一类数据
  public OneKindCodes getOneKindCodes(String codeKind) throws java.lang.Exception{
    return this.getOneKindCodes("DEFAULT_CODELIST_NAME",codeKind);
  }

  //得到组中一类数据
  public OneKindCodes getOneKindCodes(String codeListName,String codeKind) throws java.lang.Exception{
    this.init();
    CodeList codeList = this.getCodeList_ByName(codeListName);
    // A missing list is an error here, while a missing kind inside an existing list comes back as
    // null.
    if (codeList == null)
      throw new Exception("no such codeKind:".concat(codeListName));

    return codeList.getOneKindCodes(codeKind);
  }

  //返回默认组的键值对
  public String getCodeName(String codeKind, String codeValue) throws java.lang.Exception {
    return this.getCodeName("DEFAULT_CODELIST_NAME",codeKind,codeValue);
  }

  //返回一组数据的键值对
  public String getCodeName(String codeListName,String codeKind, String codeValue) throws java.lang.Exception {
    this.init();

    OneKindCodes oneKindCodes = this.getOneKindCodes(codeListName,codeKind);
    // An unknown kind or a null value returns the input unchanged. For example, value "9" with no
    // matching code also returns "9", so callers see the raw value instead of a name.
    if (oneKindCodes == null || codeValue == null){
      return codeValue;
    }
    for(int i=0;i<oneKindCodes.getSize();i++){
      if (codeValue.equals(oneKindCodes.getCodeByIndex(i).getCodeValue())){
        return oneKindCodes.getCodeByIndex(i).getCodeName();
      }
    }

    return codeValue;
  }

 //返回默认组的某一类数据键值对
  public String getCodeValue(String codeKind, String codeName) throws java.lang.Exception {
    return this.getCodeValue("DEFAULT_CODELIST_NAME",codeKind,codeName);
  }

 //返回一组数据键值对
  public String getCodeValue(String codeListName,String codeKind, String codeName) throws java.lang.Exception {
    this.init();
    OneKindCodes oneKindCodes = this.getOneKindCodes(codeListName,codeKind);
    if (oneKindCodes == null || codeName == null){
      // Unlike getCodeName, a miss here yields null rather than echoing the name back.
      return null;
    }
    for(int i=0;i<oneKindCodes.getSize();i++){
      if (codeName.equals(oneKindCodes.getCodeByIndex(i).getCodeName())){
        return oneKindCodes.getCodeByIndex(i).getCodeValue();
      }
    }
    return null;
  }




 //通过反射工厂类所给的ClassName的到缓存接口的主体实现对象
  private CodeListCacheAgent getCodeListCacheAgent() throws java.lang.Exception{
    // A fresh agent is created on every call, so the configured class needs a public no-argument
    // constructor.
    Class tmpCls = Class.forName( this.getClsName() );
    CodeListCacheAgent tmpAgent = (CodeListCacheAgent)tmpCls.newInstance();
    return tmpAgent;
  }


  //为上面的方法提供得到主体类名的方法
  private String getClsName() throws java.lang.Exception{

     String clsName = EAPConfig.getCodeCacheClass();
     if (clsName == null || clsName.trim().length() == 0){
       throw new Exception("CODECACHE_CLASS excepted in EAPConfig.xml");
     }

     return clsName;
  }

 //数据组初始化方法
  private synchronized void init() throws java.lang.Exception{
    if (!isInit)
      this.initCache();
  }


}
