/*
 * Decides whether this machine has accepted the license notice and, if it has not, queues the
 * notice dialog. Acceptance is stored in the UserLicense property of gdconfig.ini as a
 * comma-separated list of MD5 hex digests. Each digest is built from the host name, a fixed string
 * and the host address. checkUserLicenseAccept recomputes the local digest and looks for it in
 * that list. The dialog's Accept button appends to the same list, so both places must build the
 * digest the same way.
 */
package com.cyralix.aiui.license;

import com.cyralix.venustool.GeneralPathUtil;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class LicenseAgreementCheck {
	

	public static void showAcceptLicenseInfo() {
		// The dialog is scheduled only when acceptance is missing. asyncExec queues it for a later
		// pass of the UI thread, so plugin start returns without waiting for it.
		if (!checkUserLicenseAccept()) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// wait until the workbench has an active shell before showing the notice
					boolean loadSuccess = false;
					while (!loadSuccess) {
						try {
							Shell activeShell = Display.getCurrent().getActiveShell();
							// Retries on the UI thread until an active shell exists, dispatching
							// pending events meanwhile so that the workbench window can become active.
							if (activeShell == null) {
								Display.getCurrent().readAndDispatch();
								continue;
							}
							loadSuccess = true;
			                // The modal style blocks input to the application's other windows
			                // until the notice is answered.
			                LicenseAgreementShell window = new LicenseAgreementShell(null, SWT.CLOSE | SWT.APPLICATION_MODAL);
			                window.open();
						} catch (Exception e) {
							// If the exception comes before loadSuccess is set, the loop tries
							// again; if it comes after, for example while building the window, the
							// loop ends and the notice does not open.
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
	/*
	 * check whether user accept the notice
	 */
	public static boolean checkUserLicenseAccept() {
		// The accept state lives in configuration/com.cyralix.config/gdconfig.ini under the
		// Eclipse install path.
		String configDir = GeneralPathUtil.getEclipsePath() + "configuration" + File.separator
				+ "com.cyralix.config" + File.separator;
		File Dir = new File(configDir);
		// The directory is created only when it is missing, and is then marked hidden through the
		// DOS attribute view. Any IOException is printed and the check goes on.
		if (!Dir.exists()) {
			Dir.mkdir();
			boolean isHidden = Dir.isHidden();
			if (!isHidden) {
				try {
					Files.setAttribute(Dir.toPath(), "dos:hidden", true, LinkOption.NOFOLLOW_LINKS);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		String configPath = configDir + "gdconfig.ini";
		File file = new File(configPath);
		// A missing file means nothing has been accepted yet, so the notice will be shown.
		if (!file.exists())
			return false;
		Properties properties = new Properties();
		try {
			FileReader read = new FileReader(configPath);
			properties.load(read);
			InetAddress localHost = InetAddress.getLocalHost();
			String localName = localHost.getHostName();
			String localAddress = localHost.getHostAddress();
			String hashCode = localName + "cyralix123" + localAddress;
			hashCode = calculateMD5(hashCode);
			String userLicenseIni = properties.getProperty("UserLicense");
			if (userLicenseIni != null) {
				// Each entry stands for one accepted machine, and a match on any entry is enough.
				String[] localNameList = userLicenseIni.split(",");
				for (int i = 0; i < localNameList.length; i++) {
					if (localNameList[i].equals(hashCode)) {
						read.close();
						return true;
					}
				}
			}
			read.close();
		} catch (IOException | NoSuchAlgorithmException e) {
			// A read or hashing failure falls through to false, so the notice is shown again.
			e.printStackTrace();
		}
		return false;
	}
	/*
	 * calculate the MD5 of user computer information
	 */
    public static String calculateMD5(String input) throws NoSuchAlgorithmException {
        // Returns the 16-byte MD5 of the input's default-charset bytes as 32 lowercase hex
        // characters. %02x formats a Byte as unsigned, so -1 becomes "ff".
        MessageDigest md=MessageDigest.getInstance("MD5");
        byte[] inputBytes = input.getBytes();
        byte[] hashBytes = md.digest(inputBytes);
        StringBuilder sb = new StringBuilder();
        for(byte b : hashBytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
