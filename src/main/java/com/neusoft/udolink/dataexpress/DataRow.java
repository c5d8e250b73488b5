/*
 * A data row that also manages columns and reports its dirty columns by index and by name.
 */
package com.neusoft.udolink.dataexpress;

import com.neusoft.udolink.common.spi.ColumnManager;

public interface DataRow extends ColumnManager, com.neusoft.drm.dataexpress.DataRow {
	public Integer[] getDirtyColumns() ;
	public String[] getDirtyColumnNames();
}
