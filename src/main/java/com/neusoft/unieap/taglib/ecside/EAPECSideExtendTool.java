/*
 * Parses a grid's submitted changes from request parameters into an EAPECSideSubmitObj. The
 * update, insert and delete parameters are each split into records by the record separator, each
 * record into fields by the internal separator, and each field into a name and value by the equal
 * separator. The result is lists of SubmitRow objects holding SubmitVO pairs.
 */
package com.neusoft.unieap.taglib.ecside;

import com.neusoft.unieap.taglib.ecside.submit.EAPECSideSubmitObj;
import com.neusoft.unieap.taglib.ecside.submit.SubmitRow;
import com.neusoft.unieap.taglib.ecside.submit.SubmitVO;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class EAPECSideExtendTool {
	
	/**
	 * These values are only passed along as the type argument; getSomeSubmitList parses all three
	 * kinds the same way.
	 */
	private static final int TYPE_UPDATE = 0;
	private static final int TYPE_DELETE = 1;
	private static final int TYPE_INSERT = 2;
	
	
	public static EAPECSideSubmitObj getSubmitObj(HttpServletRequest request){

		String upDateString = request.getParameter("eaptranupdate");
		EAPECSideSubmitObj obj = new EAPECSideSubmitObj();
		obj.injectUpdateObject(getSomeSubmitList(upDateString, TYPE_UPDATE));
		
		String insertString = request.getParameter("eaptraninsert");
		obj.injectInsertObject(getSomeSubmitList(insertString, TYPE_INSERT));
		
		String deleteString = request.getParameter("eaptrandelete");
		obj.injectDeleteObject(getSomeSubmitList(deleteString, TYPE_DELETE));
		
		return obj;
		
	}
	
	private static List getSomeSubmitList(String submitString, int type) {

		// A null string yields an empty list, and so does a string with no record separator, even
		// if it holds a single record.
		if(submitString !=null && submitString.indexOf (EAPECSideConstants.EAP_TRANS_SPERATOR)!=-1){

			String [] temp = submitString.split(EAPECSideConstants.EAP_TRANS_SPERATOR);
			List array = new ArrayList();
			for(int i = 0; i < temp.length; i++){
				// Empty pieces, e.g. from a leading separator, are skipped; split already drops
				// trailing ones.
				if(temp[i]!=null && !temp[i].equals("")){
					array.add(getSumitRow(temp[i]));
				}
			}
			return array;
		}else{
			return new ArrayList();
		}
	}

	private static SubmitRow getSumitRow(String rowString) {
		SubmitRow sr = new SubmitRow();
		if(rowString !=null && rowString.indexOf(EAPECSideConstants.EAP_TRANS_INTERNAL_SPERATOR)!=-1){
			String [] temp = rowString.split(EAPECSideConstants.EAP_TRANS_INTERNAL_SPERATOR);
			for(int i = 0; i < temp.length; i++){
				if(temp[i]!=null && temp[i].indexOf(EAPECSideConstants.EAP_TRANS_INTERNAL_EQUAL_SPERATOR)!=-1){
					String nv[] = temp[i].split(EAPECSideConstants.EAP_TRANS_INTERNAL_EQUAL_SPERATOR);
					String name = nv[0];
					// A field that ends in the equal separator splits to one piece, since split
					// drops trailing empties, so its value is null; pieces after a second equal
					// separator are ignored.
					String value = nv.length > 1 ? nv[1] : null;
					sr.addVo(new SubmitVO(name,value));
				}
			}
			return sr;
		}else{
			return sr;
		}
	}
	
}
