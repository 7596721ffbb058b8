/*
 * Drives the update dialog on screen as a user would. Each test picks a packet with Browse,
 * confirms Update and checks the result: unpacked files in the working folder and the version
 * label, a failure label for a file that is not a packet, or a warning when no file is chosen. The
 * tests point user.dir at a temporary folder, which the dialog unpacks into. The after-each step
 * restores user.dir and disposes every window.
 */
package com.solvefen.decode.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.pc.common.ui.NLabel;
import com.solvefen.Gui;
import com.solvefen.tools.FileTools;

class DecodeUpdateFilePaneTest {
	private final String workingFolder = System.getProperty("user.dir");

	@AfterEach
	void closeWindows() throws Exception {
		// Restore user.dir before closing windows, so that one test's folder cannot leak into the
		// next test.
		System.setProperty("user.dir", workingFolder);
		Gui.closeAll();
	}

	private void open() {
		// The dialog is built and shown on the event thread, which leaves the test thread free to
		// drive it through Gui.
		SwingUtilities.invokeLater(() -> new DecodeUpdateFilePane(null).setVisible());
	}

	@Test
	void updateUnpacksTheChosenPackageIntoTheWorkingFolder(@TempDir Path dir) throws Exception {
		Path source = dir.resolve("app");
		Files.createDirectories(source.resolve("sub"));
		File a = Files.write(source.resolve("a.txt"), "hello".getBytes()).toFile();
		File b = Files.write(source.resolve("sub").resolve("b.bin"), new byte[] { 0, 1, -1 }).toFile();
		Path packet = dir.resolve("app.mnt");
		// Packs a.txt and sub/b.bin relative to the app folder under version 2.0.1, so unpacking
		// should recreate both paths under work.
		FileTools.getInstance().encodeFiles(List.of(a, b), source.toString(), packet.toString(), "2.0.1");
		Path work = Files.createDirectories(dir.resolve("work"));
		System.setProperty("user.dir", work.toString());

		open();
		Gui.click("Browse");
		Gui.choose(packet.toFile());
		Gui.click("Update");
		// Update asks for confirmation first, and answering YES lets it run.
		assertEquals("Are you really sure to change the version?", Gui.answer("YES").getMessage());
		// The test waits for the version label so that unpacking has finished before the files are
		// read.
		Gui.find(NLabel.class, l -> l.getText() != null && l.getText().contains("The Current Version:2.0.1!!"));
		assertArrayEquals("hello".getBytes(), Files.readAllBytes(work.resolve("a.txt")));
		assertArrayEquals(new byte[] { 0, 1, -1 }, Files.readAllBytes(work.resolve("sub").resolve("b.bin")));

		Gui.click("Close");
		// Wait half a second for dispose to take effect; after that no label should be showing
		// anywhere.
		Thread.sleep(500);
		assertNull(Gui.search(NLabel.class, l -> true));
	}

	@Test
	void aFileThatIsNoPacketIsShownAsFailedAndCloseWorksAgain(@TempDir Path dir) throws Exception {
		Path notes = Files.writeString(dir.resolve("notes.txt"), "hello\n");
		System.setProperty("user.dir", Files.createDirectories(dir.resolve("work")).toString());

		open();
		Gui.click("Browse");
		Gui.choose(notes.toFile());
		// A plain text file still gets the confirmation, then a failure label, and Close must
		// still be enabled for the click to find it.
		Gui.click("Update");
		Gui.answer("YES");
		Gui.find(NLabel.class, l -> l.getText() != null && l.getText().contains("Update Failed!!"));
		Gui.click("Close");
	}

	@Test
	void updateWithoutAChosenFileWarns() throws Exception {
		open();
		Gui.click("Update");
		// With no file chosen, Update shows a warning titled Warning instead of the confirmation.
		JOptionPane warning = Gui.answer(JOptionPane.OK_OPTION);
		assertEquals("Please choose the packet file!", warning.getMessage());
		assertEquals("Warning", Gui.title(warning));
	}
}
