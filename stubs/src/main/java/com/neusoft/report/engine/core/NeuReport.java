/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.engine.core;

import com.neusoft.report.common.entity.def.DefineCell;
import com.neusoft.report.common.entity.def.DefineLayout;
import com.neusoft.report.common.entity.def.DefineReport;
import com.neusoft.report.engine.Report;
import com.neusoft.report.engine.util.Property;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Prints the layout of its definition as a plain HTML table of the cells' values; the engine's
 * rendering of the data is not rebuilt.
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
		for (int r = 0; layout != null && r < layout.getRowCount(); r++) {
			html.append("<tr>");
			for (int c = 0; c < layout.getColCount(); c++) {
				DefineCell cell = layout.getCell(r, c);
				Property value = cell == null ? null : cell.getProperty("Value");
				html.append("<td>").append(value == null ? "" : value.getValue().toString()
						.replaceAll("&", "&amp;").replaceAll("<", "&lt;")).append("</td>");
			}
			html.append("</tr>");
		}
		html.append("</table></body></html>");
		out.write(html.toString().getBytes("UTF-8"));
		out.flush();
	}
}
