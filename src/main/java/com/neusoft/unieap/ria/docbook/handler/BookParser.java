package com.neusoft.unieap.ria.docbook.handler;

import com.neusoft.unieap.ria.docbook.Config;
import com.neusoft.unieap.ria.docbook.model.Component;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * <p>
 * Parser for output component.
 * </p>
 * 
 */
public class BookParser {
	/**
	 * <p>
	 * Output the target component to xml file by using Velocity temple.
	 * </p>
	 * 
	 * @param component	the target component.
	 */
	public void parse(Component component){
		// Any failure is printed and swallowed, so one bad component does not stop the rest of the
		// output.
		try {
			String templePath=Config.getConfig().getTemplatePath();
			// The output path is joined directly to the class name, so it must end with a
			// separator. For example, "out/" and "a.b.Grid" give "out/a.b.Grid.xml".
			String file=Config.getConfig().getOutputPath()+component.getDeclaredClass()+".xml";
			String temple=Config.getConfig().getTemplateName();
			Properties p = new Properties();
			// An empty template path leaves Velocity's default loader path in place.
			if(!templePath.equals("")) p.setProperty("file.resource.loader.path",templePath);
			Velocity.init(p);
			VelocityContext context=new VelocityContext();
			context.put("component",component);	//must be set, or the temple cannot use it.
			
			Template template=null;
			template=Velocity.getTemplate(temple,"UTF-8");
			Writer writer=new OutputStreamWriter(new FileOutputStream(file),"UTF-8");
			try {
				template.merge(context,writer);
				writer.flush();
			} finally {
				writer.close();
			}
			System.out.println(component.getDeclaredClass());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
