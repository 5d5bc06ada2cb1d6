package com.cyralix.venustool;

/**
 * Flags shared by the tool layer.
 */
public class GlobalVariables {

	/** Set when running inside the AI IDE. */
	public static boolean isAIIDE;
}
