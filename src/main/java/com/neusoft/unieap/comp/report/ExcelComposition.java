package com.neusoft.unieap.comp.report;

import com.f1j.ss.BookModelImpl;

/**
  <p>Title: Excel Composition</p>
  <p>Description: 为Excel报表定制的合成格式接口</p>
 */
public interface ExcelComposition {
  /**
   * Excel报表格式以及数据的合成方法，将采用模板处理的方式将数据和报表合并插入到报表中
   * @throws Exception
   */
   public void excelCompose(BookModelImpl jbook, ExcelSheet objExcelSheet) throws  Exception;
}
