/*
 * Serializable bean holding a control code, a previous index and a text, each with a plain getter
 * and setter and no other behaviour. Before any setter is called, both ints are 0 and text is
 * null.
 */
package org.zendarex.develop.plugin.swt.columnfilter;

import java.io.Serializable;

public class TableGridColumnFilterDND implements Serializable {

    private static final long serialVersionUID = 7470038643196089821L;

    private int controlCode = 0;
    private int prevIndex;
    private String text;

    public TableGridColumnFilterDND() {}


    public int getControlCode() {
        return controlCode;
    }


    public void setControlCode(int controlCode) {
        this.controlCode = controlCode;
    }


    public int getPrevIndex() {
        return prevIndex;
    }


    public void setPrevIndex(int prevIndex) {
        this.prevIndex = prevIndex;
    }


    public String getText() {
        return text;
    }


    public void setText(String text) {
        this.text = text;
    }
}
