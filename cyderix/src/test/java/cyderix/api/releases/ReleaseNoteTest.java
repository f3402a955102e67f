package cyderix.api.releases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.junit.Test;

public class ReleaseNoteTest {

	/** A release whose file does not exist yet, so it starts with no notes. */
	private static ReleaseNote newRelease() throws Exception {
		final IFile missing = (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
				(proxy, method, args) -> method.getName().equals("exists") ? false : null);
		return new ReleaseNote(null, "R1") {
			@Override
			public IFile getFile() {
				return missing;
			}
		};
	}

	@Test
	public void exportWritesOneCsvRowPerDistinctNote() throws Exception {
		ReleaseNote release = newRelease();
		release.addNote(new Note(NoteType.Scripts, "ASA:LICENSES", "fee \"fix\""));
		release.addNote(new Note(NoteType.Scripts, "ASA:LICENSES", "again"));
		release.addNote(new Note(NoteType.TextSettings, "ASA:LICENSES", "label"));
		File f = File.createTempFile("release", ".csv");
		f.deleteOnExit();

		release.export(f.getPath());

		String[] lines = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).split("\r\n");
		assertEquals(3, lines.length);
		assertEquals("\"Type\",\"Name\",\"Comment\",\"Date\"", lines[0]);
		assertTrue(lines[1].startsWith("\"Scripts\",\"ASA:LICENSES\",\"fee \"\"fix\"\"\","));
		assertTrue(lines[2].startsWith("\"TextSettings\",\"ASA:LICENSES\",\"label\","));
	}
}
