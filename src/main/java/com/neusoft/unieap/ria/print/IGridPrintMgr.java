/*
 * Declares a single grid-print entry point that takes a data center together with the servlet
 * request and response.
 */
package com.neusoft.unieap.ria.print;

import com.neusoft.unieap.ria.IDataCenter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract interface IGridPrintMgr
{
  public abstract void doPrint(IDataCenter dataCenter, HttpServletRequest request, HttpServletResponse response);
}
