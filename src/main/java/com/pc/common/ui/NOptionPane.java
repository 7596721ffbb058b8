/*
 * A Swing option pane that adds nothing of its own.
 */
package com.pc.common.ui;

import javax.swing.JOptionPane;

public class NOptionPane extends JOptionPane {
	private static final long serialVersionUID = 1L;
}
