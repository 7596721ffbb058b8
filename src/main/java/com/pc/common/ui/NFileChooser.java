/*
 * A Swing file chooser that adds nothing of its own.
 */
package com.pc.common.ui;

import javax.swing.JFileChooser;

public class NFileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;
}
