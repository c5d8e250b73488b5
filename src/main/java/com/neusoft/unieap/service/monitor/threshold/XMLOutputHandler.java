/*
 * Handles out-of-range values through the logger named logger_monitor_process, which the
 * constructor ties to a rolling file called Process in the LoggerManager folder. checkRootProcess
 * writes a Process.xml wrapper whose external entity pulls that file into a process root element,
 * so the log lines can be read as one XML document.
 */
package com.neusoft.unieap.service.monitor.threshold;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.service.monitor.log.MonitorLogger;
import com.neusoft.unieap.service.monitor.util.ComparableValue;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class XMLOutputHandler implements ThresholdHandler{
	
	/**
	 * Log file name; the entity written by checkRootProcess names the same file, so the two must
	 * stay equal.
	 */
	private static String FILE_PROCESS=new String("Process");
	private static String FILE_ROOT_PROCESS=new String("Process.xml");
	private static String LOGGER_PROCESS=new String("logger_monitor_process");
    
	public XMLOutputHandler(){
		try{
            MonitorLogger logger = (MonitorLogger)MonitorLogger.getLogger(LOGGER_PROCESS);
			// Pattern %m%n writes each message bare on its own line, with no timestamp or level,
			// so the file holds only what callers log.
			Layout layout = new PatternLayout("%m%n");
            RollingFileAppender	appender = new RollingFileAppender(layout,LoggerManager.getInstance().getFolder()+"/"+FILE_PROCESS);
            // Appending keeps lines across restarts, and rollover keeps at most ten backup files.
            appender.setAppend(true);
            appender.setMaxBackupIndex(10);
			logger.addAppender(appender);	
		}catch(IOException e){
			// A failure to open the file is only logged, so the handler is still created but the
			// logger gains no appender.
			Log log = LogFactory.getLog(
								SystemConfig.logCatagroy);
			log.error("",e);
		}
	}
    
	/**
	 * 保证RootProcess存在
	 */
	private void checkRootProcess(){
	    File file = new File(LoggerManager.getInstance().getFolder()+"/"+FILE_ROOT_PROCESS);
	    // An existing wrapper is left untouched, so it is written once per folder.
	    if(file.exists()) return;
	
	    StringBuffer buffer = new StringBuffer();
	    buffer.append("<?xml version=\"1.0\" ?>\n");
	    buffer.append("<!DOCTYPE process  [<!ENTITY data SYSTEM \"Process\">]>\n");
	    buffer.append("<process>\n");
	    buffer.append("&data;");
	    buffer.append("</process>");
	    
	    FileOutputStream fos = null;
	    BufferedWriter bw = null;
	    try{
	        fos = new FileOutputStream(file);
	        bw = new BufferedWriter(new OutputStreamWriter(fos));
	        bw.write(buffer.toString());
	        bw.flush();
	    }catch(FileNotFoundException e){
	    	Log log = LogFactory.getLog(
					        			SystemConfig.logCatagroy);
	        log.error("",e);
	    }catch(IOException e){
	    	Log log = LogFactory.getLog(
					        			SystemConfig.logCatagroy);
	        log.error("",e);
	    }finally{
	        try{
	            if(bw != null) bw.close();
	            if(fos != null) fos.close();
	        }catch(IOException e){
		    	Log log = LogFactory.getLog(
						        			SystemConfig.logCatagroy);
		        log.error("",e);	            
	        }
	    }
	}
	
	public void handle(String resId,String propId,ComparableValue value){
		
	}
}
