/*
 * Holds two package-private explanatory strings describing the roles of a drag source and a drop
 * target. The fields are static and not final, so code in the same package can read them or
 * reassign them.
 */
package org.zendarex.develop.plugin.dragdrop;

public class DragDropDescriptions {
    
    /**
     * Built by concatenation when the class initializes; each fragment after the first starts with
     * a space so the words stay separated.
     */
    static String dragSourceDescription = 
        "A drag source is the provider of data in a Drag and Drop data transfer as well as the originator"
         + " of the Drag and Drop operation. The data provided by the drag source may be transferred to"
         + " another location in the same widget, to a different widget within the same application,"
         + " or to a different application altogether. For example, you can drag text from your application"
         + " and drop it on an email application, or you could drag an item in a tree and drop it"
         + " below a different node in the same tree.";
        
    static String dropTargetDescription = 
        "A drop target receives data in a Drag and Drop operation. The data received by the drop target"
         + " may have come from the same widget, from a different widget within the same application,"
         + " or from a different application altogether. For example, you can drag text from an email"
         + " application and drop it on your application, or you could drag an item in a tree and drop"
         + " it below a different node in the same tree.";

}
