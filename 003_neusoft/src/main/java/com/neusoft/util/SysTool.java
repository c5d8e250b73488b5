package com.neusoft.util;

public class SysTool
{
  
  public static boolean execute(String executeFile, String sysCommand, boolean waitFor)
  {
    if (!StrTool.isValid(sysCommand)){
      return false;
    }
    try{
      String osname = System.getProperty( "os.name" );
      if (executeFile == null){
        if (osname.indexOf("NT") > -1){
          executeFile = "cmd.com /c";
        }
        if (osname.indexOf("Windows") > -1){
          executeFile = "command.com /c";
        }
        if (osname.equals("Windows 2000")){
          executeFile = "cmd.exe /c";
        }
      }
      
      Runtime rt = Runtime.getRuntime();
      Process p = rt.exec(new StringBuffer().append(executeFile).append(" ").append(sysCommand).toString());
      if (waitFor) p.waitFor();
      return true;
    } catch (Exception e){
      System.err.println(e);
      return false;
    }
  }
  
  public static boolean execute(String sysCommand, boolean waitFor)
  {
    return execute(null, sysCommand, waitFor);
  }
  
}
