/*
 * A Swing text field that adds nothing of its own.
 */
package com.pc.common.ui;

import javax.swing.JTextField;

public class NTextField extends JTextField {
	private static final long serialVersionUID = 1L;
}
