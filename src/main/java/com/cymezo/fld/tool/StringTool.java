/*
 * Maps null to an empty string; any other string is returned unchanged.
 */
package com.cymezo.fld.tool;

public class StringTool {
	public StringTool() {
	}

	public static String NoneString(String word) {
		return word == null ? "" : word;
	}
}
