/*
 * A Swing button that shows the given text and adds nothing else.
 */
package com.pc.common.ui;

import javax.swing.JButton;

public class NButton extends JButton {
	private static final long serialVersionUID = 1L;

	public NButton(String text) {
		super(text);
	}
}
