package com.lormebex.ui.support;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.StatusLineContribution;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.colors.FontManager;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.subversions.ThoughtProjectVersion;
import com.lormebex.data.model.subversions.ThoughtTaskVersion;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.export.version1.ExportThought;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.content.EditablePart;
import com.lormebex.ui.content.LinkPart;
import com.lormebex.ui.content.ThoughtDetailPart;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.sorter.ColorSorter;
import com.lormebex.ui.navigator.sorter.CreateDateSorter;
import com.lormebex.ui.navigator.sorter.FreeHandSorter;
import com.lormebex.ui.navigator.sorter.LastViewDateSorter;
import com.lormebex.ui.navigator.sorter.ModificationDateSorter;
import com.lormebex.ui.navigator.sorter.NameSorter;
import com.lormebex.ui.navigator.sorter.SorterName;
import com.lormebex.ui.navigator.sorter.TagNameSorter;
import com.lormebex.ui.navigator.sorter.TopTagSorter;
import com.lormebex.ui.navigator.viewers.ThoughtViewer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.joda.time.Duration;

/**
 * Helper methods for UI code. Provides a single class for utility 
 * methods needed for UI development.
 *
 */
public final class UiHelper {
	
	/** The String name of the dark theme */
	private static final String darkThemeName = "Dark";
	
	/** The maximum size of a thought label in the outline */
	private static final int maxLabelWidth = 340;
	
	/** Constant for ellipsis */
	private static final String ellipsis = "...";

	/**
	 * Private constructor to avoid instantiation.
	 */
	private UiHelper() {
		// Never instantiate this class.
	}
	
	/**
	 * Determines if the active editor window is dirty or not.
	 * @return			True if the active editor window is dirty or false otherwise. 
	 */
	public static boolean isActiveEditorDirty() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if(page != null && page.getActiveEditor() != null && page.getActiveEditor().isDirty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Provides the active styled text editor of the active editor window.
	 * @return			An active styled text editor. Can return null inside this method.
	 */
	public static StyledText getActiveStyledText() {
		IEditorPart editorPart = getActiveEditor();
		if(editorPart == null) { return null; }
		
		IEditorInput input = editorPart.getEditorInput();
		if(input instanceof ThoughtEditorInput) {
			ThoughtEditorInput thoughtEditorInput = (ThoughtEditorInput)input;
			return thoughtEditorInput.getTextWidget();
		}
		
		return null;
	}
	
	/** 
	 * Determines and provides the active editor.
	 * @return		The active editor or null if none found.
	 */
	public static IEditorPart getActiveEditor() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if(page != null) {
			return page.getActiveEditor();
		}
		return null;
	}
	
	/**
	 * This returns a single character StyleRange. The styles and settings will be correct. If this single character
	 * has no style range it will return the correct defaults.  
	 * @param styledText  The entire text. This must not be null.
	 * @param offset	  The character offset of the text. Note this is the 0 based offset of the entire text.
	 * @return			  The single character style range. 
	 */
	public static StyleRange styleRangeForOffset(StyledText styledText, int offset) {
		StyleRange offsetStyle = styledText.getStyleRangeAtOffset(offset);
		StyleRange range = null;
		
		if(offsetStyle != null) {
			// The clone keeps the font and colors of the existing range but narrows it to this one
			// character.
			range = (StyleRange) offsetStyle.clone();
			range.start = offset;
			range.length = 1;
		} else {
			// With no styling at this offset, a range is built using the default font so the
			// caller always gets a usable font.
			range = new StyleRange(offset, 1, null, null, SWT.NORMAL);
			range.font = FontManager.getInstance().getDefaultFont();
		}
		
		return range;
	}
	
	/**
	 * Provides the correct shell. It returns the active workbench window shell if possible. If
	 * not available it tries to retrieve it using the Display object.
	 * @return 		The shell or null if one cannot be found.
	 */
	public static Shell getActiveShell() {
		Shell shell = null;
		
		// Without an active workbench window, for example during startup or from a non-UI thread,
		// the shell is searched via the display. It is used only if exactly one shell is found.
		if(PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null) {
			final List<Shell> shellList = new ArrayList<Shell>();
			// syncExec blocks until the runnable has filled shellList on the UI thread.
			Display.getDefault().syncExec(new ShellFinderRunnable(shellList));
			if(shellList.size() == 1) {
				shell = shellList.get(0);
			} else {
				LogHelper.log("Can't retieve shell!");
				shell = null;
			}
		} else {
			shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			if(shell == null) {
				LogHelper.log("Shell is null!");
			}
		}
		
		return shell;
	}
	
	/**
	 * Provides the correct Display class. 
	 * @return Display the display class.
	 */
	public static Display getDisplay2() {
		return PlatformUI.getWorkbench().getDisplay();
	}
	
	/**
	 * Provides a convenient way of converting a stack trace to a string for display
	 * in a dialog.
	 * @param throwable 	The stack trace.
	 * @return String		The stack trace as a string.
	 */
	public static String stackTraceToString(Throwable throwable) {
		if(throwable != null) {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			PrintStream printer = new PrintStream(byteOut);
			throwable.printStackTrace(printer);
			printer.close();
			// The leading newline places the trace below any message it is appended to.
			return "\n" + new String(byteOut.toByteArray());
		}
		// A null throwable yields the literal text "null", not an empty string.
		return "null";
	}

	/**
	 * @return the thought as the database holds it now, of its own type (task, project, event);
	 *         null for null or a thought no longer stored.
	 */
	public static Thought refreshThought(Thought thought) {
		return thought == null ? null : DaoProvider.getThoughtDao().getThought(thought.getId());
	}

	/**
	 * Open a thought in the editor asynchronously. The thought will be used in the editor, and returned too. 
	 * If you don't need the thought for anything, just dispose of the return value.
	 * @param thought		The thought. 
	 * @return				An editable copy of the thought.
	 */
	public static Thought openThoughtAsync(Thought thought) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		
		assert(thought != null) : "Thought is null and can't open in an editor!";
		// The editor works on the loaded copy, not the passed instance. That copy is the one
		// returned.
		Thought openThought = ModelHelper.loadThought(thought);
		
		// The editor is opened later on the UI thread, so the returned thought may be used before
		// the editor exists.
		Display.getDefault().asyncExec(new OpenEditorRunnable(window, openThought));

		return openThought;
	}
	
	/**
	 * Open a ThoughtVersion in the editor.
	 * @param version		The ThoughtVersion to open.
	 */
	public static void openThoughtVersion(ThoughtVersion version) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		assert(version != null) : "ThoughtVersion is null and can't open in an editor!";
		
		Display.getDefault().asyncExec(new OpenVersionEditorRunnable(window, version));
	}

	/**
	 * Open a thought in the editor. The thought will be used in the editor, and returned too. 
	 * If you don't need the thought for anything, just dispose of the return value.
	 * @param thought		The thought. 
	 * @return				An editable copy of the thought or null if there is no active workbench window.
	 */
	public static Thought openThoughtEditor(Thought thought) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = null;
		
		// If there is no active window, null is returned before the thought is loaded. The
		// assertion below is then never reached.
		if(window != null) {
			page = window.getActivePage();
		} else {
			return null;
		}
		
		assert(thought != null) : "Thought is null and can't open in an editor!";
		Thought openThought = ModelHelper.loadThought(thought);
		
		try {
			// The editor id string must match the id under which the thought editor is registered.
			page.openEditor(new ThoughtEditorInput(openThought.getTitle(), openThought.getId(), ThoughtState.getThoughtState(openThought.getState()),
					openThought.getCollectionId()), "com.lormebex.editor.ThoughtEditor", true);
		} catch (PartInitException pie) {
			ErrorReporter.reportError(Messages.UiHelper_4, Messages.UiHelper_5, pie, true);
		} catch (ThoughtDataException tde) {
			ErrorReporter.reportError(Messages.UiHelper_6, Messages.UiHelper_7, tde, true);
		}

		return openThought;
	}
	
	/**
	 * Sets text on the info status line. An empty or null text clears the status line.
	 * @param manager	The IStatusLineManager. 
	 * @param text		The new text to display.
	 */
	public static void setStatusLineText(IStatusLineManager manager, String text) {
		// This does nothing unless the status line holds a StatusLineContribution under this id.
		IContributionItem item = manager.find("thoughtInfoStatusLine");

		if(item instanceof StatusLineContribution) {
			StatusLineContribution slc = (StatusLineContribution) item;
			// Null and empty text both clear the label, because the contribution is never given
			// null.
			if(text != null && text.length() != 0) {
				slc.setText(text);
			} else {
				slc.setText("");
			}
		}
	}
	
	/**
	 * Constructs the thought text for a thought status line, containing the created date
	 * and the view counter.
	 * If the thought is null this method returns an empty string.
	 * @param thought The thought to get the data from.
	 * @return	A thought status text.
	 */
	public static String getThoughtStatusText(Thought thought) {
		StringBuffer buffer = new StringBuffer();
		if(thought != null) {
			Date createdDate = thought.getCreatedDate();
			long viewCount = thought.getViewCounter();
			
			buffer.append(Messages.UiHelper_8).append(DateTimeUtils.formatDateTime(createdDate));
			String createdDateText = "";
			// The plural message is used only for counts above 1, so 0 and 1 share the singular
			// form.
			buffer.append(" ").append(viewCount > 1 ? NLS.bind(Messages.UiHelper_9_times, String.valueOf(viewCount)) : NLS.bind(Messages.UiHelper_9, String.valueOf(viewCount)));
		}
		return buffer.toString();
	}
	
	/**
	 * Constructs the text for a thoughtversion status line containing the version date.
	 * @param version The ThoughtVersion to get the version date from.
	 * @return	A version status text.
	 */
	public static String getVersionStatusText(ThoughtVersion version) {
		return NLS.bind(Messages.VersionStatusLine, DateTimeUtils.formatDateTime(version.getVersionDate()));
	}
	
	/**
	 * Logs the style range of each character in the current styled text.
	 * @param styledText 	The styled text.
	 */
	public static void logStyleRanges(StyledText styledText) {
		for(int i = 0; i < styledText.getCharCount(); i++) {
			StyleRange range = styledText.getStyleRangeAtOffset(i);
			// getText(start, end) treats the end as inclusive, so this returns one character.
			String character = styledText.getText(i, i);
			if(range != null) {
				LogHelper.log(character + " - " + range.toString());
			} else {
				LogHelper.log(character + " - " + "null");
			}
		}
	}
	
	/**
	 * Checks if the given index is within a given range (between 0 and range length).
	 * @param index  The index to test.
	 * @param rangeLength  The length.
	 * @return  True if it is in range or false otherwise.
	 */
	public static boolean isIndexInRange(int index, int rangeLength) {
		// The valid range is 0 inclusive to rangeLength exclusive. A rangeLength of 0 or less
		// rejects every index.
		if(index < 0 || index >= rangeLength) {
			return false;
		}
		
		return true;
	}
		
	public static Font getScaledFont(Control control, int height) {
		int updatedHeight = height;
		
		// fonts are rendered smaller on Windows
		if(UiHelper.isWindows() && height >= 4) {
			updatedHeight = height - 2;
		}
		
		Font controlFont = control.getFont();
		// Only the first FontData entry is used, and its height is replaced by the scaled value.
		if(controlFont != null && controlFont.getFontData()[0] != null) {
			FontData fontData = controlFont.getFontData()[0];
			return FontManager.getInstance().getFont(fontData.getName(), fontData.getStyle(), updatedHeight);
		}
		
		return null;
	}
	
	public static Font getBoldFont(Control control) {
		Font controlFont = control.getFont();
		if(controlFont != null && controlFont.getFontData()[0] != null) {
			FontData fontData = controlFont.getFontData()[0];
			// Only the style is changed to bold. The name and height of the control font are kept.
			return FontManager.getInstance().getFont(fontData.getName(), SWT.BOLD, fontData.getHeight());
		}
		return null;
	}
	
	/**
	 * This calculates the row height for a text element.
	 * It is not intended to get the whole text height but only the height for a single row.
	 * You have to add your own correction if you have more than one row. 
	 *
	 * @param control		The text field.
	 * @return				The height in pixels.
	 */
	public static int getTextRowHeight(Text control) {
		int height = 20;
		if(control != null) {
			FontData[] fontData = control.getFont().getFontData();
			if(fontData != null && fontData.length >= 1) {
				// The row height is the font height in points plus 10. Example: a 10-point font
				// gives 20. The same value, 20, is used when there is no control or font data.
				height = fontData[0].getHeight() + 10;
			}
		}
		return height;
	}
	
	/**
	 * Provides the correct image for a thought, depending on its type, state, priority
	 * and attachments. It will never return a null image. If the thought is null or its data 
	 * can't be read, then it returns the thought image.
	 * 
	 * @param thought The thought to retrieve the image from.
	 * @return				The correct ThoughtImage.
	 */
	public static Image getThoughtImage(Thought thought) {
		ImageManager imageManager = ImageManager.getInstance();
		
		// This default icon is returned when the thought is null or its type or state can't be
		// read.
		Image image = imageManager.getImage("icons/items/simpleThoughtNew.png");
		
		if(thought != null) {
			try {
				ThoughtType thoughtType = ThoughtType.getThoughtType(thought.getType());
				ThoughtState thoughtState = ThoughtState.getThoughtState(thought.getState());
				ProjectPriority priority = getProjectPriority2(thought);
				ProjectState state = getProjectState2(thought);
				
				// No color is passed, so the grey variants are never chosen here.
				image = composeThoughtImage(thought.getId(), thoughtType, null, thoughtState, priority, state);
			} catch (ThoughtDataException e) {
				LogHelper.logError("Can't retrieve thought image!", e);
			}
		}
		return image;
	}

	/**
	 * This retrieves the image for the history view where we don't have regular thoughts but
	 * ThoughtVersions. ThoughtVersions have no 'state' field so they are treated as visible.
	 * @param version		The ThoughtVersion.
	 * @return	The image.
	 */
	public static Image getThoughtVersionImage(ThoughtVersion version) {
		Image image = null;
		
		try {
			ThoughtType thoughtType = ThoughtType.getThoughtType(version.getType());
			// Versions carry no state field, so they are always treated as visible.
			ThoughtState thoughtState = ThoughtState.VISIBLE;
			Color color = ColorManager.getInstance().getColor(version.getMarkerRedColor(), 
					version.getMarkerGreenColor(), version.getMarkerBlueColor());
			ProjectPriority priority = null;
			ProjectState state = null;
			
			if(version instanceof ThoughtTaskVersion) {
				ThoughtTaskVersion taskVersion = (ThoughtTaskVersion)version;
				priority = ProjectPriority.getProjectPriority(taskVersion.getTaskPriority());
				state = ProjectState.getProjectState(taskVersion.getTaskState());
			} else if(version instanceof ThoughtProjectVersion) {
				ThoughtProjectVersion projectVersion = (ThoughtProjectVersion)version;
				priority = ProjectPriority.getProjectPriority(projectVersion.getProjectPriority());
				state = ProjectState.getProjectState(projectVersion.getProjectState());
			}
			
			image = composeThoughtImage(version.getMasterThoughtId(), thoughtType, color, thoughtState, priority, state);
		} catch (ThoughtDataException tde) {
			ErrorReporter.reportError("Error", "Can't retrieve thought image.", tde, true);

			ImageManager imageManager = ImageManager.getInstance();
			return imageManager.getImage("icons/items/simpleThoughtNew.png");
		}
		
		return image;	
	}
	
	/**
	 * Tags have no attachment variant. Unknown types use the default thought icon.
	 */
	public static Image getThoughtTypeImage(ThoughtType type, boolean hasAttachment) {
		Image image = null;
		ImageManager imageManager = ImageManager.getInstance();
		
		if(type == ThoughtType.THOUGHT) {
			if(hasAttachment) {
				image = imageManager.getImage("icons/items/simpleThoughtNewWithAtt.png");
			} else {
				image = imageManager.getImage("icons/items/simpleThoughtNew.png");
			}
		} else if(type == ThoughtType.PROJECT) {
			if(hasAttachment) {
				image = imageManager.getImage("icons/items/projectThoughtWithAtt.png");
			} else {
				image = imageManager.getImage("icons/items/projectThought.png");
			}
		} else if(type == ThoughtType.TASK) {
			if(hasAttachment) {
				image = imageManager.getImage("icons/items/taskThoughtWithAtt.png");
			} else {
				image = imageManager.getImage("icons/items/taskThought.png");
			}
		} else if(type == ThoughtType.EVENT) {
			if(hasAttachment) {
				image = imageManager.getImage("icons/items/eventThoughtWithAtt.png");
			} else {
				image = imageManager.getImage("icons/items/eventThought.png");
			}
		} else if(type == ThoughtType.TAG) {
			image = imageManager.getImage("icons/apps/tag.png");
		} else {
			image = imageManager.getImage("icons/items/simpleThoughtNew.png");
		}
		
		return image;
	}
	
	public static Image composeThoughtImage(long id, ThoughtType thoughtType, Color thoughtColor, 
			ThoughtState thoughtState, ProjectPriority projectPriority, ProjectState projectState) {
		Image image = null;
		final ImageManager imageManager = ImageManager.getInstance();
		boolean hasAtts = false;
		
		// This is queried on every call, even for branches that ignore attachments.
		hasAtts = hasAttachments(id);
		
		// Tasks and projects get the state and priority icons only when both state and priority
		// are known. Otherwise they fall through to the plain per-type icons below.
		if(thoughtType == ThoughtType.TASK && (projectState != null && projectPriority != null)) {
			if(isGreyColor(thoughtColor)) {
				if(projectState == ProjectState.IN_PROGRESS && projectPriority == ProjectPriority.A) {
					image = imageManager.getImage("icons/items/taskThoughtProgressHighGrey.png");
				} else if(projectState == ProjectState.IN_PROGRESS && projectPriority != ProjectPriority.A) {
					image = imageManager.getImage("icons/items/taskThoughtProgressGrey.png");
				} else if(projectState != ProjectState.IN_PROGRESS && projectState != ProjectState.CLOSED && projectPriority == ProjectPriority.A) {
					if(hasAtts) {
						image = imageManager.getImage("icons/items/taskThoughtHighWithAttGrey.png");
					} else {
						image = imageManager.getImage("icons/items/taskThoughtHighGrey.png");
					}
				} else if(projectState == ProjectState.CLOSED && projectPriority == ProjectPriority.A) {
					image = imageManager.getImage("icons/items/taskThoughtCompleteHighGrey.png");
				} else if(projectState == ProjectState.CLOSED && projectPriority != ProjectPriority.A) {
					image = imageManager.getImage("icons/items/taskThoughtCompleteGrey.png");
				} else {
					if(hasAtts) {
						image = imageManager.getImage("icons/items/taskThoughtWithAttGrey.png");
					} else {
						image = imageManager.getImage("icons/items/taskThoughtGrey.png");
					}
				}
			} else {
				if(projectState == ProjectState.IN_PROGRESS && projectPriority == ProjectPriority.A) {
					image = imageManager.getImage("icons/items/taskThoughtProgressHigh.png");
				} else if(projectState == ProjectState.IN_PROGRESS && projectPriority != ProjectPriority.A) {
					image = imageManager.getImage("icons/items/taskThoughtProgress.png");
				} else if(projectState != ProjectState.IN_PROGRESS && projectState != ProjectState.CLOSED && projectPriority == ProjectPriority.A) {
					if(hasAtts) {
						image = imageManager.getImage("icons/items/taskThoughtHighWithAtt.png");
					} else {
						image = imageManager.getImage("icons/items/taskThoughtHigh.png");
					}
				} else if(projectState == ProjectState.CLOSED && projectPriority == ProjectPriority.A) {
					image = imageManager.getImage("icons/items/taskThoughtCompleteHigh.png");
				} else if(projectState == ProjectState.CLOSED && projectPriority != ProjectPriority.A) {
					image = imageManager.getImage("icons/items/taskThoughtComplete.png");
				} else {
					if(hasAtts) {
						image = imageManager.getImage("icons/items/taskThoughtWithAtt.png");
					} else {
						image = imageManager.getImage("icons/items/taskThought.png");
					}
				}
			}
		} else if(thoughtType == ThoughtType.PROJECT && (projectState != null && projectPriority != null)) {
			if(isGreyColor(thoughtColor)) {
				if(projectState == ProjectState.IN_PROGRESS && projectPriority == ProjectPriority.A) {
					image = imageManager.getImage("icons/items/projectThoughtProgressHighGrey.png");
				} else if(projectState == ProjectState.IN_PROGRESS && projectPriority != ProjectPriority.A) {
					image = imageManager.getImage("icons/items/projectThoughtProgressGrey.png");
				} else if(projectState != ProjectState.IN_PROGRESS && projectState != ProjectState.CLOSED && projectPriority == ProjectPriority.A) {
					if(hasAtts) {
						image = imageManager.getImage("icons/items/projectThoughtHighWithAttGrey.png");
					} else {
						image = imageManager.getImage("icons/items/projectThoughtHighGrey.png");
					}
				} else if(projectState == ProjectState.CLOSED && projectPriority == ProjectPriority.A) {
					image = imageManager.getImage("icons/items/projectThoughtCompleteHighGrey.png");
				} else if(projectState == ProjectState.CLOSED && projectPriority != ProjectPriority.A) {
					image = imageManager.getImage("icons/items/projectThoughtCompleteGrey.png");
				} else {
					if(hasAtts) {
						image = imageManager.getImage("icons/items/projectThoughtWithAttGrey.png");
					} else {
						image = imageManager.getImage("icons/items/projectThoughtGrey.png");
					}
				}
			} else {
				if(projectState == ProjectState.IN_PROGRESS && projectPriority == ProjectPriority.A) {
					image = imageManager.getImage("icons/items/projectThoughtProgressHigh.png");
				} else if(projectState == ProjectState.IN_PROGRESS && projectPriority != ProjectPriority.A) {
					image = imageManager.getImage("icons/items/projectThoughtProgress.png");
				} else if(projectState != ProjectState.IN_PROGRESS && projectState != ProjectState.CLOSED && projectPriority == ProjectPriority.A) {
					if(hasAtts) {
						image = imageManager.getImage("icons/items/projectThoughtHighWithAtt.png");
					} else {
						image = imageManager.getImage("icons/items/projectThoughtHigh.png");
					}
				} else if(projectState == ProjectState.CLOSED && projectPriority == ProjectPriority.A) {
					image = imageManager.getImage("icons/items/projectThoughtCompleteHigh.png");
				} else if(projectState == ProjectState.CLOSED && projectPriority != ProjectPriority.A) {
					image = imageManager.getImage("icons/items/projectThoughtComplete.png");
				} else {
					if(hasAtts) {
						image = imageManager.getImage("icons/items/projectThoughtWithAtt.png");
					} else {
						image = imageManager.getImage("icons/items/projectThought.png");
					}
				}
			}
		} else {
			// A null color is never treated as grey, so callers without a color, such as
			// getThoughtImage, always get the colored icons.
			if(isGreyColor(thoughtColor)) {
				if(thoughtType == ThoughtType.THOUGHT) {
					if(hasAtts) {
						image = imageManager.getImage("icons/items/simpleThoughtNewWithAttGrey.png");
					} else {
						image = imageManager.getImage("icons/items/simpleThoughtNewGrey.png");
					}
				} else if(thoughtType == ThoughtType.PROJECT) {
					if(hasAtts) {
						image = imageManager.getImage("icons/items/projectThoughtWithAttGrey.png");
					} else {
						image = imageManager.getImage("icons/items/projectThoughtGrey.png");
					}
				} else if(thoughtType == ThoughtType.TASK) {
					if(hasAtts) {
						image = imageManager.getImage("icons/items/taskThoughtWithAttGrey.png");
					} else {
						image = imageManager.getImage("icons/items/taskThoughtGrey.png");
					}
				} else if(thoughtType == ThoughtType.EVENT) {
					if(hasAtts) {
						image = imageManager.getImage("icons/items/eventThoughtWithAttGrey.png");
					} else {
						image = imageManager.getImage("icons/items/eventThoughtGrey.png");
					}
				} else if(thoughtType == ThoughtType.TAG) {
					image = imageManager.getImage("icons/apps/tag.png");
				} else {
					image = imageManager.getImage("icons/items/simpleThoughtNew.png");
				}
			} else {
				image = getThoughtTypeImage(thoughtType, hasAtts);
			}
		}
		
		return image;
	}
	
	/**
	 * Checks if this is the color set for the grey flag.
	 * @param color		The color to test for grey.
	 * @return	True if it is grey or false otherwise.
	 */	
	private static boolean isGreyColor(Color color) {
		if(color != null) {
			Color greyColor = ColorManager.getInstance().getNamedColor(ColorPalette.LIGHT_GREY);
			
			// The comparison uses Color.equals, which compares RGB values, so any Color with the
			// same values as the palette's light grey counts as grey.
			if(color.equals(greyColor)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Refresh all viewers and update the icon in all editors. The thought must be set, otherwise
	 * this won't update anything.
	 * @param thought The thought to set.
	 */
	public static void updateEditorIcons(Thought thought) {
		try {
			Activator activator = Activator.getDefault();
			ThoughtsNavigator navigator = activator.getThoughtsNavigator();
			ThoughtViewer allController = navigator.getAllController();
			
			allController.refresh();
			
			// The viewer refresh above happens even when no editor is open for this thought. A
			// null thought fails here.
			ThoughtEditors editor = ThoughtUiUtils.findThoughtEditor(thought.getId());
			if(editor != null) {
				Image image = UiHelper.getThoughtImage(thought);
				editor.updateTitleImage(image);
				
				// Each page is optional, so each one is updated only if it exists.
				EditablePart dummyPart = editor.getEditorPage();
				if(dummyPart != null) {
					dummyPart.setFormImage(image);
				}
				
				LinkPart linkPart = editor.getNotesPage();
				if(linkPart != null) {
					linkPart.setFormImage(image);
				}
				
				ThoughtDetailPart detailPart = editor.getPropertiesPage();
				if(detailPart != null) {
					detailPart.setFormImage(image);
				}
			}
		} catch (ThoughtDataException fe) {
			LogHelper.logError("Cant update editor icons", fe);
		}
	}
	
	/**
	 * Retrieves the exact color information for the given thought.
	 * @param thought  The thought to retrieve the data from.
	 * @return  The correct color for the ThoughtColor.
	 * @throws IllegalArgumentException  If the thought is null.
	 */
	public static Color getThoughtColor(Thought thought) {
		if(thought == null) {
			throw new IllegalArgumentException("Given thought is null, can't retrieve color!");
		}
		
		Color color = ColorManager.getInstance().getColor(thought.getMarkerRedColor(), 
				thought.getMarkerGreenColor(), thought.getMarkerBlueColor());
		
		return color;
	}
	
	/**
	 * Retrieves the exact color information for the given thought version.
	 * @param version  The thought version to retrieve the data from.
	 * @return  The correct color for the ThoughtColor.
	 * @throws IllegalArgumentException  If the thought version is null.
	 */
	public static Color getThoughtVersionColor(ThoughtVersion version) {
		if(version == null) {
			throw new IllegalArgumentException("Given thought version is null, can't retrieve color!");
		}
		
		Color color = ColorManager.getInstance().getColor(version.getMarkerRedColor(), 
				version.getMarkerGreenColor(), version.getMarkerBlueColor());
		
		return color;
	}
	
	/**
	 * Sets the caret's offset safely. This method either uses an internal runnable to
	 * set the caret inside an async block or sets it directly. 
	 * @param offset 		The caret offset. Needs to be within range.
	 * @param async			True if you want to execute async. Otherwise it is set directly. 
	 * @param styledText	The styled text used as a base.
	 */
	public static void setCaretOffsetSafely(int offset, boolean async, StyledText styledText) {
		if(styledText != null) {
			if(async) {
				Display display = styledText.getDisplay();
				if(display != null) {
					display.asyncExec(new CaretOffsetRunnable(styledText, offset));
				}
			} else {
				styledText.setCaretOffset(offset);
			}
		}
	}
	
	/**
	 * Provides an URL to be used in any thought.
	 * @param id		The thought id.
	 * @param markerId	The marker id.
	 * @return an URL to be used in a thought.
	 */
	public static String buildThoughtUrl(Long id, String markerId) {
		// Both parts are required because the URL always carries id and mid.
		if(id == null || markerId == null) {
			throw new IllegalArgumentException("Thought IDs are null, can't create thought URL");
		}
		
		StringBuilder idline = new StringBuilder();
		idline.append("http://notes-app.example/open?id=").append(id.toString()).append("&mid=").append(markerId);
		return idline.toString();
	}
	
	/**
	 * Extracts the thought id from a thought URL. The id is returned as a string.
	 * @param url The url to extract the data from.
	 * @return  The extracted id or null if no id found.
	 */
	public static String extractThoughtId(String url) {
		String thoughtId = null; 
		if(isThoughtUrl(url)) {
			// The id ends where the mid parameter starts. Without mid, the id runs from the prefix
			// to the end of the URL.
			if(url.contains("&mid=")) {
				thoughtId = url.substring(url.indexOf("?id=")+"?id=".length(), url.indexOf("&mid="));
			} else {
				thoughtId = url.substring(("http://notes-app.example/open?id=").length());
			}
		}
		return thoughtId;
	}
	
	/**
	 * Extracts the marker id from a thought URL.
	 * @param url The url to extract the data from.
	 * @return The extracted marker id or null if none found.
	 */
	public static String extractMarkerId(String url) {
		String markerId = null; 
		if(isThoughtUrl(url) && url.contains("&mid=")) {
			// Everything after the mid parameter is the marker id, including any later text.
			markerId = url.substring(url.indexOf("&mid=")+"&mid=".length(), url.length());
		}
		return markerId;
	}
	
	/**
	 * Determines if the given string is a thought URL which was built by this class.
	 * @param url The url to test.
	 * @return True if this url is an internal thought url.
	 */
	public static boolean isThoughtUrl(String url) {
		boolean result = false;
		if(url != null) {
			// Only the exact prefix written by buildThoughtUrl counts. Both extract methods depend
			// on this check.
			if(url.startsWith("http://notes-app.example/open?id=")) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Shortens the text and adds "..." in the middle of it. If the text is shorter than
	 * the given characters, then the same text is returned.
	 * @param text	The text to shorten.
	 * @param chars The number of characters to use.
	 * @return		The shortened text or the same text if too short.
	 */
	public static String shortenText(String text, int chars) {
		String shortenedText = text;
		
		if(text != null && text.length() > chars) {
			// Integer division happens before Math.ceil, so the ceil has no effect. Example: chars
			// 20 gives (20 - 4) / 2 = 8, so 8 + 3 + 8 = 19 characters are returned. A chars value
			// below 4 makes the length negative and substring throws.
			int sectorLength = (int)Math.ceil((chars - 4) / 2);
			String firstPart = text.substring(0, sectorLength);
			String lastPart = text.substring(text.length() - sectorLength, text.length());
			StringBuilder builder = new StringBuilder();
			builder.append(firstPart);
			builder.append(ellipsis);
			builder.append(lastPart);
			
			return builder.toString();
		}
		
		return text;
	}
	
	/**
	 * Determines the correct label width for the outline tree viewer.
	 * The label can be max. 340 pixels wide using the scaled font of size 14.
	 * If the label is too wide the padding is decreased by 5 until it fits.
	 * 
	 * @param text  The text we need to fit into the text label. 
	 * @param composite  The parent composite which contains the text.
	 * @param padding 	The padding to start with (counted in chars).
	 * @return The correct padding.
	 */
	public static int fitLabelWidth(String text, Composite composite, int padding) {
		int adjustedPadding = padding;
		
		if(doesLabelOverflow(text, composite, adjustedPadding, maxLabelWidth, getScaledFont(composite, 14))) {
			// Each recursion step retries with 5 fewer characters until the label fits. Example:
			// padding 60 is tried as 60, 55, 50 and so on. There is no lower bound, so the padding
			// can drop below 4.
			adjustedPadding = UiHelper.fitLabelWidth(text, composite, adjustedPadding - 5);
		}
		
		return adjustedPadding;
	}
	
	/**
	 * Uses the given font and max label width to fit the text.
	 * @param text		The text to display in the label.
	 * @param composite The composite.
	 * @param padding	The padding, which is the start char length.
	 * @param maxLabelWidth  The maximal label width to fit into.
	 * @param font		The font to use.
	 * @return the adjusted label width.
	 */
	public static int fitLabelWidthWithFont(String text, Composite composite, int padding, int maxLabelWidth, Font font) {
		int adjustedPadding = padding;
		
		if(doesLabelOverflow(text, composite, adjustedPadding, maxLabelWidth, font)) {
			// This recurses the same way as fitLabelWidth, 5 characters per step, but with the
			// caller's own width and font.
			adjustedPadding = UiHelper.fitLabelWidthWithFont(text, composite, adjustedPadding - 5, maxLabelWidth, font);
		}
		
		return adjustedPadding;
	}
	
	/**
	 * Determines if the label overflows the given width.
	 * @param text		The text to display in the label.
	 * @param composite The composite.
	 * @param padding	The padding, which is the start char length.
	 * @param maxLabelWidth  The maximal label width to fit into.
	 * @param font		The font to use.
	 * @return  True if the label overflows.
	 */
	private static boolean doesLabelOverflow(String text, Composite composite, int padding, int maxLabelWidth, Font font) {
		boolean overflows = false;
		
		int length = padding;
		// The starting length is capped at the text length so shortenText is never asked for more
		// characters than exist. At that length shortenText returns the text unchanged.
		if(text.length() < length) { length = text.length(); }

		//use the subset of the text
		String subStr = shortenText(text, length);
		
		//check the label size now
		Label dummyLabel = new Label(composite, SWT.WRAP);
		dummyLabel.setText(subStr);
		dummyLabel.setFont(font);
		dummyLabel.pack();
		if(dummyLabel.getSize().x > maxLabelWidth) {
			overflows = true;
		}
		dummyLabel.dispose();
		
		return overflows;
	}
	
	public static boolean isWindows() {
		return Util.isWindows();
	}
	
	public static boolean isMac() {
		return Util.isMac();
	}

	/**
	 * Provides the correct ThoughtTypes as String back.
	 * @param type		The type to retrieve.
	 * @return	The correct type name or "Error" if not found.
	 */
	public static String getThoughtTypeName(ThoughtType type) {
		String typeName = "Error";
		
		// A null type throws a NullPointerException here. Tags and tweets get an empty name on
		// purpose.
		switch(type) {
			case THOUGHT:
				typeName = Messages.UiHelper_13;
				break;
			case PROJECT:
				typeName = Messages.UiHelper_14;
				break;
			case TASK:
				typeName = Messages.UiHelper_15;
				break;
			case EVENT:
				typeName = Messages.UiHelper_17;
				break;
			case CONTACT:
				typeName = Messages.UiHelper_16;
				break;
			case TAG:
				typeName = "";
				break;
			case TWEETS:
				typeName = "";
				break;
			default:
				LogHelper.logError("Unknown thought type!", new Exception());
				break;
		}
		
		return typeName;
	}
	
	/**
	 * Determines if the current preferences settings are set to default or not.
	 * 
	 * @return	True if the preferences are all default settings or false otherwise.
	 */
	public static boolean isDefaultPreferences() {
		boolean isDefault = false;
		
		PreferenceAccessor accessor = PreferenceAccessor.getInstance();
		// Only labels 0 and 1 are checked. If both are unset, the preferences count as default.
		if(accessor.getColorLabel0() == null && accessor.getColorLabel1() == null) {
			isDefault = true;
		}
		
		return isDefault;
	}
	
	/**
	 * Applies the default preferences for all options.
	 */
	public static void applyDefaultPreferences() {
		PreferenceAccessor accessor = PreferenceAccessor.getInstance();
		
		accessor.setColorLabel0(ColorPalette.COLOR_LABEL_0);
		accessor.setColorLabel1(ColorPalette.COLOR_LABEL_1);
		accessor.setColorLabel2(ColorPalette.COLOR_LABEL_2);
		accessor.setColorLabel9(ColorPalette.COLOR_LABEL_9);
		accessor.setColorLabel7(ColorPalette.COLOR_LABEL_7);
		accessor.setColorLabel6(ColorPalette.COLOR_LABEL_6);
		accessor.setColorLabel5(ColorPalette.COLOR_LABEL_5);
		accessor.setColorLabel4(ColorPalette.COLOR_LABEL_4);
		accessor.setColorLabel3(ColorPalette.COLOR_LABEL_3);
	}
	
	/**
	 * Strips the separators ",", ")", "]" and "}" from a string.
	 * 
	 * @param text		The text to strips separators from.
	 * @return	The original text but maybe with less content.
	 */
	public static String stripSeparators(String text) {
		String strippedText = text;
		
		if(text != null) {
			if(strippedText.contains(",")) {
				// replaceAll takes a regex, so ")" and "]" must be escaped. "," and "}" need no
				// escaping.
				strippedText = strippedText.replaceAll(",", "");
			}
			if(strippedText.contains(")")) {
				strippedText = strippedText.replaceAll("\\)", "");
			}
			if(strippedText.contains("]")) {
				strippedText = strippedText.replaceAll("\\]", "");
			}
			if(strippedText.contains("}")) {
				strippedText = strippedText.replaceAll("}", "");
			}
		}
		
		return strippedText;
	}

	/**
	 * Retrieves the Project or Task State if present, or null if not. If a thought is both,
	 * the Project state will be provided.
	 * 
	 * @param thought  The thought to retrieve the data from.
	 * @return  The Project State if present or null if not.
	 */
	public static ProjectState getProjectState2(Thought thought) {
		ProjectState state = null;
		
		try {
			if(thought instanceof ThoughtTask) {
				ThoughtTask task = (ThoughtTask)thought;
				state = ProjectState.getProjectState(task.getTaskState());
			}
			// This check comes after the task check on purpose. If a thought is both a task and a
			// project, the project state overwrites the task state.
			if(thought instanceof ThoughtProject) {
				ThoughtProject project = (ThoughtProject)thought;
				state = ProjectState.getProjectState(project.getProjectState());
			} 
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve correct project state.", e);
		}
		
		return state;
	}
	
	/**
	 * Retrieves the Project or Task State of an export thought if present, or null if not.
	 * 
	 * @param thought  The thought to retrieve the data from.
	 * @return  The Project State if present or null if not.
	 */
	public static ProjectState getExportProjectState(ExportThought thought) {
		ProjectState state = null;
		
		try {
			// Task data is read only when the type matches and the data exists. Otherwise the
			// result stays null.
			if(thought.getType() == ThoughtType.TASK.getValue() && thought.getTaskData() != null) {
				state = ProjectState.getProjectState(thought.getTaskData().getTaskState());
			}
			// An export thought has only one type value, so at most one of these two branches
			// runs.
			if(thought.getType() == ThoughtType.PROJECT.getValue() && thought.getProjectData() != null) {
				state = ProjectState.getProjectState(thought.getProjectData().getProjectState());
			} 
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve correct project state.", e);
		}
		
		return state;
	}
	
	/**
	 * Retrieves the Project or Task Priority if present, or null if not. If a thought is both,
	 * the Project Priority will be provided.
	 * @param thought  The thought to retrieve the data from.
	 * @return  The Project Priority if present or null if not.
	 */
	public static ProjectPriority getProjectPriority2(Thought thought) {
		ProjectPriority priority = null;
		
		try {
			if(thought instanceof ThoughtTask) {
				ThoughtTask task = (ThoughtTask)thought;
				priority = ProjectPriority.getProjectPriority(task.getTaskPriority());
			}
			// As in getProjectState2, the project priority overwrites the task priority when both
			// apply.
			if(thought instanceof ThoughtProject) {
				ThoughtProject project = (ThoughtProject)thought;
				priority = ProjectPriority.getProjectPriority(project.getProjectPriority());
			} 
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve correct priority.", e);
		}
		
		return priority;
	}
	
	/**
	 * Retrieves the Project or Task Priority of an export thought if present, or null if not.
	 * @param thought  The thought to retrieve the data from.
	 * @return  The Project Priority if present or null if not.
	 */
	public static ProjectPriority getExportProjectPriority(ExportThought thought) {
		ProjectPriority priority = null;
		
		try {
			if(thought.getType() == ThoughtType.TASK.getValue() &&  thought.getTaskData() != null) {
				priority = ProjectPriority.getProjectPriority(thought.getTaskData().getTaskPriority());
			}
			if(thought.getType() == ThoughtType.PROJECT.getValue() &&  thought.getProjectData() != null) {
				priority = ProjectPriority.getProjectPriority(thought.getProjectData().getProjectPriority());
			} 
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve correct priority.", e);
		}
		
		return priority;
	}
	
	/**
	 * Provides the thought end date if it is a project or task.
	 * @param thought The thought to retrieve the data from.
	 * @return The thought end date or null if not set.
	 */
	public static Date getThoughtEndDate(Thought thought) {
		Timestamp date = null;
		
		if(thought instanceof ThoughtTask) {
			ThoughtTask task = (ThoughtTask)thought;
			date = task.getEndDate();
		}
		// A project end date replaces a task end date when the thought is both.
		if(thought instanceof ThoughtProject) {
			ThoughtProject project = (ThoughtProject)thought;
			date = project.getEndDate();
		}
		
		return date;
	}
	
	/**
	 * Provides the Export thought end date if it is a project or task.
	 * @param thought The Export thought to retrieve the data from.
	 * @return The export thought end date or null if not set.
	 */
	public static Date getExportEndDate(ExportThought thought) {
		Timestamp date = null;
		
		if(thought.getType() == ThoughtType.TASK.getValue() && thought.getTaskData() != null) {
			date = thought.getTaskData().getEndDate();
		}
		if(thought.getType() == ThoughtType.PROJECT.getValue() && thought.getProjectData() != null) {
			date = thought.getProjectData().getEndDate();
		}
		
		return date;
	}
	
	/**
	 * Checks if the given thought has an attachment or not.
	 * @param thoughtId		The thought id.
	 * @return	True if the thought has an attachment, otherwise false.
	 */
	public static boolean hasAttachments(long thoughtId) {
		boolean result = false;
		
		try {
			List<?> attachments = DaoProvider.getAttachmentDao().getAttachments(thoughtId);
			// A null list and an empty list both mean no attachments. A DAO error also gives
			// false.
			if(!(attachments == null || attachments.isEmpty())) {
				result = true;
			}
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't check attachment.", e);
		}
		
		return result;
	}
	
	/**
	 * Retrieves the sorter name which is currently used in the tree viewer.
	 * Tag sorters are reported as the name sorter.
	 * @return The current sorter id.
	 */
	public static String getCurrentSorterName() {
		String sorterName = "";
		
		ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
		if(navigator != null) {
			ThoughtViewer allViewer = navigator.getAllController();
			if(allViewer != null) {
				TreeViewer viewer = allViewer.getThoughtTreeViewer();
				if(viewer != null) {
					// This cast assumes the tree viewer's comparator is a ViewerComparator. A null
					// comparator maps to "0".
					ViewerComparator comparator = (ViewerComparator)viewer.getComparator();
					sorterName = getSorterNameOf(comparator);
					// Tag sorters are reported as the name sorter, so callers never see the tag
					// sorter ids.
					if(sorterName.equals(String.valueOf(SorterName.TAG_NAME_SORTER.getId())) || sorterName.equals(String.valueOf(SorterName.TOP_TAG_SORTER.getId()))) {
						sorterName = String.valueOf(SorterName.NAME_SORTER.getId());
					}
				}
			}
		}
		
		return sorterName;
	}
	
	/**
	 * Retrieves the short sorter name for each sorter. Only top level sorters are supported.
	 * @param comparator  The comparator to retrieve the id from.
	 * @return The sorter short name or "0" if the sorter is not known.
	 */
	public static String getSorterNameOf(ViewerComparator comparator) {
		// The id stays 0 for an unknown or null comparator, and "0" is returned.
		int id = 0;
		
		// Branch order matters if one sorter class extends another, because the first instanceof
		// match wins.
		if(comparator instanceof FreeHandSorter) {
			id = SorterName.FREE_HAND_SORTER.getId();
		} else if(comparator instanceof ModificationDateSorter) {
			id = SorterName.MODIFICATION_DATE_SORTER.getId();
		} else if(comparator instanceof CreateDateSorter) {
			id = SorterName.CREATE_DATE_SORTER.getId();
		} else if(comparator instanceof LastViewDateSorter) {
			id = SorterName.LAST_VIEW_DATE_SORTER.getId();
		} else if(comparator instanceof NameSorter) {
			id = SorterName.NAME_SORTER.getId();
		} else if(comparator instanceof ColorSorter) {
			id = SorterName.COLOR_SORTER.getId();
		} else if(comparator instanceof TagNameSorter) {
			id = SorterName.TAG_NAME_SORTER.getId();
		} else if(comparator instanceof TopTagSorter) {
			id = SorterName.TOP_TAG_SORTER.getId();
		}
		
		return String.valueOf(id);
	}
	
	/**
	 * Provides a formatted version of the most recent date of a thought.
	 * This could be the create, modification or view-date.
	 * @param date		The date to work with.
	 * @return			A formatted version of the date with Date info
	 *  	  text or only the info text, if date is null.
	 */
	public static String getThoughtDateText(Date date) {
		String dateText = Messages.UiHelper_10;
		
		if(date != null) {
			String timeText = Messages.UiHelper_12;
			
			Duration duration = new Duration(DateHelper.currentTimeMillis(), date.getTime());
			long millis = duration.getMillis();
			// Above 81,420,000 ms (22 h 37 min) the age is shown in days. Below that, the fixed
			// text from UiHelper_12 is used. The Duration runs from now to the date, so a past
			// date gives a negative value, and only future dates pass this check.
			if(millis > 81420000L) {
				timeText = DateTimeUtils.formatAgeDays(millis);
			}
			dateText = dateText + NLS.bind(Messages.UiHelper_18, timeText);
		}
		
		return dateText;
	}
	
	/**
	 * Retrieves and sorts all the tasks which have started by date. 
	 * Tasks with null start dates will automatically be excluded.
	 * @param tasks		A list of thoughts. 
	 * @return The sorted task list.
	 */
	public static List<ThoughtTask> getSortedStartedTasks(List<? extends Thought> tasks) {
		//create the list and fill it up
		List<ThoughtTask> startedTasks = new ArrayList<ThoughtTask>();
		if(tasks != null) {
			for(Thought thought : tasks) {
				if(thought instanceof ThoughtTask) {
					ThoughtTask task = (ThoughtTask)thought; 
					// Tasks without a start date are left out, so the comparator never sees a null
					// start date.
					if(task.getStartDate() != null) {
						startedTasks.add(task);
					}
				}
			}
		}
		
		//now sort them using a comparator
		Collections.sort(startedTasks, new TaskStartDateComparator());
		
		return startedTasks;
	}
	
	/**
	 * Gives you a friendly version date text. If not available then return an empty string.
	 * @param version  The timestamp version date
	 * @return The friendly date.
	 */
	public static String getVersionDateText(Timestamp version) {
		if(version != null) {
			return " - Version: " + DateTimeUtils.formatDateTimeShort(version);
		} else {
			return "";
		}
	}
	
	/**
	 * Sets the shell title using a name. The prefix 'Sorting Thoughts - ' is added automatically.
	 * @param name	The name the shell consists of. 
	 */
	public static void setShellTitle(String name) {
		// This assumes an active window with a shell. Without one, this throws a
		// NullPointerException.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().setText("Sorting Thoughts - " + name);
	}
	
	/**
	 * Determines if the user has selected the dark mode or not.
	 * @return True if the current theme is the dark theme or false otherwise.
	 */
	public static boolean isDarkTheme() {
		// The theme name must equal "Dark" exactly, case included. A null theme name throws here.
		if(PreferenceAccessor.getInstance().getThemeName().equals(darkThemeName)) {
			return true;
		}
		return false;
	}
}
