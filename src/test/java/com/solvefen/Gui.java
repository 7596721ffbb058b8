package com.solvefen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Works the windows on screen as a user would: finds their components, clicks buttons by their
 * text, answers file choosers and message dialogs.
 */
public final class Gui {

	private Gui() {
	}

	/** Waits up to ten seconds for a showing component of the type that passes the test. */
	public static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
		// Polls every 50 ms until the 10000 ms deadline, about 200 tries.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			T found = search(type, test);
			if (found != null) {
				return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no such " + type.getSimpleName() + " on screen");
	}

	/** The showing component of the type that passes the test, or null. */
	public static <T extends Component> T search(Class<T> type, Predicate<T> test) throws Exception {
		Object[] found = new Object[1];
		// Reads the component tree on the event thread; invokeAndWait throws an Error if called
		// from that thread.
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				// The first match wins; later windows are not searched.
				if (found[0] == null && window.isShowing()) {
					found[0] = search(window, type, test);
				}
			}
		});
		return type.cast(found[0]);
	}

	private static <T extends Component> T search(Component c, Class<T> type, Predicate<T> test) {
		if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = search(child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the enabled button with this text, without waiting for what the click opens. */
	public static void click(String text) throws Exception {
		AbstractButton button = find(AbstractButton.class, b -> text.equals(b.getText()) && b.isEnabled());
		// invokeLater, because a click that opens a modal dialog would block here until it closed.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Selects the file in the open file chooser and approves it. */
	public static void choose(File file) throws Exception {
		JFileChooser chooser = find(JFileChooser.class, c -> true);
		// The selection must be set before approval reads it.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Answers the open message dialog with the value and gives back its pane. */
	public static JOptionPane answer(Object value) throws Exception {
		JOptionPane pane = find(JOptionPane.class, p -> true);
		// Setting the value ends the dialog's wait as if the user had chosen it.
		SwingUtilities.invokeAndWait(() -> pane.setValue(value));
		return pane;
	}

	/** The title of the dialog that holds the component. */
	public static String title(Component c) {
		// Throws ClassCastException unless the component sits in a Dialog.
		return ((java.awt.Dialog) SwingUtilities.getWindowAncestor(c)).getTitle();
	}

	/** Disposes every window, so that the next test starts with none on screen. */
	public static void closeAll() throws Exception {
		// Disposing runs on the event thread, as Swing requires.
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}
}
