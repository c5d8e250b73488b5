package com.neusoft.unieap.config;

import java.awt.Color;

/**
 * 与验码码相关的服务配置信息
 */
public class JcaptchaConfig {
	/**
	 * 验证码字符
	 */
	public static String acceptedChars = "0123456789";
	
	/**
	 * 验证码最小长度
	 */
	public static Integer minWordLength = new Integer(4);
	
	/**
	 * 验证码最大长度
	 */
	public static Integer maxWordLength = new Integer(5);
	
	/**
	 * 字体最小大小
	 */
	public static Integer minFontSize = new Integer(14);
	
	/**
	 * 字体最大大小
	 */
	public static Integer maxFontSize = new Integer(15);
	
	/**
	 * 字体颜色
	 */
	public static Color textColor = Color.RED;
	
	/**
	 * 验证码宽度
	 */
	public static Integer bgWidth = new Integer(100);
	
	/**
	 * 验证码高度
	 */
	public static Integer bgHeight = new Integer(30);
	
	/**
	 * 背景颜色
	 */
	public static java.awt.Color bgColor = Color.lightGray;

}
