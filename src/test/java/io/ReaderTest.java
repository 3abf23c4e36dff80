/*
 * Tests io.Reader against a three-line temporary file. The checks cover reading line by line,
 * counting lines, and joining the whole file as plain text or HTML.
 */
package io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ReaderTest {

	@TempDir
	Path dir;

	private String file;

	@BeforeEach
	public void setUp() throws IOException {
		file = dir.resolve("lines.txt").toString();
		// the first line keeps surrounding spaces to show that readLine keeps them while read
		// trims them.
		Files.writeString(Path.of(file), "  one \ntwo\nthree\n");
	}

	@Test
	public void readLineReturnsEachLineThenNull() {
		Reader reader = new Reader(file);
		assertEquals("  one ", reader.readLine());
		assertEquals("two", reader.readLine());
		assertEquals("three", reader.readLine());
		assertNull(reader.readLine());
	}

	@Test
	public void countLinesCountsUnreadLinesThenStartsAgain() {
		Reader reader = new Reader(file);
		reader.readLine();
		// after one line is read, two are left; the next readLine returns the first line again, so
		// counting starts the reader over.
		assertEquals(2, reader.countLines());
		assertEquals("  one ", reader.readLine());
	}

	@Test
	public void readAndReadAsHTMLJoinTrimmedLines() {
		assertEquals("one\ntwo\nthree\n", new Reader(file).read());
		assertEquals("one<br>two<br>three<br>", new Reader(file).readAsHTML());
	}
}
