package com.neusoft.unieap.example.roletree;

import java.util.Vector;

/**
 * RoleGradingTree:返回树形结构;专门针对分级管理方式使用
 */
interface RoleGradingTree {

    /**
     * 该方法功能是针对分级管理
     * 根据传入的角色生成角色树，返回 Vector类型，元素为动态树的生成语句
     */
    public Vector getRoleTree(Vector rootNode);
}
