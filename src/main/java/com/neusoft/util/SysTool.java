/*
 * Runs an operating-system command through Runtime.exec, optionally prefixed with a Windows
 * command interpreter, and can block until the process ends.
 */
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
        // The checks run in order and later matches overwrite earlier ones: "Windows NT" contains
        // both NT and Windows, so it ends with command.com; only "Windows 2000" gets cmd.exe, and
        // other systems get no prefix.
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
      Process p = rt.exec(executeFile == null ? sysCommand : new StringBuffer().append(executeFile).append(" ").append(sysCommand).toString());
      if (waitFor){
        // Both output streams are read on daemon threads so a child that fills a pipe cannot stall
        // waitFor; true is returned whatever the exit code.
        drain(p.getInputStream());
        drain(p.getErrorStream());
        p.getOutputStream().close();
        p.waitFor();
      }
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
  
  private static void drain(final java.io.InputStream in)
  {
    Thread t = new Thread(){
      public void run(){
        try{
          byte[] buf = new byte[4096];
          while (in.read(buf) != -1){ }
        } catch (java.io.IOException e){
        } finally {
          try{ in.close(); } catch (java.io.IOException e){ }
        }
      }
    };
    t.setDaemon(true);
    t.start();
  }
  
}
