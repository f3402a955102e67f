/*
 * Builds a two-column wizard page: a wrapping heading across both columns, a spacer row, then two
 * rows that each pair a large bold label with a plain one. The newUser flag, passed in as
 * isNewDatabase, chooses both the heading text and the second plain label's text. Nothing else on
 * the page depends on it. The page's only result is the composite handed to setControl.
 */
package com.lormebex.ui.welcome;

import com.lormebex.Messages;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class WelcomeWizardPage extends WizardPage {
	public static final String PAGE_NAME = "ST-two-wizard-page";
	private static final String headingFirst = Messages.ST_TWO_WELCOME_3;
	private static final String headingSecond = Messages.ST_TWO_WELCOME_4;
	private final boolean newUser;

	public WelcomeWizardPage(String pageName, String title, ImageDescriptor titleImage, boolean isNewDatabase) {
		super(pageName, title, titleImage);
		newUser = isNewDatabase;
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginRight = 20;
		layout.marginLeft = 20;
		layout.marginTop = 10;
		composite.setLayout(layout);

		GridData headingLabelData = new GridData();
		headingLabelData.horizontalAlignment = 32;
		headingLabelData.grabExcessHorizontalSpace = false;
		headingLabelData.grabExcessVerticalSpace = false;
		headingLabelData.horizontalSpan = 2;
		headingLabelData.horizontalIndent = 0;
		// Fixed size hints: heading 400 by 70, each bold label 100 by 45, each plain label 270
		// wide. None of these layout data grab spare space, so the grid does not stretch them.
		headingLabelData.heightHint = 70;
		headingLabelData.widthHint = 400;

		GridData boldLabelData = new GridData();
		boldLabelData.horizontalAlignment = 32;
		boldLabelData.verticalAlignment = SWT.CENTER;
		boldLabelData.grabExcessHorizontalSpace = false;
		boldLabelData.grabExcessVerticalSpace = false;
		boldLabelData.horizontalSpan = 1;
		boldLabelData.horizontalIndent = 0;
		boldLabelData.heightHint = 45;
		boldLabelData.widthHint = 100;

		GridData labelData = new GridData();
		labelData.horizontalAlignment = 32;
		labelData.verticalAlignment = SWT.CENTER;
		labelData.grabExcessHorizontalSpace = false;
		labelData.grabExcessVerticalSpace = false;
		labelData.horizontalSpan = 1;
		labelData.horizontalIndent = 0;
		labelData.widthHint = 270;
		labelData.heightHint = 35;
		// Plain labels are 35 high, or 25 when UiHelper reports Windows.
		if (UiHelper.isWindows()) {
			labelData.heightHint = 25;
		}

		final Label headingLabel = new Label(composite, SWT.WRAP);
		if (newUser) {
			headingLabel.setText(headingSecond);
		} else {
			headingLabel.setText(headingFirst);
		}
		headingLabel.setLayoutData(headingLabelData);
		// Must come right after the heading. The spacer spans both columns, so the bold/plain
		// pairs start on a fresh row below it.
		addSpacer(composite);
		Label boldLabel1 = new Label(composite, SWT.NONE);
		boldLabel1.setText(Messages.ST_TWO_WELCOME_1);

		boldLabel1.setLayoutData(boldLabelData);

		// A bold 16-point font derived from the label's current font. It is created once and
		// reused for both bold labels.
		Font newFont = FontDescriptor.createFrom(boldLabel1.getFont()).setStyle(SWT.BOLD).setHeight(16)
				.createFont(boldLabel1.getDisplay());
		boldLabel1.setFont(newFont);

		final Label label1 = new Label(composite, SWT.NONE);
		label1.setLayoutData(labelData);
		label1.setText(Messages.ST_TWO_WELCOME_5);

		Label boldLabel2 = new Label(composite, SWT.NONE);
		boldLabel2.setText(Messages.ST_TWO_WELCOME_2);
		boldLabel2.setLayoutData(boldLabelData);

		boldLabel2.setFont(newFont);

		final Label label2 = new Label(composite, SWT.NONE);
		label2.setLayoutData(labelData);
		if (newUser) {
			label2.setText(Messages.ST_TWO_WELCOME_6);
		} else {
			label2.setText(Messages.ST_TWO_WELCOME_7);
		}

		// setControl hands the composite to the wizard framework as this page's control.
		setControl(composite);
	}

	/**
	 * Adds an empty label spanning both grid columns, so it takes a row of its own.
	 */
	private void addSpacer(final Composite composite) {
		Label spacerLabel = new Label(composite, SWT.LEFT);
		GridData spacerData = new GridData();
		spacerData.horizontalAlignment = GridData.BEGINNING;
		spacerData.horizontalSpan = 2;
		spacerData.grabExcessHorizontalSpace = false;
		spacerData.verticalAlignment = GridData.CENTER;
		spacerData.grabExcessVerticalSpace = false;
		spacerLabel.setLayoutData(spacerData);
	}
}
