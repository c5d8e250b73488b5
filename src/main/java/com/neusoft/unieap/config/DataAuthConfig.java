/*
 * Static data-authorization switches, all off by default, with separate row, column, row-update
 * and row-delete flags and a "$" expression identifier.
 */
package com.neusoft.unieap.config;

public class DataAuthConfig {
    public static boolean isEnabled = false;
    
    public static boolean rowIsEnabled = false;
    
    public static boolean colIsEnabled = false;
    
    public static String expressionIdentifier = "$";
    
    public static boolean row_update_IsEnabled = false;
    
    public static boolean row_delete_IsEnabled = false;
}
