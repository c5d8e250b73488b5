package com.neusoft.unieap.ria.docbook.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Mode for Component whose pattern is as follow:<br>
 * /**begin<br>
 * * some description about the component<br>
 * * @attribute<br>
 * * @function<br>
 * * @event<br>
 * * endb/<br>
 * </p>
 * 
 */
public class Component {
	
	private String declaredClass="";	//The component's name.
	/**
	 * An empty super class means no parent; Handler.require returns null for it.
	 */
	private String superClass="";		//The component's super class.
	private Summary summary=new Summary();		//The component's property Summary.
	private List attribute=new ArrayList();		//The components's attributes.
	private List function=new ArrayList();		//The components's functions
	private List event=new ArrayList();			//The components's events.
	
	public String getDeclaredClass() {
		return declaredClass;
	}
	public void setDeclaredClass(String declaredClass) {
		this.declaredClass = declaredClass;
	}
	public String getSuperClass() {
		return superClass;
	}
	public void setSuperClass(String superClass) {
		this.superClass = superClass;
	}
	public Summary getSummary() {
		return summary;
	}
	public void setSummary(Summary summary) {
		this.summary = summary;
	}
	public List getAttribute() {
		return attribute;
	}
	public void setAttribute(List attribute) {
		this.attribute = attribute;
	}
	public List getFunction() {
		return function;
	}
	public void setFunction(List function) {
		this.function = function;
	}
	public List getEvent() {
		return event;
	}
	public void setEvent(List event) {
		this.event = event;
	}
	
	/**
	 * The lists are new, so adding or removing entries on the copy leaves this instance untouched.
	 * The Summary objects and the component summary are still shared, so editing one changes both.
	 */
	@Override
	public Object clone(){
		Component comp=new Component();
		comp.declaredClass=declaredClass;
		comp.superClass=superClass;
		comp.summary=summary;
		comp.attribute=copy(attribute);
		comp.function=copy(function);
		comp.event=copy(event);
		return comp;
	}
	private List copy(List list){
		List l=new ArrayList();
		l.addAll(list);
		return l;
	}
	
	@Override
	public String toString(){
		// Returns the declared class name, which is also the key used in Handler.
		return declaredClass;
	}
}
