/*
 * Reads name=value resource text into a HashMap, where the path and File overloads each open the
 * next and end in the stream reader. Lines are read in the platform default charset. Lines
 * starting with "#", lines with no name before "=", and lines with blank values are skipped. Names
 * and values are kept untrimmed, and a repeated name replaces the earlier value.
 */
package com.neusoft.unieap.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * <p>
 * Description: 资源文件读取工具
 * </p>
 * 
 */

public class ResourceUtil {
	/**
	 * 将传入的资源文件名作为文件名读取资源内容
	 * @param resourceFileName 资源文件名
	 * @return 以名称-值对形式返回资源内容
	 * @exception Exception
	 */
	 
	public static HashMap read(String resourceFileName) throws Exception
	{  
		return read(new File(resourceFileName));
	}
	
	/**
	 * 将传入的资源文件作为文件流读取资源内容
	 * @param resourceFile 资源文件
	 * @return 以名称-值对形式返回资源内容
	 * @exception Exception
	 */
	 
	public static HashMap read(File resourceFile) throws Exception
	{  
		return read(new FileInputStream(resourceFile));
	}
	
	/**
	 * 将传入的资源文件输入流读取资源内容
	 * @param is 资源文件输入流
	 * @return 以名称-值对形式返回资源内容
	 * @exception Exception
	 */
	 
	public static HashMap read(InputStream is) throws Exception
	{  
		HashMap resource = new HashMap();
		
		BufferedReader in = null;
		
        try
        { 
            in = new BufferedReader(new InputStreamReader(is));

            String lineStr = in.readLine();

            int pos = 0;

            String name = null;

            String value = null;

            while ( true )
            {
                if ( lineStr == null )
                    break;

                if (lineStr.startsWith("#"))
                {
                    lineStr = in.readLine();
                    continue;
                }

                // Splits at the first "=" only, so "a=b=c" gives name "a" and value "b=c". A pos
                // of -1 (no "=") or 0 (empty name) skips the line.
                pos = lineStr.indexOf("=");
                if ( pos <= 0 )
                {
                    lineStr = in.readLine();
                    continue;
                }
                
                name  = lineStr.substring(0,pos);
                value = lineStr.substring(pos+1);

                // Drops empty or whitespace-only values, such as "key=  ".
                if ( value == null || value.trim().length() == 0 )
                {
                    lineStr = in.readLine();
                    continue;
                }

                resource.put(name,value);

                lineStr = in.readLine();
            }

            return resource;

        }
        catch ( Throwable e )
        {  
           throw e;        
        }
         finally
        {
            // Closing the reader also closes the caller's stream. Any error from the close is
            // ignored.
            try
            {
                in.close();

                in = null;
            }
            catch( Exception ex )
            {}
         }
		
	}
	
}
