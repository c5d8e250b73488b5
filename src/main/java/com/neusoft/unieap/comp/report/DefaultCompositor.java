/*
 * Fills a workbook's data grid from the string rows of an ExcelSheet, growing a template block of
 * rows to fit. excelCompose picks the paged layout when page tail rows are set, and the simple one
 * otherwise. The paged layout repeats a block of data rows, page tail rows and report tail rows
 * once per page. It chains each column's report tail formula across pages into the last page,
 * removes the template and adds page breaks. In both layouts a value is written only into a cell
 * without a formula, and an F1Exception is rethrown as a plain Exception with a localized message.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.ss.BookModelImpl;
import com.f1j.util.F1Exception;
import com.neusoft.unieap.util.I18nUtil;

public class DefaultCompositor implements ExcelComposition
{
	/**
	 * Data rows already in the template; each layout inserts only the rows beyond this count.
	 */
	private static final int FORMATROW = 2;

	/**
	 * Grid start positions are 1-based, and the methods subtract 1 for the workbook's 0-based
	 * indices.
	 */
	private int m_gridBeginCol = 1;
	private int m_gridBeginRow = 4;
	private int m_pageTailRow = 0;
	private int m_reportTailRow = 1;
	private int m_dataRow = 10;
	
	/**
	 * Values of zero or less keep the defaults, and the data row count must exceed FORMATROW, e.g.
	 * intDataRow 2 leaves 10 rows per page.
	 */
	public DefaultCompositor(int intBeginRow,int intBeginCol,int intPageTailRow,int intReportTailRow,int intDataRow)
	{
		if (intBeginCol > 0)
		{
			m_gridBeginCol = intBeginCol;
		}
		if (intBeginRow > 0)
		{
			m_gridBeginRow = intBeginRow;
		}
		if (intPageTailRow > 0)
		{
			m_pageTailRow = intPageTailRow;
		}
		if (intReportTailRow > 0)
		{
			m_reportTailRow = intReportTailRow;
		}
		if (intDataRow > FORMATROW)
		{
			m_dataRow = intDataRow;
		}
	}
	
	/**
	 * Leaves the page tail at 0, so excelCompose always uses the simple layout.
	 */
	public DefaultCompositor(int intBeginRow,int intBeginCol)
	{
		if (intBeginCol > 0)
		{
			m_gridBeginCol = intBeginCol;
		}
		if (intBeginRow > 0)
		{
			m_gridBeginRow = intBeginRow;
		}
	}

	public void excelCompose(BookModelImpl workBook,ExcelSheet excelSheet) throws Exception
	{
		if (m_pageTailRow > 0)
		{
			 subSumCompositor(workBook,excelSheet);
		}
		else
		{
			simpleSumCompositor(workBook,excelSheet);
		}
	}
	
	private void subSumCompositor(BookModelImpl workBook,ExcelSheet myExcelSheet) throws Exception
	{
		String[][] gridData = myExcelSheet.getGridData();
		if (gridData == null)
		{
			return;
		}
		int iDataCount = gridData.length;
		int iGridBeginRow = m_gridBeginRow - 1;
		int iGridBeginCol = m_gridBeginCol - 1;
		
		// The page count rounds up: 25 rows at 10 per page give 2, then 3 because 20 is less than
		// 25.
		int iPageCount = iDataCount / m_dataRow;
		int iTotalRow = iPageCount * m_dataRow;
		if (iTotalRow < iDataCount)
		{
			iPageCount = iPageCount + 1;
			iTotalRow = iTotalRow + iDataCount % m_dataRow;
		}
		
		// Height of one template block, e.g. 10 data rows + 1 page tail + 1 report tail = 12 rows.
		int iFormatLengh = m_dataRow + m_pageTailRow + m_reportTailRow;
		int iRangColCount = workBook.getLastCol();
		// row heights of the template block
		int[] iColHeight = new int[iFormatLengh + 1];
		// accumulated sum formula per column
		String[] strSumFormula = new String[iRangColCount + 1];

		for (int i = 0;i <= iRangColCount;i++)
		{
			strSumFormula[i] = "";
		}
		try
		{
			//1. create the data row formats
			workBook.insertRange(m_gridBeginRow,
								 iGridBeginCol,
								 iGridBeginRow + m_dataRow - 2,
								 iRangColCount,
								 (short) 3);
			// With the insert above, this gives every data row the first template row's format:
			// begin row 4 and 10 data rows insert 0-based rows 4 to 11, then copy row 3 onto rows
			// 4 to 12.
			for (int i = 0;i <= m_dataRow - 2;i++)
			{
				workBook.copyRange(m_gridBeginRow + i,
								   iGridBeginCol,
								   m_gridBeginRow + i,
								   iRangColCount,
								   workBook,
								   iGridBeginRow,
								   iGridBeginCol,
								   iGridBeginRow,
								   iRangColCount,
								   FreeReport.eCopyAll);
			}
			//2. remember the row heights
			for (int i = 0;i <= iFormatLengh;i++)
			{
				// Heights are saved for the whole block plus one row and reapplied after each page
				// copy.
				iColHeight[i] = workBook.getRowHeight(iGridBeginRow + i);
			}
			//3. fill in the data page by page
			int iCurrData = 0;
			int iPageData = m_dataRow;
			// Each page starts below the template and overlaps the previous page by its report
			// tail rows, so only the last page keeps one. With the block at row 3, 12 rows and 1
			// report tail, pages start at 15, 26 and 37, and at 3, 14 and 25 once the template is
			// deleted.
			for (int iPage = 0;iPage < iPageCount;iPage++)
			{
				// first row of the current page
				int iCurrRow = iGridBeginRow + iFormatLengh + (iFormatLengh - m_reportTailRow) * iPage;
				// copy the template format
				workBook.copyRange(iCurrRow,
								   iGridBeginCol,
								   iCurrRow + iFormatLengh - 1,
								   iRangColCount,
								   workBook,
								   iGridBeginRow,
								   iGridBeginCol,
								   iGridBeginRow + iFormatLengh - 1,
								   iRangColCount,
								   FreeReport.eCopyAll);
				// set the row heights
				for (int j = 0;j <= iFormatLengh;j++)
				{
					workBook.setRowHeight(iCurrRow + j,iColHeight[j]);
				}
				
				// iPageData still equals m_dataRow here, so this test detects the last page.
				if (iPageData * (iPage + 1) >= iDataCount)
				{
					if (iPageData * (iPage + 1) > iDataCount)
					{
						// Shrinks the last page to the rows left and deletes the unused template
						// rows, e.g. 25 rows give 5 rows left and 5 rows deleted.
						iPageData = iDataCount - iPageData * iPage;
						workBook.deleteRange(iCurrRow + 1,
											 iGridBeginCol,
											 iCurrRow + (m_dataRow - iPageData),
											 iRangColCount,
											 (short) 3);
					}
					for (int i = 0;i <= iRangColCount;i++)
					{
						String tmpFormula = workBook.getFormula(iCurrRow + iPageData + m_pageTailRow,i);
						if (tmpFormula != null && !tmpFormula.equals(""))
						{
							if (iPageCount > 1)
							{
								// Turns the collected "+f0+f1" into "f0+f1+f2" with this page's
								// formula, in the last page's report tail row just after its data
								// and page tail rows.
								strSumFormula[i] = strSumFormula[i].substring(1) + "+" + tmpFormula;
								workBook.setFormula(iCurrRow + iPageData + m_pageTailRow,i,strSumFormula[i]);
							}
						}
					}
				}
				else
				{
					for (int i = 0;i <= iRangColCount;i++)
					{
						// A non-last page's report tail row is read before the next page's copy
						// overwrites it, and its formula is added with a leading "+".
						String tmpFormula = workBook.getFormula(iCurrRow + iFormatLengh - m_reportTailRow,i);
						if (tmpFormula != null && !tmpFormula.equals(""))
						{
							strSumFormula[i] = strSumFormula[i] + "+" + tmpFormula;
						}
					}
				}
				
				for( int i=0; i < iPageData; i++ )
				{
                    for(int j = 0; j < gridData[0].length; j++)
                    {
                        // Cells holding a formula keep it, empty values are skipped, and
                        // gridData[0].length is taken as the width of every row.
                        if( gridData[iCurrData][j] != null && !gridData[iCurrData][j].equals("") &&
							(workBook.getFormula(iCurrRow + i,iGridBeginCol + j) == null ||
							 workBook.getFormula(iCurrRow + i,iGridBeginCol + j).equalsIgnoreCase("")))
                        {
							workBook.setEntry(iCurrRow + i,iGridBeginCol + j,gridData[iCurrData][j]);
                        }
                    }
                    // iCurrData runs across pages, so the grid rows are used in order.
                    iCurrData ++;
                }
			}
			//4. remove the template block
			workBook.deleteRange(iGridBeginRow,
								 iGridBeginCol,
								 iGridBeginRow + iFormatLengh - 1,
								 iRangColCount,
								 (short) 3);
			
			// page length without the report tail
			iFormatLengh = m_dataRow + m_pageTailRow;
			// Breaks go before each page after the first, spaced by data plus page tail rows,
			// which matches the page starts once the template is gone.
			for (int iPage = 1;iPage < iPageCount;iPage++)// set page breaks
			{
				int iCurrRow = iGridBeginRow + iFormatLengh * iPage;
				workBook.addRowPageBreak(iCurrRow);
			}
		}
		catch(F1Exception e)
		{
			// Only F1Exception is wrapped; other exceptions pass through unchanged.
			throw new Exception(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.report.DefaultCompositor.subSumCompositor") + e.getMessage());
		}
	}
	
	private void simpleSumCompositor(BookModelImpl workBook,ExcelSheet excelSheet) throws Exception
	{
		String[][] gridData = excelSheet.getGridData();
		if (gridData == null)
		{
			return;
		}
		// total number of data rows
		int iTotalRow = gridData.length;
	
		int iGridBeginRow = m_gridBeginRow - 1;
		int iGridBeginCol = m_gridBeginCol - 1;
		int iRangColCount = workBook.getLastCol();
	
		try
		{
			// With at most FORMATROW rows nothing is inserted; e.g. 5 rows insert 0-based rows 4
			// to 6 below a grid at row 3, and each copy also takes the first row's height.
			if(iTotalRow - FORMATROW > 0)
			{
				workBook.insertRange(m_gridBeginRow,
									 iGridBeginCol,
									 iGridBeginRow + iTotalRow - FORMATROW,
									 iGridBeginCol + iRangColCount,
									 (short) 3);
				int iColHeight = workBook.getRowHeight(iGridBeginRow);
				for (int i = 0;i < iTotalRow - FORMATROW;i++)
				{
					workBook.copyRange(m_gridBeginRow + i,
									   iGridBeginCol,
									   m_gridBeginRow + i,
									   iRangColCount,
									   workBook,
									   iGridBeginRow,
									   iGridBeginCol,
									   iGridBeginRow,
									   iRangColCount,
									   FreeReport.eCopyAll);
					// set the height of the current row
					workBook.setRowHeight(m_gridBeginRow + i,iColHeight);
				}
			}

            // Grid rows map one to one onto sheet rows from the grid start, with the same formula
            // rule as the paged layout.
            for (int i = 0; i < iTotalRow; i++)
            {
                for(int j = 0; j < gridData[0].length; j++)
                {
                    if( gridData[i][j] != null && !gridData[i][j].equals("") &&
						(workBook.getFormula(iGridBeginRow + i,iGridBeginCol + j) == null ||
						 workBook.getFormula(iGridBeginRow + i,iGridBeginCol + j).equalsIgnoreCase("")))
                    {
						workBook.setEntry(iGridBeginRow + i,iGridBeginCol + j,gridData[i][j]);
                    }
                }
            }
        }
        catch(F1Exception e)
		{
			throw new Exception(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.report.DefaultCompositor.simpleSumCompositor") + e.getMessage());
		}
    }
	
	public int getDataRow()
	{
		return m_dataRow;
	}
	
	public int getPageTailRow()
	{
		return m_pageTailRow;
	}
}
