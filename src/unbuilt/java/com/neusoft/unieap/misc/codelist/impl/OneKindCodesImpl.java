/*
 * Ordered list of codes that all share one code kind, kept in a Vector in insertion order.
 */
package com.neusoft.unieap.misc.codelist.impl;

import com.neusoft.unieap.misc.codelist.Code;
import com.neusoft.unieap.misc.codelist.OneKindCodes;

import java.util.Vector;

public class OneKindCodesImpl implements OneKindCodes {
  private String codeKind = null;
  private Vector codeVector = new Vector();

  public void addCode(Code code) throws Exception {
    if (code.getCodeKind() == null){
      throw new Exception("code's codeKind excepted in OneCodeKindList.addCode");
    }

    // The first added code fixes the kind if setCodeKind was not called. After that, a code of
    // another kind throws, so the group never mixes kinds.
    if (this.codeKind == null){
      this.codeKind = code.getCodeKind();
    }
    else if (!this.codeKind.equals(code.getCodeKind())){
      throw new Exception("the same code's codeKind excepted in OneCodeKindList.addCode");
    }
    this.codeVector.add(code);
  }

  public int getSize(){
    return this.codeVector.size();
  }

  public Code getCodeByIndex(int index){
    return (Code)this.codeVector.elementAt(index);
  }

  public String getCodeKind(){
    return this.codeKind;
  }

  //得到codeKind的名称，用于JSP显示
  public String getKindName(){
    // The kind's display name is taken from the first code only.
    return codeVector.get(0) == null ? "" : ( (Code) codeVector.get(0)).
        getKindName();
  }

  public void setCodeKind(String codeKind){
    this.codeKind = codeKind;
  }

  public boolean isEmpty(){
    if (this.getSize() == 0)
      return true;
    return false;
  }
}
