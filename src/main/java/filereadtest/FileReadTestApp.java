/*
 * Builds the main window where the user enters a start path and runs a Worker on it. Buttons are
 * bound by name to the @Action methods through the framework's action map, and all texts come from
 * its resource map. startTest starts the worker and a 200 ms Swing timer that calls
 * refreshProgress. That method shows each progress snapshot and, once the worker's thread has
 * ended, stops the timer, re-enables Start and shows the final totals or the error.
 */
package filereadtest;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

import myutils.ErrUtils;

import org.jdesktop.application.Action;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main window: runs a Worker on the start path that the user gives and shows its progress.
 */
public class FileReadTestApp extends SingleFrameApplication
{
	private final JTextField jTextFieldPath = new JTextField(40);
	private final JTextArea jTextAreaProgress = new JTextArea(6, 40);
	private final JButton jButtonPause = new JButton();
	/**
	 * Fetches the worker's progress snapshots while it runs.
	 */
	private final Timer timer = new Timer(200, e -> refreshProgress());
	private Worker worker;

	public static void main(String[] args)
	{
		launch(FileReadTestApp.class, args);
	}

	@Override
	protected void startup()
	{
		ResourceMap resourceMap = getContext().getResourceMap();
		ActionMap actionMap = getContext().getActionMap();
		JPanel pathPanel = new JPanel(new BorderLayout(5, 0));
		pathPanel.add(new JLabel(resourceMap.getString("jLabelPath.text")), BorderLayout.WEST);
		pathPanel.add(jTextFieldPath, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
		buttons.add(new JButton(actionMap.get("startTest")));
		jButtonPause.setAction(actionMap.get("pauseOrResume"));
		buttons.add(jButtonPause);
		buttons.add(new JButton(actionMap.get("cancelTest")));
		buttons.add(new JButton(actionMap.get("showLicenseBox")));

		jTextAreaProgress.setEditable(false);
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(pathPanel, BorderLayout.NORTH);
		panel.add(jTextAreaProgress, BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		// Disables Pause and Cancel before the window shows: their actions call methods on worker,
		// which stays null until startTest runs.
		setRunning(false);
		show(panel);
	}

	private void setRunning(boolean running)
	{
		ActionMap actionMap = getContext().getActionMap();
		actionMap.get("startTest").setEnabled(!running);
		actionMap.get("pauseOrResume").setEnabled(running);
		actionMap.get("cancelTest").setEnabled(running);
	}

	@Action
	public void startTest() throws InterruptedException
	{
		// Each start makes a fresh Worker from the path as typed; Start stays disabled while it
		// runs, so a running worker is not replaced.
		worker = new Worker(jTextFieldPath.getText());
		worker.start();
		setRunning(true);
		timer.start();
	}

	@Action
	public void pauseOrResume()
	{
		if (worker.isPaused())
			worker.resume();
		else
			worker.pause();
		// Refreshes at once so the button label and state line change without waiting for the next
		// timer tick.
		refreshProgress();
	}

	@Action
	public void cancelTest()
	{
		// Only asks the worker to stop; the timer sees the thread end and then resets the buttons
		// and shows the cancelled state.
		worker.cancel();
	}

	@Action
	public void showLicenseBox() throws IOException
	{
		LicenseBox licenseBox = new LicenseBox(getMainFrame());
		licenseBox.init();
		// The framework centres the dialog on the main window.
		show(licenseBox);
	}

	private void refreshProgress()
	{
		ResourceMap resourceMap = getContext().getResourceMap();
		boolean finished = worker.isFinished();
		ProgressUpdate p = (ProgressUpdate)worker.getProgress();
		String state = resourceMap.getString(worker.isPaused() ? "state.paused" : "state.running");
		// On error the last snapshot stays in p; otherwise the worker's result replaces it as the
		// final totals.
		if (finished)
		{
			timer.stop();
			setRunning(false);
			if (worker.getError() != null)
				state = ErrUtils.getExceptionMessage(worker.getError());
			else
			{
				p = (ProgressUpdate)worker.getResult();
				state = resourceMap.getString(worker.isCancelled() ? "state.cancelled" : "state.finished");
			}
		}
		// Shows the resume text only while paused and still running; once finished the label goes
		// back to the default even if a pause was left set.
		jButtonPause.setText(resourceMap.getString(worker.isPaused() && !finished ? "resume.text" : "pauseOrResume.Action.text"));
		jTextAreaProgress.setText(resourceMap.getString("progress.text", p.path, p.totalSizeProcessed, p.fileCountProcessed, p.directoryCountProcessed, state));
		// The timer was stopped above, so this error dialog appears once per run.
		if (finished && worker.getError() != null)
			JOptionPane.showMessageDialog(getMainFrame(), state, resourceMap.getString("Application.title"), JOptionPane.ERROR_MESSAGE);
	}
}
