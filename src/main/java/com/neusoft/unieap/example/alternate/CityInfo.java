/*
 * Holds a city name, null until set, and an integer postal number read by AlternateCode's option
 * and lookup code.
 */
package com.neusoft.unieap.example.alternate;

public class CityInfo{
	private String cityName = null;
	private int postNo;
	
	public String getCityName(){
		return this.cityName;
	}
	
	public int getPostNo(){
		return this.postNo;
	}
	
	public void setCityName(String cityName){
		this.cityName = cityName;
	}
	
	public void setPostNo(int postNo){
		this.postNo = postNo;
	}
}
