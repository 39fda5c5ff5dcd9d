/*
 * Drives the licence window through the running application: it opens the window by the
 * showLicenseBox action and checks its title and rendered HTML text. It then closes the window
 * with its button, opens it again and closes it with Escape. Windows are found by polling, since
 * invokeLater returns before the action runs.
 */
package filereadtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

import org.jdesktop.application.Application;
import org.junit.Test;

/**
 * Needs a display: run under xvfb-run.
 */
public class LicenseBoxTest
{
	private final FileReadTestApp app = Application.getInstance(FileReadTestApp.class);

	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Polls up to 100 times at 100 ms, about 10 seconds, then fails if the condition still
		// does not hold.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Opens the licence window through the main window's action, as its button does.
	 */
	private LicenseBox openLicenseBox() throws InterruptedException
	{
		SwingUtilities.invokeLater(() -> app.getContext().getActionMap().get("showLicenseBox").actionPerformed(new ActionEvent(app, 0, null)));
		// A one-element array lets the lambda hand back the window it finds.
		LicenseBox[] box = new LicenseBox[1];
		waitFor(() ->
		{
			// Waiting for focus as well means the Escape key sent later reaches this dialog.
			for (Window w : Window.getWindows())
				if (w instanceof LicenseBox && w.isFocused())
					box[0] = (LicenseBox)w;
			return box[0] != null;
		});
		return box[0];
	}

	@Test
	public void showsPageAndClosesOnCloseAndEsc() throws Exception
	{
		LicenseBox box = openLicenseBox();
		assertEquals(app.getContext().getResourceMap(LicenseBox.class).getString("Form.title"), box.getTitle());
		JEditorPane pane = null;
		JButton close = null;
		// Expects the content pane to hold only the scroll pane with the editor and the close
		// button.
		for (Component c : box.getContentPane().getComponents())
		{
			if (c instanceof JScrollPane)
				pane = (JEditorPane)((JScrollPane)c).getViewport().getView();
			else
				close = (JButton)c;
		}
		Document doc = pane.getDocument();
		assertTrue(doc instanceof HTMLDocument);
		String text = doc.getText(0, doc.getLength());
		assertTrue(text.contains("License"));
		// No raw tag in the text shows the page was parsed as HTML, not shown as source.
		assertFalse(text.contains("<h1>"));

		SwingUtilities.invokeAndWait(close::doClick);
		assertFalse(box.isDisplayable());

		LicenseBox second = openLicenseBox();
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_ESCAPE);
		robot.keyRelease(KeyEvent.VK_ESCAPE);
		waitFor(() -> !second.isDisplayable());
	}
}
