/*
 * Serializable query request that pages from row 1 with 5 rows per page, uses category root by
 * default, and adds a condition and parameters.
 */
package com.neusoft.unieap.service.log.listener;

import java.io.Serializable;

public class QueryParas implements Serializable {

      public int beginRowNo = 1;
	  
	  public int pageSize = 5;
      
	  public String ReadParas=null;
      public String Category = "root";
      public String Condition = "";
      public Object[] Paras=null;



}
