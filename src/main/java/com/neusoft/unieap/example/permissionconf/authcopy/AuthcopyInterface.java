package com.neusoft.unieap.example.permissionconf.authcopy;

/**
 * 页面授权复制接口。
 */
public interface AuthcopyInterface {
	//需要复制权限的用户或角色code key
	public final static String actor = "actor";
	//复制权限的源菜单activityID key
	public final static String activityID = "activityID";
	//要复制权限的目标菜单activityID key
	public final static String aimActivityID = "aimActivityID";
	//需要复制权限的目标用户或角色数组 key
	public final static String aimActors = "aimActors";
    /**
	 * 页面授权复制
	 * @param activityID 复制权限源菜单
	 * @param actor 需要复制权限的用户或角色
	 * @param aimActivityID 要复制权限的目标菜单
	 * @param AimActors 需要复制权限的目标用户或角色（复数）
	 */
    public void copyauth(String activityID,String actor, String aimActivityID,String[] AimActors) throws Exception;
    
    /**
	 * 撤销上一次复制的权限
	 * @param activityID 复制权限源菜单
	 * @param actor 需要复制权限的用户或角色
	 * @param aimActivityID 要复制权限的目标菜单
	 * @param aimActors 需要复制权限的目标用户或角色（复数）
	 */
    public void undo(String activityID,String actor, String aimActivityID, String[] aimActors) throws Exception;
    
}
