/*
 * Starts and stops the plugin. Start makes the IDE save all editors before each build, records
 * this instance for getDefault, sets the global AI-IDE flag, and then shows the license notice if
 * needed; stop clears the instance.
 */
package com.cyralix.aiui;

import com.cyralix.aiui.license.LicenseAgreementCheck;
import com.cyralix.venustool.GlobalVariables;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.internal.ide.IDEWorkbenchPlugin;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	private static Activator plugin;
	public static final String PLUGIN_ID = "com.cyralix.aiui";
	
	public void start(BundleContext context) throws Exception {
		super.start(context);
		
		IPreferenceStore p = IDEWorkbenchPlugin.getDefault().getPreferenceStore();
		// This is written to the IDE workbench plugin's preference store rather than this plugin's
		// own, and it is rewritten on every start.
		p.setValue("SAVE_ALL_BEFORE_BUILD", "true");
		plugin = this;
		GlobalVariables.isAIIDE = true;	
		LicenseAgreementCheck.showAcceptLicenseInfo();
	}

	
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
	
	public static Activator getDefault(){
		return plugin;
	}

}
