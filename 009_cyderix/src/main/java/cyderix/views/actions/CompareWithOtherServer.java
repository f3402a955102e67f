/*
 * Adds an action, labelled with another project's name, that compares a local editable node with
 * the content that project's server holds for it. It inherits the rest of the comparison from
 * CompareAction and overrides only the right-hand element and its label, both tied to the remote
 * project captured in the constructor.
 */
package cyderix.views.actions;

import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.Project;
import cyderix.api.tree.compare.CompareItem;
import cyderix.views.CyderixProjectView;

import com.cyderix.Activator;

import org.eclipse.compare.ITypedElement;
import org.eclipse.core.resources.IProject;

public class CompareWithOtherServer extends CompareAction {
  private Project remote;

  public CompareWithOtherServer(CyderixProjectView projectView, Project other) {
    super(projectView);
    setText(other.getName());
    setToolTipText(new StringBuilder("Compare With Server ").append(other.getName()).toString());
    setImageDescriptor(Activator.getImageDescriptor("icons/project.png"));
    this.remote = other;
  }

  @Override
  protected ITypedElement getRightFile(IProject ip, IEditableNode n) throws Exception {
    // The right side keeps the local file's name but takes its content from the remote project's
    // connector.
    return new CompareItem(n.getEditableFile(ip).getName(), n.getServerContent(remote.getConnector()));
  }

  @Override
  protected String getRightLabel(String name) {
    // For example, a remote named Prod and the name Foo.xml give "Prod: Foo.xml". String.valueOf
    // turns a null name into "null" instead of failing.
    return new StringBuilder(String.valueOf(this.remote.getName())).append(": ").append(name).toString();
  }
}
