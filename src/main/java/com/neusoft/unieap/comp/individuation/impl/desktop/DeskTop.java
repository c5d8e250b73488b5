/*
 * Holds one desktop's settings and its cells. Fields start as empty strings, with operator "add"
 * and position 0. setLayout splits one combined string so position and layout are set together.
 * setCells sorts the incoming list with CellComparator before storing it, so getCells returns that
 * order. STARTUP_STATE and STOP_STATE name the values for state.
 */
package com.neusoft.unieap.comp.individuation.impl.desktop;

import com.neusoft.unieap.comp.individuation.util.CellComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeskTop {
	public final static String STARTUP_STATE = "1";
	public final static String STOP_STATE = "0";
    
	private String desktopid = "";
    private String title = "";
    private String appname = "";
    private String layout = "";
    private String state = "";
    private String describtion = "";
    private String operator = "add";
    private int position = 0;
    private List cells = new ArrayList();
    private String styleUrl = "" ;
    
    public String getStyleUrl() {
		return styleUrl;
	}
	public void setStyleUrl(String styleUrl) {
		this.styleUrl = styleUrl;
	}
	public String getAppname() {
        return appname;
    }
    public void setAppname(String appname) {
        this.appname = appname;
    }
    public String getDescribtion() {
        return describtion;
    }
    public void setDescribtion(String describtion) {
        this.describtion = describtion;
    }
    public String getDesktopid() {
        return desktopid;
    }
    public void setDesktopid(String desktopid) {
        this.desktopid = desktopid;
    }
    public String getLayout() {
        return layout;
    }
	// expects "position#layout"
	public void setLayout(String layout) {
		// The limit of 2 keeps any later '#' inside the layout, so "3#2#1" gives position 3 and
		// layout "2#1". Without a '#', index 1 does not exist and an exception is thrown. A
		// non-numeric prefix throws NumberFormatException before layout is changed.
		String[] layInfo = layout.split("#", 2);
		this.position = Integer.parseInt(layInfo[0]);
		this.layout = layInfo[1];
	}
	public int getPosition() {
		return position;
	}
	public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getOperator() {
        return operator;
    }
    public void setOperator(String state) {
        this.operator = state;
    }
    public List getCells() {
        return cells;
    }
    public void setCells(List cells) {
    	// The caller's list is sorted in place and then kept by reference, so the passed-in list
    	// itself ends up reordered.
    	Collections.sort(cells, new CellComparator());
        this.cells = cells;
    }
}
