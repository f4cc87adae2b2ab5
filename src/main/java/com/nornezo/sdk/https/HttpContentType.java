/*
 * Declares the two request body formats with int codes; valueOf(int) maps 1 and 2 back to them and
 * any other code to XML.
 */
package com.nornezo.sdk.https;

public enum HttpContentType {

	XML(1),
	
	JSON(2);
	
	private HttpContentType(int value){
		this.value = value;
	}
	private int value = 0;

	public static HttpContentType valueOf(int value) {
		switch (value) {
		case 1:
			return XML;
		case 2:
			return JSON;
		default:
			return XML;
		}
	}
	public int value() {
		return this.value;
	}
}
