/*
 * Runs online registration against a server from Services whose licence service issues no
 * licences. The serial starts out unknown, and the registration is refused. The registrant's
 * details are still kept, and no licence is installed.
 */
package com.cyderix.onlineregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.cyderix.InMemoryPreferences;
import com.cyderix.license.License;

import cyderix.preferences.PreferenceConstants;
import stubs.services.Services;

public class RegistrationTest {

	@Test
	public void licenceRequestIsRefusedAndNoLicenceInstalled() throws Exception {
		Services services = new Services(0);
		try {
			// replaceAll strips one trailing slash from the server URL, so the registration URL is
			// stored without it.
			InMemoryPreferences.install().setValue(PreferenceConstants.P_REGISTRATION_URL,
					services.getUrl().replaceAll("/$", ""));
			String serial = License.get().getSerialNumber();
			Registration reg = new Registration();
			RegistrationResult res = reg.execute(serial);
			assertFalse(res.isSuccess());
			assertTrue(res.isNew());

			res = reg.register(serial, "Sam", "Tester", "sam@example.org");
			assertFalse(res.isSuccess());
			assertEquals("License refused: this licence server issues no licences", res.getError());
			// The refused request still left the last name with the server, so a new query for the
			// serial returns it.
			assertEquals("Tester", reg.execute(serial).getLastName());
			try {
				License.get().validate();
				fail("a licence was installed");
			} catch (Exception e) {
				assertEquals("No license installed", e.getMessage());
			}
		} finally {
			services.stop();
		}
	}
}
