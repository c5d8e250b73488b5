/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.engine.core;

import com.neusoft.report.common.entity.def.DefineCell;
import com.neusoft.report.common.entity.def.DefineLayout;
import com.neusoft.report.common.entity.def.DefineReport;
import com.neusoft.report.engine.Report;
import com.neusoft.report.engine.util.Property;

import com.neusoft.drm.dataexpress.DataSet;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prints the layout of its definition as a plain HTML table of the cells' values, a row of
 * select/get cells once per row of the data set "#datawindow_data#"; the engine's other rendering
 * is not rebuilt.
 */
public class NeuReport implements Report {
	private String id;
	private DefineReport define;
	private Map parameters;
	private Map data;

	public NeuReport(DefineReport define, Map parameters, Map data) {
		this.define = define;
		this.parameters = parameters;
		this.data = data;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Map getData() {
		return data;
	}

	public void print(OutputStream out) throws IOException {
		StringBuffer html = new StringBuffer("<html><body><table border=\"1\">");
		DefineLayout layout = define.getLayout();
		DataSet rows = data == null ? null : (DataSet) data.get("#datawindow_data#");
		for (int r = 0; layout != null && r < layout.getRowCount(); r++) {
			boolean extend = false;
			for (int c = 0; c < layout.getColCount(); c++)
				extend |= FIELD.matcher(value(layout.getCell(r, c))).find();
			if (!extend) {
				row(html, layout, r, null);
			} else if (rows != null) {
				// a row of select/get cells is repeated once per data row
				rows.moveFirst();
				while (rows.next())
					row(html, layout, r, rows);
			}
		}
		html.append("</table></body></html>");
		out.write(html.toString().getBytes("UTF-8"));
		out.flush();
	}

	private static final Pattern FIELD = Pattern.compile("^(select|get)\\('[^']*','([^']*)'");

	private static void row(StringBuffer html, DefineLayout layout, int r, DataSet rows) {
		html.append("<tr>");
		for (int c = 0; c < layout.getColCount(); c++) {
			String text = value(layout.getCell(r, c));
			Matcher field = FIELD.matcher(text);
			if (rows != null && field.find()) {
				// a column the data set lacks prints empty
				Object v = rows.getDataSetMetaData().getAttribute(field.group(2)) == null ? null
						: rows.getObject(field.group(2));
				text = v == null ? "" : v.toString();
			}
			html.append("<td>").append(text.replaceAll("&", "&amp;").replaceAll("<", "&lt;")).append("</td>");
		}
		html.append("</tr>");
	}

	private static String value(DefineCell cell) {
		Property value = cell == null ? null : cell.getProperty("Value");
		return value == null ? "" : value.getValue().toString();
	}
}
