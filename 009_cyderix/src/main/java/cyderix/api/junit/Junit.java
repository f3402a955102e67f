/*
 * Represents one JavaScript unit test file as a tree node and tracks whether it is idle, running,
 * passed or failed. On construction the status is read from a companion ".log" file beside the
 * script. testScript saves open editors, schedules a ScriptTester job and listens to it. The job
 * callbacks move the status to RUNNING and then to SUCCESS or FAIL, write the tester's result into
 * that log, and refresh the node.
 */
package cyderix.api.junit;

import cyderix.api.tree.ANode;
import cyderix.api.util.FileUtil;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.project.loader.ScriptTester;
import cyderix.views.console.Console;

import com.cyderix.Activator;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class Junit extends ANode implements IJobChangeListener {
	/**
	 * IDLE means no log exists yet, RUNNING is set by the job callbacks, and SUCCESS or FAIL come
	 * either from a finished job or from an existing log.
	 */
	public static enum JunitStatus {
		IDLE, RUNNING, SUCCESS, FAIL
	}

	private String name;
	private IFile file;
	private JunitStatus junitStatus;

	/**
	 * This cache is static, so every Junit node shares one icon per status, and getImage fills it
	 * lazily.
	 */
	private static final Map<JunitStatus, Image> IMAGES = new EnumMap<JunitStatus, Image>(
			JunitStatus.class);

	public Junit(ANode parent, IFile file) throws JsonSyntaxException,
			IOException, CoreException {
		super(parent);
		this.name = file.getName();
		// Drops the last three characters, which works for the ".test.js" names Junits passes in;
		// for example "login.test.js" becomes "login.test".
		this.name = name.substring(0, name.length() - ".js".length());
		this.file = file;
		this.junitStatus = JunitStatus.IDLE;
		this.computeStatus();
	}

	/**
	 * Resets to IDLE first, so a missing log leaves the node IDLE and any exception while reading
	 * it marks it FAIL.
	 */
	private void computeStatus() {
		try {
			this.junitStatus = JunitStatus.IDLE;
			IFile resFile = getResultFile();
			if (resFile.exists()) {
				String content = FileUtil.getFileContent(resFile);
				// A case-insensitive search for "error" anywhere in the log decides failure, so a
				// log mentioning that word in any context counts as FAIL.
				if (content.toLowerCase().indexOf("error") >= 0) {
					this.junitStatus = JunitStatus.FAIL;
				} else {
					this.junitStatus = JunitStatus.SUCCESS;
				}
			}
		} catch (Exception e) {
			this.junitStatus = JunitStatus.FAIL;
		}
	}

	@Override
	public Object[] getChildren() throws Exception {
		return new Object[] {};
	}

	@Override
	public Image getImage() {
		Image baseImage = IMAGES.get(this.junitStatus);
		if (baseImage == null || baseImage.isDisposed()) {
			// The icon path comes from the enum constant's name, for example
			// "icons/junit/junit_FAIL.png"; a disposed cached image is replaced rather than
			// returned.
			baseImage = Activator.getImageDescriptor(
					"icons/junit/junit_" + this.junitStatus + ".png")
					.createImage();
			IMAGES.put(this.junitStatus, baseImage);
		}
		return baseImage;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public void testScript(boolean commit) throws ClientProtocolException,
			IOException {
		try {
			IWorkbench wb = PlatformUI.getWorkbench();
			IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			// Saves all open editors first (with confirmation), so the tester runs the script as
			// it currently stands on disk.
			page.saveAllEditors(true);

			ScriptTester tester = new ScriptTester(this.getProject(),
					this.file.getLocation().toFile(), commit);
			tester.disableConsole();
			Console.info("RUNNING " + this.getName() + " UNIT TEST");
			tester.schedule();
			tester.addJobChangeListener(this);
		} catch (Exception e) {
			Console.error(e);
		}
	}

	public void open() throws Exception {
		this.openFile(file);
	}

	public void showLog() throws Exception {
		IFile log = getResultFile();
		if (log.exists()) {
			this.openFile(log);
		} else {
			NotifierDialog.notify("Unit Test",
					"Unit Test does not have a log file", NotificationType.WARN);
		}
	}

	public void openFile(IFile fileToOpen) throws Exception {
		IEditorDescriptor desc = PlatformUI.getWorkbench()
				.getEditorRegistry().getDefaultEditor(fileToOpen.getName());
		IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		FileEditorInput editor = new FileEditorInput(fileToOpen);
		page.openEditor(editor, desc.getId());

	}

	@Override
	public void aboutToRun(IJobChangeEvent event) {
		this.junitStatus = JunitStatus.RUNNING;
		this.refresh();
	}

	@Override
	public void awake(IJobChangeEvent event) {

	}

	@Override
	public void done(IJobChangeEvent event) {
		ScriptTester tester = (ScriptTester) event.getJob();
		// Cancellation is detected by identity with the shared CANCEL_STATUS instance; any other
		// result counts as SUCCESS unless the tester reports errors.
		if (event.getResult() == Status.CANCEL_STATUS) {
			this.junitStatus = JunitStatus.FAIL;
		} else {
			this.junitStatus = JunitStatus.SUCCESS;
			if (tester.hasErrors()) {
				this.junitStatus = JunitStatus.FAIL;
			}
		}
		Console.info("RESULT " + this.getName() + " UNIT TEST: "
				+ this.junitStatus + ", Time=" + tester.getTime() + " seconds");
		try {
			// The tester's result overwrites the log that computeStatus and showLog read, so a
			// later rebuild shows the same outcome.
			FileUtil.saveFile(this.getResultFile(),
					tester.getScriptTestResult(), null);
		} catch (Exception e) {
			Console.error(e);
		}
		this.refresh();
	}

	/**
	 * The log sits beside the script under its full project-relative path plus ".log", for example
	 * "JUNIT/login.test.js.log".
	 */
	public IFile getResultFile() {
		return this
				.getProject()
				.getWorkspaceProject()
				.getFile(
						this.file.getProjectRelativePath().toOSString() + ".log");
	}

	@Override
	public void running(IJobChangeEvent event) {
		this.junitStatus = JunitStatus.RUNNING;
		this.refresh();
	};

	@Override
	public void scheduled(IJobChangeEvent event) {
	};

	@Override
	public void sleeping(IJobChangeEvent event) {
	};

	/**
	 * Removes the script and its log, skipping whichever no longer exists.
	 */
	public void delete() throws CoreException {
		if (this.file.exists()) {
			this.file.delete(true, null);
		}
		IFile res = getResultFile();
		if (res.exists()) {
			res.delete(true, null);
		}
	}
}
