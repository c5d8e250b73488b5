package com.neusoft.unieap.config;

import java.awt.Color;

/**
 * <p>
 * 类的中文名： 验证码的配置
 * </p>
 * <p>
 * 该类的主要功能描述：
 * </p>
 * <p>
 * 扩展及使用说明：
 * </p>
 * 
 */
public class JcaptchaConfig {

	/**
	 * 是否使能
	 */
	public static boolean enabled = false;
	
	/**
	 * 验证码允许使用的字符
	 */
	public static String acceptedChars = "0123456789";
	
	/**
	 * 验证码字的最小长度
	 */
	public static Integer minWordLength = new Integer(4);
	
	/**
	 * 验证码字的最大长度
	 */
	public static Integer maxWordLength = new Integer(5);
	
	/**
	 * 字体的最小尺寸
	 */
	public static Integer minFontSize = new Integer(14);
	
	/**
	 * 字体的最大尺寸
	 */
	public static Integer maxFontSize = new Integer(15);
	
	/**
	 * 验证码字的颜色
	 */
	public static Color textColor = Color.red;
	
	/**
	 * 背景的宽度
	 */
	public static Integer bgWidth = new Integer(100);
	
	/**
	 * 背景的高度
	 */
	public static Integer bgHeight = new Integer(30);
	
	/**
	 * 背景的颜色
	 */
	public static Color bgColor = Color.lightGray;
}
