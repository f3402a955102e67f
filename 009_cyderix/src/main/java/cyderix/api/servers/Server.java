/*
 * A leaf tree node for one server entry: it holds a display name, a URL and a flag marking the
 * server in use, and has no children. Its icon comes through the shared JFace registry, with an
 * overlay when the flag is set, and showLog fetches the server's log through the owning project's
 * connector and prints it to the console.
 */
package cyderix.api.servers;

import cyderix.api.tree.ANode;
import cyderix.views.console.Console;

import com.cyderix.Activator;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class Server extends ANode {
	private String name;
	private String url;
	private boolean current;
	
	public Server(ANode parent, String name, String url, boolean current) throws JsonSyntaxException, IOException, CoreException {
		super(parent);
		this.name = name;
		this.url = url;
		this.current = current;
	}

	@Override
	public Object[] getChildren() throws Exception {
		return new Object[0];
	}

	@Override
	public Image getImage() {
		// Images are created once and kept in the shared JFace image registry, which owns and disposes them.
		ImageRegistry registry = JFaceResources.getImageRegistry();
		String baseKey = Server.class.getName() + ".server";
		if (registry.get(baseKey) == null) {
			registry.put(baseKey, Activator.getImageDescriptor("icons/server.png"));
		}
		Image image = registry.get(baseKey);
		ImageDescriptor overlayIcon = null;
		// Only the current server gets the decorated icon; every other server returns the plain
		// image stored under baseKey.
		if (current) {
			overlayIcon = Activator.getImageDescriptor("icons/current.gif");
			// Slot 3 of the descriptor array is the bottom-right quadrant in JFace's overlay
			// order, so the marker sits at the lower right of a 16x16 icon.
			DecorationOverlayIcon decoratedImage = new DecorationOverlayIcon(image,
					new ImageDescriptor[] { null, null, null, overlayIcon, null }, new Point(16, 16)) {
			};
			String currentKey = Server.class.getName() + ".server.current";
			// A decorated descriptor is built on every call, but only the first one is registered;
			// later calls reuse the image already stored under currentKey.
			if (registry.get(currentKey) == null) {
				registry.put(currentKey, decoratedImage);
			}
			image = registry.get(currentKey);
		}
		return image;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String getName() {
		return name;
	}
	
	public String toString(){
		return getName();
	}
	
	public void showLog() throws ClientProtocolException, IOException{
		// The row count comes from the plugin preference store, where getInt yields 0 for a key
		// with no value, and that number is passed to the connector unchanged.
		int latRowsCount = Activator.getDefault().getPreferenceStore().getInt("P_SERVER_LOG_LAST_ROWS_COUNT");
		String serverLog = this.getProject().getConnector().getSpecificServerLog(url, latRowsCount);
		boolean bret = Activator.getDefault().getPreferenceStore().getBoolean("ACC_AUTO_CLEAR_CONSOLE");
		// Clearing happens before activation, so with auto-clear on, the header and log start in
		// an empty console.
		if(bret)Console.clear();
		Console.activate();
		Console.info("---------------------SERVER "+ url+ " LOG--------------------\n" + serverLog);
	}
}
