/*
 * Parses the bundle's plugin.xml from the class path once, before any test, into a DOM root that
 * all three tests read. The first test loads every class the descriptor names and checks that each
 * command's default handler is an IHandler whose command-id constants match. The second checks
 * that the ids and names the code uses are declared there. The third checks the parameters of the
 * new-thought menu entries against the type values the code knows. Failed assertions carry the
 * offending id or class as their message.
 */
package com.lormebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.commands.IHandler;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.lormebex.ui.EditPerspective;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.handlers.thought.CreateThoughtHandler;
import com.lormebex.ui.handlers.thought.ThoughtTypeParameterValues;
import com.lormebex.ui.navigator.ThoughtsNavigator;

/**
 * The start and the workbench's contributions as plugin.xml wires them to the code: the classes it
 * names, the command ids the handlers and viewers use, the ids the code opens.
 */
public class PluginWiringTest {

	private static Element plugin;

	@BeforeClass
	public static void read() throws Exception {
		plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(PluginWiringTest.class.getResourceAsStream("/plugin.xml")).getDocumentElement();
	}

	/**
	 * Matches elements by tag anywhere in the document, so "command" returns both command
	 * declarations and the menu entries that refer to them.
	 */
	private static NodeList all(String tag) {
		return plugin.getElementsByTagName(tag);
	}

	@Test
	public void everyNamedClassIsInTheBundleAndEveryHandlerServesTheIdItNames() throws Exception {
		for (String attribute : new String[] { "class", "defaultHandler", "contributorClass", "matchingStrategy",
				"provider", "values" }) {
			NodeList elements = plugin.getElementsByTagName("*");
			for (int i = 0; i < elements.getLength(); i++) {
				String name = ((Element) elements.item(i)).getAttribute(attribute);
				if (!name.isEmpty()) {
					// Loading with initialize set to false only finds the class without running
					// its static initializers; a class missing from the bundle throws
					// ClassNotFoundException.
					Class.forName(name, false, getClass().getClassLoader());
				}
			}
		}
		Map<String, String> handlerOf = new HashMap<String, String>();
		for (int i = 0; i < all("command").getLength(); i++) {
			Element command = (Element) all("command").item(i);
			if (command.hasAttribute("defaultHandler")) {
				handlerOf.put(command.getAttribute("id"), command.getAttribute("defaultHandler"));
			}
		}
		for (Map.Entry<String, String> entry : handlerOf.entrySet()) {
			Class<?> handler = Class.forName(entry.getValue());
			// Each handler must implement IHandler, and any public static field named COMMAND_ID
			// or ending in CommandId must hold the id of the command it is the default handler
			// for; getFields also returns public fields a superclass declares.
			assertTrue(entry.getValue(), IHandler.class.isAssignableFrom(handler));
			for (Field field : handler.getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getName().matches("COMMAND_ID|\\w+CommandId")) {
					assertEquals(entry.getValue(), field.get(null), entry.getKey());
				}
			}
		}
		// menus and context menus use declared commands or the workbench's own
		for (int i = 0; i < all("command").getLength(); i++) {
			String id = ((Element) all("command").item(i)).getAttribute("commandId");
			// Declarations have no commandId and give the empty string, so they pass; a menu entry
			// must point at a command declared with a defaultHandler or at an org.eclipse.ui.
			// command, so one naming a command declared without a handler fails.
			assertTrue(id, id.isEmpty() || handlerOf.containsKey(id) || id.startsWith("org.eclipse.ui."));
		}
	}

	@Test
	public void theIdsTheCodeOpensAreDeclared() throws Exception {
		Set<String> ids = new HashSet<String>();
		NodeList elements = plugin.getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			// Elements without an id add the empty string, which none of the checked ids equals.
			ids.add(((Element) elements.item(i)).getAttribute("id"));
		}
		for (String id : new String[] { ThoughtsNavigator.VIEW_ID, ThoughtEditors.EDITOR_ID, EditPerspective.ID,
				"com.lormebex.editorversion.ThoughtVersionEditor", "com.lormebex.preferences.thoughtSafePage",
				"com.lormebex.preferences.proxysettings", "application" }) {
			assertTrue(id, ids.contains(id));
		}
		assertEquals(EditPerspective.ID, new ApplicationWorkbenchAdvisor().getInitialWindowPerspectiveId());

		Set<String> variables = new HashSet<String>();
		for (int i = 0; i < all("variable").getLength(); i++) {
			variables.add(((Element) all("variable").item(i)).getAttribute("name"));
		}
		// Compared as sets, so the variable elements and the provider's source names must match
		// exactly in both directions, ignoring order and duplicates.
		assertEquals(new HashSet<String>(java.util.Arrays.asList(new SessionStateProvider().getProvidedSourceNames())),
				variables);

		// the four themes the appearance page switches, each with its style sheet
		for (int i = 0; i < all("theme").getLength(); i++) {
			Element theme = (Element) all("theme").item(i);
			assertTrue(theme.getAttribute("id").matches("LormeBex\\.(light|dark)\\.(win|mac)\\.theme"));
			// The style sheet path is resolved as a file relative to the working directory, so
			// this only passes when the test runs from a directory where those paths exist.
			assertTrue(new File(theme.getAttribute("basestylesheeturi")).isFile());
		}
		assertEquals(4, all("theme").getLength());
	}

	@Test
	public void newThoughtMenusPassTypesTheParameterValuesKnow() {
		Map<String, Integer> types = new ThoughtTypeParameterValues().getParameterValues();
		NodeList parameters = all("parameter");
		int count = 0;
		for (int i = 0; i < parameters.getLength(); i++) {
			Element parameter = (Element) parameters.item(i);
			// A parent without a commandId yields the empty string and is skipped as well.
			if (!((Element) parameter.getParentNode()).getAttribute("commandId").startsWith("com.lormebex.")) {
				continue; // the import and export wizards' ids
			}
			count++;
			assertEquals(CreateThoughtHandler.TYPE_PARAMETER, parameter.getAttribute("name"));
			// Integer.valueOf throws on a value that is not a number, failing the test; the number
			// must be one of the map's values, not one of its keys.
			assertTrue(types.containsValue(Integer.valueOf(parameter.getAttribute("value"))));
		}
		assertEquals(4, count);
	}
}
