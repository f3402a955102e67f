/*
 * A common contract for the content parts, so callers can get, dispose and restyle each part's
 * form header without knowing its concrete class.
 */
package com.lormebex.ui.content;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

public interface EditablePart {

	public Control getControl();
	
	public void dispose();

	public void setFormTitle(String inputText);
	
	public void setKeylineColor(Color inputColor);

	public void setFormImage(Image inputImage);

}
