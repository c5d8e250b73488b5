/*
 * Collects the security IDs declared by components in a single page file. The whole file is read
 * into one string, and PageAuthConfig.BASE_DOJO_UI selects one of two patterns: dojo widgets (a
 * listed dojoType or the word column) or unieap: tags and button. Each component match is then
 * searched for a quoted securityid value, which becomes a map key. parse maps each ID to itself,
 * while parse1 maps it to the component's type.
 */
package com.neusoft.unieap.service.security.resource.adapters.page;

import com.neusoft.unieap.config.PageAuthConfig;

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
 * 共有类
 * 说明：负责解析单个页面文件
 */
public class JSPParser {
	
	public Map parse(String filename){
		Map hm = new HashMap();
		try{
			File file = new File(filename);
			// A missing path or a directory yields an empty map without opening anything.
			if(!file.exists()) return hm;
			if(file.isDirectory()) return hm;
			BufferedReader in= new BufferedReader( new FileReader(file));
			String content;
			StringBuffer sb = new StringBuffer();
			// readLine drops line terminators, so "\n" is appended to keep line boundaries. The
			// "." in the patterns cannot cross them, while [\d\D] can.
			while((content = in.readLine()) != null){
				sb.append(content);
				sb.append("\n");
			}
			in.close();
			content = sb.toString();
			
			String regExp = "";
			
			if(PageAuthConfig.BASE_DOJO_UI){//是否基于 dojo UI
				
				// (.+) is greedy within one line, so when a line holds several candidates the last
				// dojoType or column on it is used. The lazy [\d\D]+? then runs across lines to
				// the first securityId, and (.*) takes the rest of that line.
				regExp = "(.+)(((dojoType=|dojoType =)(\")" +
						"(unieap.form.ValidationTextBox|unieap.form.NumberTextBox|unieap.form.MaskedTextBox|unieap.form.CurrencyTextBox" +
						"|unieap.form.CrescentTextBox|unieap.form.Textarea|unieap.form.ComboBox|unieap.form.Button" +
						"|unieap.form.CheckBox|unieap.form.RadioGroup|unieap.form.RadioButton|unieap.form.DateTextBox" +
						"|unieap.widget.Grid|unieap.layout.SplitContainer|unieap.widget.TabContainer|unieap.layout.TitlePane|unieap.layout.ContentPane)(\"))" +
						"|column)" +
						"[\\d\\D]+?" +
						"(securityId|securityid)(.*)";
			
			}else{
				
				// Only lowercase "securityid" is recognised here. Group 1 holds the tag name, such
				// as "unieap:input" or "button".
				regExp = "<((unieap:(input|content|unieapbutton|codeList|combobox|TabPage))|button)" +
						"[\\d\\D]+?" +
						"securityid" +
						"(.*)";
			}
			 
			Pattern pattern = Pattern.compile(regExp);
			
			Matcher match = pattern.matcher(content);

			// Each find resumes after the previous match, which ends at a line end. A component
			// without a security ID therefore extends its match to the next component's
			// securityid.
			while(match.find()){
				
				String element = match.group();//获取UNIEAP:组件
				
				Matcher m = null;
				
				if(PageAuthConfig.BASE_DOJO_UI){//是否基于 dojo UI
					
					// The greedy (.+) between quotes can run to the last quote on the line, which
					// is why the value is split out below.
					m = Pattern.compile("(securityid|securityId)(\\s*)=(\\s*)['\"](.+)['\"]").matcher(element);
				}else{
					
					m = Pattern.compile("securityid(\\s*)=(\\s*)['\"](.+)['\"]").matcher(element);
				}
				
				while(m.find()){
					
					String securityIdAttr = m.group();//获得security属性即属性值
					
					// With limit 3, securityid="btn1" onclick='x' splits into "securityid=",
					// "btn1" and " onclick='x'", so index 1 is the first quoted value.
					String[] tempid = Pattern.compile("['\"]").split(securityIdAttr,3);
					
					// A repeated ID overwrites its earlier entry, so each ID appears once.
					hm.put(tempid[1],tempid[1]);
					
				}
			}
		
			return hm;
		}catch (FileNotFoundException ex) {
			// I/O errors can only occur while reading, before any matching, so the map returned
			// below is empty.
			System.err.println("Error in get file "+ex.getMessage());
		} catch (IOException e) {
			System.err.println("Error in IO "+e.getMessage());
		}
		
		return hm;
		
	}
	
	/**
	 * Uses the same scan as parse, but each security ID maps to the component type: the dojoType
	 * value, or the tag name for non-dojo pages.
	 */
	public Map parse1(String filename){
		
		Map hm = new HashMap();
		
		try{
			File file = new File(filename);
			if(!file.exists()) return hm;
			if(file.isDirectory()) return hm;
			
			BufferedReader in= new BufferedReader( new FileReader(file));
			String content;
			StringBuffer sb = new StringBuffer();
			while((content = in.readLine()) != null){
				sb.append(content);
				sb.append("\n");
			}
			in.close();
			content = sb.toString();
			
			String regExp = "";
			
			if(PageAuthConfig.BASE_DOJO_UI){//是否基于 dojo UI
				
				regExp = "(.+)(((dojoType=|dojoType =)(\")" +
						"(unieap.form.ValidationTextBox|unieap.form.NumberTextBox|unieap.form.MaskedTextBox|unieap.form.CurrencyTextBox" +
						"|unieap.form.CrescentTextBox|unieap.form.Textarea|unieap.form.ComboBox|unieap.form.Button" +
						"|unieap.form.CheckBox|unieap.form.RadioGroup|unieap.form.RadioButton|unieap.form.DateTextBox" +
						"|unieap.widget.Grid|unieap.layout.SplitContainer|unieap.widget.TabContainer|unieap.layout.TitlePane|unieap.layout.ContentPane)(\"))" +
						"|column)" +
						"[\\d\\D]+?" +
						"(securityId|securityid)(.*)";
			
			}else{
				
				regExp = "<((unieap:(input|content|unieapbutton|codeList|combobox|TabPage))|button)" +
						"[\\d\\D]+?" +
						"securityid" +
						"(.*)";
			}
			 
			Pattern pattern = Pattern.compile(regExp);
			
			Matcher match = pattern.matcher(content);
			
			while(match.find()){
				
				String element = match.group();//获取UNIEAP:组件
				
				String pageElementType = null;//组件控件类型
				Matcher m = null;
				
				if(PageAuthConfig.BASE_DOJO_UI){//是否基于 dojo UI
					
					// dojoType is read only after the last "<" in the match, which is the tag
					// nearest the security ID, or from the whole match when it has no "<".
					String itemStr = element.substring(Math.max(0, element.lastIndexOf("<")));

					
					m = Pattern.compile("dojoType(\\s*)=(\\s*)['\"](.+)['\"]").matcher(itemStr);
					
					// The last dojoType found wins. When none is present, as for a column match,
					// the type stays null.
					while(m.find()){
						
						String dojoType = m.group();
						
						// For dojoType="unieap.form.Button", the text after the first double quote
						// is cut at the next one, giving unieap.form.Button.
						dojoType = dojoType.substring(dojoType.indexOf("\"")+1);
						pageElementType = dojoType.substring(0,dojoType.indexOf("\""));
					}
				}else{
					
					pageElementType = match.group(1);
				}
				
				if(PageAuthConfig.BASE_DOJO_UI){//是否基于 dojo UI
					
					m = Pattern.compile("(securityid|securityId)(\\s*)=(\\s*)['\"](.+)['\"]").matcher(element);
				}else{
					
					m = Pattern.compile("securityid(\\s*)=(\\s*)['\"](.+)['\"]").matcher(element);
				}
				
				while(m.find()){
					
					String securityIdAttr = m.group();//获得security属性即属性值
					
					String[] tempid = Pattern.compile("['\"]").split(securityIdAttr,3);
					
					// When an ID is repeated, the type from the later component replaces the
					// earlier one.
					hm.put(tempid[1],pageElementType);
					
				}
			}
			
			return hm;
		}catch (FileNotFoundException ex) {
			System.err.println("Error in get file "+ex.getMessage());
		} catch (IOException e) {
			System.err.println("Error in IO "+e.getMessage());
		}
		
		return hm;
		
	}
}
