/*
 * Round-trips one translation key through a file. TranslationExporter writes the server's texts
 * for the key as JSON, and the test edits that file. TranslationImporter then writes the edits
 * back to the server, where getTranslations reads them. Both jobs run synchronously through run
 * with a no-op monitor.
 */
package cyderix.remote.project.loader;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

import cyderix.api.releases.Note;
import cyderix.api.releases.NoteType;
import cyderix.remote.Connector;
import cyderix.remote.StandIn;

/** A release's translations exported to a file and imported back, against the platform stand-in. */
public class TranslationJobsTest {

	@Test
	public void exportedTranslationsImportBackWithChanges() throws Exception {
		Connector c = StandIn.connect("REST");
		ArrayList<Note> keys = new ArrayList<Note>();
		keys.add(new Note(NoteType.TextSettings, "aca_license_title", ""));
		File f = File.createTempFile("translations", ".json");
		f.deleteOnExit();
		new TranslationExporter("export", c, keys, f.getPath()).run(new NullProgressMonitor());
		String json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		// The check relies on the exporter's exact layout, with a space after the colon.
		assertEquals(true, json.contains("\"en\": \"Business License\""));

		// edited outside: one text changed, one language added
		json = json.replace("Business License", "Business Licence").replace("\"en\":", "\"fr\": \"Licence d'affaires\",\n \"en\":");
		// The replace inserts the fr entry before en, so the file stays valid JSON and now holds
		// both languages.
		Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
		new TranslationImporter("import", c, f.getPath()).run(new NullProgressMonitor());
		assertEquals("Business Licence", c.getTranslations("aca_license_title").getData().get("en"));
		assertEquals("Licence d'affaires", c.getTranslations("aca_license_title").getData().get("fr"));
	}
}
