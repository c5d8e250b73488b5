/*
 * Turns a grid's header layout and its data store into a report definition, runs it through the
 * report engine, and caches the resulting report under a fresh random id. getCachedReportId runs
 * the steps in order: getColumnsInfo merges the fixed and scrolling header rows into one row set,
 * createDataSet runs the store's query, and createDefineReport builds the page setup, repository
 * and layout. The layout grid uses row 0 for column widths and column 0 for row heights. Rows 1 to
 * maxRowSpan hold the header titles, and one last row holds data formulas, which are either
 * select/get cells or, when united column names are given, group cells.
 */
package com.neusoft.unieap.ria.print.impl;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.report.common.UUID;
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
import com.neusoft.report.engine.core.NeuReport;
import com.neusoft.report.engine.runtime.util.Position;
import com.neusoft.report.engine.util.Property;
import com.neusoft.report.engine.util.datavalue.BooleanDataValue;
import com.neusoft.report.engine.util.datavalue.DecimalDataValue;
import com.neusoft.report.engine.util.datavalue.IntegerDataValue;
import com.neusoft.report.engine.util.datavalue.StringDataValue;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.IMetaData;
import com.neusoft.unieap.ria.dao.drm.DataCenterDrmDAO;
import com.neusoft.unieap.ria.impl.Column;
import com.neusoft.unieap.ria.impl.MetaDataColumn;
import com.neusoft.unieap.util.DBAccessHelper;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class GridPrint extends DataCenterDrmDAO
{
  /**
   * Returns only the id, so the caller must keep it to reach the report in the engine's cache. The
   * header merge changes the layout JSON in place, and the report is created with an empty
   * parameter map.
   */
  public String getCachedReportId(IDataStore store, JSONArray layout, String[] unitedCells)
  {
    ReportEngine engine = ReportManager.create();
    JSONArray columnsInfo = getColumnsInfo(layout);
    Map dataSet = createDataSet(store);
    DefineReport defineReport = createDefineReport(store, columnsInfo, unitedCells);
    Report report = engine.createReportWithDefine(defineReport, new HashMap(), dataSet);
    String cachedId = UUID.randomUUID().toString();
    ((NeuReport)report).setId(cachedId);
    engine.cacheReport(report);
    return cachedId;
  }

  /**
   * Pads the shorter header row set, secondArry, to the length of the longer one. Each cell in its
   * first row has its rowSpan grown by the difference, or set to difference + 1 when absent, and
   * empty rows are appended. Example: with 3 rows against 1, leftRowSpan is 2, a cell with rowSpan
   * 1 or with none ends at 3, and two empty rows bring the count to 3. An empty secondArry is left
   * as it is.
   */
  private void processRows(JSONArray firstArry, JSONArray secondArry)
  {
    if (secondArry.isEmpty()) return;
    int leftRowSpan = firstArry.size() - secondArry.size();
    JSONArray firstRow = secondArry.getJSONArray(0);
    int l = firstRow.size();
    for (int i = 0; i < l; i++) {
      JSONObject obj = firstRow.getJSONObject(i);
      if (obj.containsKey("rowSpan")) {
        int rowSpan = obj.getInt("rowSpan");
        rowSpan += leftRowSpan;
        obj.element("rowSpan", rowSpan);
      }
      else {
        obj.accumulate("rowSpan", leftRowSpan + 1);
      }
    }
    for (int i = 0; i < leftRowSpan; i++) {
      JSONArray row = new JSONArray();
      secondArry.add(row);
    }
  }

  /**
   * Appends each scrolling row's cells after the matching fixed row's cells and returns the fixed
   * array, which is changed in place. Example: fixed [[A]] and scrolling [[G],[B,C]] become
   * [[A,G],[B,C]], with A's rowSpan raised to 2.
   */
  private JSONArray getColumnsInfo(JSONArray layoutArray)
  {
    JSONArray layout = layoutArray;
    JSONArray fixedRows = new JSONArray();
    JSONArray noFixedRows = new JSONArray();
    // Case 2 falls through into case 1, so both parts are read; any other size leaves both parts
    // empty and gives an empty result.
    switch (layout.size())
    {
    case 2:
      noFixedRows = layout.getJSONArray(1);
    case 1:
      fixedRows = layout.getJSONArray(0);
    }

    // The row counts are made equal first, so the merge loop below never indexes past either part.
    if (noFixedRows.size() > fixedRows.size()) {
      processRows(noFixedRows, fixedRows);
    }
    else if (noFixedRows.size() < fixedRows.size()) {
      processRows(fixedRows, noFixedRows);
    }
    int l = fixedRows.size();
    for (int i = 0; i < l; i++) {
      if (noFixedRows.isEmpty()) continue;
      JSONArray noFixedRow = noFixedRows.getJSONArray(i);
      for (int j = 0; j < noFixedRow.size(); j++) {
        fixedRows.getJSONArray(i).add(noFixedRow.getJSONObject(j));
      }
    }
    return fixedRows;
  }

  /**
   * Flattens the merged rows into Column objects in row-major order, which createDefineLayout
   * relies on when it hands columns to grid slots. Only keys that are present are copied, and the
   * mere presence of isMulTitle marks a group title, whatever its value.
   */
  private List getColumnsPrintInfo(JSONArray fixedRows)
  {
    List list = new ArrayList();
    JSONObject obj = null;
    Column cpi = null;
    int l = fixedRows.size();
    for (int i = 0; i < l; i++) {
      JSONArray rows = fixedRows.getJSONArray(i);
      int k = rows.size();
      for (int j = 0; j < k; j++) {
        obj = rows.getJSONObject(j);
        cpi = new Column();
        if (obj.containsKey("name"))
          cpi.setName(obj.getString("name"));
        if (obj.containsKey("label")) {
          cpi.setTitle(obj.getString("label"));
        }
        if (obj.containsKey("colSpan")) {
          cpi.setColSpan(obj.getInt("colSpan"));
        }
        if (obj.containsKey("rowSpan")) {
          cpi.setRowSpan(obj.getInt("rowSpan"));
        }
        if (obj.containsKey("decoder")) {
          cpi.setCodelist((Map)obj.get("decoder"));
        }
        if (obj.containsKey("dataFormat")) {
          cpi.setFormat(obj.getString("dataFormat"));
        }
        if (obj.containsKey("width")) {
          cpi.setWidth(obj.getInt("width"));
        }
        if (obj.containsKey("isMulTitle"))
          cpi.setMulTitle(true);
        list.add(cpi);
      }
    }
    return list;
  }

  /**
   * Sets page 1 and page size -1 on the store, which changes the store itself, then runs its query
   * through the persistence manager named by its row set. The result is stored under
   * "#datawindow_data#". On any exception the stack trace is printed and an empty map is returned.
   */
  private Map createDataSet(IDataStore store) {
    Map dsMap = new HashMap();
    try {
      store.setPageNo(1);
      store.setPageSize(-1);
      DBPersistenceManager pm = DBAccessHelper.getPMByDataSetName(store.getRowSetName());
      DataSet ds = (DataSet)getQuery(pm, store).execute();
      dsMap.put("#datawindow_data#", ds);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return dsMap;
  }

  /**
   * Example: {1=Yes, 0=No} gives decode(cellvalue(),'1','Yes','0','No',cellvalue()), with pairs in
   * the map's iteration order. An empty code list makes substring(0, -1) throw, so every caller
   * checks size() > 0 first.
   */
  private String getDecoderInfo(Column cpi)
  {
    Map map = cpi.getCodelist();
    Iterator it = map.keySet().iterator();
    String str = "";
    while (it.hasNext()) {
      String key = it.next().toString();
      str = str + "'" + key + "','" + map.get(key).toString() + "',";
    }
    str = str.substring(0, str.length() - 1);
    str = "decode(cellvalue()," + str + ",cellvalue())";
    return str;
  }

  /**
   * Combines an A4 page setup, an empty parameter set, one repository for the store and the grid
   * layout.
   */
  private DefineReport createDefineReport(IDataStore store, JSONArray columns, String[] unitedCells)
  {
    DefineReport defineReport = DefineEntityManager.newReportEntity();

    DefinePageSetup pageSetup = cteateDefinePageSetup();
    pageSetup.addProperty(new Property("PaperType", new StringDataValue("A4")));
    defineReport.setPageSetup(pageSetup);

    DefineParameters parameters = DefineEntityManager.newParameters();
    defineReport.setParameters(parameters);

    DefineRepository repository = cteateDefineRepository(store);
    defineReport.addRepository(repository);

    DefineLayout defineLayout = createDefineLayout(store, columns, unitedCells);
    defineReport.setLayout(defineLayout);

    return defineReport;
  }

  private DefinePageSetup cteateDefinePageSetup()
  {
    DefinePageSetup pageSetup = DefineEntityManager.newPageSetup();
    return pageSetup;
  }

  /**
   * Names the repository after the store, sets type datawindow, and adds one field per metadata
   * column in list order, each with its name and a getReportType code.
   */
  private DefineRepository cteateDefineRepository(IDataStore store)
  {
    DefineRepository repository = DefineEntityManager.newRepository();
    repository.addProperty(new Property("Name", new StringDataValue(store.getStoreName())));
    repository.addProperty(new Property("DSType", new StringDataValue("datawindow")));

    IMetaData metaData = store.getMetaData();
    List metaDataList = metaData.getColumns();
    int l = metaDataList.size();
    for (int i = 0; i < l; i++) {
      DefineRepositoryField field = new DefineRepositoryField();
      MetaDataColumn metaDataColBean = (MetaDataColumn)metaDataList.get(i);
      field.addProperty(new Property("Name", new StringDataValue(metaDataColBean.getColumnName())));
      field.addProperty(new Property("Type", getReportType(metaDataColBean.getDataType())));
      repository.addRepositoryField(field);
    }
    return repository;
  }

  /**
   * Maps a metadata data-type code to a report field type. VARCHAR and INTEGER give the same
   * result, and unlisted codes give 0.
   */
  private IntegerDataValue getReportType(int type) {
    if (type == Types.VARCHAR)
      return new IntegerDataValue(1);
    if (type == Types.INTEGER)
      return new IntegerDataValue(1);
    if (type == Types.BOOLEAN)
      return new IntegerDataValue(2);
    if ((type == Types.DECIMAL) || (type == Types.DOUBLE))
      return new IntegerDataValue(4);
    if ((type == Types.DATE) || (type == Types.TIMESTAMP))
      return new IntegerDataValue(5);
    return new IntegerDataValue(0);
  }

  /**
   * Codes: VARCHAR gives 0; INTEGER, DECIMAL and DOUBLE give 1; DATE and TIMESTAMP give 3;
   * anything else gives 0. It is used only for data cells with a non-blank format.
   */
  private IntegerDataValue getReportFormatType(int type) {
    if (type == Types.VARCHAR)
      return new IntegerDataValue(0);
    if ((type == Types.INTEGER) || (type == Types.DECIMAL) || (type == Types.DOUBLE))
      return new IntegerDataValue(1);
    if ((type == Types.DATE) || (type == Types.TIMESTAMP))
      return new IntegerDataValue(3);
    return new IntegerDataValue(0);
  }

  private DefineLayout createDefineLayout(IDataStore store, JSONArray columnsJSONArray, String[] unitedCells)
  {
    IMetaData metaData = store.getMetaData();
    List columnsPrintInfo = getColumnsPrintInfo(columnsJSONArray);
    int columnSize;
    int maxRowSpan;
    // With two header rows, the leaf columns are every second-row cell plus each first-row cell
    // that is not a group title (no name but isMulTitle). The header height is the first cell's
    // rowSpan, or 2 when that is absent. Any other row count is treated as one header row.
    if (columnsJSONArray.size() == 2) {
      columnSize = columnsJSONArray.getJSONArray(1).size();
      JSONArray rowArray = columnsJSONArray.getJSONArray(0);
      int l = rowArray.size();
      for (int i = 0; i < l; i++) {
        JSONObject cellObj = rowArray.getJSONObject(i);
        if (cellObj.containsKey("name"))
          columnSize++;
        else if (!cellObj.containsKey("isMulTitle")) {
          columnSize++;
        }
      }
      JSONObject cellObj = rowArray.getJSONObject(0);
      if (cellObj.containsKey("rowSpan"))
        maxRowSpan = cellObj.getInt("rowSpan");
      else
        maxRowSpan = 2;
    }
    else {
      columnSize = columnsJSONArray.getJSONArray(0).size();
      maxRowSpan = 1;
    }

    // One row is added for widths and one for data, and one column for heights, so two header rows
    // and 3 columns give a 4 by 4 grid.
    DefineLayout defineLayout = DefineEntityManager.newLayout(maxRowSpan + 2, columnSize + 1);

    defineLayout.setCell(0, 0, DefineCell.EMPTY_DEFINE_CELL);

    Property property = new Property("HAS_LEFT_HEADER", new BooleanDataValue(false));
    defineLayout.addProperty(property);

    property = new Property("HAS_RIGHT_FOOTER", new BooleanDataValue(false));
    defineLayout.addProperty(property);

    property = new Property("HAS_FOOTER", new BooleanDataValue(false));
    defineLayout.addProperty(property);

    property = new Property("HAS_HEADER", new BooleanDataValue(false));
    defineLayout.addProperty(property);

    property = new Property("HAS_TITLE", new BooleanDataValue(false));
    defineLayout.addProperty(property);

    property = new Property("LayoutName", new StringDataValue("gridLayout"));
    defineLayout.addProperty(property);

    String layoutName = "gridLayout";

    // marks header grid slots already covered by a preceding cell's col/row span
    int[][] memory = new int[maxRowSpan][columnSize];
    List pointList = new ArrayList();
    Point point = null;

    int columnIndex = -1;

    // Walks the header grid row by row and gives each free slot the next Column, marking the other
    // slots its span block covers; spans below 1 count as 1. Example: for [[A(rowSpan 2),
    // G(colSpan 2)], [B, C]] with 3 columns, A goes at (0,0) and marks (1,0), G goes at (0,1) and
    // marks (0,2), then B goes at (1,1) and C at (1,2).
    for (int i = 0; i < maxRowSpan; i++)
    {
      for (int j = 0; j < columnSize; j++)
      {
        if (memory[i][j] == 0)
        {
          columnIndex++;
          Column cpi = (Column)columnsPrintInfo.get(columnIndex);
          for (int r = 0; r < Math.max(1, cpi.getRowSpan()); r++) {
            for (int m = 0; m < Math.max(1, cpi.getColSpan()); m++) {
              if ((r > 0) || (m > 0))
                memory[(i + r)][(m + j)] = 1;
            }
          }
          point = new Point(i, j, cpi);
          pointList.add(point);
        }
      }
    }

    // Each header row also adds HAS_HEADER true to the layout, after the false added above; the
    // data row gets a height but no RegionType.
    for (int i = 0; i < maxRowSpan + 1; i++) {
      DefineCell cell = DefineEntityManager.newCell(i + 1, 0, 0);
      if (i != maxRowSpan) {
        property = new Property("RegionType", new IntegerDataValue(1));
        cell.addProperty(property);
        property = new Property("HAS_HEADER", new BooleanDataValue(true));
        defineLayout.addProperty(property);
      }
      property = new Property("Height", new IntegerDataValue(15));
      cell.addProperty(property);
      cell.setLayoutName(layoutName);
      defineLayout.setCell(i + 1, 0, cell);
    }

    columnIndex = -1;
    // Group-title columns are skipped, so in the example A, B and C give the widths of columns 1
    // to 3.
    for (int i = 0; i < columnSize; i++) {
      columnIndex++;
      Column cpi = (Column)columnsPrintInfo.get(columnIndex);
      while ((cpi.getName() == null) && (cpi.isMulTitle())) {
        columnIndex++;
        cpi = (Column)columnsPrintInfo.get(columnIndex);
      }
      DefineCell cell = DefineEntityManager.newCell(0, i + 1, 0);
      property = new Property("Width", new DecimalDataValue(cpi.getWidth()));

      cell.addProperty(property);
      cell.setLayoutName(layoutName);
      defineLayout.setCell(0, i + 1, cell);
    }

    for (int i = 0; i < pointList.size(); i++) {
      point = (Point)pointList.get(i);
      Column cpi = point.getColumnPrintInfo();
      // The offset of one row and one column skips the width row and the height column.
      DefineCell cell = DefineEntityManager.newCell(point.getX() + 1, point.getY() + 1, 0);
      property = new Property("Value", new StringDataValue(cpi.getTitle()));
      cell.addProperty(property);
      property = new Property("ColSpan", new IntegerDataValue(cpi.getColSpan()));
      cell.addProperty(property);
      property = new Property("RowSpan", new IntegerDataValue(cpi.getRowSpan()));
      cell.addProperty(property);
      property = new Property("HoriAlign", new IntegerDataValue(1));
      cell.addProperty(property);
      property = new Property("VertAlign", new IntegerDataValue(1));
      cell.addProperty(property);
      cell.setLayoutName(layoutName);
      defineLayout.setCell(point.getX() + 1, point.getY() + 1, cell);
    }

    String fieldValue = "";
    columnIndex = -1;
    int customColumn = 0;
    int formula = 0;
    boolean isFirstColumn = false;
    List list = new ArrayList();

    // For each united name, stores its index among named, non-group-title columns in list order. A
    // name that is not found yields the count of those columns.
    int[] unitedCellsPos = null;
    if (unitedCells != null) {
      unitedCellsPos = new int[unitedCells.length];
      for (int j = 0; j < unitedCells.length; j++) {
        unitedCellsPos[j] = 0;
        for (int i = 0; i < columnsPrintInfo.size(); i++) {
          Column column = (Column)columnsPrintInfo.get(i);
          if ((column.getName() == null) || (column.isMulTitle()))
            continue;
          if (column.getName().equals(unitedCells[j])) {
            break;
          }
          unitedCellsPos[j] += 1;
        }
      }
    }

    // Custom columns (no name and not a group title) get an empty, non-formula value. The first
    // named column gets an extending select, and later named columns get get formulas whose
    // LeftMaster points at that select.
    if (unitedCellsPos == null) {
      for (int i = 1; i < columnSize + 1; i++) {
        DefineCell cell = DefineEntityManager.newCell(maxRowSpan + 1, i, 0);
        columnIndex++;
        Column cpi = (Column)columnsPrintInfo.get(columnIndex);
        while ((cpi.getName() == null) && (cpi.isMulTitle())) {
          columnIndex++;
          cpi = (Column)columnsPrintInfo.get(columnIndex);
        }
        // A custom first column is held in list and finished after the loop, once formula gives
        // the select's column, so it skips everything below.
        if (i == 1) {
          if ((cpi.getName() == null) && (!cpi.isMulTitle())) {
            fieldValue = "";
            customColumn++;
            list.add(cell);
            continue;
          }
          fieldValue = "select('" + store.getStoreName() + "','" + cpi.getName() + "',null,null)";
          property = new Property("Extend", new IntegerDataValue(1));
          formula++;
          isFirstColumn = true;

          cell.addProperty(property);

        }
        else {
          if ((cpi.getName() == null) && (!cpi.isMulTitle())) {
            fieldValue = "";
            customColumn++;
            property = new Property("LeftMaster", new StringDataValue("a" + (maxRowSpan + 1)));
          }
          else if (formula == 0) {
            fieldValue = "select('" + store.getStoreName() + "','" + cpi.getName() + "',null,null)";
            property = new Property("Extend", new IntegerDataValue(1));
            formula += customColumn;
          }
          else {
            fieldValue = "get('" + store.getStoreName() + "','" + cpi.getName() + "')";
            // Here letter 'a' + k names layout column k + 1. A select in column 1 gives 'a', while
            // one custom column before a select in column 2 leaves formula at 1 and gives 'b'.
            if (isFirstColumn)
              property = new Property("LeftMaster", new StringDataValue("a" + (maxRowSpan + 1)));
            else {
              property = new Property("LeftMaster", new StringDataValue(String.valueOf((char)(97 + formula)) + (maxRowSpan + 1)));
            }
          }
          cell.addProperty(property);
        }
        cell.setLayoutName(layoutName);

        if ((cpi.ifCodeList()) && (cpi.getCodelist().size() > 0)) {
          property = new Property("Caption", new StringDataValue(getDecoderInfo(cpi)));
          property.setFormula(true);
          cell.addProperty(property);
        }

        property = new Property("Value", new StringDataValue(fieldValue));
        if ((cpi.getName() == null) && (!cpi.isMulTitle()))
          property.setFormula(false);
        else {
          property.setFormula(true);
        }
        cell.addProperty(property);

        // The format type comes from the metadata type of the column looked up by name.
        if ((cpi.getFormat() != null) && (!"".equals(cpi.getFormat().trim()))) {
          property = new Property("FormatType", getReportFormatType(metaData.getColumn(cpi.getName()).getDataType()));
          cell.addProperty(property);

          property = new Property("FormatPattern", new StringDataValue(cpi.getFormat()));
          cell.addProperty(property);
        }
        defineLayout.setCell(maxRowSpan + 1, i, cell);
      }
    } else {
      // Each named, non-group-title column is keyed by its 1-based position, which matches
      // unitedCellsPos + 1.
      Map colMap = new HashMap();
      int colCount = 1;
      for (int j = 0; j < columnsPrintInfo.size(); j++) {
        Column cpi = (Column)columnsPrintInfo.get(j);
        if ((cpi.getName() == null) || (cpi.isMulTitle()))
          continue;
        colMap.put(new Integer(colCount++), cpi);
      }

      int lastCol = 0;
      // Each united column becomes an extending group cell at its position and leaves colMap. From
      // the second one on, its LeftMaster is the previous group cell. Example: positions 0 and 2
      // put groups in columns 1 and 3, with the second hanging on column 1.
      for (int j = 0; j < unitedCellsPos.length; j++) {
        int currentCol = unitedCellsPos[j] + 1;
        Column cpi = (Column)colMap.get(new Integer(currentCol));

        colMap.remove(new Integer(currentCol));
        DefineCell cell = DefineEntityManager.newCell(maxRowSpan + 1, currentCol, 0);

        fieldValue = "group('" + store.getStoreName() + "','" + cpi.getName() + "',null,null)";
        property = new Property("Extend", new IntegerDataValue(1));
        cell.addProperty(property);

        if (j != 0)
          property = new Property("LeftMaster", new StringDataValue(Position.toNotation(maxRowSpan + 1, lastCol)));
        cell.addProperty(property);

        if ((cpi.ifCodeList()) && (cpi.getCodelist().size() > 0)) {
          property = new Property("Caption", new StringDataValue(getDecoderInfo(cpi)));
          property.setFormula(true);
          cell.addProperty(property);
        }

        property = new Property("VertAlign", new IntegerDataValue(1));
        cell.addProperty(property);

        property = new Property("Value", new StringDataValue(fieldValue));
        property.setFormula(true);
        cell.addProperty(property);

        cell.setLayoutName(layoutName);
        defineLayout.setCell(maxRowSpan + 1, currentCol, cell);
        lastCol = currentCol;
      }

      // The remaining columns go in ascending key order. The first becomes a select hanging on the
      // last group column, and each later one a get hanging on that select.
      boolean selectObj = true;
      int leftMaster = 0;
      for (int j = 0; j < columnSize + 1; j++) {
        Column cpi = (Column)colMap.get(new Integer(j));
        if (cpi == null) {
          continue;
        }
        DefineCell cell = DefineEntityManager.newCell(maxRowSpan + 1, j, 0);
        if (selectObj) {
          fieldValue = "select('" + store.getStoreName() + "','" + cpi.getName() + "',null,null)";
          property = new Property("Extend", new IntegerDataValue(1));
          cell.addProperty(property);
          property = new Property("LeftMaster", new StringDataValue(Position.toNotation(maxRowSpan + 1, lastCol)));
          cell.addProperty(property);
          leftMaster = j;
          selectObj = false;
        } else {
          fieldValue = "get('" + store.getStoreName() + "','" + cpi.getName() + "')";
          property = new Property("LeftMaster", new StringDataValue(Position.toNotation(maxRowSpan + 1, leftMaster)));
          cell.addProperty(property);
        }
        if ((cpi.ifCodeList()) && (cpi.getCodelist().size() > 0)) {
          property = new Property("Caption", new StringDataValue(getDecoderInfo(cpi)));
          property.setFormula(true);
          cell.addProperty(property);
        }

        property = new Property("Value", new StringDataValue(fieldValue));
        property.setFormula(true);
        cell.addProperty(property);

        cell.setLayoutName(layoutName);
        defineLayout.setCell(maxRowSpan + 1, j, cell);
      }

    }

    // Writes the held custom first column to data column 1, with LeftMaster set to the select's
    // column letter.
    for (int i = 0; i < list.size(); i++) {
      DefineCell cell = (DefineCell)list.get(i);
      property = new Property("LeftMaster", new StringDataValue(String.valueOf((char)(97 + formula)) + (maxRowSpan + 1)));

      cell.addProperty(property);
      property = new Property("Value", new StringDataValue(""));
      property.setFormula(false);
      cell.addProperty(property);
      defineLayout.setCell(maxRowSpan + 1, 1, cell);
    }
    defineLayout.setSubLayouts(new DefineLayout[0]);

    return defineLayout;
  }
}
