/*
 * Prints DataSet contents and debug strings to standard output, but only while the shared static
 * debug flag is true. dispResult, outString and outStrings each check that flag first and return
 * silently when it is off. dispResult rewinds the set and prints the row count and each row's
 * column values. It then prints the index arrays of deleted, inserted and updated rows, using the
 * private helpers out and outint.
 */
package com.neusoft.unieap.util.datastore.debug;

import com.neusoft.drm.dataexpress.DataSet;

/**
 * <p>Title: DataStoreDebug</p>
 * <p>Description:DataStore 调试工具主类,通过该类，可以打印出数据内容等数据信息</p>
 */

public class DataStoreDebug {
  /**
   * 离线调试开关,默认为关闭
   */
  public static boolean debug = false;

  public DataStoreDebug() {
  }

  /**
   * 打印数据，查看并打印出数据集中的值
   * @param dset DataSet
   */
  public static void dispResult(DataSet dset){
    if (! debug) return;
    // A null set is skipped. An empty set still prints the header with zero rows, plus any change
    // arrays it returns.
    if(dset==null || dset.getRowCount()<0) return;
    dset.moveFirst();
    System.out.println(" 数据集 Total Rows:"+dset.getRowCount());
    out(dset);
    int int_tmpz[]=dset.getDeleteRowsIndex();
    // Each change array is printed only when the set returns one. Its label and its indexes share
    // one line.
    if (int_tmpz!=null){
      System.out.print("删除");
      outint(int_tmpz);
    }
    int_tmpz=dset.getInsertRowsIndex();
    if (int_tmpz!=null){
      System.out.print("增加");
      outint(int_tmpz);
    }
    int_tmpz=dset.getUpdateRowsIndex();
    if (int_tmpz!=null){
      System.out.print("修改");
      outint(int_tmpz);
    }
    System.out.println();
  }

  /**
   * 打印出数据集的数据
   * @param dataset DataSet
   */
  private static void out(DataSet dataset){
      // Rows and columns are both addressed from 1. moveTo moves the caller's cursor, which ends
      // on the last row. Example: 2 rows of 3 columns print two lines of three " --value" parts.
      for(int k=1;k<=dataset.getRowCount();k++){
        dataset.moveTo(k);
        for(int i=0;i<dataset.getColumnCount();i++){
          System.out.print(" --"+dataset.getObject(i+1));
        }
        System.out.println("");
      }
  }

  /**
   * 打印出数据集被更改的数据集合(包括插入，删除，修改)，以数组元素索引值为记
   * @param int_tmpz int[]
   */
  private static void outint(int[] int_tmpz){
    for(int k=0;k<int_tmpz.length;k++)
      System.out.print(" --"+int_tmpz[k]);
    System.out.println();
  }

 /**
  * 打印输出一个字符串
  * @param str String
  */
  public static void outString(String str){
    if (! debug) return;
    System.out.println("Debug:"+str);
  }

  /**
   * 打印输出一组字符串
   * @param title String
   * @param strs Object[]
   */
  public static void outStrings(String title,Object[] strs){
    if (! debug) return;
    // A null array prints nothing, not even the title.
    if (strs==null) return;
    System.out.print("Arrays :"+title);
    for(int i=0;i<strs.length;i++){
      System.out.print(":"+strs[i].toString());
    }
    System.out.println();
  }

  /**
   * 保留接口，不做任何输出
   * @param strXml String
   */
  public static void outXmlString(String strXml){
  }

}
