package com.neusoft.unieap.service.security.authorization;

/**
 * <p>
 * permission的类型
 * </p>
 * 表示权限关联的resource也是权限,可以实现权限包含,减少管理难度
 * @see Permission
 */
public interface PermissionType extends Permission {

}
