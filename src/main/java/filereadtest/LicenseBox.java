/*
 * Shows a modal dialog with HTML license text read from a resource next to this class, and closes
 * it from the Close button or the ESC key. The constructor builds the layout and loads the text;
 * any failure there comes out as a RuntimeException. Call init() after constructing so ESC works:
 * it adds this dialog as a global key dispatcher, and formWindowClosed removes it again once
 * closeLicenseBox or the window's close button has disposed the dialog.
 */
package filereadtest;

import java.awt.Frame;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import myutils.ErrUtils;
import myutils.GuiUtils;
import myutils.Misc;

import org.jdesktop.application.Action;

public class LicenseBox extends javax.swing.JDialog implements KeyEventDispatcher
{
	public LicenseBox(Frame parent) throws IOException
	{
		super(parent, true);
		try
		{
			initComponents();
			
			// Load resource
			String resourceName = "resources/license.html";
			// A relative name resolves against this class's package, so the file is looked up
			// under filereadtest/resources on the classpath.
			URL licenseTextUrl = getClass().getResource(resourceName);
			if (licenseTextUrl == null)
				throw new Exception("Cannot load resource \"" + resourceName + "\".");
			
			String licenseText = Misc.readHtmlResourceAsString(licenseTextUrl);

			// The content type must be set before setText, or the markup would be shown as plain
			// text instead of rendered HTML.
			jEditorPaneLicenseText.setContentType("text/html");
			jEditorPaneLicenseText.setText(licenseText);
			// Scroll to document top
			jEditorPaneLicenseText.setCaretPosition(0);
			
			GuiUtils.addStandardPopupMenuAndUndoSupport(jEditorPaneLicenseText);
		}
		catch (Throwable e)
		{
			// Hides the half-built dialog before the failure is rethrown with the cause's message.
			setVisible(false);
			throw new RuntimeException("Error initialising the license window: " + ErrUtils.getExceptionMessage(e));
		}
	}

	public void init()
	{
		// The dispatcher sees key events for the whole application, not just this dialog, which is
		// why dispatchKeyEvent checks where the focus is.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
	}
	
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">                          
	private void initComponents()
	{

		jButtonClose = new javax.swing.JButton();
		jScrollPane2 = new javax.swing.JScrollPane();
		jEditorPaneLicenseText = new javax.swing.JEditorPane();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Title and button text come from the application framework's resource map for LicenseBox,
		// looked up by the keys used below.
		org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(filereadtest.FileReadTestApp.class).getContext().getResourceMap(LicenseBox.class);
		setTitle(resourceMap.getString("Form.title")); // NOI18N
		setMinimumSize(new java.awt.Dimension(300, 200));
		setName("Form"); // NOI18N
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			@Override
			public void windowClosed(java.awt.event.WindowEvent evt)
			{
				formWindowClosed(evt);
			}
		});

		ActionMap actionMap = org.jdesktop.application.Application.getInstance(filereadtest.FileReadTestApp.class).getContext().getActionMap(LicenseBox.class, this);
		// Binds the button to the @Action method closeLicenseBox by its name, so renaming that
		// method means changing this key too.
		jButtonClose.setAction(actionMap.get("closeLicenseBox")); // NOI18N
		// Setting the text after the action replaces the label the action supplies.
		jButtonClose.setText(resourceMap.getString("jButtonClose.text")); // NOI18N
		jButtonClose.setToolTipText(null);
		jButtonClose.setName("jButtonClose"); // NOI18N

		jScrollPane2.setName("jScrollPane2"); // NOI18N

		jEditorPaneLicenseText.setEditable(false);
		jEditorPaneLicenseText.setName("jEditorPaneLicenseText"); // NOI18N
		jScrollPane2.setViewportView(jEditorPaneLicenseText);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
					.addComponent(jButtonClose))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jButtonClose)
				.addContainerGap())
		);

		pack();
	}// </editor-fold>                        

	private void formWindowClosed(java.awt.event.WindowEvent evt)
	{
		// windowClosed fires once the dialog is disposed; without this removal the focus manager
		// would keep the dispatcher registered after the dialog is gone.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
	}                                 

	@Action
	public void closeLicenseBox()
	{
		setVisible(false);
		dispose();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent e)
	{
		// Close the license form on ESC, but only when the focus is in this dialog
		if (e.getKeyCode() == KeyEvent.VK_UNDEFINED && e.getKeyChar() == KeyEvent.VK_ESCAPE && GuiUtils.isFocusInThisDialog(this))
		{
			// ESC matches here as a key-typed event, whose key code is VK_UNDEFINED and whose char
			// is the escape character; consuming it and returning true stops further dispatch.
			e.consume();
			closeLicenseBox();
			return true;
		}
		return false;
	}
	// Variables declaration - do not modify
	private javax.swing.JButton jButtonClose;
	/**
	 * Read-only pane; GuiUtils adds its popup menu and undo support in the constructor.
	 */
	private javax.swing.JEditorPane jEditorPaneLicenseText;
	private javax.swing.JScrollPane jScrollPane2;
	// End of variables declaration

		
}
