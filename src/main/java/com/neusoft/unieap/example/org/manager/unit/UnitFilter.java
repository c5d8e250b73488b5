/*
 * Defines the test that decides whether a unit appears in a drawn tree.
 */
package com.neusoft.unieap.example.org.manager.unit;

import com.neusoft.unieap.service.org.Unit;

public interface UnitFilter {
	public boolean accept(Unit unit);
}
