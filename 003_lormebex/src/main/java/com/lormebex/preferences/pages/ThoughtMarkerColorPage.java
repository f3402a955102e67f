/*
 * Lets the user rename the nine thought marker colours. init stores the preference accessor.
 * createContents builds a FormLayout column of a heading label and nine single-line fields, each
 * filled with one colour's label from the accessor and drawn over that colour's marker image.
 * performDefaults resets the preferences through UiHelper and reloads every field, and performOk
 * copies every field back through the accessor's setters. init must run before createContents,
 * because createContents reads accessor.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.colors.ImageKey;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ThoughtMarkerColorPage extends PreferencePage implements IWorkbenchPreferencePage {
    /**Spacing between the rows and from the left edge */
    protected final static int GAP = 10;
    /**Height of the text fields for setting the thought colors */
    protected final static int FIELD_HEIGHT = 15;
    /**Width of the text fields */
    protected int fieldWidth;
    /**Top margin of the page layout */
    private final static int ROW_HEIGHT = 15;
    /**Interface to the preference store */
    private PreferenceAccessor accessor;
    /**Whether the text fields are editable (if user has licensed app) */
    private final boolean editable = LicenseChecker.isLicensed();

    private Text orangeField;

    private Text yellowField;

    private Text greenField;

    private Text greyField;

    private Text redField;

    private Text magentaField;

    private Text pinkField;

    private Text blueField;

    private Text cyanField;

    public ThoughtMarkerColorPage() {
        super();
        // Every constructor sets the same width of 320. The field is protected and not final, so a
        // subclass can change it before createContents reads it for every row.
        fieldWidth = 320;
    }

    public ThoughtMarkerColorPage(String title) {
        super(title);
        fieldWidth = 320;
    }

    public ThoughtMarkerColorPage(String title, ImageDescriptor image) {
        super(title, image);
        fieldWidth = 320;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchPreferencePage
     * #init(org.eclipse.ui.IWorkbench)
     */
    @Override
    public void init(IWorkbench workbench) {
        // createContents, performDefaults and performOk all read this field, so it must be set
        // here first.
        accessor = PreferenceAccessor.getInstance();
    }

    @Override
    protected Control createContents(Composite parent) {
        // When UiHelper reports default preferences, they are applied here, before any field reads
        // its label from accessor.
        if(UiHelper.isDefaultPreferences()) {
            UiHelper.applyDefaultPreferences();
        }
        final Composite container = new Composite(parent, SWT.NONE);
        // Gives the container an Eclipse e4 CSS id, which a theme stylesheet can use to style this
        // page.
        container.setData("org.eclipse.e4.ui.css.id", "markerColorPrefPage");
        FormLayout layout = new FormLayout();
        // The heading label has no top attachment, so it sits at this top margin.
        layout.marginTop = ROW_HEIGHT;
        container.setLayout(layout);
        FormData topRowData = new FormData();
        topRowData.left = new FormAttachment(container, GAP);
        topRowData.width = fieldWidth;
        topRowData.height = FIELD_HEIGHT;
        Label topLabel = new Label(container, SWT.NONE);
        topLabel.setLayoutData(topRowData);
        topLabel.setText(Messages.COLOR_PERFS_0);
        FormData orangeRowData = new FormData();
        orangeRowData.left = new FormAttachment(container, GAP);
        // Each field's top is attached to the control above it plus GAP. This forms a chain:
        // heading, orange, yellow, green, cyan, blue, pink, magenta, red, grey. To insert a
        // colour, the next row's top must be pointed at the new field. With FIELD_HEIGHT 15 and
        // GAP 10, each row starts 25 pixels below the previous row's top when the field gets its
        // requested height.
        orangeRowData.top = new FormAttachment(topLabel, GAP);
        orangeRowData.width = fieldWidth;
        orangeRowData.height = FIELD_HEIGHT;
        orangeField = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        orangeField.setLayoutData(orangeRowData);
        orangeField.setText(accessor.getOrangeLabel());
        // editable was fixed when the page object was constructed, so a licence change while the
        // page exists is not reflected. Unlicensed users see the labels read-only.
        orangeField.setEditable(editable);
        // The background is the marker image looked up in ImageManager by this colour's key; the
        // other eight rows repeat the pattern with their own key.
        orangeField.setBackgroundImage(ImageManager.getInstance()
                .getMarkerImage(ImageKey.ORANGE_COLOR));
        FormData yellowRowData = new FormData();
        yellowRowData.left = new FormAttachment(container, GAP);
        yellowRowData.top = new FormAttachment(orangeField, GAP);
        yellowRowData.width = fieldWidth;
        yellowRowData.height = FIELD_HEIGHT;
        yellowField = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        yellowField.setLayoutData(yellowRowData);
        yellowField.setText(accessor.getYellowLabel());
        yellowField.setBackgroundImage(ImageManager.getInstance()
                .getMarkerImage(ImageKey.YELLOW_COLOR));
        yellowField.setEditable(editable);
        FormData greenRowData = new FormData();
        greenRowData.left = new FormAttachment(container, GAP);
        greenRowData.top = new FormAttachment(yellowField, GAP);
        greenRowData.width = fieldWidth;
        greenRowData.height = FIELD_HEIGHT;
        greenField = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        greenField.setLayoutData(greenRowData);
        greenField.setText(accessor.getGreenLabel());
        greenField.setBackgroundImage(ImageManager.getInstance()
                .getMarkerImage(ImageKey.GREEN_COLOR));
        greenField.setEditable(editable);
        FormData cyanRowData = new FormData();
        cyanRowData.left = new FormAttachment(container, GAP);
        cyanRowData.top = new FormAttachment(greenField, GAP);
        cyanRowData.width = fieldWidth;
        cyanRowData.height = FIELD_HEIGHT;
        cyanField = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        cyanField.setLayoutData(cyanRowData);
        cyanField.setText(accessor.getCyanLabel());
        cyanField.setBackgroundImage(ImageManager.getInstance()
                .getMarkerImage(ImageKey.CYAN_COLOR));
        cyanField.setEditable(editable);
        FormData blueRowData = new FormData();
        blueRowData.left = new FormAttachment(container, GAP);
        blueRowData.top = new FormAttachment(cyanField, GAP);
        blueRowData.width = fieldWidth;
        blueRowData.height = FIELD_HEIGHT;
        blueField = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        blueField.setLayoutData(blueRowData);
        blueField.setText(accessor.getBlueLabel());
        blueField.setBackgroundImage(ImageManager.getInstance()
                .getMarkerImage(ImageKey.BLUE_COLOR));
        blueField.setEditable(editable);
        FormData pinkRowData = new FormData();
        pinkRowData.left = new FormAttachment(container, GAP);
        pinkRowData.top = new FormAttachment(blueField, GAP);
        pinkRowData.width = fieldWidth;
        pinkRowData.height = FIELD_HEIGHT;
        pinkField = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        pinkField.setLayoutData(pinkRowData);
        pinkField.setText(accessor.getPinkLabel());
        pinkField.setBackgroundImage(ImageManager.getInstance()
                .getMarkerImage(ImageKey.PINK_COLOR));
        pinkField.setEditable(editable);
        FormData magentaRowData = new FormData();
        magentaRowData.left = new FormAttachment(container, GAP);
        magentaRowData.top = new FormAttachment(pinkField, GAP);
        magentaRowData.width = fieldWidth;
        magentaRowData.height = FIELD_HEIGHT;
        magentaField = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        magentaField.setLayoutData(magentaRowData);
        magentaField.setText(accessor.getMagentaLabel());
        magentaField.setBackgroundImage(ImageManager.getInstance()
                .getMarkerImage(ImageKey.MAGENTA_COLOR));
        magentaField.setEditable(editable);
        FormData redRowData = new FormData();
        redRowData.left = new FormAttachment(container, GAP);
        redRowData.top = new FormAttachment(magentaField, GAP);
        redRowData.width = fieldWidth;
        redRowData.height = FIELD_HEIGHT;
        redField = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        redField.setLayoutData(redRowData);
        redField.setText(accessor.getRedLabel());
        redField.setBackgroundImage(ImageManager.getInstance()
                .getMarkerImage(ImageKey.RED_COLOR));
        redField.setEditable(editable);
        FormData greyRowData = new FormData();
        greyRowData.left = new FormAttachment(container, GAP);
        greyRowData.top = new FormAttachment(redField, GAP);
        greyRowData.width = fieldWidth;
        greyRowData.height = FIELD_HEIGHT;
        greyField = new Text(container, SWT.SINGLE | SWT.CENTER | SWT.BORDER);
        greyField.setLayoutData(greyRowData);
        greyField.setText(accessor.getGreyLabel());
        greyField.setBackgroundImage(ImageManager.getInstance()
                .getMarkerImage(ImageKey.GREY_COLOR));
        greyField.setEditable(editable);
        // The container is returned to JFace as the page body.
        return container;
    }

    @Override
    protected void performDefaults() {
        /*Reset to the defaults, then reload the fields
        with the values from the preference store. */
        UiHelper.applyDefaultPreferences();
        // Fields are reloaded in layout order. Each one shows what accessor returns after the
        // reset, not what was typed.
        orangeField.setText(accessor.getOrangeLabel());
        yellowField.setText(accessor.getYellowLabel());
        greenField.setText(accessor.getGreenLabel());
        cyanField.setText(accessor.getCyanLabel());
        blueField.setText(accessor.getBlueLabel());
        pinkField.setText(accessor.getPinkLabel());
        magentaField.setText(accessor.getMagentaLabel());
        redField.setText(accessor.getRedLabel());
        greyField.setText(accessor.getGreyLabel());
        // super.performDefaults runs only after every field already holds its reset value.
        super.performDefaults();
    }

    @Override
    /* Store the changes made to colors in the preference store */
    public boolean performOk() {
        // All nine labels are written whether or not the fields were editable. Fields that could
        // not be edited write back the text they were loaded with.
        accessor.setOrangeLabel(orangeField.getText());
        accessor.setYellowLabel(yellowField.getText());
        accessor.setGreenLabel(greenField.getText());
        accessor.setGreyLabel(greyField.getText());
        accessor.setRedLabel(redField.getText());
        accessor.setMagentaLabel(magentaField.getText());
        accessor.setPinkLabel(pinkField.getText());
        accessor.setBlueLabel(blueField.getText());
        accessor.setCyanLabel(cyanField.getText());
        // Returning true lets the OK proceed. No field is validated, so empty text is stored as it
        // stands.
        return true;
    }
}
