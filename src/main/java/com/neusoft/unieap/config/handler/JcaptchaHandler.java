/*
 * Reads captcha settings from the node into static fields of JcaptchaConfig. The isEnabled
 * attribute is always copied when present. The child settings are read only when it equals "true".
 * Numeric values become Integers. Colors are parsed by getColorByString from a name or a
 * comma-separated list of numbers. The handler declares a dependency on the "security" component.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.JcaptchaConfig;
import com.neusoft.unieap.misc.DOMTool;

import java.awt.Color;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JcaptchaHandler extends AbstractComponent {

	static Class classRef;
	public void dealNode(Node node, HttpServlet servlet, String prefix)
			throws Exception {
		// An absent isEnabled attribute leaves JcaptchaConfig.enabled unchanged.
		String enabled = DOMTool.getAttributeValue((Element) node, "isEnabled");
		if(enabled != null) {
			// Boolean.valueOf yields true only for "true" in any letter case. Any other present
			// value, such as "yes", stores false.
			JcaptchaConfig.enabled = Boolean.valueOf(enabled);
		}
		if(enabled != null && enabled.equalsIgnoreCase("true")){
		String acceptedChars = DOMTool.getSingleNodeValue(node, "acceptedChars");
	    String minWordLength = DOMTool.getSingleNodeValue(node, "minWordLength");
	    String maxWordLength = DOMTool.getSingleNodeValue(node, "maxWordLength");
	    String minFontSize = DOMTool.getSingleNodeValue(node, "minFontSize");
	    String maxFontSize = DOMTool.getSingleNodeValue(node, "maxFontSize");
	    String textColor = DOMTool.getSingleNodeValue(node, "textColor");
	    String bgWidth = DOMTool.getSingleNodeValue(node, "bgWidth");
	    String bgHeight = DOMTool.getSingleNodeValue(node, "bgHeight");
	    String bgColor = DOMTool.getSingleNodeValue(node, "bgColor");
	   
	    // A blank acceptedChars keeps the existing character set rather than storing an empty one.
	    if(acceptedChars != null && !"".equals(acceptedChars.trim())){
	      JcaptchaConfig.acceptedChars = acceptedChars;
	    }
	    if(minWordLength != null) {
	    	// new Integer throws NumberFormatException for text such as "abc" or " 4" with a
	    	// space. That exception leaves dealNode, and fields assigned earlier in this method
	    	// keep their new values.
	    	JcaptchaConfig.minWordLength = new Integer(minWordLength);
	    }
	    if(maxWordLength != null) {
	    	JcaptchaConfig.maxWordLength = new Integer(maxWordLength);
	    }
	    if(minFontSize != null) {
	    	JcaptchaConfig.minFontSize = new Integer(minFontSize);
	    }
	    if(maxFontSize != null) {
	    	JcaptchaConfig.maxFontSize = new Integer(maxFontSize);
	    }
	    if(bgWidth != null) {
	    	JcaptchaConfig.bgWidth = new Integer(bgWidth);
	    }
	    if(bgHeight != null) {
	    	JcaptchaConfig.bgHeight = new Integer(bgHeight);
	    }
	    if(textColor != null) {
	    	JcaptchaConfig.textColor = getColorByString(textColor);
	    }
	    if(bgColor != null) {
	    	JcaptchaConfig.bgColor = getColorByString(bgColor);
	    }
		}
	}
	
	// 颜色名称或"r,g,b"形式的字符串转换为Color
	private Color getColorByString(String color) {
		Color c = null;
		// Names are matched case-insensitively after trimming. "lightGray" and "LIGHT_GRAY" give
		// the same color, as do "darkGray" and its other spelling.
		if("lightGray".equalsIgnoreCase(color.trim())) {
			c = Color.lightGray;
		}else if("CYAN".equalsIgnoreCase(color.trim())) {
			c = Color.CYAN;
		}else if("BLUE".equalsIgnoreCase(color.trim())) {
			c = Color.BLUE;
		}else if("BLACK".equalsIgnoreCase(color.trim())) {
			c = Color.BLACK;
		}else if("darkGray".equalsIgnoreCase(color.trim())) {
			c = Color.darkGray;
		}else if("GRAY".equalsIgnoreCase(color.trim())) {
			c = Color.GRAY;
		}else if("GREEN".equalsIgnoreCase(color.trim())) {
			c = Color.GREEN;
		}else if("LIGHT_GRAY".equalsIgnoreCase(color.trim())) {
			c = Color.LIGHT_GRAY;
		}else if("MAGENTA".equalsIgnoreCase(color.trim())) {
			c = Color.MAGENTA;
		}else if("ORANGE".equalsIgnoreCase(color.trim())) {
			c = Color.ORANGE;
		}else if("PINK".equalsIgnoreCase(color.trim())) {
			c = Color.PINK;
		}else if("RED".equalsIgnoreCase(color.trim())) {
			c = Color.RED;
		}else if("WHITE".equalsIgnoreCase(color.trim())) {
			c = Color.WHITE;
		}else if("YELLOW".equalsIgnoreCase(color.trim())) {
			c = Color.YELLOW;
		}else {
			// Any other text is read as comma-separated integers, and the part count picks the
			// Color constructor. For example, "255, 200, 0" becomes Color(255, 200, 0), and four
			// parts such as "0,0,0,128" add an alpha value.
			String[] rgb = color.trim().split(",");
			Class[] para =  new Class[rgb.length];
			Integer[] values = new Integer[rgb.length];
			for (int i = 0; i < rgb.length; i++) {
				para[i] = int.class;
				// A part that is not an integer throws NumberFormatException here, before the try
				// block, so it is not wrapped as IllegalArgumentException.
				values[i] = new Integer(rgb[i].trim());
			}
			try {
				// A count with no matching constructor, such as "1,2", or a component outside
				// 0–255 is caught here and rethrown as IllegalArgumentException.
				c = (Color) Class.forName("java.awt.Color").getConstructor(para).newInstance(values);
			} catch (Exception e) {
			throw new IllegalArgumentException("Unsupported color: " + color, e);
			}
		}
		return c;
	}

	public String[] getDependComponents() {
		// The handler depends on the "security" component.
		return new String[] {"security"};
	}

}
