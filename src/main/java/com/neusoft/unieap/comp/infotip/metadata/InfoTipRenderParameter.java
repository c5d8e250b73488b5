/*
 * Carries the settings a renderer reads for the tip box: the box and inner container ids, title,
 * tail text, and width and height, each starting from the default in its field initializer.
 */
package com.neusoft.unieap.comp.infotip.metadata;

/**
 * 渲染的参数，一些在外边传递的渲染的配置
 * 
 *
 */
public class InfoTipRenderParameter {

	//容器框的id
	private String id="unieapTips";

	//自身容器框
	private String containid="unieapMessage";
	
	
	//标题
	private String title="UNIEAP 消息通知系统";

	
    //标题下面的提示
	private String tailcontent="---UNIEAP组---";
	
	//整个框的宽度
	private int width=400;
	
	//整个框高度
	private int height=200;
	
	/**
	 * Setters store values as given, with no check on empty strings or non-positive sizes.
	 */
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getTailcontent() {
		return tailcontent;
	}
	public void setTailcontent(String tailcontent) {
		this.tailcontent = tailcontent;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public String getContainid() {
		return containid;
	}
	public void setContainid(String containid) {
		this.containid = containid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

}
