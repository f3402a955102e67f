/*
 * Supplies one shared raw HashMap, created lazily on the first synchronized getInstance call.
 */
package org.zendarex.develop.plugin.gef.model.figure;

import java.util.HashMap;

public class FontHashMap extends HashMap {
    private static FontHashMap instance = null;

    public static synchronized FontHashMap getInstance() {
        if(instance == null) {
            instance = new FontHashMap();
        }
        return instance;
    }
}
