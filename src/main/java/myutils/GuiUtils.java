/*
 * Adds editing comfort to Swing text components: one UndoManager per component records its
 * document's edits, and both Ctrl+Z and a popup menu drive it.
 */
package myutils;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public class GuiUtils
{
	/**
	 * Adds a right-click menu with the standard edit commands, and undo with Ctrl+Z. Cut and Paste
	 * do nothing while the component is not editable.
	 */
	public static void addStandardPopupMenuAndUndoSupport(final JTextComponent c)
	{
		// The manager follows only the document the component has now; a document set later is not
		// recorded.
		final UndoManager undoManager = new UndoManager();
		c.getDocument().addUndoableEditListener(undoManager);
		ActionListener undo = e ->
		{
			// canUndo guards the call because undo throws CannotUndoException when nothing is left
			// to undo.
			if (undoManager.canUndo())
				undoManager.undo();
		};
		// WHEN_FOCUSED limits Ctrl+Z to this component while it has the focus.
		c.registerKeyboardAction(undo, KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_FOCUSED);

		JPopupMenu menu = new JPopupMenu();
		menu.add("Undo").addActionListener(undo);
		menu.addSeparator();
		menu.add("Cut").addActionListener(e -> c.cut());
		menu.add("Copy").addActionListener(e -> c.copy());
		menu.add("Paste").addActionListener(e -> c.paste());
		menu.addSeparator();
		menu.add("Select All").addActionListener(e -> c.selectAll());
		c.setComponentPopupMenu(menu);
	}

	/**
	 * Whether the window that has the focus is the given dialog.
	 */
	public static boolean isFocusInThisDialog(JDialog dialog)
	{
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() == dialog;
	}
}
