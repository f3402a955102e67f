/*
 * Pins down the string helpers: trimming, left padding, line-ending normalisation, finding the
 * word around a caret position, and turning CLOB, byte, timestamp, file-name and SQL type-name
 * values into text or codes.
 */
package org.zendarex.develop.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Timestamp;
import java.sql.Types;

import javax.sql.rowset.serial.SerialClob;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void trimPadAndLineEnds() {
		// Only leading spaces and tabs go; the trailing blanks stay.
		assertEquals("a b  ", StringUtils.ltrim(" \t a b  "));
		// The trailing CR and LF count as blanks and are removed along with the spaces.
		assertEquals(" a b", StringUtils.rtrim(" a b \r\n"));
		// A blank input is padded like any other: one space becomes four.
		assertEquals("    ", StringUtils.lPadding(" ", 4, " "));
		assertEquals("..42", StringUtils.lPadding("42", 4, "."));
		// Input already longer than the width comes back whole, not cut to 4.
		assertEquals("12345", StringUtils.lPadding("12345", 4, "."));
		// lone CRs become LFs, CRLF stays: offsets into the text keep their meaning
		String text = "a\rb\r\nc\r";
		// The 7-character input gives a 7-character result, because each lone CR becomes exactly
		// one LF.
		assertEquals("a\nb\r\nc\n", StringUtils.replaceAllSingleCarriageReturnToNewLine(text));
	}

	@Test
	public void wordAroundAPosition() {
		String sql = "SELECT e.name FROM emp e WHERE f(x) = 1";
		// In this SQL, "e" is at 7, "." at 8, "name" at 9 to 12 and a space at 13. The result [7,
		// 13] therefore covers the qualified name with its dot, with the end exclusive.
		assertArrayEquals(new int[] { 7, 13 }, StringUtils.getWordPositionOfTextByPos(sql, 9, false));
		// A position just after the word's last character still finds that word.
		assertArrayEquals(new int[] { 7, 13 }, StringUtils.getWordPositionOfTextByPos(sql, 13, false));
		// "f" is at 31 and "(" at 32. Without the flag only the name [31, 32] is returned; with it
		// the call "(x)" is included, giving [31, 35].
		assertArrayEquals(new int[] { 31, 32 }, StringUtils.getWordPositionOfTextByPos(sql, 32, false));
		assertArrayEquals(new int[] { 31, 35 }, StringUtils.getWordPositionOfTextByPos(sql, 32, true));
		// Position 36 is "=", just after a space, so no word touches it and the result is null.
		assertNull(StringUtils.getWordPositionOfTextByPos(sql, 36, false));
	}

	@Test
	public void columnValuesAsText() throws Exception {
		assertEquals("long text\nsecond line", StringUtils.getStringFromClob(new SerialClob("long text\nsecond line".toCharArray())));
		// Each byte becomes two upper-case hex digits: -1 gives FF and -128 gives 80 (two's
		// complement).
		assertEquals("00FF7F80", BytesUtils.bytesToHexa(new byte[] { 0, -1, 127, -128 }));
		Timestamp ts = Timestamp.valueOf("2024-02-29 13:05:09.123456789");
		// The DB2 form uses "-" and "." as separators and cuts the nanoseconds .123456789 to six
		// digits, .123456.
		assertEquals("2024-02-29-13.05.09.123456", DateTimeUtil.getDB2Timestamp(ts));
		// The Oracle form keeps all nine fraction digits.
		assertEquals("2024-02-29 13:05:09.123456789", DateTimeUtil.getOracleTimestamp(ts));
		assertEquals("29/02/2024", DateTimeUtil.getStringTimestamp(ts, "dd/MM/yyyy"));
	}

	@Test
	public void namesOfFilesAndTypes() {
		// The name is split at the last dot, and the extension keeps its dot. A dot that only
		// appears in a directory name gives an empty extension.
		assertArrayEquals(new String[] { "org/x/idpFont", ".xml" }, Utils.getSplitFileName("org/x/idpFont.xml"));
		assertArrayEquals(new String[] { "dir.d/file", "" }, Utils.getSplitFileName("dir.d/file"));
		// The lookup takes null as first argument, ignores case and surrounding spaces, and
		// returns null for an unknown name.
		assertEquals(Integer.valueOf(Types.INTEGER), JdbcSqlTypeInfo.getDataType(null, "integer"));
		assertEquals(Integer.valueOf(Types.VARCHAR), JdbcSqlTypeInfo.getDataType(null, " VARCHAR "));
		assertNull(JdbcSqlTypeInfo.getDataType(null, "NO_SUCH_TYPE"));
	}
}
