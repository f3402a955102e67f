/*
 * Checks the connection panel's section title and its listener registration across a connection
 * change. A stub connection records every listener added or removed, so the test can show that the
 * panel subscribes itself when given a connection. It then shows that the panel unsubscribes and
 * reverts to the disconnected title when the connection is cleared with null.
 */
package org.zendarex.develop.plugin.swt.composites.info;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.zendarex.develop.plugin.info.IConnectionBaseInfo;

/** The connection panel: its section names the connected database, and says so when it is gone. */
public class ConnectionInfoCompositeTest {

	@Test
	public void sectionShowsTheConnection() {
		// The panel needs a live parent widget, and the finally block disposes this shell even
		// when an assertion fails.
		Shell shell = new Shell(Display.getDefault());
		try {
			ConnectionInfoTreeComposite panel = new ConnectionInfoTreeComposite(shell, SWT.NONE, SWT.NONE, true);
			assertEquals("Disconnected", panel.section.getText());
			final List<IPropertyChangeListener> listeners = new ArrayList<IPropertyChangeListener>();
			// Only the two listener methods have effects, and the notify method does nothing, so
			// no property-change events reach the panel.
			panel.setConnectionInfo(new IConnectionBaseInfo() {
				public String getConnName() { return "MariaDB"; }
				public String getIpAddress() { return ""; }
				public String getPort() { return ""; }
				public String getDatabase() { return "zendarex"; }
				public String getUser() { return "zendarex"; }
				public String getUrl() { return "jdbc:mariadb://localhost:3306/zendarex"; }
				public int getKindOfDB() { return 5; }
				public boolean isConnectedToZOS() { return false; }
				public int getConnectedMajorVersion() { return 10; }
				public int getConnectedMinorVersion() { return 11; }
				public String getConnectedProductName() { return "MariaDB"; }
				public String getConnectedProductVersion() { return "10.11"; }
				public String getConnectedURL() { return getUrl(); }
				public boolean isFailover() { return false; }
				public void addPropertyChangeListener(IPropertyChangeListener listener) { listeners.add(listener); }
				public void removePropertyChangeListener(IPropertyChangeListener listener) { listeners.remove(listener); }
				public void removeAllPropertyChangeListener() { }
				public void propertyChangeNotifyAll(Object source, String property, Object oldValue, Object newValue) { }
			});
			// The connection name and product name are both "MariaDB", and the product version
			// "10.11" equals major.minor, so this title does not show which getter supplies each
			// part.
			assertEquals("MariaDB Connection Information (jdbc:mariadb://localhost:3306/zendarex v10.11)", panel.section.getText());
			assertEquals(true, panel.isConnected());
			// The list must hold the panel exactly once, so a duplicate registration would fail
			// this check.
			assertEquals(Arrays.asList(panel), listeners);
			panel.setConnectionInfo(null);
			assertEquals("Disconnected", panel.section.getText());
			// the connection shown before no longer reaches the panel
			assertEquals(0, listeners.size());
		} finally {
			shell.dispose();
		}
	}
}
