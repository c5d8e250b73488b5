/*
 * Serves two DataWindow alternate requests for linked dropdowns: refreshSelectObj turns the
 * changed value into city options, and refreshTextObj turns a chosen city and a province parameter
 * into that city's postal number. Both read the Vector of CityInfo that CodeCityAgent's map holds
 * under a key, and both hand their result to DWAlternate.setSelectList instead of forwarding.
 */
package com.neusoft.unieap.example.alternate;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.datawindow.DWAlternate;
import com.neusoft.unieap.comp.datawindow.OptionCell;
import com.neusoft.unieap.comp.datawindow.OptionsList;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**替换分支控件例子
 * 以DataWindow控件的Alternate功能为例
 * 模拟联动下拉框
 */
public class AlternateCode extends EAPDispatchAction{
	public ActionForward refreshSelectObj(ActionMapping mapping
										 ,ActionForm actionForm
										 ,HttpServletRequest request
										 ,HttpServletResponse response)
										 throws Exception{	
		DWAlternate alter = new DWAlternate(request,response);
		alter.setSelectList(this.getSelectHTML(alter.getChangeValue()));
		// Returning null tells Struts there is no forward to follow.
		return null;
	}
	
	public ActionForward refreshTextObj(ActionMapping mapping
			 							,ActionForm actionForm
			 							,HttpServletRequest request
			 							,HttpServletResponse response)
			 							throws Exception{	
		DWAlternate alter = new DWAlternate(request,response);
		String province = alter.getParameter("province");
		// Passes a String rather than an OptionsList; province picks the map entry and the changed
		// value is the city looked up in it.
		alter.setSelectList(this.getTextValue(alter.getChangeValue(),province,alter.getParameter("defaultValue")));
		return null;
	}
	
	private OptionsList getSelectHTML(String changeValue){
		Vector vec = (Vector)CodeCityAgent.getCodeMap().get(changeValue);
		OptionsList list = new OptionsList();
		// An unknown key yields an empty list, not null.
		if(vec==null)
			return list;
		for(int i=0;i<vec.size();i++){
			String value = ((CityInfo)vec.get(i)).getCityName();
			String text = ((CityInfo)vec.get(i)).getCityName();
			OptionCell cell = new OptionCell(value,text);
			cell.setOthersExtendsInfo("other","\u4e2d\u56fd");
			list.addOptionCell(cell);
		}
		return list;
	}
	
	/**
	 * Example: a null province gives defaultValue; an unknown province or no city equal to
	 * changeValue gives an empty string; a match whose postNo is 110000 gives "110000".
	 */
	private String getTextValue(String changeValue,String province,String defaultValue){
		if(province==null)
			return defaultValue;
		Vector vec = (Vector)CodeCityAgent.getCodeMap().get(province);
		String sb = "";
		if(vec==null)
			return sb;
		for(int i=0;i<vec.size();i++){
			String city = ((CityInfo)vec.get(i)).getCityName();
			if(city.equals(changeValue)){
				sb = String.valueOf(((CityInfo)vec.get(i)).getPostNo());
				break;
			}
		}
		return sb;
	}
}
