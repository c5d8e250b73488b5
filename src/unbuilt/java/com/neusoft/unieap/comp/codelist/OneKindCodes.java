/*
 * Contract for the codes of one kind together with that kind and its name, read back by position
 * through getSize and getCode_ByIndex.
 */
package com.neusoft.unieap.comp.codelist;

import java.io.Serializable;

public interface OneKindCodes extends  Serializable{

  public void addCode(Code code) throws Exception;
  public int getSize();
  public Code getCode_ByIndex(int index);
  public String getCodeKind();
  public String getKindName();
  public void setCodeKind(String codeKind);
  public boolean isEmpty();
}
