/*
 * Builds a tree node with no children whose icon is a red script image, with an outgoing-change
 * overlay added when the workspace project reports a change. A new Image is created on each call,
 * so the caller must dispose it.
 */
package cyderix.api.tree;

import cyderix.remote.Script;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class DuplicateIncludeNode extends IncludeNode {

    public DuplicateIncludeNode(ANode parent, Script script) {
        super(parent, script);

    }

    @Override
    public Object[] getChildren() throws Exception {
        // An empty array rather than null keeps this node a leaf.
        return new Object[0];
    }

    public Image getImage() {
        Image baseImage = Activator.getImageDescriptor("icons/scriptChangedRed.png").createImage();

        // An empty string means no overlay; if the project check throws, the plain base image is
        // returned.
        String icon = "";

        try {
            IProject ip = getProject().getWorkspaceProject();

            if (isChanged(ip)) {
                icon = "icons/outgo_change.png";
            }
        } catch (Exception e) {
            Console.error(e);
        }

        ImageDescriptor overlay = null;

        if (icon.length() > 0) {
            overlay = Activator.getImageDescriptor(icon);

            // Index 3 is JFace's bottom-right decoration slot; the null slots are left undrawn.
            ImageDescriptor[] descriptors = new ImageDescriptor[5];

            descriptors[3] = overlay;

            DecorationOverlayIcon decoratedImage = new DecorationOverlayIcon(
                    baseImage, descriptors, new Point(16, 16)) {
            };
            Image decorated = decoratedImage.createImage();
            // The decorated copy has already been drawn from the base, so the base image can be
            // freed here.
            baseImage.dispose();
            baseImage = decorated;
        }
        return baseImage;

    }

}
