/*
 * Base dialog: buildUI places the subclass's buildCenterPane in the middle and a right-aligned
 * Close button below it, and initListener makes that button dispose the dialog.
 */
package com.pc.common.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * 对话框基类: 中间是子类的 buildCenterPane(), 下方是带 Close 按钮的按钮栏
 */
public class NDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	protected NButton jbtClose;

	public NDialog(Window owner, boolean modal) {
		// True gives Swing's default modality, which is application modal, and false gives a
		// modeless dialog.
		super(owner, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
	}

	protected void buildUI() {
		NPanel pane = new NPanel();
		pane.setLayout(new BorderLayout());
		pane.add(buildCenterPane(), BorderLayout.CENTER);

		NPanel buttonPane = new NPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		jbtClose = new NButton("Close");
		buttonPane.add(jbtClose);
		pane.add(buttonPane, BorderLayout.SOUTH);
		setContentPane(pane);
	}

	protected NPanel buildCenterPane() {
		return new NPanel();
	}

	/**
	 * Call this only after buildUI, because jbtClose stays null until buildUI creates it.
	 */
	protected void initListener() {
		jbtClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}
}
