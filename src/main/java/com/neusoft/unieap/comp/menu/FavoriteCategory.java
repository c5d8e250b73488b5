/*
 * Serializable bean whose getters and setters store and return values unchanged, without any
 * validation.
 */
package com.neusoft.unieap.comp.menu;

import java.io.Serializable;

/**
 * 收藏夹分类: categories of one user nest through the parent id.
 */
public class FavoriteCategory implements Serializable {

    private String categoryId;

    private String categoryName;

    /**
     * Holds the categoryId of the parent category. The bean itself never checks that the parent
     * exists or that no cycle forms.
     */
    private String categoryParentId;

    /**
     * Identifies the user who owns this category.
     */
    private String userName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryParentId() {
        return categoryParentId;
    }

    public void setCategoryParentId(String categoryParentId) {
        this.categoryParentId = categoryParentId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
