/*
 * Loads the program's two icons once, when the class is first used, from the images folder beside
 * this class on the class path.
 */
package com.pbi.common.tools;

import javax.swing.ImageIcon;

/**
 * 程序用到的图片. 原图缺失, images 下的文件是空白的占位图.
 */
public class ImageTools {
	public static final ImageIcon appTitleIcon = new ImageIcon(ImageTools.class.getResource("images/app_title.png"));
	public static final ImageIcon N_UPDATE_HDMS_ICON = new ImageIcon(ImageTools.class.getResource("images/n_update_hdms.png"));
}
