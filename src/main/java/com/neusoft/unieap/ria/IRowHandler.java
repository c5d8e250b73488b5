package com.neusoft.unieap.ria;

/**
 * This interface allows the user to change the values in a Row.
 */
public interface IRowHandler {
	/**
	 * @param row the row to handle
	 * @return true to keep the default behaviour, false to override it
	 */
	public boolean handle(IRow row);
}
