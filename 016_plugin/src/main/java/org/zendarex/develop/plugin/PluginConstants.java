/*
 * Shared string constants: status-line labels, icon paths, and the paths of XML data files for
 * colors, fonts and images. Extending ColorFactoryConstants makes that interface's constants
 * reachable through PluginConstants as well, and through any class implementing it.
 */
package org.zendarex.develop.plugin;

import org.zendarex.develop.plugin.factory.color.ColorFactoryConstants;

public interface PluginConstants extends ColorFactoryConstants {

    /**
     * These are fixed English labels. They do not go through NLSMap, so they are not localized.
     */
    public final static String STATUS_LINE_CONTRIBUTION_INSERT = "Insert";
    public final static String STATUS_LINE_CONTRIBUTION_UPDATE = "Overwrite";

    /**
     * PluginInstance.getImage falls back to this icon whenever an image path cannot be loaded from
     * the bundle.
     */
    public final static String IMAGE_DEFAULT =
        "icons/angelus/angelus_16x16.png";

    public final static String IMAGE_COLUMNFILTER =
        "icons/columnFilter/ColumnFilter.png";
    public final static String IMAGE_COLUMNFILTER_SELECTALL =
        "icons/columnFilter/SelectAll.png";
    public final static String IMAGE_COLUMNFILTER_DESELECTALL =
        "icons/columnFilter/DeSelectAll.png";
    public final static String IMAGE_COLUMNFILTER_UP =
        "icons/columnFilter/Up.png";
    public final static String IMAGE_COLUMNFILTER_DOWN =
        "icons/columnFilter/Down.png";
    public final static String IMAGE_COLUMNFILTER_TOP =
        "icons/columnFilter/Top.png";
    public final static String IMAGE_COLUMNFILTER_BOTTOM =
        "icons/columnFilter/Bottom.png";
    public final static String IMAGE_COLUMNFILTER_INITIALIZE =
        "icons/columnFilter/Initialization.png";
    public final static String IMAGE_COLUMNFILTER_APPLY =
        "icons/columnFilter/Apply.png";

    public final static String IMAGE_INFORMATION =
        "icons/common/32_Information.png";
    public final static String IMAGE_CONFIRMATION =
        "icons/common/32_Confirm.png";
    public final static String IMAGE_WARNING =
        "icons/common/32_Warning.png";
    public final static String IMAGE_ERROR =
        "icons/common/32_Error.png";

    /**
     * These are slash-separated paths inside the plugin's package tree with no leading slash,
     * unlike the icon paths above, which start at icons/.
     */
    public final static String XML_COLORFILE =
        "org/zendarex/develop/plugin/factory/color/xml/data/idpColor.xml";
    public final static String XML_FONTFILE =
        "org/zendarex/develop/plugin/factory/font/xml/data/idpFont.xml";
	public final static String XML_IMAGEFILE =
	    "org/zendarex/develop/plugin/factory/image/xml/data/idpImage.xml";


}
