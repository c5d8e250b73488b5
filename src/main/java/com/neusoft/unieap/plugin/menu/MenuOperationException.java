/*
 * A checked exception that reports a failed menu operation: the menu name, a code from the
 * MENU_ACT constants, and a detail string that DatabaseMenu fills with the failed SQL. No message
 * goes to Exception, so getMessage returns null.
 */
package com.neusoft.unieap.plugin.menu;

public class MenuOperationException extends Exception
{
	public static final int MENU_ACT_INSERT=0;
	public static final int MENU_ACT_DELETE=1;
	public static final int MENU_ACT_UPDATE=2;
	public static final int MENU_ACT_LOAD=3; 
	public static final int MENU_ACT_SAVE=4;
	
	private String name=null;
	private int operation=-1;
	private String describe=null;
	public MenuOperationException(String menuName,int operation,String describe){
		name=menuName; //菜单名
		this.operation=operation;  //操作代号
		this.describe=describe;	//sql语句
	}
	
	public String getName(){
		return name;
	}

	public int getOperation(){
		return operation;
	}
	
	public String getDescribe(){
		return describe;
	}
}
