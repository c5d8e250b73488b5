package com.neusoft.unieap.ria.docbook.handler;

import com.neusoft.unieap.ria.docbook.Config;
import com.neusoft.unieap.ria.docbook.convert.Convertor;
import com.neusoft.unieap.ria.docbook.convert.Util;
import com.neusoft.unieap.ria.docbook.model.Component;
import com.neusoft.unieap.ria.docbook.model.Summary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * <p>
 * Control to parse every dojo file.
 * </p>
 * 
 */
public class FileParser {
	
	private Component component=null;				//Current Component instance.
	private Summary summary=null;					//Current Summary instance.
	private Convertor convertor=null;				
	private boolean begin=false;
	private boolean end=false;
	
	/**
	 * <p>
	 * Parse the specfield file(clazz).
	 * </p>
	 * 
	 * @param 	clazz the source file for parse.
	 * @return	the components found in the file, keyed by declared class name.
	 * @throws 	Exception
	 */
	public Map parse(File clazz) throws Exception{
		Map mp=new HashMap();
		component=new Component();
		// This default name, built from the file path, is used for summaries met before any
		// dojo.declare line.
		component.setDeclaredClass(getPathName(clazz));
		
		
		BufferedReader in=new BufferedReader(new InputStreamReader(new FileInputStream(clazz),"UTF-8"));
		try{
		String s="";
		while((s=in.readLine())!=null){
			// A dojo.declare line starts a new component, but it is only stored when one of its
			// summaries closes. For example, `dojo.declare("a.B", x, {` yields "a.B".
			if(s.matches("^[\t\\s]*dojo.declare.*[\"'](.*)['\"].*,.*")){
				//Ready for the new Component instances.
				begin=false;
				end=false;
				component=new Component();
				String n=s.substring(s.indexOf("(")+1,s.indexOf(",")-1);
				n=n.replaceAll("\"","").replaceAll("'","").trim();
				component.setDeclaredClass(n);
				
			}else if(s.matches("^[\t\\s]*/\\*\\*[\t\\s]*$")){//Summary Begin.
				summary=new Summary();
				convertor=null;
				begin=true;
				end=false;
			}else if(begin&&s.matches("[\t\\s]*\\*/[\t\\s]*")){//Summary END.
				if(convertor!=null) convertor.end();
				end=true;
				if(!mp.containsKey(component.getDeclaredClass())){
					// Clearing begin means the following code line is not read as a member
					// declaration.
					if(summary.isClassDefined()){// If a class's summary has been defined, then not support extend.
						begin=false;
					}
					mp.put(component.getDeclaredClass(),component);
				}
			}else if(begin&&!end){
				s=Util.translate(s);
				// The tag name ends at the first colon, then a full-width colon, then a space,
				// then end of line. For example, "* @type: String" gives tag "type" and content
				// "String".
				if(s.matches("^[\t\\s]*\\*[\t\\s]*@[^\\*]+")){
					int b=s.indexOf("@");
					int e=s.indexOf(":",b);
					if(e<0)e=s.indexOf("：",b);	//fall back to a full-width colon
					if(e<0)e=s.indexOf(" ",b);	//then to a space
					if(e<0)e=s.length();
					String str=s.substring(b+1,e).trim();
					String leftContent="";
					if(e<s.length())leftContent=s.substring(e+1).trim();
					// A known tag ends the current convertor and starts its own. An unknown tag
					// line goes, with stars blanked, to the convertor already running.
					Convertor ctv=Config.getConfig().getConvertor(str);
					if(ctv!=null){
						if(convertor!=null) convertor.end();
						convertor=ctv;
						convertor.setComponent(component);
						convertor.setSummary(summary);
						convertor.begin();
						if(!"".equals(leftContent))convertor.parse(leftContent);
					}else{
						if(convertor!=null){
							s=s.replace('*',' ').trim();
							convertor.parse(s);
						}
					}
				}else{
					if(convertor!=null){
						s=s.replace('*',' ').trim();
						if(!"".equals(s))convertor.parse(s);
					}
				}
			}else if(begin&&end&&!"".equals(s.trim())){
				if(convertor!=null){//After summary end. Then need to set the type for the real method or field.
					s=Util.translate(s).trim();
                    String type="function";
                    String[] args = Pattern.compile("[=:]").split(s,2);
                    String name=args[0].trim();
                    if(s.matches(".*function.*")){
                       if(name.startsWith("on")) type="event";
                    }else{//If not a function,then consider it as a attribute.
                       type="attribute";
					   String value=convertor.getSummary().getDefaultValue();
					   // A default value that is still empty is taken from the text after the
					   // first '=' or ':', or else from the whole line.
					   if("".equals(value)) convertor.getSummary().setDefaultValue(args.length>1?args[1].trim():args[0]);
                    }
					convertor.setSummaryType(name,type);
				}
				// Only one code line is read per summary.
				begin=false;	//Summary should end here that after parse the class.
			}
		}
		}finally{
			in.close();
		}
		return mp;
	}

	public String getPathName(File file){
		String pathname=file.getPath();
		String docPath=Config.getConfig().getDocPath();
		// The last three characters are dropped, and the path separators become dots.
		pathname=pathname.substring(pathname.indexOf(docPath)+docPath.length()-6,pathname.length()-3);
		return pathname.replace(File.separatorChar,'.');
	}
}
