/*
 * Holds the parsed update, insert and delete rows of one submission. The inject methods append, so
 * repeated calls accumulate. The getters return a new list each time, so callers cannot change the
 * stored lists, though the row objects inside are shared.
 */
package com.neusoft.unieap.taglib.ecside.submit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EAPECSideSubmitObj {
	
	List upDateList = new ArrayList();
	List upInsertList = new ArrayList();
	//delete only needs the primary key, so just the first value of each row is kept
	List deleteRecordKeys = new ArrayList();
	
	public void injectUpdateObject(List someSubmitList) {
		this.upDateList.addAll(someSubmitList);
	}

	public void injectInsertObject(List someSubmitList) {
		this.upInsertList.addAll(someSubmitList);
	}

	public void injectDeleteObject(List someSubmitList) {
		for(Iterator it = someSubmitList.iterator();it.hasNext();){
			SubmitRow sr = (SubmitRow)it.next();
			List list = sr.getAllVOs();
			// Rows with no fields are skipped instead of adding a null key.
			SubmitVO vo = (list.isEmpty() || list.get(0) == null ? null : (SubmitVO)list.get(0));
			if(vo != null){
				deleteRecordKeys.add(vo.getValue());
			}
		}
	}

	public List getDeleteRecordKeys() {
		return cloneList(deleteRecordKeys);
	}

	public List getUpDateList() {
		return cloneList(upDateList);
	}

	public List getUpInsertList() {
		return cloneList(upInsertList);
	}
	
	private List cloneList(List list){
		List temp = new ArrayList();
		temp.addAll(list);
		return temp;
	}

}
