package com.neusoft.unieap.ria;

import java.util.Map;

/**
 * One row of a row set: its values, the original values under "_o", its status "_t"
 * (1 new, 2 unchanged, 3 modified) and its selection "_s".
 */
public interface IRow {
	public Object getItemValue(String name);

	public void setItemValue(String name, Object value);

	public Object getOrigValue(String name);

	public int getRowStatus();

	public int getRowIndex();

	public boolean isNewModify();

	public boolean isModify();

	public boolean isModify(String name);

	public boolean isSeleted();

	public void setSelected(boolean selected);

	public void resetUpdate();

	public Map getData();
}
