/*
 * A Swing panel that adds nothing of its own.
 */
package com.pc.common.ui;

import javax.swing.JPanel;

public class NPanel extends JPanel {
	private static final long serialVersionUID = 1L;
}
