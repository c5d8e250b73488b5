/*
 * Feeds a list box five option cells with values "1" to "5", each carrying extra info "wnc" set to
 * its zero-based index; the "kind" parameter is only printed.
 */
package com.neusoft.unieap.example.demo;

import com.neusoft.unieap.comp.datawindow.OptionCell;
import com.neusoft.unieap.taglib.listbox.ListBoxData;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ListBoxImpl extends ListBoxData {

	public List getOptionData(HttpServletRequest request) {
		List list = new ArrayList();
		String value = getParamByKey("kind");

		// For i = 0 the cell value is "1" and "wnc" is "0".
		for(int i=0;i<5;i++){
			OptionCell cell = new OptionCell(""+(i+1));
			cell.setOthersExtendsInfo("wnc",""+i);
			list.add(cell);
		}
		System.out.println(value);
		return list;

	}
}
