package com.neusoft.unieap.riaclient.model;

import com.neusoft.unieap.ria.impl.Column;

/**
 * A grid column of an export or print layout: name, title and width, with the format and code
 * list of Column.
 */
public class ColumnPrintInfo extends Column {

	public ColumnPrintInfo(String name, String title, int width) {
		super(name, title);
		setWidth(width);
	}
}
