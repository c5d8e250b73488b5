/*
 * Single static switch for the user list feature, off by default.
 */
package com.neusoft.unieap.config;

public class UserListConfig {
	public static boolean isEnabled=false;
}
