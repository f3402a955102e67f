/*
 * Checks that validateFor throws, with the serial in its message, when LicenseData cannot verify
 * its key for that serial.
 */
package com.cyderix.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class LicenseDataTest {

	@Test
	public void keyThatCannotBeVerifiedIsRefused() throws Exception {
		LicenseData data = new LicenseData();
		data.setKey("AAAA-BBBB-CCCC-DDDD");
		try {
			data.validateFor("0123456789ABCDEF0123");
			fail("an unverifiable key was accepted");
		} catch (Exception e) {
			assertEquals("License key cannot be verified for serial 0123456789ABCDEF0123", e.getMessage());
		}
	}
}
