/*
 * Checks that decryptBASE64 turns a string made of several encryptBASE64 results, joined end to
 * end, back into their concatenated bytes. It also checks that a long encoding is broken into
 * 76-character lines, with a newline after the last line.
 */
package com.solvefen.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class DataEncryptUtilTest {

	@Test
	void decodesSeveralEncodingsWrittenOneAfterAnother() throws Exception {
		// Four bytes holding 2 with the lowest byte first, a short version text, and then 100
		// bytes whose 136 encoded characters need two lines.
		byte[] count = { 2, 0, 0, 0 };
		byte[] version = "1.0.2".getBytes();
		byte[] content = new byte[100];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) (i * 7);
		}
		String longOne = DataEncryptUtil.encryptBASE64(content);
		assertEquals(76, longOne.indexOf('\n'), "lines of 76 characters");
		assertEquals('\n', longOne.charAt(longOne.length() - 1), "the last line ends with a newline");

		String all = DataEncryptUtil.encryptBASE64(count) + DataEncryptUtil.encryptBASE64(version) + longOne;
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write(count);
		expected.write(version);
		expected.write(content);
		assertArrayEquals(expected.toByteArray(), DataEncryptUtil.decryptBASE64(all));
	}
}
