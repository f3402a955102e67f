/*
 * Sets the owning MarkWithColorDialog's selectedColor to a fixed Color each time its swatch is
 * selected, overwriting any color chosen before.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;

class ColorSwatchListener8 implements SelectionListener
{

    ColorSwatchListener8(MarkWithColorDialog owner,Color color)
    {
        this.owner = owner;
        this.color = color;
    }
    final MarkWithColorDialog owner;
    private final Color color;
    /**
     * Default selection does nothing, so only a plain selection records this color.
     */
    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
     
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.selectedColor = color;
    }

}
