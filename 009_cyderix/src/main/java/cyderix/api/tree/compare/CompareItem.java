package cyderix.api.tree.compare;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.compare.ITypedElement;
import org.eclipse.swt.graphics.Image;

/** A read-only side of a compare editor: a name (whose extension picks the viewer) and a text. */
public class CompareItem implements ITypedElement, IStreamContentAccessor {
	private String name;
	private String content;

	public CompareItem(String name, String content) {
		this.name = name;
		this.content = content == null ? "" : content;
	}

	public InputStream getContents() {
		return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
	}

	public Image getImage() {
		return null;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		int dot = name.lastIndexOf('.');
		return dot >= 0 ? name.substring(dot + 1) : ITypedElement.UNKNOWN_TYPE;
	}
}
