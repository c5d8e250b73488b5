package com.neusoft.unieap.ria.docbook.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Mode for Summary whose acceptable convertors are as follow.<br>
 * * /**begin<br>
 * * @summary	 	--Summarize the component or method.<br>
 * * @description	--Description the component or methhod with more details.<br>
 * * @returns		--return's type.<br>
 * * @return:		--return back contents.<b>
 * * @see			--see URI, like xml,html,java file.<br>
 * * @params		--parameter's description.<br>
 * * @name:		--parameter name.<br>
 * * @type:		--parameter's type.<br>
 * * @example		--sample code.<br>
 * * @img			--sample image.<br>
 * * endb/<br>
 * There also has a special convertor named <i>@class</i>.<b>
 * If a class is declared with this tag, then we can make sure all it's properties are mine.
 * So we should disable the extend for this class.<br>
 * </p>
 * 
 */
public class Summary {
	private boolean classDefined=false;	//Whether have the @class convertor or not.
	/**
	 * Name is the key for inheritance merging and for sorting. It must not be null, or sorting
	 * fails, and equal names from a super class are not inherited.
	 */
	private String name="";					//Name
	private String summary="";				//Summary
	private String description="";			//Description
	private String dataType="";				//Data type
	/**
	 * Empty means unset. FileParser only fills it from the declaration line while it is still
	 * empty, so an explicit value from a tag is kept.
	 */
	private String defaultValue="";			//Default value
	private String see="";					//See URI
	private List params=new ArrayList();		//Parameters list
	/**
	 * Stays null until a return tag is parsed, so templates must allow for its absence.
	 */
	private ReturnBack returnBack=null;		//Return info
	private List example=new ArrayList();	//Sample code
	private String img="";					//Sample Image.
	private String enums="";				//Enum for property type.
	/**
	 * Holds extra properties that have no dedicated field.
	 */
	private Map others=new HashMap();		//Other properties for a specified component.
	public String getSee() {
		return see;
	}
	public void setSee(String see) {
		this.see = see;
	}
	public ReturnBack getReturnBack() {
		return returnBack;
	}
	public void setReturnBack(ReturnBack returnBack) {
		this.returnBack = returnBack;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public List getParams() {
		return params;
	}
	public void setParams(List params) {
		this.params = params;
	}
	public void addExample(Example e){
		example.add(e);
	}
	public void addParam(Param p){
		params.add(p);
	}
	public List getExample() {
		return example;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getEnums() {
		return enums;
	}
	public void setEnums(String enums) {
		this.enums = enums;
	}
	public Map getOthers() {
		return others;
	}
	public void setOthers(Map others) {
		this.others = others;
	}
	/**
	 * Replaces the list, so lists obtained from getExample before this call no longer reflect
	 * later additions.
	 */
	public void setExample(List example) {
		this.example = example;
	}
	public boolean isClassDefined() {
		return classDefined;
	}
	public void setClassDefined(boolean classDefined) {
		this.classDefined = classDefined;
	}
}
