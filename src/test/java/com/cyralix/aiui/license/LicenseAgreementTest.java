/*
 * Checks that pressing Accept in the licence window appends a 32-hex-digit id for this machine to
 * the UserLicense line of gdconfig.ini, after which the licence check passes. Each test starts
 * with no file, so acceptance always begins unrecorded.
 */
package com.cyralix.aiui.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyralix.venustool.GeneralPathUtil;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.junit.Before;
import org.junit.Test;

/**
 * Acceptance of the licence notice, through the notice window's Accept button; the install folder
 * is the tests' working folder.
 */
public class LicenseAgreementTest {

	private final File ini = new File(GeneralPathUtil.getEclipsePath() + "configuration/com.cyralix.config/gdconfig.ini");

	@Before
	public void noAcceptance() {
		// Creates the folder before deleting the file, so both Accept's write and the test's
		// writeString find it.
		ini.getParentFile().mkdirs();
		ini.delete();
	}

	private static void pressAccept() {
		LicenseAgreementShell shell = new LicenseAgreementShell(Display.getDefault(), SWT.CLOSE | SWT.APPLICATION_MODAL);
		for (Control c : shell.getChildren())
			if (c instanceof Button && ((Button) c).getText().equals("Accept")) {
				// Fires the selection listeners directly, so the window never has to be opened or
				// clicked.
				c.notifyListeners(SWT.Selection, new Event());
				return;
			}
	}

	@Test
	public void acceptRecordsThisMachine() throws Exception {
		assertFalse(LicenseAgreementCheck.checkUserLicenseAccept());
		pressAccept();
		assertTrue(Files.readString(ini.toPath()).matches("UserLicense=[0-9a-f]{32}\\R"));
		assertTrue(LicenseAgreementCheck.checkUserLicenseAccept());
	}

	@Test
	public void acceptKeepsOtherMachines() throws Exception {
		// Entries that don't match this machine, so the check must still fail.
		Files.writeString(ini.toPath(), "UserLicense=0123456789abcdef0123456789abcdef,other\n");
		assertFalse(LicenseAgreementCheck.checkUserLicenseAccept());
		pressAccept();
		// Existing entries stay in order, with the new id appended after a comma.
		assertTrue(Files.readString(ini.toPath()).matches("UserLicense=0123456789abcdef0123456789abcdef,other,[0-9a-f]{32}\\R"));
		assertTrue(LicenseAgreementCheck.checkUserLicenseAccept());
	}

	@Test
	public void md5IsLowercaseHex() throws Exception {
		// Expected digest of "abc", lowercase and 32 digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", LicenseAgreementCheck.calculateMD5("abc"));
	}
}
