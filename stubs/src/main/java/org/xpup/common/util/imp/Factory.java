/*
 * Stand-in for the xpup Excel import engine's Factory (org.xpup.*, not on Maven Central).
 * Only what ImportAction calls: a mapping file names, per sheet, the class to fill and which
 * column goes to which property; the sheets are read with JExcelAPI.
 *
 * <import>
 *   <sheet index="0" class="Student" firstRow="1">
 *     <property column="0" name="name"/>
 *   </sheet>
 * </import>
 */
package org.xpup.common.util.imp;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import jxl.Sheet;
import jxl.Workbook;

import org.apache.commons.beanutils.BeanUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Factory {

	/**
	 * Reads every sheet the mapping names into a list of objects of class packagePrefix + class,
	 * one per non-empty row from firstRow on; the lists are keyed by the mapping's class name.
	 */
	public Map getInfomation(File mapping, InputStream excel, String packagePrefix) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(mapping).getDocumentElement();
		Workbook book = Workbook.getWorkbook(excel);
		Map result = new HashMap();
		try {
			NodeList sheets = root.getElementsByTagName("sheet");
			for (int i = 0; i < sheets.getLength(); i++) {
				Element sheetNode = (Element) sheets.item(i);
				String className = sheetNode.getAttribute("class");
				Class type = Class.forName(packagePrefix + className);
				Sheet sheet = book.getSheet(Integer.parseInt(sheetNode.getAttribute("index")));
				NodeList props = sheetNode.getElementsByTagName("property");
				String first = sheetNode.getAttribute("firstRow");
				List rows = new ArrayList();
				for (int r = first.length() == 0 ? 0 : Integer.parseInt(first); r < sheet.getRows(); r++) {
					Object row = type.newInstance();
					boolean empty = true;
					for (int p = 0; p < props.getLength(); p++) {
						Element prop = (Element) props.item(p);
						int col = Integer.parseInt(prop.getAttribute("column"));
						String value = col < sheet.getColumns() ? sheet.getCell(col, r).getContents() : "";
						if (value.length() > 0) {
							BeanUtils.setProperty(row, prop.getAttribute("name"), value);
							empty = false;
						}
					}
					if (!empty)
						rows.add(row);
				}
				result.put(className, rows);
			}
		} finally {
			book.close();
		}
		return result;
	}
}
