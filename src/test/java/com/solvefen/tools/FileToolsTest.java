/*
 * Builds a packet by hand, encoding each part on its own, and checks that decodeFiles writes only
 * the entries that stay inside the output folder. The packet holds a four-byte 1, the text "1",
 * the number 3 and then three entries. Each entry gives a parent folder, a name and content, each
 * preceded by its length.
 */
package com.solvefen.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.solvefen.decode.ui.DecodeUpdateFilePane;

class FileToolsTest {

	private static String chunk(byte[]... parts) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part);
		}
		return DataEncryptUtil.encryptBASE64(out.toByteArray());
	}

	private static byte[] size(int n) {
		// Four bytes with the lowest first: size(300) gives 44, 1, 0, 0.
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(n).array();
	}

	private static String entry(String parent, String name, String content) throws Exception {
		// The lengths count chars, which equal the byte counts only because this ASCII text
		// encodes one byte per char.
		return chunk(size(parent.length()), parent.getBytes(), size(name.length()), name.getBytes(),
				size(content.length()), content.getBytes());
	}

	@Test
	void entriesThatClimbOutOfTheOutputFolderAreSkipped(@TempDir Path dir) throws Exception {
		Path out = Files.createDirectories(dir.resolve("out"));
		Path packet = dir.resolve("evil.mnt");
		// The first entry climbs out through its folder and the second through its name; only the
		// third stays inside out.
		Files.writeString(packet, chunk(size(1)) + chunk("1".getBytes()) + chunk(size(3))
				+ entry("/../escaped", "x.txt", "folder out") + entry("", "../outside.txt", "name out")
				+ entry("/in", "ok.txt", "inside"));

		FileTools.getInstance().decodeFiles(out.toString(), packet.toString(), new DecodeUpdateFilePane(null));

		try (var left = Files.list(dir)) {
			// Nothing was written beside out, so both escaping entries were skipped while the
			// inside entry was still written.
			assertEquals(2, left.count(), "only out and the packet stand beside each other");
		}
		assertArrayEquals("inside".getBytes(), Files.readAllBytes(out.resolve("in").resolve("ok.txt")));
	}
}
