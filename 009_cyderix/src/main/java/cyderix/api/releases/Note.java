package cyderix.api.releases;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One entry of a release note: what changed (type and name), why, and when it was noted. Stored
 * with Gson in the release's .aap file.
 */
public class Note {
	private NoteType type;
	private String name;
	private String comment;
	private String date;

	public Note(NoteType type, String name, String comment) {
		this.type = type;
		this.name = name;
		this.comment = comment;
		this.date = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
	}

	public NoteType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public String getDate() {
		return date;
	}
}
