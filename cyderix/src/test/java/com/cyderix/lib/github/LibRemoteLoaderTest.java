/*
 * Tests the knowledge-base client: listing its folders and examples, reading an example's content
 * and history, and submitting a new or an existing example. Before each test, a fresh server from
 * Services is started and in-memory preferences are installed with the library URL pointing at it.
 * The server is stopped after each test.
 */
package com.cyderix.lib.github;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.cyderix.InMemoryPreferences;
import com.cyderix.license.License;

import cyderix.preferences.PreferenceConstants;
import cyderix.views.LibRoot;
import cyderix.views.libs.AITEM;
import cyderix.views.libs.Folder;
import cyderix.views.libs.Lib;
import stubs.services.Services;

public class LibRemoteLoaderTest {
	private Services services;

	@Before
	public void start() throws Exception {
		services = new Services(0);
		InMemoryPreferences.install().setValue(PreferenceConstants.P_LIB_URL, services.getUrl());
	}

	@After
	public void stop() {
		services.stop();
	}

	/**
	 * Finds a child by its name; when names repeat the first one wins, and when none matches an
	 * AssertionError names both nodes.
	 */
	private static AITEM child(AITEM parent, String name) throws Exception {
		for (Object o : parent.getChildren())
			if (((AITEM) o).getName().equals(name))
				return (AITEM) o;
		throw new AssertionError(name + " not under " + parent.getName());
	}

	@Test
	public void listsOpensShowsHistoryAndSubmits() throws Exception {
		try {
			// validate must throw here, so the listing, content and history that follow are shown
			// to load with no licence installed.
			License.get().validate();
			fail("the knowledge-base view is licensed");
		} catch (Exception e) {
			assertEquals("No license installed", e.getMessage());
		}
		LibRoot root = new LibRoot();
		AITEM fees = child(root, "Fees");
		assertTrue(fees instanceof Folder);
		Lib lib = (Lib) child(fees, "FEE_BY_AREA");
		// The child is named without .js, while its path joins the folder and the file name.
		assertEquals("Fees/FEE_BY_AREA.js", lib.getPath());
		assertTrue(lib.getContent().contains("function feeByArea(area)"));

		LibRemoteLoader.loadHistory(lib.getLib());
		ArrayList<LibHistory> history = lib.getLib().getHistory();
		assertEquals(2, history.size());
		assertEquals("Lena Finance", history.get(0).getAuthor());
		assertEquals("2026-11-03T09:45:00Z", history.get(0).getDate());
		assertEquals("Building fee computed from the floor area", lib.getLib().getDetails());

		LibRemoteLoader.create("PERMIT_EXPIRY.js", "Sam Tester", "sam@kb.example", "Workflow",
				"Expiry one year after issue", "var expiry = 365;\n");
		// A fresh LibRoot reads the list again, so the new example shows only if the submission
		// reached the server.
		Lib added = (Lib) child(child(new LibRoot(), "Workflow"), "PERMIT_EXPIRY");
		assertEquals("var expiry = 365;\n", added.getContent());
		assertEquals("Expiry one year after issue", added.getLib().getDetails());
		assertEquals("Sam Tester", added.getLib().getHistory().get(0).getAuthor());
	}

	@Test
	public void submittingAnExistingExampleIsRefused() throws Exception {
		try {
			// LATE_PENALTY.js already exists under Fees, so create must throw an IOException whose
			// message begins with the server's refusal status.
			LibRemoteLoader.create("LATE_PENALTY.js", "Sam Tester", "sam@kb.example", "Fees", "again", "x");
			fail("an existing example was overwritten");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Knowledge base: 422"));
		}
	}
}
