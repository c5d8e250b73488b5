/*
 * Ordered name/value pairs for one submitted record, readable as a copied list or as a map.
 */
package com.neusoft.unieap.taglib.ecside.submit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubmitRow {
	
	private List vos = new ArrayList();
	
	public void addVo(SubmitVO vo){
		vos.add(vo);
	}
	
	public List getAllVOs(){
		List temp = new ArrayList();
		temp.addAll(vos);
		return temp;
	}
	
	public Map getAllVOsWithMap(){
		Map map = new HashMap();
		for(Iterator it =vos.iterator();it.hasNext();){
			SubmitVO vo = (SubmitVO)it.next();
			String name = vo.getName();
			String value = vo.getValue();
			if(name!=null){
				// Pairs with a null name are dropped; for a repeated name, the later value
				// overwrites the earlier one.
				map.put(name, value);
			}
		}
		return map;
	}

}
