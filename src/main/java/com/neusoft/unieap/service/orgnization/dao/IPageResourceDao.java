/*
 * Declares page-resource access without extending IBaseDao; loadPageResourceByAppName takes int
 * first and max bounds, getAllPageResourceNumbers returns a long count, and removals take lists.
 */
package com.neusoft.unieap.service.orgnization.dao;

import com.neusoft.unieap.service.orgnization.model.PageResource;

import java.util.List;

/**
 * 页面资源数据访问对象接口。
 * <p>
 */
public interface IPageResourceDao {
    List loadPageResourceByAppName(String appName, int first, int max);

    List loadAllPageResource();

    PageResource getPageResourceByID(String id);

    long getAllPageResourceNumbers();

    void savePageResource(PageResource pr);

    void removePageResource(List prs);

    void removePageAuthority(List prs);

    void updatePageResource(PageResource pr);

    List getAllPageResourcesAndAuthority(String roleID);
}
