/*
 * Tests for the EMO interpreter that run its main or parse entry point while standard output is
 * redirected into a buffer, then compare the printed text. Most cases keep only what follows the
 * ---End--- marker, which is the program's own output. Cases cover file loading, compression,
 * registers and memory, loops, other symbol spellings and reading input.
 */
package interpreters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class EMOTest {

	/**
	 * Swaps System.out for an in-memory stream and restores it in finally, so a failing job cannot
	 * leave later tests writing into a stale buffer.
	 */
	private static String capture(Runnable job) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			job.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	/** What the program printed after the ---End--- line. */
	private static String run(String code) {
		String all = capture(() -> EMO.parse(code));
		// Adds 10, the length of "---End---\n", to start just past the marker.
		return all.substring(all.indexOf("---End---\n") + 10);
	}

	@Test(timeout = 5000)
	public void mainRunsProgramFile() {
		String all = capture(() -> EMO.main(new String[] { "examples/hello.emo" }));
		assertTrue(all.startsWith("---Input---\n~ Prints ABCDE"));
		assertTrue(all.contains("\n---Code---\n ^^^^^] {^} oooooo^] {-} < {^}"));
		assertTrue(all.endsWith("^^^^^o@ \n---End---\nABCDE\n"));
	}

	@Test
	public void mainReportsUnreadableFile() {
		assertEquals("Could not read file!\n", capture(() -> EMO.main(new String[] { "missing.emo" })));
	}

	@Test
	public void compressRemovesCommentsAndFoldsWhiteSpace() {
		assertEquals("^ @ ] ", EMO.compress("^ ~ note ^\n\t@  \r\n]"));
	}

	@Test
	public void parseRegistersAndMemory() {
		assertEquals("B@ ", run("^oooooo^)^@(-@c@"));
		assertEquals("AB", run("^oooooo^}^]{@[@"));
	}

	@Test(timeout = 5000)
	public void parseLoops() {
		assertEquals("@", run("<<>^@>^oooooo@"));
		assertEquals("AAAA", run("^oooooo^){^^]<{^}^]<(@[-]>{-}[-]>"));
	}

	@Test
	public void parseOtherSpellings() {
		assertEquals("ABA", run("+oooooo+}+)8@]:@--;@"));
	}

	@Test
	public void parseReadsEachInputToken() {
		// Replaces System.in before running, so each newline-separated token comes from these
		// bytes, not the console.
		System.setIn(new ByteArrayInputStream("a\nb\n".getBytes()));
		assertEquals("bc", run("=^@=^@"));
	}
}
