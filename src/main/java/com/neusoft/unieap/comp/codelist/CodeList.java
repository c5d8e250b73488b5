package com.neusoft.unieap.comp.codelist;

import java.io.Serializable;
import java.util.List;

/**
 * A named library of codes grouped by code kind. Because it extends Serializable, implementations
 * and every Code and OneKindCodes they hold need serializable state to be serialized. getTimeStamp
 * takes a kind, not a list name, so times are tracked per kind.
 */
public interface CodeList extends Serializable
{
	/**
	 * 返回CodeList中某一类代码集合
	 * @param _codeKind 代码类别
	 * @return
	 * @throws Exception
	 */
	public OneKindCodes getOneKindCodes(String _codeKind) throws Exception;
	/**
	 * 添加一条代码信息,如果不存在相应的代码类型,则为该条代码创建一个新的代码类型集合
	 * @param _Code
	 * @throws Exception
	 */
	public void addCode(Code _Code) throws Exception;
	/**
	 * 获取代码库名称
	 * @return
	 */
	public String getName();
	/**
	 * 代码库注释
	 * @return
	 */
	public String getComment();
	/**
	 * 设置代码库名
	 * @param _name
	 */
	public void setName(String _name);
	/**
	 * 设置代码库注释
	 * @param _comment
	 */
	public void setComment(String _comment);
	/**
	 * 删除一类代码集合
	 * @param _codeKind 代码类别
	 * @throws Exception
	 */
	public void removeOneKindCodes(String _codeKind) throws Exception;
	/**
	 * 添加一类代码集合,如果参数中的haskmap中存在与codelist中一样的codekind,
	 * 则原来的codekind中所包含的代码将被参数中的codekind中包含的代码覆盖
	 * @param _OneKindCodes
	 * @throws Exception
	 */
	public void addOneKindCodes(OneKindCodes _OneKindCodes) throws Exception;
	/**
	 * 添加一类代码集合,如果参数中的haskmap中存在与codelist中一样的codekind,
	 * 则原来的codekind中所包含的代码将被先删除,并记录删除的信息,然后再使用
	 * 新的codekind包含所有新的代码
	 * @param _OneKindCodes
	 * @throws Exception
	 */
	public void insertOneKindCodes(OneKindCodes _OneKindCodes) throws Exception;
	/**
	 * 获取codelist中的所有codekind
	 * @return
	 * @throws Exception
	 */
	public List getAllKind() throws Exception;
	/**
	 * 获取codelist中的所有的codekind的数组.
	 * @return
	 * @throws Exception
	 */
	public String[] getAllKindArray() throws Exception;
	/**
	 * 删除一条代码
	 * @param _codeKind
	 * @param _codeValue
	 * @throws Exception
	 */
	public void removeCode(String _codeKind,String _codeValue)throws Exception;
	/**
	 * 重新装入同类型代码(只装入一种类型)
	 * @param _codeKind
	 * @throws Exception
	 */
	public void reloadOneKindCodes(String _codeKind) throws Exception;
	/**
	 * 返回指定codekind对应的更新时间
	 * @param codeKind
	 * @return
	 */
	public long getTimeStamp(String codeKind);
}
