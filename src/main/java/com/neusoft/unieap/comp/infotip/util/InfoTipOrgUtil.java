package com.neusoft.unieap.comp.infotip.util;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;

/**
 * 信息提示组件的组织架构相关的工具箱类型，这个类是与组织架构相关的，有一些功能不是很通用，将 可能用到的和组织架构相关的方法写到这里
 * 
 * 使用些类的一些功能，可能会用到这几个参数 request， person，org 具体的key值可以从InfoTipConfig中找到对应的接口即可
 * 
 * 
 */
public abstract class InfoTipOrgUtil {

    /**
     * 返回一组树形ORG的所有的父亲
     * @param orgid
     * @return
     */
    public abstract String[] getAllAncestor(String[] orgid);

    /**
     * 返回与当前环境相关的 一个用户的id，这个有时候会在一个操作里面用的人，对这个指人号看来说 是唯一的
     * @param request
     * @return
     */
    public abstract String getUsePersonString(HttpServletRequest request);

    /**
     * 使用到的使用者相关的部门
     * @param request
     * @return
     */
    public abstract String[] getUseOrgStrings(HttpServletRequest request);

    /**
     * 真正的将从seperate中拿出来的id转化为数据的id
     * @param id
     * @param obj
     * @return
     */
    public abstract String getRealyPersonStringById(String id, Object obj);

    /**
     * 真正的将从seperate中拿出来的id转化为数据的id
     * @param id
     * @param obj
     * @return
     */
    public abstract String getRealyOrgStringById(String id, Object obj);

    /**
     * 返回在persons中的却不在org中的人的List 
     * @param persons 存放人的id的List
     * @param org 存放org的id的List
     * @return 不在org中的人的id的List
     */
    public abstract List getPersonNotInOrg(List persons, List org);

    /**
     * InfoTipUtil wraps each of these hooks one to one through InfoTipFactory.getOrgUtil().
     * getAllAncestor may return null, which InfoTipUtil.isInorgs treats as no ancestors.
     */
    public abstract List getOrgList(String username);
    
    /**
     * The JSONArray comes straight from the implementation. InfoTipUtil.getUnitsAndUsers passes
     * its id argument through as userName.
     */
    public abstract JSONArray getUnitsAndUsers(String type,String userName,String dimId);
    
    public abstract String getPersonId(String personaccount);
}
