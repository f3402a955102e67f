/*
 * getMenu(Control) rebuilds the drop-down each time it is asked. It disposes the previous menu and
 * fills a new one with one OpenRecentProject item per project in ProjectFactory's loaded-project
 * map, in that map's iteration order.
 */
package cyderix.views.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

import com.cyderix.Activator;

import cyderix.api.factory.ProjectFactory;
import cyderix.api.tree.Project;
import cyderix.views.ProjectView;

/**
 * Toolbar drop-down listing the projects loaded in this session; picking one reloads the project
 * view with it (OpenRecentProject).
 */
public class RecentProjects extends Action implements IMenuCreator {
	private ProjectView projectView;
	/**
	 * This is the menu last built, kept only until the next getMenu or dispose.
	 */
	private Menu menu;

	public RecentProjects(ProjectView projectView) {
		super("Recent Projects", AS_DROP_DOWN_MENU);
		this.projectView = projectView;
		setToolTipText("Recent Projects");
		setImageDescriptor(Activator.getImageDescriptor("icons/project.png"));
		setMenuCreator(this);
	}

	public Menu getMenu(Control parent) {
		dispose();
		menu = new Menu(parent);
		for (Project p : ProjectFactory.getLoadedProjects().values())
			new ActionContributionItem(new OpenRecentProject(p, projectView)).fill(menu, -1);
		return menu;
	}

	/**
	 * No cascading form is offered when the action is placed inside another menu.
	 */
	public Menu getMenu(Menu parent) {
		return null;
	}

	public void dispose() {
		if (menu != null)
			menu.dispose();
		menu = null;
	}
}
