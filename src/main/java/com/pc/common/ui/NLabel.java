/*
 * A Swing label whose three constructors pass text with alignment, or an icon, straight to JLabel.
 */
package com.pc.common.ui;

import javax.swing.Icon;
import javax.swing.JLabel;

public class NLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public NLabel() {
	}

	public NLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	public NLabel(Icon image) {
		super(image);
	}
}
