/*
 * Runs com.test.Test.main with standard error captured and passes only if nothing was printed
 * there; the original stream is put back even if main throws.
 */
package com.test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class LargeBufferRunTest {

	@Test
	void endsWithoutPrintingAnException() {
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream old = System.err;
		System.setErr(new PrintStream(err));
		try {
			com.test.Test.main(new String[0]);
		} finally {
			System.setErr(old);
		}
		assertEquals("", err.toString());
	}
}
