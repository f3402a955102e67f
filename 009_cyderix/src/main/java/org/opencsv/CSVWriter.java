package org.opencsv;

import java.io.PrintWriter;

import cyderix.api.releases.Note;
import cyderix.api.releases.ReleaseNote;

/** Writes a release note as CSV: a header row, then one row per note, each value quoted. */
public class CSVWriter {
	private PrintWriter out;

	public CSVWriter(PrintWriter out) {
		this.out = out;
	}

	public void writeReleaseNote(ReleaseNote releaseNote) {
		writeRow("Type", "Name", "Comment", "Date");
		for (Note n : releaseNote.getNotes())
			writeRow(String.valueOf(n.getType()), n.getName(), n.getComment(), n.getDate());
	}

	private void writeRow(String... values) {
		StringBuilder sb = new StringBuilder();
		for (String v : values) {
			if (sb.length() > 0)
				sb.append(',');
			// Doubles the quotes inside a value, as CSV requires: a"b becomes "a""b". A null value
			// becomes an empty quoted value.
			sb.append('"').append(v == null ? "" : v.replace("\"", "\"\"")).append('"');
		}
		// CRLF ends every row, the header included.
		out.print(sb.append("\r\n"));
	}

	public void close() {
		out.flush();
		out.close();
	}
}
