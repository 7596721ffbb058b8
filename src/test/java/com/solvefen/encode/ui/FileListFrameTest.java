/*
 * Drives the packing window, which FileListFrame.main opens, as a user would. The user chooses a
 * source folder, types a version, chooses a target folder and presses 开始打包, which should report
 * success. The written packet is then unpacked through FileTools, using a dialog subclass that
 * catches the reported version, to prove the round trip. The other tests cover a target that
 * cannot be written and a missing version. Every window is disposed after each test.
 */
package com.solvefen.encode.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.solvefen.Gui;
import com.solvefen.decode.ui.DecodeUpdateFilePane;
import com.solvefen.encode.ui.model.FilePacketTableModel;
import com.solvefen.encode.ui.model.FileSourceTableModel;
import com.solvefen.tools.FileTools;

class FileListFrameTest {

	@AfterEach
	void closeWindows() throws Exception {
		Gui.closeAll();
	}

	@Test
	void packsTheChosenFolderWithItsVersion(@TempDir Path dir) throws Exception {
		Path source = dir.resolve("app");
		Files.createDirectories(source.resolve("sub"));
		// 300 bytes counting from 0 to 255 and round again, so every byte value occurs and the
		// file is longer than 255 bytes.
		byte[] inSub = new byte[300];
		for (int i = 0; i < inSub.length; i++) {
			inSub[i] = (byte) i;
		}
		Files.write(source.resolve("a.txt"), "hello".getBytes());
		Files.write(source.resolve("sub").resolve("b.bin"), inSub);
		Path target = Files.createDirectories(dir.resolve("out"));

		FileListFrame.main(new String[0]);
		Gui.click("请选择文件");
		Gui.choose(source.toFile());
		// The test waits until the source table lists both files, including the one inside sub.
		JTable sources = Gui.find(JTable.class, t -> t.getModel() instanceof FileSourceTableModel && t.getRowCount() == 2);
		// The first editable text field found is taken as the version box.
		JTextField version = Gui.find(JTextField.class, JTextField::isEditable);
		SwingUtilities.invokeAndWait(() -> version.setText("V3.0.1"));
		// The version is set before the target is chosen, because without a version the target
		// button only warns, as the last test checks.
		Gui.click("请选择存放路径位置");
		Gui.choose(target.toFile());
		Gui.click("开始打包");
		assertEquals("恭喜您！打包成功！！", Gui.answer(JOptionPane.OK_OPTION).getMessage());

		// After packing, the first source row's first cell reads 1, and the packet table holds
		// three rows for the two files.
		assertEquals(1, sources.getModel().getValueAt(0, 0));
		assertEquals(3, Gui.find(JTable.class, t -> t.getModel() instanceof FilePacketTableModel).getRowCount());
		// The packet takes the source folder's name with .mnt added, and its full path must appear
		// in a text field.
		Path packet = target.resolve("app.mnt");
		Gui.find(JTextField.class, f -> f.getText().equals(packet.toString()));

		String[] restoredVersion = new String[1];
		Path restored = Files.createDirectories(dir.resolve("restored"));
		// Overriding setVersion captures the version that decodeFiles reports, without showing the
		// dialog.
		DecodeUpdateFilePane receiver = new DecodeUpdateFilePane(null) {
			private static final long serialVersionUID = 1L;

			public void setVersion(String version) {
				restoredVersion[0] = version;
			}
		};
		FileTools.getInstance().decodeFiles(restored.toString(), packet.toString(), receiver);
		assertEquals("V3.0.1", restoredVersion[0]);
		assertArrayEquals("hello".getBytes(), Files.readAllBytes(restored.resolve("a.txt")));
		assertArrayEquals(inSub, Files.readAllBytes(restored.resolve("sub").resolve("b.bin")));
	}

	@Test
	void aPackThatCannotBeWrittenIsReportedAsFailed(@TempDir Path dir) throws Exception {
		Path source = Files.createDirectories(dir.resolve("app"));
		Files.write(source.resolve("a.txt"), "hello".getBytes());
		Path target = Files.createDirectories(dir.resolve("out"));
		// A directory already standing at app.mnt makes writing the packet fail.
		Files.createDirectories(target.resolve("app.mnt"));

		FileListFrame.main(new String[0]);
		Gui.click("请选择文件");
		Gui.choose(source.toFile());
		JTextField version = Gui.find(JTextField.class, JTextField::isEditable);
		SwingUtilities.invokeAndWait(() -> version.setText("V3.0.2"));
		Gui.click("请选择存放路径位置");
		Gui.choose(target.toFile());
		Gui.click("开始打包");
		// Only the start of the failure message is checked.
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).getMessage().toString().startsWith("打包失败！！"));
	}

	@Test
	void anEmptyVersionIsRefusedAndNoChooserOpens(@TempDir Path dir) throws Exception {
		FileListFrame.main(new String[0]);
		Gui.click("请选择文件");
		// A folder is chosen but no version is typed, so choosing the target only warns; half a
		// second later no file chooser may be showing.
		Gui.choose(dir.toFile());
		Gui.click("请选择存放路径位置");
		assertEquals("请输入版本号", Gui.answer(JOptionPane.OK_OPTION).getMessage());
		Thread.sleep(500);
		assertNull(Gui.search(JFileChooser.class, c -> true));
	}
}
