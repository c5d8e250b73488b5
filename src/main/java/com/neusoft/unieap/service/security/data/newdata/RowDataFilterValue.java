/*
 * Declares an empty class with no fields or methods.
 */
package com.neusoft.unieap.service.security.data.newdata;

public class RowDataFilterValue {
}
