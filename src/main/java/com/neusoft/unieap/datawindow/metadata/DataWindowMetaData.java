/*
 * Contract for a parsed data window configuration: its name, title, type and sizing values; flags
 * returned as strings; the parsed sections (data set, attributes, editors, headers, filters,
 * buttons, united columns); and getNode to serialize it. It extends Cloneable so the manager can
 * hand out copies rather than its cached instances.
 */
package com.neusoft.unieap.datawindow.metadata;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public interface DataWindowMetaData extends Cloneable,java.io.Serializable {
	public String getDataWindowName();
	public String getTitle();
	public String getType();
	public String getWidth();
	public String getHeight();
	public String isAutoRemove();
	public String isEmptyOnCreate();
	public HashMap getBaseInfo();
	public DataSetInfo getDataSetInfo();
	public Attributes getAttributes();
	public Editers getEditers();
	public Headers getHeaders();
	public Filters getFilters();
	public Buttons getButtons();
	public Node getNode(Document document);
	public UniteCols getUniteCols(); //DataWindow中的UniteCols
	public void checkMetaOnHeaders();
}
