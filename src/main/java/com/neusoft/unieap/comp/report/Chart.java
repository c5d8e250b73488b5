/*
 * Marker interface with no methods; BaseChart implements it for the chart builders.
 */
package com.neusoft.unieap.comp.report;

public interface Chart {

}
