/*
 * Turns an HTML response string into a ResponseBean through one parse method.
 */
package com.neusoft.unieap.comp.ajaxanywhere.parser;

public interface ResponseParser {

	public ResponseBean parse(String htmlResponse);

}
