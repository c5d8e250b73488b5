/*
 * Applies captcha settings from the config node to the static fields of JcaptchaConfig. Each
 * setting overrides its field only when its element is present, so absent ones keep their current
 * values. Numbers are parsed as Integer, and colors are mapped from names by getColorByString.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.JcaptchaConfig;
import com.neusoft.unieap.misc.DOMTool;

import java.awt.Color;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class JcaptchaHandler implements Component {

	/**
	 * 
	 * @param node
	 *            根节点
	 * @param servlet
	 * @param appName
	 * @throws Exception
	 */
	public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception {
		String acceptedChars = DOMTool.getSingleNodeValue(node, "acceptedChars");
		String minWordLength = DOMTool.getSingleNodeValue(node, "minWordLength");
		String maxWordLength = DOMTool.getSingleNodeValue(node, "maxWordLength");
		String minFontSize = DOMTool.getSingleNodeValue(node, "minFontSize");
		String maxFontSize = DOMTool.getSingleNodeValue(node, "maxFontSize");
		String textColor = DOMTool.getSingleNodeValue(node, "textColor");
		String bgWidth = DOMTool.getSingleNodeValue(node, "bgWidth");
		String bgHeight = DOMTool.getSingleNodeValue(node, "bgHeight");
		String bgColor = DOMTool.getSingleNodeValue(node, "bgColor");
		// acceptedChars must also be non-blank, so a value of only spaces is ignored.
		if (acceptedChars != null && !"".equals(acceptedChars.trim())) {
			JcaptchaConfig.acceptedChars = acceptedChars;
		}
		if (minWordLength != null) {
			// A non-numeric value throws NumberFormatException, and the settings after it are not
			// applied.
			JcaptchaConfig.minWordLength = new Integer(minWordLength);
		}
		if (maxWordLength != null) {
			JcaptchaConfig.maxWordLength = new Integer(maxWordLength);
		}
		if (minFontSize != null) {
			JcaptchaConfig.minFontSize = new Integer(minFontSize);
		}
		if (maxFontSize != null) {
			JcaptchaConfig.maxFontSize = new Integer(maxFontSize);
		}
		if (bgWidth != null) {
			JcaptchaConfig.bgWidth = new Integer(bgWidth);
		}
		if (bgHeight != null) {
			JcaptchaConfig.bgHeight = new Integer(bgHeight);
		}
		if (textColor != null) {
			// An unrecognized color name yields null, which is still assigned and replaces the
			// current color.
			JcaptchaConfig.textColor = getColorByString(textColor);
		}
		if (bgColor != null) {
			JcaptchaConfig.bgColor = getColorByString(bgColor);
		}
	}

	/**
	 * Maps a color name to a java.awt.Color by trimming it and comparing it case-insensitively
	 * against 14 fixed names, e.g. " red " gives Color.RED, and both "lightGray" and "LIGHT_GRAY"
	 * give light gray. Any other name returns null. A null argument would throw
	 * NullPointerException, but dealNode only passes non-null values.
	 */
	private Color getColorByString(String color) {
		Color c = null;
		if ("lightGray".equalsIgnoreCase(color.trim())) {
			c = Color.lightGray;
		} else if ("CYAN".equalsIgnoreCase(color.trim())) {
			c = Color.CYAN;
		} else if ("BLUE".equalsIgnoreCase(color.trim())) {
			c = Color.BLUE;
		} else if ("BLACK".equalsIgnoreCase(color.trim())) {
			c = Color.BLACK;
		} else if ("darkGray".equalsIgnoreCase(color.trim())) {
			c = Color.darkGray;
		} else if ("GRAY".equalsIgnoreCase(color.trim())) {
			c = Color.GRAY;
		} else if ("GREEN".equalsIgnoreCase(color.trim())) {
			c = Color.GREEN;
		} else if ("LIGHT_GRAY".equalsIgnoreCase(color.trim())) {
			c = Color.LIGHT_GRAY;
		} else if ("MAGENTA".equalsIgnoreCase(color.trim())) {
			c = Color.MAGENTA;
		} else if ("ORANGE".equalsIgnoreCase(color.trim())) {
			c = Color.ORANGE;
		} else if ("PINK".equalsIgnoreCase(color.trim())) {
			c = Color.PINK;
		} else if ("RED".equalsIgnoreCase(color.trim())) {
			c = Color.RED;
		} else if ("WHITE".equalsIgnoreCase(color.trim())) {
			c = Color.WHITE;
		} else if ("YELLOW".equalsIgnoreCase(color.trim())) {
			c = Color.YELLOW;
		}
		return c;
	}
}
