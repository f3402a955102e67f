/*
 * Holds an ordered list of arbitrary values sent as a selection payload to ISyncWidgetListener;
 * values are appended with addValue and read back by index.
 */
package org.zendarex.develop.plugin.sync;

import java.util.ArrayList;

public class SyncValueSet {

    private ArrayList values;

    public SyncValueSet() {
        values = new ArrayList();
    }

    public int getValueCount() {
        if ( values == null ) {
            return -1;
        }
        return values.size();
    }

    public Object getValue( final int index ) {
        if ( values == null ) {
            return null;
        }
        // Any index past the last element gives null, e.g. with two values index 2 returns null.
        if ( values.size() - 1 < index ) {
            return null;
        }
        return values.get( index );
    }

    public void addValue( final Object value ) {
        if ( values == null ) {
            return;
        }
        values.add( value );
    }
}
