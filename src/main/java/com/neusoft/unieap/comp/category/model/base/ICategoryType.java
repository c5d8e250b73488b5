/*
 * Name and title of a category type; the manager reads and deletes types by name.
 */
package com.neusoft.unieap.comp.category.model.base;

public interface ICategoryType {

    /**
     * 这个目录的名字
     */
    public void setName(String name);

    public String getName();

    /**
     * 这个目录的标题
     */
    public void setTitle(String title);

    public String getTitle();
}
