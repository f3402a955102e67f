package cyderix.debug.configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The tabs of a Cyderix script launch: the script and its include path, as workspace paths
 * ("/project/folder/name.js"), which ScriptDebug reads as the attributes "script" and "includepath".
 */
public class CyderixTabGroup extends AbstractLaunchConfigurationTabGroup {

	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		setTabs(new ILaunchConfigurationTab[] { new ScriptTab(), new CommonTab() });
	}

	static class ScriptTab extends AbstractLaunchConfigurationTab {
		private Text script;
		private Text includes;

		@Override
		public void createControl(Composite parent) {
			Composite c = new Composite(parent, SWT.NONE);
			c.setLayout(new GridLayout(2, false));
			new Label(c, SWT.NONE).setText("Script:");
			script = new Text(c, SWT.BORDER);
			script.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			new Label(c, SWT.NONE).setText("Include path\n(one script a line):");
			includes = new Text(c, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
			includes.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			script.addModifyListener(e -> updateLaunchConfigurationDialog());
			includes.addModifyListener(e -> updateLaunchConfigurationDialog());
			setControl(c);
		}

		@Override
		public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
			configuration.setAttribute("script", "");
			configuration.setAttribute("includepath", new ArrayList<String>());
		}

		@Override
		public void initializeFrom(ILaunchConfiguration configuration) {
			try {
				script.setText(configuration.getAttribute("script", ""));
				includes.setText(String.join("\n", configuration.getAttribute("includepath", new ArrayList<String>())));
			} catch (CoreException e) {
				setErrorMessage(e.getMessage());
			}
		}

		@Override
		public void performApply(ILaunchConfigurationWorkingCopy configuration) {
			configuration.setAttribute("script", script.getText().trim());
			List<String> paths = new ArrayList<String>();
			for (String line : Arrays.asList(includes.getText().split("\\R"))) {
				if (!line.trim().isEmpty()) {
					paths.add(line.trim());
				}
			}
			configuration.setAttribute("includepath", paths);
		}

		@Override
		public String getName() {
			return "Script";
		}
	}
}
