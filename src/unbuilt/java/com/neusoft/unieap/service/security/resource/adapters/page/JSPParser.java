/*
 * Reads a whole JSP file into one string and collects the securityid attribute values of unieap
 * input, content, button, codeList, combobox and TabPage tags, and of plain button tags. The
 * result is a map in which each ID is both key and value.
 */
package com.neusoft.unieap.service.security.resource.adapters.page;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析jsp文件得到页面元素的securityid。
 */
public class JSPParser {
	/**
	 * 解析页面获得securityid集合
	 * 
	 * @param filename 文件路径
	 * @return securityid集合
	 */
	public Map parse(String filename) {
		Map ids = new HashMap();

		try {

			File file = new File(filename);
			// A missing path or a directory gives an empty map. So do read errors below, which are
			// only printed.
			if (!file.exists())
				return ids;
			if (file.isDirectory())
				return ids;
			BufferedReader reader = new BufferedReader(new FileReader(file));

			StringBuffer sb = new StringBuffer();
			String content;
			
			while ((content = reader.readLine()) != null) {
				sb.append(content);
				sb.append("\n");
			}
			reader.close();
			content = sb.toString();

			// 根据正则表达式得到匹配
			Matcher m = Pattern
					.compile("<((unieap:(input|content|unieapbutton|codeList|combobox|TabPage))|button)(.*)securityid(.*)").matcher(
							content);
			while (m.find()) {				
				String s = m.group();
				  Matcher idMatcher = Pattern.compile( "securityid(\\s*)=(\\s*)['\"](.+)['\"]" ).matcher( s );
		          while( idMatcher.find() ) {
		        	  String s2=idMatcher.group();
		        	  // The greedy (.+) can stretch to the last quote on the line. Splitting at
		        	  // quotes with limit 3 keeps only the text between the first pair:
		        	  // securityid="btnSave" title='x' gives btnSave.
		        	  String[] tempid = s2.split("['\"]",3);
		        	  // Keying the map by ID collapses duplicate securityids within one page.
		        	  ids.put(tempid[1], tempid[1]);
		          }
				
			}
			return ids;
		} catch (FileNotFoundException ex) {
			System.err.println("Error in get file " + ex.getMessage());
		} catch (IOException ex) {
			System.err.println("Error in IO " + ex.getMessage());
		}
		return ids;
	}
}
