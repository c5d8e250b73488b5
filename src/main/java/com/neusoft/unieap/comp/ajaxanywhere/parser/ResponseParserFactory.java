/*
 * An eagerly created singleton whose getParser returns ResponseParserHTML.getInstance() on every
 * call, with no other parser to choose from.
 */
package com.neusoft.unieap.comp.ajaxanywhere.parser;

public class ResponseParserFactory {

	private ResponseParserFactory(){}

	private static ResponseParserFactory ourInstance = new ResponseParserFactory();

	public static ResponseParserFactory getInstance() {
		return ourInstance;
	}

	public ResponseParser getParser(){

		return ResponseParserHTML.getInstance();
	}
}
