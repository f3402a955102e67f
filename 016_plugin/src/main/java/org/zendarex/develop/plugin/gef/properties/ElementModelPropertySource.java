/*
 * Exposes one ElementModel to the Eclipse Properties view. It declares four properties: text,
 * foreground, background and border. Each value is read from the model in the form its descriptor
 * edits, and edited values are written back through the model's setters.
 */
package org.zendarex.develop.plugin.gef.properties;

import org.zendarex.develop.plugin.gef.model.ElementModel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * The properties of a diagram element shown in the Properties view: text, colours and border width.
 */
public class ElementModelPropertySource implements IPropertySource {
	private final ElementModel model;

	public ElementModelPropertySource(ElementModel model) {
		this.model = model;
	}

	public Object getEditableValue() {
		return model;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return new IPropertyDescriptor[] {
				new TextPropertyDescriptor(ElementModel.PROPERTY_TEXT, "Text"),
				new ColorPropertyDescriptor(ElementModel.PROPERTY_FORECOLOR, "Foreground"),
				new ColorPropertyDescriptor(ElementModel.PROPERTY_BACKCOLOR, "Background"),
				new TextPropertyDescriptor(ElementModel.PROPERTY_BORDER, "Border") };
	}

	/**
	 * Text comes back as an empty string when unset, and colours as RGB values, or null when the
	 * model has none. The border comes back as a decimal string for the text editor, and an
	 * unknown id gives null.
	 */
	public Object getPropertyValue(Object id) {
		if (ElementModel.PROPERTY_TEXT.equals(id)) {
			return model.getText() == null ? "" : model.getText();
		}
		if (ElementModel.PROPERTY_FORECOLOR.equals(id)) {
			return model.getForegroundColor() == null ? null : model.getForegroundColor().getRGB();
		}
		if (ElementModel.PROPERTY_BACKCOLOR.equals(id)) {
			return model.getBackgroundColor() == null ? null : model.getBackgroundColor().getRGB();
		}
		if (ElementModel.PROPERTY_BORDER.equals(id)) {
			return String.valueOf(model.getBorder());
		}
		return null;
	}

	/**
	 * Text and border never yield null, so they always count as set; the colours count only while
	 * the model holds one.
	 */
	public boolean isPropertySet(Object id) {
		return getPropertyValue(id) != null;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
		if (ElementModel.PROPERTY_TEXT.equals(id)) {
			model.setText((String) value);
		} else if (ElementModel.PROPERTY_FORECOLOR.equals(id)) {
			// The colour editor hands over an RGB, so a new Color is built on the current display
			// before it reaches the model.
			model.setForegroundColor(new Color(Display.getCurrent(), (RGB) value));
		} else if (ElementModel.PROPERTY_BACKCOLOR.equals(id)) {
			model.setBackgroundColor(new Color(Display.getCurrent(), (RGB) value));
		} else if (ElementModel.PROPERTY_BORDER.equals(id)) {
			try {
				// Surrounding blanks are dropped first, so " 3 " sets a border of 3.
				model.setBorder(Integer.parseInt(((String) value).trim()));
			} catch (NumberFormatException e) {
				// not a number: the border stays
			}
		}
	}
}
