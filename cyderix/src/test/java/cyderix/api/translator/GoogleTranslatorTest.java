package cyderix.api.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

import com.cyderix.InMemoryPreferences;
import com.cyderix.license.License;

import cyderix.preferences.PreferenceConstants;
import stubs.services.Services;

public class GoogleTranslatorTest {

	@Test
	public void autoTranslateGoesThroughTheServiceSetInThePreferences() throws Exception {
		Services services = new Services(0);
		try {
			InMemoryPreferences.install().setValue(PreferenceConstants.P_TRANSLATOR_URL, services.getUrl() + "translator");
			try {
				License.get().validate();
				fail("the translator view is licensed");
			} catch (Exception e) {
				assertEquals("No license installed", e.getMessage());
			}
			// the view asks for its rows' labels, EN to AR; the stand-in marks the text, it does not translate
			assertEquals("[EN>AR] Building Permit", GoogleTranslator.get().translate("EN", "AR", "Building Permit"));
			// the service checks no spelling: no translation comes back in the text's place
			try {
				fail(GoogleTranslator.get().spellCheck("en", "Buildng Permit"));
			} catch (IOException e) {
				assertEquals("Could not check the spelling", e.getMessage());
			}
		} finally {
			services.stop();
		}
	}
}
