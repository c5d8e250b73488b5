/*
 * Empty interface that BaseChart implements to give charts one common type.
 */
package com.neusoft.unieap.bl.report;

public abstract interface Chart {
}
