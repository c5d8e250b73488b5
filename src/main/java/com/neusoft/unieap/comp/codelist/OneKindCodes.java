/*
 * Codes of a single kind, read by index from 0 to getSize() minus one by the cache lookups.
 */
package com.neusoft.unieap.comp.codelist;

import java.io.Serializable;

public interface OneKindCodes extends Serializable
{
  public void addCode(Code _Code) throws Exception;
  public int getSize();
  public Code getCode_ByIndex(int _index);
  public String getCodeKind();
  public String getKindName();
  public void setCodeKind(String _codeKind);
  public boolean isEmpty();
  public void remove(String _codeValue);

}
