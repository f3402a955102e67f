/*
 * Builds a form at once for a given thought, with the thought's title and image in a header
 * coloured for the current theme, and a VersionSection below it. The constructor calls
 * createPartControl directly, which fills the shared container, toolkit, form and sections fields.
 * The setters and refresh then adjust that form or section, and each one returns quietly when the
 * form or section is missing. dispose releases the toolkit that created the widgets.
 */
package com.lormebex.ui.content;

import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.content.widgets.VersionSection;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

/**
 * A ThoughtFormPart always brings a VersionSection with it!
 */
public class ThoughtFormPart extends ViewPart implements EditablePart {

  /**
   * Supplies the title, image and accent colour for the header, and is the data shown by the
   * version section.
   */
  private Thought thought;

  /**
   * Created in createPartControl and used for the form and the section; dispose releases it.
   */
  private FormToolkit toolkit;

  private Form form;

  private Composite container;

  /**
   * The only section in the form; refresh forwards to it.
   */
  private VersionSection sections;

  public ThoughtFormPart(Composite parent, Thought pia) {
    this.thought = pia;
    // The thought must be assigned before this call, because building the controls reads its
    // title, image and colour straight away.
    createPartControl(parent);
  }

  /*
   * (non-Javadoc)
   * @see
   * org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets
   * .Composite)
   */
  @Override
  public void createPartControl(Composite parent) {
    // FillLayout makes the single form fill the whole container, and getControl hands this
    // container out as the part's control.
    container = new Composite(parent, SWT.NONE);
    FillLayout fillLayout = new FillLayout();
    container.setLayout(fillLayout);
    
    toolkit = new FormToolkit(container.getDisplay());
    form = toolkit.createForm(container);

    // The background is white in a light theme and dark grey in a dark theme, and the header text
    // gets the contrasting colour.
    ColorManager cm = com.lormebex.colors.ColorManager.getInstance();
    Color background = cm.getColor(ColorPalette.WHITE);
    if (UiHelper.isDarkTheme()) {
      background = cm.getColor(ColorPalette.DARK_GREY);
      form.setForeground(cm.getColor(ColorPalette.WHITE));
    } else {
      form.setForeground(cm.getColor(ColorPalette.BLACK));
    }

    form.setText(thought.getTitle());
    form.setImage(UiHelper.getThoughtImage(thought));

    Color black = cm.getColor(ColorPalette.BLACK);
    Color accent = cm.getThemeColor(UiHelper.getThoughtColor(thought));

    // if color is invisible for ThoughtPart overwrite with default!
    if (accent.getRGB().equals(background.getRGB()) ||
        accent.getRGB().equals(black.getRGB())) {
      // For example, a thought coloured white in the light theme would match the white background
      // and vanish, so it is shown in light grey instead; black is replaced for the same reason.
      accent = cm.getColor(ColorPalette.LIGHT_GREY);
    }
    // Two colours with one percent stop give a vertical gradient from the background at the top to
    // the accent across the whole header.
    form.setTextBackground(
        new Color[] { background, accent },
        new int[] { 100 }, true);

    // The bottom keylines take the accent colour, while the hover and toggle colours take the
    // background so they blend into the header.
    form.setHeadColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE1", accent); //$NON-NLS-1$
    form.setHeadColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE2", accent); //$NON-NLS-1$
    form.setHeadColor("org.eclipse.ui.forms.H_H_HOVER_LIGHT", background); //$NON-NLS-1$
    form.setHeadColor("org.eclipse.ui.forms.H_H_HOVER_FULL", background); //$NON-NLS-1$
    form.setHeadColor("org.eclipse.ui.forms.TB_TOGGLE", background); //$NON-NLS-1$
    form.setHeadColor("org.eclipse.ui.forms.TB_TOGGLE_HOVER", background); //$NON-NLS-1$

    form.setSeparatorVisible(true);
    // SWT.NULL has the value 0, so widgets that the toolkit creates after this call get no border
    // style.
    toolkit.setBorderStyle(SWT.NULL);

    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    layout.marginHeight = 2;
    layout.marginWidth = 2;
    layout.verticalSpacing = 2;
    // A single column with 2-pixel margins and spacing stacks the sections tightly in the form
    // body.
    form.getBody().setLayout(layout);

    sections = new VersionSection(thought, toolkit);
    sections.buildSection(form);
  }

  @Override
  public void setFormImage(Image image) {
    if (null != image &&
        null != form) {
      form.setImage(image);
    }
  }

  public void refresh() {
    if (null != sections) {
      sections.refresh();
    }
  }

  @Override
  public Control getControl() {
    return container;
  }

  @Override
  public void dispose() {
    // The toolkit is released before the view part's own disposal.
    toolkit.dispose();
    super.dispose();
  }

  @Override
  public void setFocus() {
    container.setFocus();

  }

  @Override
  public void setFormTitle(String title) {
    if (null != title &&
        null != form) {
      form.setText(title);
    }
  }

  @Override
  public void setKeylineColor(Color color) {
    if (null != color &&
        null != form) {
      // The colour is mapped through the theme first, and a result that equals white is shown as
      // light grey so the keylines stay visible; redraw makes the change appear at once.
      color = ColorManager.getInstance().getThemeColor(color);
      Color c = ColorManager.getInstance().getColor(ColorPalette.WHITE);
      // Check for white color
      if (color.getRGB().equals(c.getRGB())) {
        color = ColorManager.getInstance().getColor(ColorPalette.LIGHT_GREY);
      }
      form.setHeadColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE1", color); //$NON-NLS-1$
      form.setHeadColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE2", color); //$NON-NLS-1$
      form.redraw();
    }
  }
}
