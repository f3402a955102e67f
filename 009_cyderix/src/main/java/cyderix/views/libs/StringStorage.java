package cyderix.views.libs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;

/** A read-only text held in memory, named like a file so the editor registry can pick an editor. */
public class StringStorage implements IStorage {
	private String content;
	private String name;

	public StringStorage(String content, String name) {
		this.content = content;
		this.name = name;
	}

	public InputStream getContents() {
		// A new stream on each call, so the editor may read the content more than once.
		return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * No workspace path: there is no file behind this text.
	 */
	public IPath getFullPath() {
		return null;
	}

	public String getName() {
		return name;
	}

	public boolean isReadOnly() {
		return true;
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
