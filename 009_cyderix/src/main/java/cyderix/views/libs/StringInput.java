/*
 * The IStorage given at construction supplies both the name and the tooltip. The input always
 * reports that it exists, and offers no image, no persistable element and no adapters.
 */
package cyderix.views.libs;

import org.eclipse.core.resources.IStorage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/** Editor input over an in-memory storage, so a knowledge-base script opens without a file. */
public class StringInput implements IStorageEditorInput {
	private IStorage storage;

	public StringInput(IStorage storage) {
		this.storage = storage;
	}

	public IStorage getStorage() {
		return storage;
	}

	public boolean exists() {
		return true;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return storage.getName();
	}

	/**
	 * With no persistable element, the editor is not restored when the workbench reopens.
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return storage.getName();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
