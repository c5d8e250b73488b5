/*
 * Named collection of codes grouped into OneKindCodes by code kind, each group stored in a
 * Hashtable under its kind. addCode routes a code to its group and creates the group when the
 * first code of a new kind arrives.
 */
package com.neusoft.unieap.misc.codelist.impl;

import com.neusoft.unieap.misc.codelist.Code;
import com.neusoft.unieap.misc.codelist.CodeList;
import com.neusoft.unieap.misc.codelist.OneKindCodes;

import java.util.Enumeration;
import java.util.Hashtable;

public class CodeListImpl implements CodeList {
  private String name = null;
  private String comment = null;
  private Hashtable oneKindCodesHash = null;

  public CodeListImpl() {
  }

  public OneKindCodes getOneKindCodes(String codeKind){
    if (this.oneKindCodesHash == null)
      return null;

    return (OneKindCodes)this.oneKindCodesHash.get(codeKind);
  }

  public void addCode(Code code) throws Exception {
    if (this.oneKindCodesHash == null)
      this.oneKindCodesHash = new Hashtable();


    // Groups are matched by comparing each group's kind with the code's kind, not by a key lookup.
    Enumeration e = this.oneKindCodesHash.keys();

    OneKindCodes oneKindCodes = null;
    while(e.hasMoreElements()){
      oneKindCodes = (OneKindCodes)this.oneKindCodesHash.get(e.nextElement());
      if (oneKindCodes != null && oneKindCodes.getCodeKind().equals(code.getCodeKind()) ){
        oneKindCodes.addCode(code);
        return;
      }
    }

    // A code with a null kind matches no group and reaches this point, where the new group's
    // addCode throws.
    oneKindCodes = new OneKindCodesImpl();
    oneKindCodes.setCodeKind(code.getCodeKind());
    oneKindCodes.addCode(code);
    this.oneKindCodesHash.put(oneKindCodes.getCodeKind(),oneKindCodes);

    }

  public String getName(){
    return this.name;
  }

  public String getComment(){
    return this.comment;
  }


  public void setName(String name){
    this.name = name;
  }

  public void setComment(String comment){
    this.comment = comment;
  }

}
