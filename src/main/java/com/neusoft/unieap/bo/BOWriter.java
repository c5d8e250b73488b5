/*
 * Forwards each write of a DataWindow's data, an error, a message or an execute string to the
 * ResponseUtil given at construction, and lets any exception it throws pass to the caller.
 */
package com.neusoft.unieap.bo;

import com.neusoft.unieap.datawindow.DataWindow;
import com.neusoft.unieap.util.ResponseUtil;


public class BOWriter {
  protected ResponseUtil responseUtil;
  public BOWriter(ResponseUtil rspUtil){
    this.responseUtil = rspUtil;
  }
  public void writeDataObjs(DataWindow dw) throws Exception{
    responseUtil.writeDataObjs(dw);
  }
  public void writeErrorMsg(String error) throws Exception{
    responseUtil.writeErrorMsg(error);
  }
  public void writeMessage(String msg) throws Exception{
    responseUtil.writeMessage(msg);
  }
  public void writeExecute(String exec) throws Exception{
    responseUtil.writeExecute(exec);
  }
}
