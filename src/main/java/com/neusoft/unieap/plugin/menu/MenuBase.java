/*
 * Data shared by every menu entry: display strings, link and image settings, roles, a chief flag,
 * a tree depth and the name used to find its stored row. Most setters also mirror their value into
 * the props table under the property's name, removing the key when the value is null or empty. The
 * onClick, onMouseOver, onMouseOut and toolTip setters do not mirror their values.
 */
package com.neusoft.unieap.plugin.menu;

import java.io.Serializable;
import java.util.Hashtable;

abstract public class MenuBase implements Serializable {

    private static final long serialVersionUID = 45324211L;

    protected String name;

    protected String title;

    protected String location;

    protected String target;

    protected String description;

    protected String onClick;

    protected String onMouseOver;

    protected String onMouseOut;

    private String image;
    
    private String altImage;

    private String toolTip;

    private String roles;

    private String page;

    /**
     * Kept as the string "true" or "false"; DatabaseMenu stores 1 only for a case-insensitive
     * "true".
     */
    private String chief="false";
    
	/**
	 * Depth in the tree, 1 for a top-level entry; addMenuComponent sets a child's depth to its
	 * parent's plus one.
	 */
	protected int m_nLayer = 1;
	
	/**
	 * DatabaseMenu finds the row by this name. setName overwrites it, so a rename must call
	 * setName first and then setOldName with the previous name.
	 */
	protected String oldName;
	
	public void setOldName(String n){
		oldName = n;
	}
	
	public String getOldName(){
		return oldName;
	}
	
	public void setLayer(int nLayer){
		m_nLayer = nLayer;
	}
	
	public int getLayer(){
		return m_nLayer;
	}

    /**
     * A Hashtable accepts no null values, which is why buildPro removes the key instead of storing
     * null.
     */
    private Hashtable props = new Hashtable();

    /**
     * An empty string counts as null. setTitle("") removes "title" from props while the title
     * field holds the empty string.
     */
    public void buildPro(String key, String value){
    	if(value == null || value.equals("")){
    		props.remove(key);
    	}else{
    		props.put(key, value);    		
    	}
    }
    
    public String getName() {
        return name;
    }

    /**
     * Setting a name also resets oldName, so the entry no longer counts as renamed.
     */
    public void setName(String name) {
        this.name = name;
        oldName = name;
        buildPro("name", name);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        buildPro("title", title);
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
        buildPro("location", location);
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
        buildPro("target", target);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        buildPro("description", description);
    }

    public String getOnClick() {
        return onClick;
    }

    public void setOnClick(String onClick) {
        this.onClick = onClick;
    }

    public String getOnMouseOver() {
        return onMouseOver;
    }

    public void setOnMouseOver(String onMouseOver) {
        this.onMouseOver = onMouseOver;
    }

    public String getOnMouseOut() {
        return onMouseOut;
    }

    public void setOnMouseOut(String onMouseOut) {
        this.onMouseOut = onMouseOut;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
        buildPro("image", image);
    }

    
	public String getAltImage() {
		return altImage;
	}

	public void setAltImage(String altImage) {
		this.altImage = altImage;
		buildPro("altImage", altImage);
	}

	public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
        buildPro("roles", roles);
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
        buildPro("page", page);
    }
    
    public String getChief() {
        return chief;
    }

    public void setChief(String chief) {
        this.chief = chief;
        buildPro("chief",chief);
    }

    /**
     * Returns the table itself, so changes made through it affect this entry.
     */
    public Hashtable getProps(){
        return props;
    }

}
