/*
 * Reads and writes the UP_CODELIST table on behalf of the code-list cache. initCache and
 * createCodeList build the default code list from every table row. reloadOneKindCodes reloads one
 * kind and pushes it into the cached default list. insertCode, deleteCode, addOneKindCodes and
 * deleteOneKindCodes change only the table and leave the cache as it is.
 */
package com.neusoft.unieap.comp.codelist.impl;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.CodeListCacheAgent;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.ArrayList;
import java.util.List;

/**
 * 代码管理代理类
 * 调用代码库的服务在此实现
 */
public class CodeListCacheAgentImpl implements CodeListCacheAgent {


  /**
   * All write statements are built once from this table name and use positional parameters.
   */
  private static String DEFAULT_CODElIST_TABLE = "UP_CODELIST";
  private static String insertSQL = new StringBuffer("insert into ")
	  .append(DEFAULT_CODElIST_TABLE)
	  .append("(CODEKIND,KINDNAME,CODEVALUE,CODENAME ) values(?,?,?,?)")
	  .toString();
  private static String deleteSQL = new StringBuffer("delete from ")
	  .append(DEFAULT_CODElIST_TABLE)
	  .append(" where CODEKIND=? and CODEVALUE=?")
	  .toString();
  private static String deleteCodesSQL = new StringBuffer("delete from ")
	  .append(DEFAULT_CODElIST_TABLE)
	  .append(" where CODEKIND=? ")
	  .toString();

  public CodeListCacheAgentImpl() {
  }

  /**
   * Registers the loaded list in the cache under DEFAULT_CODELIST_NAME. If the query returns no
   * data set, an empty list with that name is registered instead, so a default list is present
   * whenever this returns normally.
   */
  public void initCache() throws Exception {
    CodeList _CodeList=null;

    _CodeList = createCodeList(CodeListManager.DEFAULT_CODELIST_NAME );
    if (_CodeList == null) {
      _CodeList = CodeListManager.newCodeList();
      _CodeList.setName(CodeListManager.DEFAULT_CODELIST_NAME);
    }
    _CodeList.setComment("系统代码库");
    CodeListManager.getCodeListCache().addCodeList(_CodeList);
  }

  /**
   * Loads every row of the table regardless of _name, which only becomes the list's name. Null
   * columns leave the matching field unset, and EXT1 to EXT3 become extended attributes under
   * those same names. newCodeList must return a CodeListImpl or the cast throws.
   */
  public CodeList createCodeList(String _name) throws Exception {

	final String sql = "select CODEKIND,KINDNAME,CODEVALUE,CODENAME,EXT1,EXT2,EXT3 from UP_CODELIST";
	DBPersistenceManager pm = DBAccessHelper.getPM();
	DataSet dset = (DataSet)pm.executeQuery(sql);
    if (dset==null) return null;
    Code _Code=null;
    CodeListImpl _CodeList=(CodeListImpl)CodeListManager.newCodeList();
    for(dset.moveFirst(); dset.next(); ){
      try{
    	  _Code=CodeListManager.newCode();

    	  if (dset.getObject("CODEKIND") !=null)
    		  _Code.setCodeKind(dset.getObject("CODEKIND").toString());
    	  if (dset.getObject("KINDNAME") !=null)
    		  _Code.setKindName(dset.getObject("KINDNAME").toString());
    	  if (dset.getObject("CODEVALUE") !=null)
    		  _Code.setCodeValue(dset.getObject("CODEVALUE").toString());
    	  if (dset.getObject("CODENAME") !=null)
    		  _Code.setCodeName(dset.getObject("CODENAME").toString());
    	  if (dset.getObject("EXT1") !=null)
    		  _Code.setExtendAttr("EXT1",dset.getObject("EXT1").toString());
    	  if (dset.getObject("EXT2") !=null)
    		  _Code.setExtendAttr("EXT2",dset.getObject("EXT2").toString());
    	  if (dset.getObject("EXT3") !=null)
    		  _Code.setExtendAttr("EXT3",dset.getObject("EXT3").toString());
          _CodeList.addCode(_Code);

      }catch(Exception e){
          StringBuffer msg=new StringBuffer("初始化代码库错误(代码库名称:");
          msg.append(_name);
          msg.append(",类别:").append(_Code.getCodeKind());
          msg.append(",类别名称:").append(_Code.getKindName());
          msg.append(",代码名称:").append(_Code.getCodeName());
          msg.append(",代码值:").append(_Code.getCodeValue());
          msg.append("),错误信息:").append(e.toString());
      }
    }

    _CodeList.setName(_name);
    return _CodeList;
  }

  /**
   * Writes only the four main columns; extended attributes are not stored.
   */
  public void insertCode(Code code) throws Exception {
	  getAgent().executeUpdate(DBAccessHelper.EAPSourceName, insertSQL,
			  new Object[] { code.getCodeKind(), code.getKindName(), code.getCodeValue(), code.getCodeName() });
  }

  public void deleteCode(String codeKind,String codeValue) throws Exception {
	  getAgent().executeUpdate(DBAccessHelper.EAPSourceName, deleteSQL, new Object[] { codeKind, codeValue });
  }

  /**
   * Inserts one row per code in a single batch; existing rows of that kind are not deleted first.
   */
  public void addOneKindCodes(OneKindCodes oneKindCodes) throws Exception {
	  List parameters = new ArrayList();
	  Code code = null;
	  int size = oneKindCodes.getSize();
	  for (int i = 0; i < size; i++) {
		  code = oneKindCodes.getCode_ByIndex(i);
		  parameters.add(new Object[] {code.getCodeKind(), code.getKindName(), code.getCodeValue(), code.getCodeName()});
	  }
	  getAgent().executeUpdateBatch(DBAccessHelper.EAPSourceName, insertSQL, parameters);
  }

  public void deleteOneKindCodes(String codeKind) throws Exception {
	  getAgent().executeUpdate(DBAccessHelper.EAPSourceName, deleteCodesSQL, new Object[] { codeKind });
  }

  /**
   * Reads only the four main columns, so reloaded codes carry no extended attributes. Unlike
   * createCodeList, a failing row aborts the reload with an exception naming the kind and the row,
   * before the cache is touched. On success the kind is added to the cached default list, which
   * getDefaultCodeList may first load in full if the cache is not yet initialized.
   */
  public void reloadOneKindCodes(String codeKind) throws Exception {
	  final String sql = "select CODEKIND,KINDNAME,CODEVALUE,CODENAME from UP_CODELIST where codekind = ?";
	  DataSet dset = (DataSet) DBAccessHelper.getPM().executeQuery(sql, new Object[]{codeKind});
	  Code code = null;
	  OneKindCodes oneKindCodes = CodeListManager.newOneKindCodes() ;
	  oneKindCodes.setCodeKind(codeKind);
	  for(dset.moveFirst(); dset.next(); ){
      try{
    	  code = CodeListManager.newCode();

    	  if(dset.getObject("CODEKIND") !=null)
    		  code.setCodeKind(dset.getObject("CODEKIND").toString());
    	  if(dset.getObject("KINDNAME") !=null)
    		  code.setKindName(dset.getObject("KINDNAME").toString());
    	  if (dset.getObject("CODEVALUE") !=null)
    		  code.setCodeValue(dset.getObject("CODEVALUE").toString());
    	  if (dset.getObject("CODENAME") !=null)
    		  code.setCodeName(dset.getObject("CODENAME").toString());

    	  oneKindCodes.addCode(code);

      }catch(Exception e){
          StringBuffer msg=new StringBuffer("初始化代码库错误(代码库名称:");
          msg.append(codeKind);
          msg.append(",类别:").append(code.getCodeKind());
          msg.append(",类别名称:").append(code.getKindName());
          msg.append(",代码名称:").append(code.getCodeName());
          msg.append(",代码值:").append(code.getCodeValue());
          msg.append("),错误信息:").append(e.toString());
          throw new Exception(msg.toString(), e);
      }
    }

	((CodeListImpl)CodeListManager.getCodeListCache().getDefaultCodeList()).
		addOneKindCodesToCache(oneKindCodes);
  }

  /**
   * Every write goes through this shared data-access object against the
   * DBAccessHelper.EAPSourceName source.
   */
  private static CommonDataAccessApplogic getAgent() {
	  return CommonDataAccessApplogic.getInstance();
  }
}
