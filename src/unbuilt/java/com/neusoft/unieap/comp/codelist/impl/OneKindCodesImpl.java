/*
 * Holds the codes of a single kind in insertion order. The kind is fixed either by setCodeKind or
 * by the first code added, and every later code must match it. The kind name is taken from the
 * first code.
 */
package com.neusoft.unieap.comp.codelist.impl;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.OneKindCodes;

import java.util.Vector;

/**
 * 一类代码对象,记录一类代码
 *
 *
 */
public class OneKindCodesImpl implements OneKindCodes
{
	private String codeKind = null;     			//代码类别
	private Vector codeVector = new Vector();
	/**
	 * 添加一个代码对象到容器中
	 * @param code
	 * @throws Exception
	 */
	public void addCode(Code code) throws Exception
	{
		// A code without a kind is rejected and nothing is stored.
		if(code.getCodeKind() == null)
			throw new Exception("code's codeKind excepted in OneCodeKindList.addCode");
		// The first code fixes the kind if none was set. For example, after "SEX" is fixed, adding
		// an "AREA" code throws and the vector stays unchanged.
		if(codeKind == null)
			codeKind = code.getCodeKind();
		else if(!codeKind.equals(code.getCodeKind()))
			throw new Exception("the same code's codeKind excepted in OneCodeKindList.addCode");
		codeVector.add(code);
	}
	/**
	 * 获取一类代码的个数
	 * @return 代码个数
	 */
	public int getSize()
	{
		return codeVector.size();
	}
	/**
	 * 根据索引位置获取代码
	 * @param index 索引
	 * @return 返回代码
	 */
	public Code getCode_ByIndex(int index)
	{
		// An out-of-range index throws ArrayIndexOutOfBoundsException.
		return (Code)codeVector.elementAt(index);
	}
	
	/**
	 * 获取代码类别
	 */
	public String getCodeKind(){
		return codeKind;
	}
	
	/**
	 * 获取代码类别名称
	 */
	public String getKindName(){
		// The kind name comes from the first code, and is "" when the group is empty or its first
		// element is null.
		return codeVector.isEmpty() || codeVector.get(0) == null ? "" : ((Code)codeVector.get(0)).getKindName();
	}
	
	/**
     * 设置代码类别
     * @param codeKind String 代码类别
     */
    public void setCodeKind(String codeKind) {
        this.codeKind = codeKind;
    }
    public boolean isEmpty(){
        if(getSize() == 0){
            return true;
        }else{
            return false;
        }
    }
}
