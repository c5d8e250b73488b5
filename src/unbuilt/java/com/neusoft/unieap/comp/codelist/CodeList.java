/*
 * Contract for a code list with a name and a comment, to which codes are added one at a time and
 * from which OneKindCodes are fetched or removed by kind.
 */
package com.neusoft.unieap.comp.codelist;

import java.io.Serializable;

public interface CodeList extends  Serializable {

  public OneKindCodes getOneKindCodes (String codeKind);

  public void addCode (Code code) throws Exception;

  public String getName();

  public String getComment();

  public void setName(String name);

  public void setComment(String comment);

  public void removeOneKindCodes (String codeKind);

}
