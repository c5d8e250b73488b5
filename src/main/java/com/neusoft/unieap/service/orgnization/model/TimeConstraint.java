/*
 * Holds the begin and end dates of an availability window. The setters store the given Date
 * references. The getters return fresh java.sql.Timestamp objects with the same millisecond value,
 * so mutating a returned value leaves the stored one unchanged. Nothing checks that begin precedes
 * end, and either bound may be null.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public class TimeConstraint implements Serializable{

	private static final long serialVersionUID = -6303219823784447905L;
	
	private Date availableTimeBegin;
	
	private Date availableTimeEnd;
	
	public TimeConstraint(){
		
	}
	
	public TimeConstraint(Date availableTimeBegin, Date availableTimeEnd) {
		this.availableTimeBegin = availableTimeBegin;
		this.availableTimeEnd = availableTimeEnd;
	}

	/**
	 * Null stays null. Otherwise the stored Date's millisecond value is wrapped in a new
	 * Timestamp, for example a Date at 1000 ms yields a Timestamp whose getTime is 1000.
	 */
	public Date getAvailableTimeBegin() {
		if(availableTimeBegin!=null){
			return new Timestamp(availableTimeBegin.getTime());			
		}else
		return null;
	}

	public void setAvailableTimeBegin(Date availableTimeBegin) {
		this.availableTimeBegin = availableTimeBegin;
	}

	/**
	 * Same copying rule as the begin getter, applied to the end bound.
	 */
	public Date getAvailableTimeEnd() {
		if(availableTimeEnd!=null){
			return new Timestamp(availableTimeEnd.getTime());
		}else
		return null;
	}

	public void setAvailableTimeEnd(Date availableTimeEnd) {
		this.availableTimeEnd = availableTimeEnd;
	}

}
