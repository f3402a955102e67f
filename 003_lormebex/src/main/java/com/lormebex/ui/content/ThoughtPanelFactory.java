/*
 * Turns an open editor or version editor into the part class that fits its thought type. It reads
 * the thought or version from the editor input, resolves its type and switches on it to pick
 * EVENT, PROJECT or TASK parts, with the base ThoughtEditorPart for the rest. A type that cannot
 * be resolved ends in an EditorCreationException. The two overloads differ for contacts: the
 * thought overload returns null, while the version overload falls through to the base part.
 */
package com.lormebex.ui.content;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editorversion.ThoughtVersionEditors;
import com.lormebex.ui.support.EditorUtils;

import org.eclipse.swt.widgets.Composite;

/**
 * A factory that is concerned with creating instances that implement
 * EditablePart for the given ThoughtType.
 * 
 * @see com.lormebex.data.model.ThoughtType
 * 
 */
public final class ThoughtPanelFactory {

  /**
   * Created eagerly, and together with the private constructor it gives every caller the same
   * instance.
   */
  private static ThoughtPanelFactory INSTANCE = new ThoughtPanelFactory();

  private ThoughtPanelFactory() {}

  public static ThoughtPanelFactory getInstance() {
    return INSTANCE;
  }

  public EditablePart createPanel(Composite parent, ThoughtEditors editors) {
    ThoughtEditorPart result = null;
    // The type stored on the thought read from the editor input decides which part class is built.
    Thought pia =
        EditorUtils.getThoughtFromInput(editors.getEditorInput());

    ThoughtType type;
    try {
      type = ThoughtType.getThoughtType(pia.getType());
    }
    catch (ThoughtDataException e) {
      // The data exception is rethrown as an EditorCreationException with the original cause kept.
      throw new EditorCreationException("Cant't get thought type!", e);
    }
    switch (type) {
    case EVENT:
      result = new ThoughtTimestampPart(parent, pia, editors);
      break;
    case PROJECT:
      result = new ProjectPanel(parent, pia, editors);
      break;
    case TASK:
      result = new TaskPanel(parent, pia, editors);
      break;
    // No part is created for a contact, so result stays null and the caller receives null.
    case CONTACT:
      // no part is created for contacts
      break;
    case TAG:
      //$FALL-THROUGH$
    case TWEETS:
      // currently not implemented -> use default!
      //$FALL-THROUGH$
    case THOUGHT:
      //$FALL-THROUGH$
    default: // default=no further addon needed
      // TAG, TWEETS, THOUGHT and every type not listed above get the base part with no extra
      // controls.
      result = new ThoughtEditorPart(parent, pia, editors);
      break;
    }
    return result;
  }

  public EditablePart createPanel(Composite parent, ThoughtVersionEditors editors) {
    ThoughtEditorPart result = null;
    ThoughtVersion pia =
        EditorUtils.getThoughtVersionFromInput(editors.getEditorInput());

    ThoughtType type;
    try {
      type = ThoughtType.getThoughtType(pia.getType());
    }
    catch (ThoughtDataException e) {
      throw new EditorCreationException("Cant't get thought type!", e);
    }
    switch (type) {
    case EVENT:
      result = new ThoughtTimestampPart(parent, pia, editors);
      break;
    case PROJECT:
      result = new ProjectPanel(parent, pia, editors);
      break;
    case TASK:
      result = new TaskPanel(parent, pia, editors);
      break;
    // There is no CONTACT case here, so a contact version gets the base part instead of null.
    default: // default=no further addon needed
      result = new ThoughtEditorPart(parent, pia, editors);
      break;
    }
    return result;
  }

}
