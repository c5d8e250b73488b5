/*
 * Holds the static UNIECS_XML setting, which stays null until assigned.
 */
package com.neusoft.unieap.config;

/**
 * 报表配置信息 
 */
public class UniECSConfig {
	public static String UNIECS_XML = null;
}
