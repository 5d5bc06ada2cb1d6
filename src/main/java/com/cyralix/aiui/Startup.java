/*
 * Early-startup hook whose earlyStartup method does nothing.
 */
package com.cyralix.aiui;

import org.eclipse.ui.IStartup;

public class Startup implements IStartup {

	public void earlyStartup() {
	}

}
