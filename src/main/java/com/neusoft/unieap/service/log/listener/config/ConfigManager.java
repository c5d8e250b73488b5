/*
 * Singleton that loads logListener.properties from the classpath and reloads it lazily when the
 * file changes. The constructor locates the file once through the context class loader and records
 * its modification time. Each getConfigItem call compares the current lastModified with the stored
 * time and swaps in a freshly loaded Properties object when the file is newer. It returns the
 * caller's default when the file or the key is missing.
 */
package com.neusoft.unieap.service.log.listener.config;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.StrTool;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.logging.LogFactory;

/**
 * 配置文件属性管理类
 * 
 */ 
public class ConfigManager 
{
    private static final String PFILE = "logListener.properties";

    private File m_file = null;
    private long m_lastModifiedTime = 0;
    /**
     * volatile, so a thread reading in getConfigItem sees the complete Properties object that
     * another thread's reload published.
     */
    private volatile Properties m_props = null;

    /**
     * Created when the class initializes. The resource must be on the classpath, because
     * getResource returns null otherwise and the constructor cannot read its path.
     */
    private static ConfigManager m_instance = new ConfigManager();

    /** 构造函数 */
    private ConfigManager()
    {
        URL pathname = Thread.currentThread().getContextClassLoader().getResource(PFILE);
        String path = pathname.getPath();
        // URL paths encode spaces as %20. For example "/my%20app/x" becomes "/my app/x", which
        // File can open.
        String pathnameNew = StrTool.replace(path,"%20"," ");
        m_file = new File(pathnameNew);

        // File.lastModified returns 0 for a missing file, and this code treats 0 as "missing" here
        // and in getConfigItem.
        m_lastModifiedTime = m_file.lastModified();
        if(m_lastModifiedTime == 0)
            System.err.println(PFILE + " file does not exist!");

        m_props = new Properties();
        try 
        {
        	loadProps(m_props, m_file);
        }
        catch(Exception e) 
        {
        	LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
        }
    }

    /**
     * 获得实例
     * 
     * @return ConfigManager 配置文件操作的实例(singleton)
     */ 
    public static synchronized ConfigManager getInstance() 
    {
        return m_instance;
    }

    /**
     * 获得配置属性值，根据不同的属性名获得对应属性值
     * 
     * @param name 配置属性名称
     * @param defaultVal 默认值
     * @return Object 配置属性值
     */ 
    public final Object getConfigItem(String name, Object defaultVal) 
    {
        long newTime = m_file.lastModified();
        if(newTime == 0)
        {
            // A stored time of zero means the file never existed; a nonzero stored time means it
            // existed earlier and has since been deleted.
            if(m_lastModifiedTime == 0)
                System.err.println(PFILE + " file does not exist!");
            else
                System.err.println(PFILE + " file was deleted!!");

            return defaultVal;
        }
        
        //时间判断，reload
        if(newTime > m_lastModifiedTime) 
        {
            Properties props = new Properties();

            try 
            {
        		loadProps(props, m_file);
        	}
            catch(Exception e)
            {
            	LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
        	}
            // If loading fails, the empty or partly filled props still replace the previous
            // properties.
            m_props = props;
        }

        // The time is stored even when no reload happened, so a file whose timestamp moves
        // backwards is not reloaded.
        m_lastModifiedTime = newTime;

        // Properties.getProperty returns only String values, so a found value is always a String.
        Object val =  m_props.getProperty(name);

        if(val == null)
        {
            return defaultVal;
        }
        else
        {
            return val;
        }
    }

    private static void loadProps(Properties props, File file) throws Exception
    {
        // The finally block closes the stream even when load throws.
        FileInputStream in = new FileInputStream(file);
        try
        {
            props.load(in);
        }
        finally
        {
            in.close();
        }
    }
}
