/*
 * Holds static settings for the inner tree tag: a configuration file name and one shared raw map,
 * each replaceable through static setters.
 */
package com.neusoft.unieap.config;

import java.util.HashMap;

public class InnerTreeConfig {
	
	/** 树形标签的配置文件名称 */
	private static String CONFIG_FILE;
	
	/**
	 * setTREE_MAP swaps the reference, so code still holding the old map keeps its old contents.
	 */
	private static HashMap TREE_MAP = new HashMap();

	public static final String CONFIG_COMPONENT = "innertree";
	
	public static String getCONFIG_FILE() {
		return CONFIG_FILE;
	}

	public static void setCONFIG_FILE(String file) {
		CONFIG_FILE = file;
	}

	public static HashMap getTREE_MAP() {
		return TREE_MAP;
	}

	public static void setTREE_MAP(HashMap tree_map) {
		TREE_MAP = tree_map;
	}

}
