/*
 * Serializable bean whose setters store values without checks, so either field may be null until
 * it is set.
 */
package com.neusoft.unieap.comp.menu;

import java.io.Serializable;

/**
 * 收藏夹中的一个菜单: its location and the category it is filed under.
 */
public class Favorite implements Serializable {

    /**
     * No default, and nothing ties it to an existing category.
     */
    private String categoryID;

    private String location;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
