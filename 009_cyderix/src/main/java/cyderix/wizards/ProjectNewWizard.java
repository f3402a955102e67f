package cyderix.wizards;

import cyderix.api.factory.ProjectSettings;
import cyderix.api.tree.Project;
import cyderix.remote.project.loader.OverrideOptions;

import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard that creates a new Cyderix project in the workspace, writes its
 * settings and loads its contents from the server.
 */

public class ProjectNewWizard extends Wizard implements INewWizard {
	private ProjectWizardPage page;

	public ProjectNewWizard() {
		super();
		setNeedsProgressMonitor(true);
	}

	/**
	 * Adding the page to the wizard.
	 */

	public void addPages() {
		page = new ProjectWizardPage();
		addPage(page);
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard. We
	 * will create an operation and run it using wizard as execution context.
	 */
	@SuppressWarnings("restriction")
	public boolean performFinish() {
		// The settings are read here, on the UI thread, because the widgets cannot be touched from
		// the forked runnable.
		final ProjectSettings settings = page.getSettings();
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException {
				try {
					doFinish(settings, monitor);

				} catch (Exception e) {
					// Wrapped so the container can rethrow it, and performFinish can show the
					// cause's message.
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// Forks the work off the UI thread and gives no cancel option, so InterruptedException
			// is not expected in practice.
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), "Error",
					realException.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * The worker method. It creates and opens the project, writes the settings
	 * to conf/conf.aap, then loads the project from the server and saves it.
	 */

	@SuppressWarnings("restriction")
	private void doFinish(ProjectSettings settings, IProgressMonitor monitor)
			throws Exception {

		// Declares two units of work, but nothing here calls worked(), so the bar does not advance
		// before done().
		monitor.beginTask("Creating " + settings.getName(), 2);
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

		IProject project = root.getProject(settings.getName());
		IProjectDescription desc = project.getWorkspace()
				.newProjectDescription(project.getName());
		// The JavaScript nature and validator builder give the project's .js files JSDT support.
		desc.setNatureIds(new String[] { "org.eclipse.wst.jsdt.core.jsNature" });
		ICommand command = desc.newCommand();
		command.setBuilderName("org.eclipse.wst.jsdt.core.javascriptValidator");
		desc.setBuildSpec(new ICommand[] { command });

		// The project must exist and be open before the conf folder can be created; a name that is
		// already taken makes create throw.
		project.create(desc, monitor);
		project.open(monitor);

		IFolder confFolder = project.getFolder("conf");
		confFolder.create(true, true, monitor);

		IFile conf = confFolder.getFile("conf.aap");

		String contents = new GsonBuilder().setPrettyPrinting().create()
				.toJson(settings);

		// Uses the platform default charset to encode the JSON.
		ByteArrayInputStream bis = new ByteArrayInputStream(contents.getBytes());
		conf.create(bis, true, monitor);

		OverrideOptions opts = new OverrideOptions();

		// The server load runs only after the settings file is written, so a failure leaves a
		// project with just conf/conf.aap.
		Project p = new Project(settings);
		p.loadFromServer(monitor, opts);
		p.save(monitor, opts);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}
}
