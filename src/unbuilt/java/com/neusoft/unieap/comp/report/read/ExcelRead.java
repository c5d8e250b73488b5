/*
 * Loads a spreadsheet file into a BookModelImpl when constructed and reads cell text relative to a
 * start offset: startX for columns and startY for rows. During construction, init counts the
 * header columns by scanning rightwards until an empty cell, and that colCount sets the width read
 * by getRowData, getTitles and getGridData(). getGridData() reads rows until empty rows, while the
 * four-argument version reads a given rectangle; both stop by nullRowCount. Cells that fail to
 * read come back as null and count as empty.
 */
package com.neusoft.unieap.comp.report.read;

import com.f1j.ss.BookModelImpl;
import com.f1j.ss.ReadParams;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 从Excel文件中读取数据
 * 
 */
public class ExcelRead {

    private Log log = LogFactory.getLog(this.getClass().getName());

    private BookModelImpl workBook = new BookModelImpl();

    private int colCount;

    private int sheetID = 0;

    /**
     * Number of consecutive empty rows that ends reading; those empty rows are dropped from the
     * result.
     */
    private int nullRowCount = 1;

    private int startX = 0;

    private int startY = 0;

    /**
     * If the file cannot be read, the error is only logged and colCount stays 0, so later row
     * reads return no cells.
     */
    public ExcelRead(String xlsFile) {
        try {
            workBook.read(xlsFile, new ReadParams());
            init();
        } catch (Exception e) {
            log.error("excel文件数据读取异常", e);
        }
    }

    /**
     * 设置开始读取的任意位置
     * 
     * @param startX
     *            开始读取位置的x
     * @param startY
     *            开始读取位置的y
     */
    public ExcelRead(String xlsFile, int startX, int startY) {
        try {
            workBook.read(xlsFile, new ReadParams());
            this.startX = startX;
            // The offsets are set before init so the header scan starts at the given cell.
            this.startY = startY;
            init();
        } catch (Exception e) {
            log.error("excel文件数据读取异常", e);
        }
    }

    /**
     * 获取所要读取的列数
     */
    private void init() {
        boolean flg = true;
        int row = 0;
        int col = 0;
        Vector titles = new Vector();
        while (flg) {
            // A null or empty cell ends the header. For example, titles in the first three columns
            // and a blank fourth give colCount 3, and a blank first header cell gives 0.
            if (getSheetCell(row, col) == null || getSheetCell(row, col).equalsIgnoreCase("")) {
                flg = false;
            } else {
                titles.add(getSheetCell(row, col));
                col++;
            }
        }
        colCount = titles.size();

    }

    /**
     * 从指定的单元格（row，col）获取内容
     * 
     * @param row
     *            起始的行
     * @param col
     *            起始的列
     * @return 返回读取的对象
     */
    public String getSheetCell(int row, int col) {
        try {
            // getEntry takes sheet, row and column, so startY shifts the row and startX the
            // column. Any exception is logged and turned into null, which callers treat as an
            // empty cell.
            return workBook.getEntry(sheetID, row + startY, col + startX);

        } catch (Exception e) {
            log.error("获取excel单元格数据错误", e);
            return null;
        }
    }

    /**
     * 获取Excel文件的列标题
     * 
     * @return 返回读取到的标题列表
     */
    public Vector getTitles() {
        return getRowData(0);
    }

    /**
     * 创建Grid 数据
     * 
     * @return 创建后Grid对象
     */
    public Vector getGridData() {

        boolean flg = true;
        int row = startY + 1;
        int col = startX;

        Vector gridData = new Vector();

        int nullRows = 0;

        while (flg) {
            Vector lines = new Vector();
            boolean nullFlg = false;

            for (int i = startX; i < colCount + startX; i++) {
                // nullFlg becomes true once any cell in the row holds text, so a row counts as
                // empty only when all its cells are null or "".
                if (!nullFlg && !(getSheetCell(row, i) == null || getSheetCell(row, i).equalsIgnoreCase(""))) {
                    nullFlg = true;
                }
                lines.add(getSheetCell(row, i));
            }
            gridData.add(lines);
            row++;

            // Empty rows are still added, then removed here. nullRows is reset by each data row, so
            // reading stops once nullRowCount empty rows have been seen one after another. With the
            // default of 1, the first empty row ends reading and is not returned.
            if (!nullFlg) {
                nullRows++;
                if (nullRows >= nullRowCount) {
                    int size = gridData.size();
                    for (int j = 0; j < nullRowCount; j++) {
                        gridData.remove(size - 1 - j);
                    }
                    flg = false;
                }
            } else {
                nullRows = 0;
            }

        }
        return gridData;
    }

    /**
     * 创建Grid 数据（用于excel数据的导入）
     * 
     * @param beginX
     *            起始的列
     * @param beginY
     *            起始的行
     * @param endX
     *            结束的列（如code/name两个字段，则endX = beginX+1）
     * @param endY
     *            结束的行
     * @return 创建后Grid对象
     */
    public Vector getGridData(int beginX, int beginY, int endX, int endY) {

        boolean flg = true;
        int row = startY + beginY;
        int col = startX + beginX;

        Vector gridData = new Vector();

        int nullRows = 0;

        // Reads at most endY - beginY + 1 rows of endX - beginX + 1 cells each; for example,
        // beginX 0 and endX 1 give two cells per row.
        for (int m = 0; m < endY - beginY + 1; m++) {
            if (!flg) {
                break;
            }
            Vector lines = new Vector();
            boolean nullFlg = false;

            for (int i = col; i < col + endX - beginX + 1; i++) {
                if (!nullFlg && !(getSheetCell(row, i) == null || getSheetCell(row, i).equalsIgnoreCase(""))) {
                    nullFlg = true;
                }
                lines.add(getSheetCell(row, i));
            }
            gridData.add(lines);
            row++;

            // Unlike getGridData(), nullRows is not reset after a row with text, so empty rows are
            // counted in total, not only in a run.
            if (!nullFlg) {
                nullRows++;
                if (nullRows >= nullRowCount) {
                    int size = gridData.size();
                    for (int j = 0; j < nullRowCount; j++) {
                        gridData.remove(size - 1 - j);
                    }
                    flg = false;
                }
            }

        }
        return gridData;
    }

    /**
     * 获取指定行的数据
     * 
     * @param rowID
     *            指定行号
     * @return 所读取的数据
     */
    public Vector getRowData(int rowID) {
        boolean flg = true;
        int row = rowID + startY;
        int col = startX;

        Vector rowData = new Vector();

        // Exactly colCount cells are read, so each row is as wide as the header found at
        // construction.
        for (int i = startX; i < colCount + startX; i++) {
            rowData.add(getSheetCell(row, i));
        }

        return rowData;
    }

    /**
     * 为读取设定sheet页
     * 
     * @param sheetID
     *            sheet页ID号
     */
    public void setSheetID(int sheetID) {
        // sheetID is stored even if setSheet fails, and colCount is not recounted for the new
        // sheet.
        this.sheetID = sheetID;
        try {
            workBook.setSheet(sheetID);
        } catch (Exception e) {
            log.error("设置sheet ID错误", e);
        }

    }

    /**
     * 设置最多空行数
     * 
     * @param count
     *            空行的数量
     */
    public void setNullRowCount(int count) {
        // With 0, the first empty row still stops reading, but no rows are removed, so that empty
        // row stays in the result.
        nullRowCount = count;
    }

    /**
     * 获取读取excel文件的列数
     * 
     * @return 当前所读取的列数
     */
    public int getColCount() {
        return colCount;
    }

    /**
     * 设置读取的x坐标
     * 
     * @param x
     *            单元格式的x坐标
     */
    public void setStartX(int x) {
        // Changing the offset after construction does not recount colCount.
        this.startX = x;
    }

    /**
     * 获取开始读取的x坐标
     * 
     * @return 数据单元格的x坐标
     */
    public int getStartX() {
        return this.startX;
    }

    /**
     * 设置开始读取的y坐标
     * 
     * @param y
     *            单元格的y坐标
     */
    public void setStartY(int y) {
        this.startY = y;
    }

    /**
     * 获取开始读取的y坐标
     * 
     * @return 单元格的y坐标
     */
    public int getStartY() {
        return this.startY;
    }
}
