/*
 * Holds the log viewer's display settings as strings, with defaults that stay in place when no
 * cookie overrides them.
 */
package com.neusoft.unieap.example.log.view.action;

public class LogSetting {

    public LogSetting(){}
    
    public String format = "";
    public String pageSize = "15";
    public String colsNameDB = "";
    public String colsNameFile = "0,1,2,3";

}
