/*
 * Keeps the checked rows of a paged table across submits: selected merges this request's
 * selectedCell values into a session list under the same name and returns it, and remove drops
 * that list so the next selection starts empty.
 */
package com.neusoft.unieap.example.extremeTable;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 表格中选择的记录：每次提交的复选框值（参数selectedCell）累积在会话中，翻页后仍保留
 */
public class SelectedCell {

	public static final String NAME = "selectedCell";

	/**
	 * 本次提交的选择加入会话中已选的记录后返回全部已选记录
	 */
	public static List selected(HttpServletRequest request) {
		List rows = (List) request.getSession().getAttribute(NAME);
		if (rows == null)
			rows = new ArrayList();
		String[] values = request.getParameterValues(NAME);
		// Values already in the list are skipped, so resubmitting a page adds nothing; a request
		// without the parameter still stores the list, even an empty one.
		for (int i = 0; values != null && i < values.length; i++)
			if (!rows.contains(values[i]))
				rows.add(values[i]);
		request.getSession().setAttribute(NAME, rows);
		return rows;
	}

	/**
	 * 清除会话中已选的记录
	 */
	public static void remove(HttpServletRequest request) {
		request.getSession().removeAttribute(NAME);
	}
}
