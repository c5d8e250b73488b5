/*
 * Returns, for any employee passed in, a random whole number from 0 to 99999 as a decimal string,
 * and stores nothing.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.dao;

import com.neusoft.unieap.ria33demo.pojo.entities.WriteBackEmp;

import java.util.Random;

public class MockWriteBackEmpDAO {
	
	public String insertEmp(WriteBackEmp emp){
		Random rand = new Random();
        return new Integer(rand.nextInt(100000)).toString();
	}
}
