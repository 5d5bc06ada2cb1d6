/*
 * Modal window that shows the license notice as a scrollable image with Accept and Not Accept
 * buttons. Accept disposes the window and appends this machine's digest, built as in
 * LicenseAgreementCheck, to UserLicense in gdconfig.ini. Not Accept and closing the window both
 * dispose it and then keep asking the workbench to close until it does. main opens the window
 * standalone, with its own event loop.
 */
package com.cyralix.aiui.license;

import com.cyralix.venustool.GeneralPathUtil;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class LicenseAgreementShell extends Shell {
    /**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			Display display = Display.getDefault();
			LicenseAgreementShell shell = new LicenseAgreementShell(display, SWT.CLOSE | SWT.APPLICATION_MODAL);
			shell.open();
			shell.layout();
			// The loop dispatches events until the window is disposed and sleeps while none are
			// pending.
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the shell.
	 */
	public LicenseAgreementShell(Display display, int style) {
		super(display, style);
		Toolkit tk=Toolkit.getDefaultToolkit();
		Dimension d=tk.getScreenSize();
		int width=d.width;
		int height=d.height;
		// This centers a 708x600 box on the primary screen. On a 1920x1080 screen, x =
		// (1920-708)/2 = 606 and y = (1080-600)/2 = 240.
		width = (width-708)/2;
		height = (height-600)/2;
		setBounds(width, height, 708, 600);
		setFocus();
		addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				dispose();
				// closing the notice without accepting shuts down the workbench
				 Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						boolean closed = false;
						while (!closed) {
							try {
								// Each attempt waits 500 ms and tries again while close returns
								// false or throws, so the loop ends only once the workbench has
								// closed.
								Thread.sleep(500);
								closed = PlatformUI.getWorkbench().close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		});
		
		Label promptLabel = new Label(this, SWT.NONE);
		promptLabel.setBounds(10, 10, 720, 17);
		promptLabel.setText("Please read the License notice, and choose whether to accept the notice.");
		
		ScrolledComposite scrolledComposite = new ScrolledComposite(this, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setBounds(10, 39, 737, 548);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		
		Label licenseImageLabel = new Label(scrolledComposite, SWT.NONE);
		String imagePath = GeneralPathUtil.getResourcePath() + "icons" + File.separator + "License" + File.separator + "License.png";
		// The image comes from icons/License/License.png under the resource path. An error loading
		// it ends construction, and the caller only prints it.
		Image originalImage = new Image(display, imagePath);
		licenseImageLabel.setImage(originalImage);
		scrolledComposite.setContent(licenseImageLabel);
		// The image's natural size is the minimum size, so scroll bars appear when the image is
		// larger than the visible area.
		scrolledComposite.setMinSize(licenseImageLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		Button acceptButton = new Button(this, SWT.NONE);
		acceptButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// dispose sends no SWT.Close event, so accepting does not start the close
				// listener's shutdown.
				dispose();
				String configPath = GeneralPathUtil.getEclipsePath() + "configuration" + File.separator + "com.cyralix.config" + File.separator + "gdconfig.ini";
				File file = new File(configPath);
				try {
					InetAddress localHost = InetAddress.getLocalHost();
					String localName = localHost.getHostName();
					String localAddress =  localHost.getHostAddress();
					String hashCode = localName + "cyralix123" + localAddress;
					hashCode = LicenseAgreementCheck.calculateMD5(hashCode);
					// This stays as the digest alone when there is no file or the stored value is
					// empty.
					String userLicenseStr = hashCode;
					if(!file.exists()) {
						// If the file cannot be created, the method returns and nothing is
						// recorded.
						if(!file.createNewFile() )
							return;
					}else {
						Properties properties = new Properties();				
						FileReader read = new FileReader(configPath);
						properties.load(read);
						String storedLicense = properties.getProperty("UserLicense");
						// A non-empty list gets the digest appended after a comma, so "a1" becomes
						// "a1,<digest>". Nothing checks for duplicates, so accepting twice lists
						// the digest twice.
						if(storedLicense != null && !storedLicense.equals(""))
							userLicenseStr = storedLicense + "," + hashCode;
					}
					// FileWriter opened without append replaces the whole file, so afterwards it
					// holds only the UserLicense line.
					FileWriter writer = new FileWriter(configPath);
					writer.write("UserLicense=" + userLicenseStr + System.lineSeparator());
					writer.close();
				} catch (IOException | NoSuchAlgorithmException e1) {
					e1.printStackTrace();
				}
			}
		});
		acceptButton.setBounds(590, 593, 140, 27);
		acceptButton.setText("Accept");
		
		Button notAcceptButton = new Button(this, SWT.NONE);
		notAcceptButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				dispose();
				// This is the same shutdown as the close listener: the window is disposed first,
				// then the workbench is asked every 500 ms to close until it agrees.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						boolean closed = false;
						while (!closed) {
							try {
								Thread.sleep(500);
								closed = PlatformUI.getWorkbench().close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		});
		notAcceptButton.setBounds(20, 593, 140, 27);
		notAcceptButton.setText("Not Accept");

		createContents();
	}

	/**
	 * Create contents of the shell.
	 */
	protected void createContents() {
		setText("License Agreement");
		// This replaces the earlier 708x600 size but keeps the centered location, so the window
		// now reaches the buttons at y=593 and the 737-wide scroll area.
		setSize(763, 669);

	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
}
