package com.neusoft.unieap.service.log.file;

import java.sql.Timestamp;

/**
 * 
 * @describe 文件日志过滤类
 *
 */
public class FileLogFilter{
	private Timestamp beginTime = null;
	private Timestamp endTime = null;
	private String threadName = null;
	private String classNamePattern = null;
	private String fileNamePattern = null;
	private String columnNamePattern =null;
	private String priority = null;
	private int beginRowNo = 1;
	private int pageSize = 5;	
	private String category ="root";
	
	
	/**
	 * @return Returns the beginTime.
	 */
	public Timestamp getBeginTime() {
		return beginTime;
	}
	/**
	 * @param beginTime The beginTime to set.
	 */
	public void setBeginTime(Timestamp beginTime) {
		this.beginTime = beginTime;
	}
	/**
	 * @return Returns the classNamePattern.
	 */
	public String getClassNamePattern() {
		return classNamePattern;
	}
	/**
	 * @param classNamePattern The classNamePattern to set.
	 */
	public void setClassNamePattern(String classNamePattern) {
		this.classNamePattern = classNamePattern;
	}
	/**
	 * @return Returns the endTime.
	 */
	public Timestamp getEndTime() {
		return endTime;
	}
	/**
	 * @param endTime The endTime to set.
	 */
	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}
	/**
	 * @return Returns the fileNamePattern.
	 */
	public String getFileNamePattern() {
		return fileNamePattern;
	}
	/**
	 * @param fileNamePattern The fileNamePattern to set.
	 */
	public void setFileNamePattern(String fileNamePattern) {
		this.fileNamePattern = fileNamePattern;
	}
	/**
	 * @return Returns the columnNamePattern.
	 */
	public String getColumnNamePattern() {
		return columnNamePattern;
	}
	/**
	 * @param columnNamePattern The columnNamePattern to set.
	 */
	public void setColumnNamePattern(String columnNamePattern) {
		this.columnNamePattern = columnNamePattern;
	}
	/**
	 * @return Returns the threadName.
	 */
	public String getThreadName() {
		return threadName;
	}
	/**
	 * @param threadName The threadName to set.
	 */
	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}
	
	/**
	 * Only priority, the two times, thread, class pattern and file pattern count here. Category,
	 * columnNamePattern and the paging fields do not affect the result.
	 */
	public boolean isEmpty(){	 
		 if(priority==null &&
				 beginTime==null && endTime==null && 
				 threadName ==null && 
				 classNamePattern ==null && fileNamePattern ==null)
			 return true;
		 else
			 return false;
	}
	/**
	 * @return Returns the beginRowNo.
	 */
	public int getBeginRowNo() {
		return beginRowNo;
	}
	/**
	 * @param beginRowNo The beginRowNo to set.
	 */
	public void setBeginRowNo(int beginRowNo) {
		this.beginRowNo = beginRowNo;
	}
	
	/**
	 * @return Returns the category.
	 */
	public String getCategory() {
		return category;
	}
	/**
	 * @param category The category to set.
	 */
	public void setCategory(String category) {
		this.category = category;
	}
	/**
	 * @return Returns the pageSize.
	 */
	public int getPageSize() {
		return pageSize;
	}
	/**
	 * @param pageSize The pageSize to set.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	/**
	 * @return Returns the priority.
	 */
	public String getPriority() {
		return priority;
	}
	/**
	 * @param priority The priority to set.
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}
	
	
	/**
	 * 判断时间是否在起止时间范围内，未设置的边界不做限制
	 */
	public boolean isValidTime(Timestamp timestap){
		// A bound that is not set does not limit the range. With one bound set, a time equal to
		// that bound passes. With both set, both bounds are exclusive: for begin 10:00 and end
		// 11:00, 10:30 passes but 10:00 and 11:00 fail.
		if(this.getBeginTime()==null && this.getEndTime()==null){
			return true;
		}
		if(this.getBeginTime()==null){
			// Once either bound is set, timestap must not be null, because comparing a Timestamp
			// with null throws.
			if(this.getEndTime().before(timestap)){
				return false;
			}else{
				return true;
			}
			
		}
		
		if(this.getEndTime()==null){
			if(this.getBeginTime().after(timestap)){
				return false;
			}else{
				return true;
			}	
		}
		
		if(this.getBeginTime().before(timestap) && this.getEndTime().after(timestap)){
			return true;
		}		
		
		return false;
	}
	
		
}
