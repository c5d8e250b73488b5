/*
 * A bean for one desktop cell, tied to its desktop by desktopid and placed by row and column. Its
 * type decides how add stores content: a custom cell keeps a single url, while a menu shortcut
 * cell collects values in menuResource. operator starts as "add" and isDisplay as false.
 */
package com.neusoft.unieap.comp.individuation.impl.desktop;

import java.util.ArrayList;
import java.util.List;

public class DeskTopCell {
	public final static String MENU_SHORTCUT_TYPE = "1";
	public final static String CUSTOM_TYPE = "0";
	
    private String desktopid = "";
    private String desktopTitle = "";
    private String cellid = "";
    private String title = "";
    private String type = "";
    private String url = "";
    private String operator = "add";
    private boolean isDisplay = false;
    private int row;
    private int column;
    
    /**
     * Starts as an empty list. setMenuResource replaces the reference, so later add calls append
     * to the list that was passed in.
     */
    private List menuResource = new ArrayList();

    public String getCellid() {
        return cellid;
    }

    public void setCellid(String cellid) {
        this.cellid = cellid;
    }

    public String getDesktopid() {
        return desktopid;
    }

    public void setDesktopid(String deskednid) {
        this.desktopid = deskednid;
    }
    
    public List getMenuResource() {
		return menuResource;
	}

	public void setMenuResource(List menuResource) {
		this.menuResource = menuResource;
	}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getDesktopTitle() {
        return desktopTitle;
    }

    public void setDesktopTitle(String desktopTitle) {
        this.desktopTitle = desktopTitle;
    }
    
    public String getOperator() {
		return operator;
	}

	public void setOperator(String status) {
		this.operator = status;
	}

	// custom cells keep a url, menu shortcut cells collect menu resources
	public void add(String value) {
		if(CUSTOM_TYPE.equals(this.getType()))
			this.setUrl(value);
		if(MENU_SHORTCUT_TYPE.equals(this.getType()))
			this.menuResource.add(value);
	}
	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setRow(int row) {
		this.row = row;
	}
	public boolean isDisplay() {
		return isDisplay;
	}

	public void setDisplay(boolean display) {
		isDisplay = display;
	}

}
