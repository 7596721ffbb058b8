/*
 * A Swing progress bar that adds nothing of its own.
 */
package com.pc.common.ui;

import javax.swing.JProgressBar;

public class NProgressBar extends JProgressBar {
	private static final long serialVersionUID = 1L;
}
