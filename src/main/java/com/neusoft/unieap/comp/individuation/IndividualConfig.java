/*
 * A single global, mutable switch for whether customization is needed; it is off by default.
 */
package com.neusoft.unieap.comp.individuation;

public class IndividualConfig {
	
	public static boolean isNeedIndividual = false;

}
