package com.cyralix.venustool;

import java.io.File;

import org.eclipse.core.runtime.Platform;

/**
 * Folders the plug-in works in; each path ends with File.separator.
 */
public class GeneralPathUtil {

	/**
	 * The Eclipse install folder, or the working folder where the platform is not running.
	 */
	public static String getEclipsePath() {
		if (!Platform.isRunning())
			return new File("").getAbsolutePath() + File.separator;
		return new File(Platform.getInstallLocation().getURL().getPath()).getPath() + File.separator;
	}

	/**
	 * The folder this plug-in was loaded from, which holds icons/.
	 */
	public static String getResourcePath() {
		return new File(GeneralPathUtil.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getPath()
				+ File.separator;
	}
}
