/*
 * Builds a printable report from a grid's DataStore. init finds the store in the request and,
 * unless only the current page is wanted, reloads it as one large first page. It then gives the
 * report engine two things made from the same store: a data map whose code-list cells now hold
 * display text, and a report definition with a repository describing the store's columns and a
 * three-row grid layout. Layout cells reach the data through select/get formulas that name the
 * store's ID, so the repository name, the formula text and the store ID must match.
 */
package com.neusoft.unieap.riaclient.util;

import com.neusoft.drm.common.metadata.Attribute;
import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.report.common.entity.def.DefineCell;
import com.neusoft.report.common.entity.def.DefineEntityManager;
import com.neusoft.report.common.entity.def.DefineLayout;
import com.neusoft.report.common.entity.def.DefinePageSetup;
import com.neusoft.report.common.entity.def.DefineParameters;
import com.neusoft.report.common.entity.def.DefineReport;
import com.neusoft.report.common.entity.def.DefineRepository;
import com.neusoft.report.common.entity.def.DefineRepositoryField;
import com.neusoft.report.engine.Report;
import com.neusoft.report.engine.ReportEngine;
import com.neusoft.report.engine.ReportManager;
import com.neusoft.report.engine.util.Property;
import com.neusoft.report.engine.util.datavalue.BooleanDataValue;
import com.neusoft.report.engine.util.datavalue.DataValueUtil;
import com.neusoft.report.engine.util.datavalue.DecimalDataValue;
import com.neusoft.report.engine.util.datavalue.IntegerDataValue;
import com.neusoft.report.engine.util.datavalue.StringDataValue;
import com.neusoft.udolink.common.util.OPConfigrator;
import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.riaclient.model.ColumnPrintInfo;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.applogic.PagedDataAccessApplogic;

import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GridPrintUtil extends EAPDispatchAction{
	
	private Log logger = LogFactory.getLog(this.getClass());
	
	
	/**
	 * Returns an engine Report for the store, where columns is a list of ColumnPrintInfo in print
	 * order. When currentPage is false, the store's page size is replaced and page 1 is fetched
	 * again, so the print covers up to that many rows rather than only the page on screen.
	 */
	public static Report init(RequestEnvelope rqev,Object dataStoreId,List columns,boolean currentPage) throws EAPException{
		GridPrintUtil print = new GridPrintUtil();
		// 获取DataStore
		String dsID = "";
		// A dataStoreId that is not a String leaves the lookup key as the empty string.
		if (dataStoreId instanceof String) {
			dsID = (String) dataStoreId;
		}
		DataStore store = (DataStore) rqev.getBody().getParameter(dsID);
		
		if(!currentPage){
			// The configured result-set limitation caps the rows; -1 means none is configured, and
			// 10000 is used instead.
			if(OPConfigrator.getInstance().getResultSetLimitation()!=-1){
				store.setPageSize(OPConfigrator.getInstance().getResultSetLimitation());
			}else{
				store.setPageSize(10000);
			}
			// The fetched page replaces the store, so every later step reads these reloaded rows.
			store = PagedDataAccessApplogic.getInstance().getPage(store, 1);
		}

		
		// 数据源信息获取
		ReportEngine engine = ReportManager.create();

		// createDataSet rewrites code-list cells inside the store's own DataSet, so the store
		// holds display text from here on.
		Map dataSet = print.createDataSet(store,columns);
		
		DefineReport defineReport = print.createDefineReport(store,columns);
		Report report = engine.createReportWithDefine(defineReport,
				new HashMap(),
				dataSet);

		return report;
	}	
	
	/**
	 * Puts the store's DataSet into the map under the key "#datawindow_data#", after replacing
	 * each code-list column's codes row by row. Example: a code list mapping "1" to "Male" turns a
	 * cell "1" into "Male". A code absent from the map becomes null, because Map.get returns null
	 * for it.
	 */
	private Map createDataSet(DataStore store,List columns) {
		// 取得该窗口的填报数据模型
		Map dsMap = new HashMap();
		DataSet originalDS = store.getDataSet().getDataSet();

		//对包含codelist字段的处理
		Map codelistColumns = getCodelistColumns(columns);
		Object[]keys = codelistColumns.keySet().toArray();
		int codelistSize = codelistColumns.size();
		if(codelistSize>0){
			originalDS.moveFirst();
			while(originalDS.next()){
				for(int i = 0;i<keys.length;i++){
					String columnName = (String)keys[i];
					Map codelist = (Map)codelistColumns.get(columnName);
					originalDS.setString(columnName,(String)codelist.get(originalDS.getString(columnName)));
				}
			}
		}
		dsMap.put("#datawindow_data#", originalDS);
		return dsMap;
	}
	
	
	
	
	/**
	 * Maps column name to code list for each entry whose ifCodeList is true; if two entries share
	 * a name, the later entry's code list wins.
	 */
	private Map getCodelistColumns(List columns){
		Map codelist = new HashMap();
		for(int i = 0; i < columns.size(); i++){
			ColumnPrintInfo cpi = (ColumnPrintInfo)columns.get(i);
			if(cpi.ifCodeList()){
				codelist.put(cpi.getName(),cpi.getCodelist());
			}
		}
		return codelist;
	}

	
	/**
	 * Assembles the definition in this order: a default page setup, an empty parameter set, one
	 * repository and the grid layout.
	 */
	private DefineReport createDefineReport(DataStore store,List columns){
		DefineReport defineReport = DefineEntityManager.newReportEntity();

		DefinePageSetup pageSetup = cteateDefinePageSetup();
		defineReport.setPageSetup(pageSetup);

		DefineParameters parameters = DefineEntityManager.newParameters();
		defineReport.setParameters(parameters);

		DefineRepository repository = cteateDefineRepository(store);
		defineReport.addRepository(repository);

		DefineLayout defineLayout = cteateDefineLayout(store,columns);
		defineReport.setLayout(defineLayout);
		return defineReport;
	}
	
	
	private DefinePageSetup cteateDefinePageSetup() {

		DefinePageSetup pageSetup = DefineEntityManager.newPageSetup();

		return pageSetup;
	}

	/**
	 * Declares the store as a "datawindow" source named by the store ID. It adds one field for
	 * every DataSet column, not only the printed ones, each with its name and mapped type.
	 */
	private DefineRepository cteateDefineRepository(DataStore store) {
		DefineRepository repository = DefineEntityManager.newRepository();
		repository.addProperty(new Property("Name", new StringDataValue(store
				.getId())));
		repository.addProperty(new Property("DSType", new StringDataValue(
				"datawindow")));

		DataSet ds = store.getDataSet().getDataSet();
		int columnCount = ds.getColumnCount();
		DataSetMetaData dsMd = ds.getDataSetMetaData();
		for (int i = 0; i < columnCount; i++) {
			DefineRepositoryField field = new DefineRepositoryField();
			Attribute attr = dsMd.getAttribute(i);
			field.addProperty(new Property("Name", new StringDataValue(attr.getAttrName())));
			field.addProperty(new Property("Type", getReportType(attr.getDataType())));
			repository.addRepositoryField(field);
		}
		return repository;
	}

	// 将java.sql.Types类型映射为报表字段类型
	private IntegerDataValue getReportType(int type) {
		// VARCHAR and INTEGER share code 1, DECIMAL and DOUBLE share 4, and DATE and TIMESTAMP
		// share 5; any other SQL type, such as CHAR or BIGINT, falls to 0.
		if (type == Types.VARCHAR) {
			return new IntegerDataValue(1);
		} else if (type == Types.INTEGER) {
			return new IntegerDataValue(1);
		} else if (type == Types.BOOLEAN) {
			return new IntegerDataValue(2);
		} else if (type == Types.DECIMAL || type == Types.DOUBLE) {
			return new IntegerDataValue(4);
		} else if (type == Types.DATE || type == Types.TIMESTAMP) {
			return new IntegerDataValue(5);
		} else {
			return new IntegerDataValue(0);
		}
	}
	
	/**
	 * Using the codes listed below, INTEGER, DECIMAL and DOUBLE get the numeric code 1, DATE and
	 * TIMESTAMP both get the date-only code 3 rather than 2, and every other type gets 0.
	 */
	private IntegerDataValue getReportFormatType(int type) {
//		0	无
//		1	数值格式  
//		2	日期与时间格式
//		3	日期格式
//		4	时间格式
//		5	自定义格式
		if (type == Types.VARCHAR) {
			return new IntegerDataValue(0);
		} else if (type == Types.INTEGER || type == Types.DECIMAL || type == Types.DOUBLE) {
			return new IntegerDataValue(1);
		} else if (type == Types.DATE || type == Types.TIMESTAMP) {
			return new IntegerDataValue(3);
		} else {
			return new IntegerDataValue(0);
		}
	}
	
	
	
	/**
	 * Builds a grid with 3 rows and one more column than there are printed columns. Row 0 holds
	 * only width cells and column 0 holds only row-header cells; row 1 holds titles and row 2
	 * holds data formulas, and cell (i,j) for j ≥ 1 describes columns.get(j-1). Example with two
	 * columns: widths go at (0,1) and (0,2), titles at (1,1) and (1,2), and formulas at (2,1) and
	 * (2,2).
	 */
	private DefineLayout cteateDefineLayout(DataStore store,List columns) {
		int column = columns.size();
		
		DefineLayout defineLayout = DefineEntityManager.newLayout(3,column + 1);

		defineLayout.setCell(0, 0, DefineCell.EMPTY_DEFINE_CELL);
		defineLayout.addProperty(new Property(
				"HAS_LEFT_HEADER",
				new BooleanDataValue(false)));
		defineLayout.addProperty(new Property(
				"HAS_RIGHT_FOOTER",
				new BooleanDataValue(false)));
		defineLayout.addProperty(new Property(
				"HAS_FOOTER",
				new BooleanDataValue(false)));
		defineLayout.addProperty(new Property(
				"HAS_HEADER",
				new BooleanDataValue(false)));
		defineLayout.addProperty(new Property(
				"HAS_TITLE",
				new BooleanDataValue(false)));
		
		// The layout name is stored as a property and read back as a string, so every cell carries
		// exactly that name.
		Property property = new Property("LayoutName", DataValueUtil
				.buildDataValue("gridLayout", 1));
		defineLayout.addProperty(property);
		String layoutName = DataValueUtil.stringValue(defineLayout.getProperty(
				"LayoutName").getValue());
		
		// This metadata is used only to choose FormatType for formatted columns.
		DataSetMetaData dsm = store.getDataSet().getDataSetMetaData();
		
		//创建字段标题以及框格
		for (int i = 1; i <= 2; i++) {
			DefineCell cell = DefineEntityManager.newCell(i, 0, 0);
			cell.setLayoutName(layoutName);
			// Only row 1 gets RegionType 1, and the layout then gets HAS_HEADER true after the
			// earlier false.
			if (i == 1) {
				cell.addProperty(new Property(
						"RegionType",
						DataValueUtil.buildDataValue(Integer.valueOf(String
								.valueOf(1)), 3)));
				defineLayout.addProperty(new Property(
						"HAS_HEADER",
						new BooleanDataValue(true)));
			}

			defineLayout.setCell(i, 0, cell);

			// Both passes rewrite the row-0 width cells with the same width from the same
			// ColumnPrintInfo.
			for (int j = 1; j < column+1; j++) {
				//设置每列的宽度
				cell = DefineEntityManager.newCell(0, j, 0);
				ColumnPrintInfo cpi = (ColumnPrintInfo)columns.get(j - 1);
				Property celWidth = new Property("Width",new DecimalDataValue(cpi.getWidth()));
				cell.addProperty(celWidth);
				cell.setLayoutName(layoutName);
				defineLayout.setCell(0, j, cell);

				
				cell = DefineEntityManager.newCell(i, j, 0);
				cell.setLayoutName(layoutName);
				if (i == 1) {
					cell.addProperty(new Property(
							"Value",
							DataValueUtil.buildDataValue(cpi.getTitle(),
									1)));
					cell.addProperty(new Property(
							"BgColor",
							DataValueUtil.buildDataValue(Integer.valueOf("-13602904"), 3)));
				} else {
					String fieldValue = "";
					// The first data column selects the whole column and carries Extend 1.
					// Example: store "emp" and column "name" give select('emp','name',null,null).
					if (j == 1) {
						fieldValue = new StringBuffer("select('").append(
								store.getId()).append("','").append(cpi.getName())
								.append("',null,null)").toString();
						cell.addProperty(new Property(
								"Extend",
								DataValueUtil.buildDataValue(Integer
										.valueOf(String.valueOf(1)),
										3)));
					} else {
						// Every later column reads one value with get, e.g. get('emp','age'), and
						// names "a2" as its LeftMaster instead of carrying Extend.
						fieldValue = new StringBuffer("get('").append(
								store.getId()).append("','").append(cpi.getName()).append(
								"')").toString();
						cell.addProperty(new Property(
								"LeftMaster",
								DataValueUtil.buildDataValue("a2",
										1)));
					}

					cell.addProperty(new Property(
							"BgColor",
							DataValueUtil.buildDataValue(Integer.valueOf("-1576969"), 3)));

					Property p = new Property(
							"Value",
							new StringDataValue(fieldValue));
					// Marks Value as a formula, so its text is a select/get expression for the
					// engine rather than literal cell text.
					p.setFormula(true);
					cell.addProperty(p);
					
					// A null or blank format adds no format properties. Otherwise FormatType comes
					// from this column's SQL type, looked up by cpi's name in the DataSet
					// metadata, and the raw format string becomes FormatPattern.
					if(cpi.getFormat()!=null && !"".equals(cpi.getFormat().trim())){
						cell.addProperty(new Property(
								"FormatType",
								getReportFormatType(dsm.getAttribute(cpi.getName()).getDataType())));
						
						cell.addProperty(new Property(
								"FormatPattern",
								new StringDataValue(cpi.getFormat())));
					}

				}
				defineLayout.setCell(i, j, cell);
			}
		}

		// The layout is given an empty array of sub-layouts.
		defineLayout.setSubLayouts(new DefineLayout[0]);
		
		return defineLayout;
	}
	
}
