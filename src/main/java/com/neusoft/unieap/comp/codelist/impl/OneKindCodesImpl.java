/*
 * Collects the codes of one kind in a Vector, in the order they were added, with duplicates
 * allowed. The kind comes from setCodeKind or from the first code added, and any later code must
 * match it.
 */
package com.neusoft.unieap.comp.codelist.impl;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.OneKindCodes;

import java.util.Vector;

/**
 * 一种类型的所有Code集合<br>
 * 包括CODEKIND相同的Code
 */
public class OneKindCodesImpl implements OneKindCodes{
	
	private static final long serialVersionUID = 1L;
	
	private String codeKind = null;
	
	private Vector codeVector = new Vector();
	
	/**
	 * 初始化实例
	 *
	 */
	public OneKindCodesImpl()
	{
	}
	
	public void addCode(Code code) throws Exception
	{
		// A code without a kind is rejected. If the kind is already "sex", a code of kind "area"
		// throws.
		if (code.getCodeKind() == null)
			throw new Exception("code's codeKind excepted in OneCodeKindList.addCode");
		
		if (codeKind == null)
			this.codeKind = code.getCodeKind();
		else if (!codeKind.equals(code.getCodeKind()))
			throw new Exception("the same code's codeKind excepted in OneCodeKindList.addCode");
		
		codeVector.add(code);
	}
	
	public int getSize()
	{
		return codeVector.size();
	}
	
	public Code getCode_ByIndex(int index)
	{
		return (Code)codeVector.elementAt(index);
	}
	
	public String getCodeKind()
	{
		return codeKind;
	}
	
	public String getKindName()
	{
		// The kind name is read from the first code; it is "" when the set is empty or the first
		// entry is null.
		return codeVector.isEmpty()||codeVector.get(0)==null?"":((Code)codeVector.get(0)).getKindName();
		
	}

	public void setCodeKind(String codeKind) {
		this.codeKind = codeKind;
	}

	public boolean isEmpty()
	{
		if (this.getSize() == 0)
			return true;
		return false;
	}
	
	public void remove(String codeValue)
	{
		// Removes every code with this value. i is stepped back after a removal because later
		// elements shift left. A null codeValue throws here.
		for(int i=0 ;i<this.codeVector.size();i++){
			Code code = (Code)this.codeVector.get(i);
			if(codeValue.equals(code.getCodeValue())){
				this.codeVector.remove(code);
				i--;
			}
		}
	}

}
