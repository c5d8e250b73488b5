/*
 * Filters a vector of Code objects by the "kind" parameter. "firstAAC005" keeps the first "count"
 * codes, and "hz" keeps codes whose name length equals "count". Any other kind returns the input
 * vector object unchanged. A missing kind throws NullPointerException, and a non-numeric count
 * throws NumberFormatException.
 */
package com.neusoft.unieap.example.codelist;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListFilter;

import java.util.HashMap;
import java.util.Vector;

public class AAC005CodeListFilterImpl implements CodeListFilter {

	public AAC005CodeListFilterImpl() {
	}

	/**
	 * 过滤姓名代码栏位代码
	 * @param srcCodeVector Vector
	 * @param parameters HashMap
	 * @return Vector
	 */
	public Vector filter(Vector srcCodeVector, HashMap parameters) throws Exception {
		String kind = (String)parameters.get("kind");
		if (kind.equals("firstAAC005")) {
			//取前n项代码
			Vector filteredV = new Vector();
			String count = (String)parameters.get("count"); //取前多少项代码
			// With count "3" over 5 codes, elements 0 to 2 are kept. A count above the size keeps
			// them all.
			for ( int i=0; i<srcCodeVector.size() && i<new Integer(count).intValue();i++ ){
				filteredV.add(srcCodeVector.elementAt(i));
			}
			return filteredV;
		}else if(kind.equals("hz")){
			//如果是汉字，则显示过滤出
			Vector filteredV = new Vector();
			String count = (String)parameters.get("count"); //多少个汉字
			for ( int i=0; i<srcCodeVector.size();i++){
				// The length is counted in chars, so count "2" keeps a name like "民1" and drops
				// "民10".
				if(((Code)srcCodeVector.elementAt(i)).getCodeName().length() ==  new Integer(count).intValue())
				filteredV.add(srcCodeVector.elementAt(i));
			}
			return filteredV;
		}
		//不过滤
		return srcCodeVector;

	}
}
