/*
 * Runs an operating-system command, optionally through a shell chosen from os.name, and reports
 * launch success; with waitFor it drains the child's output and blocks until exit, otherwise it
 * returns right after starting the process.
 */
package com.neusoft.unieap.misc;

public class SysTool{
    /**
    * 功能：执行系统命令并利用标识控制执行的进程是否退出
    * 参数：executeFile 执行文件，如 cmd.exe, comman.com 等等
    * 参数：sysCommand  执行的命令
    * 参数：waitFor     标识，false 执行后不管命令是否完成，程序继续运行，true 直到命令执行完成，程序才继续运行
    * 举例：execute( "cmd.exe" , "notepad.exe Test.txt" , true );  执行完该命令后才会继续运行程序
    */
    public static boolean execute( String executeFile, String sysCommand , boolean waitFor ){
        if( !StrTool.isValid(sysCommand) )
        	return false;
        Process p = null;
		try{
			String osname = System.getProperty("os.name");
			
			//未指定执行文件时，根据操作系统名称选择命令解释器
			if(executeFile == null){
				// The checks run in order and a later match overrides an earlier one, so "Windows
				// 2000" first gets command.com, then cmd.exe; when no check matches, the command
				// runs as given.
				if ( osname.indexOf("NT")>-1 ) executeFile = "cmd.com /c";
				if ( osname.indexOf("Windows") >-1 ) executeFile = "command.com /c";
				if ( osname.equals("Windows 2000") ) executeFile = "cmd.exe /c";
			}
			p = Runtime.getRuntime().exec( executeFile == null ? sysCommand : executeFile + " " + sysCommand );  //赋执行命令给Process对象
			if(waitFor){  //指定是否执行完成才继续运行程序
				// Both streams are read concurrently so a child that fills its output pipe cannot
				// stall before waitFor returns.
				drain(p.getInputStream());
				drain(p.getErrorStream());
				p.getOutputStream().close();
				p.waitFor();
			}
			
		}
		catch( Exception e ){ 
			System.err.println(e); 
			return false;
		}
		return true;
	}
	/**
    * 功能：执行系统命令
    * 参数：sysCommand  执行的命令
    * 举例：execute( "notepad.exe Test.txt" , true );
    */
	public static boolean execute( String sysCommand , boolean waitFor ){
		return execute( null , sysCommand , waitFor );
	}

	private static void drain( final java.io.InputStream in ){
		// Reads and discards everything on a daemon thread, closing the stream at the end, so it
		// never keeps the JVM alive.
		Thread t = new Thread(){
			public void run(){
				try{
					byte[] buf = new byte[4096];
					while( in.read(buf) != -1 ){ }
				}
				catch( java.io.IOException e ){ }
				finally{
					try{ in.close(); }catch( java.io.IOException e ){ }
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
