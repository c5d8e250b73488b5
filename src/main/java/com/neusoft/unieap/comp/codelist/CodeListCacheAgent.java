package com.neusoft.unieap.comp.codelist;

/**
 * Writes code changes to storage and builds code lists from it. The cache creates implementations
 * by reflection from a configured class name, so each needs a public no-argument constructor.
 */
public interface CodeListCacheAgent
{
	/**
	 * Loads the default code list and registers it with the cache.
	 */
	public void initCache() throws Exception;
	public CodeList createCodeList(String _name) throws Exception;
  public void reloadOneKindCodes(String _codeKind) throws Exception;
  /**
   * 向代码库中插入一条代码
   * @param code
   * @throws Exception
   */
  public void insertCode(Code code) throws Exception;
  /**
   * 删除代码库中的一条代码
   * @param _codeKind
   * @param code
   * @throws Exception
   */
  public void deleteCode(String _codeKind, String code) throws Exception;
  /**
   * 添加一类代码集合,如果参数中的haskmap中存在与codelist中一样的codekind,
   * 则原来的codekind中所包含的代码将被讲数中的codekind中包含的代码覆盖
   * @param oneKindCodes
   * @throws Exception
   */
  public void addOneKindCodes(OneKindCodes oneKindCodes) throws Exception;
  /**
   * 删除一类代码库中的代码集合
   * @param codeKind
   * @throws Exception
   */
  public void deleteOneKindCodes(String codeKind) throws Exception;
}
