package com.lormebex.ui.support;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.editor.ThoughtEditorContent;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editorversion.ThoughtVersionEditorInput;
import com.lormebex.ui.handlers.thought.SaveHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Static helpers that look up open thought editors in every workbench window, pull URLs out of
 * thought text, handle the save key and clean up HTML entities.
 */
public final class EditorUtils {

	/**
	 * The digit run may be empty, so "&#;" also matches. The whole match, including the trailing
	 * semicolon, is what gets replaced.
	 */
	private static final String NUMERIC_ENTITY_PATTERN = "(&#[0-9]*);"; // Pattern to locate a numeric entity
	private static final String NBSP_ENTITY = "&nbsp;";
	private static final String NUMERIC_NBSP_ENTITY = "&#160;";
	
	/**
	 * A URL is a listed scheme, a colon, one letter, digit or slash, and then at least one more
	 * URL character or %XX escape. An optional #fragment may follow. Because at least two
	 * characters must follow the colon, a bare "http:" never matches.
	 */
	private static final String URL_PATTERN = "((ftp|http|https|gopher|mailto|news|nntp|telnet|wais|file|prospero|aim|webcal):"
            + "[A-Za-z0-9/](([A-Za-z0-9$_.+!*(),;/?:@&~=-])|%[A-Fa-f0-9]{2})+(#([a-zA-Z0-9][a-zA-Z0-9$_.+!*(),;/?:@&~=%-]*))?)";
	
	private EditorUtils() {
		// Static access only
	}
	
	/**
	 * Get a thought from an editor input.
	 * @param input given input
	 */
	public static Thought getThoughtFromInput(final IEditorInput input) {
        // Any input other than a ThoughtEditorInput leaves this null and ends in the exception
        // below, so callers never get null back.
        Thought thought = null;
        if (input instanceof ThoughtEditorInput) {
            ThoughtEditorInput thoughtInput = (ThoughtEditorInput) input;
            thought = DaoProvider.getThoughtDao().getThought(thoughtInput.getThoughtId());
        }
        
        // A missing thought is an exception here, not a null result. The editor-map builders below
        // rely on this, and getOpenThoughtEditors catches it to find editors whose thought no
        // longer resolves.
        if (thought == null) {
            throw new ThoughtDataException("Thought is null, it's what wrong with the ThoughtEditorInput!");
        }
        return thought;
    }
	
	/**
	 * Same rule as getThoughtFromInput: this never returns null. A wrong input type or an input
	 * without a version throws ThoughtDataException.
	 */
	public static ThoughtVersion getThoughtVersionFromInput(final IEditorInput input) {
        ThoughtVersion version = null;
        if (input instanceof ThoughtVersionEditorInput) {
            ThoughtVersionEditorInput versionInput = (ThoughtVersionEditorInput) input;
            version = versionInput.getThoughtVersion();
        }
        
        if (version == null) {
            throw new ThoughtDataException("ThoughtVersion is null, it's what wrong with the ThoughtVersionEditorInput!");
        }
        return version;
    }
	
	/**
	 * Get all editors.
	 */
	public static Map<Long, ThoughtEditors> getEditorsById() {
        // Keyed by thought id. If two open editors show the same thought, only the last one
        // visited stays in the map.
        Map<Long, ThoughtEditors> editorsMap = new HashMap<Long, ThoughtEditors>();
        for (IWorkbenchWindow w : PlatformUI.getWorkbench().getWorkbenchWindows()) {
            for (IWorkbenchPage p : w.getPages()) {
                for (IEditorReference r : p.getEditorReferences()) {
                    try {
                        // Passing false means an editor that has not been restored yet gives null.
                        // That fails the instanceof check, so such editors are left out of the
                        // map.
                        IEditorPart editor = r.getEditor(false);
                        if (editor instanceof ThoughtEditors) {
                            Thought t = getThoughtFromInput(r.getEditorInput());
                            // A ThoughtDataException from getThoughtFromInput is not caught in
                            // this loop. It stops the whole scan and reaches the caller.
                            editorsMap.put(t.getId(), (ThoughtEditors) editor);
                        }
                    } catch (PartInitException e1) {
                        ErrorReporter.reportError("Error", "Can't find related editor!", e1, true);
                    }
                }
            }
        }
        return editorsMap;
    }

	/**
     * Get the editors by mobile ID.
     */
    public static Map<String, ThoughtEditors> getEditorsByMobileId() {
        Map<String, ThoughtEditors> editorsMap = new HashMap<String, ThoughtEditors>();
        for (IWorkbenchWindow w : PlatformUI.getWorkbench().getWorkbenchWindows()) {
            for (IWorkbenchPage p : w.getPages()) {
                for (IEditorReference r : p.getEditorReferences()) {
                    try {
                        IEditorPart editor = r.getEditor(false);
                        if (editor instanceof ThoughtEditors) {
                            Thought t = getThoughtFromInput(r.getEditorInput());
                            // Keyed by mobile thought id. Thoughts that share a mobile id,
                            // including a shared null, collapse into one entry.
                            editorsMap.put(t.getMobileThoughtId(), (ThoughtEditors) editor);
                        }
                    } catch (PartInitException e1) {
                        ErrorReporter.reportError("Error", "Can't find related editor!", e1, true);
                    }
                }
            }
        }
        return editorsMap;
    }
	
	/**
	 * Get the open thought editors whose input does not resolve to a thought.
	 */
	public static List<ThoughtEditors> getOpenThoughtEditors() {
        // An editor lands in this list only when resolving its input throws. Editors with a valid
        // thought are skipped.
        List<ThoughtEditors> list = new ArrayList<ThoughtEditors>();
        for (IWorkbenchWindow w : PlatformUI.getWorkbench().getWorkbenchWindows()) {
            for (IWorkbenchPage p : w.getPages()) {
                for (IEditorReference r : p.getEditorReferences()) {
                    try {
                        IEditorPart editor = r.getEditor(false);
                        if (editor instanceof ThoughtEditors) {
                            IEditorInput input = r.getEditorInput();
                            try {
                                getThoughtFromInput(input);
                            } catch (ThoughtDataException e1) {
                                // Here the exception is the selection signal, not an error, so
                                // nothing is reported.
                                list.add((ThoughtEditors) editor);
                            }
                        }
                    } catch (PartInitException e1) {
                        ErrorReporter.reportError("Error", "Can't find related editor!", e1, true);
                    }
                }
            }
        }
        return list;
    }
	
	/**
     * @return thought editor with a given id or null
     */
    public static ThoughtEditors getEditorById(final long id) {
        // Rebuilds the full editor map on every call. Returns null when no open editor shows this
        // id.
        ThoughtEditors thoughtEditor = null;
        
        Map<Long, ThoughtEditors> allEditors = getEditorsById();
        thoughtEditor = allEditors.get(id);
        
        return thoughtEditor;
    }
	
	public static void refreshLinkView() {
        try {
            Map<Long, ThoughtEditors> allEditors = getEditorsById();
            // A ThoughtDataException raised while building the map, or thrown by any refresh, ends
            // the loop. Editors after that point are not refreshed.
            for (long id : allEditors.keySet()) {
                ThoughtEditors te = allEditors.get(id);
                te.getNotesPage().refreshLinks();
            }
        } catch (ThoughtDataException e1) {
            ErrorReporter.reportError("Linking Error", "Can't update link view!", e1, true);
        } catch (NullPointerException e2) {
            
        }
    }
	
	/**
	 * Get thought id from the related viewer
	 */
	public static long getViewerThoughtId(final ITextViewer viewer) {
		// -1 is the result for any viewer that is not a ThoughtEditorContent.
		long thoughtId = -1;
		
		if (viewer instanceof ThoughtEditorContent) {
			ThoughtEditorContent content = (ThoughtEditorContent)viewer;
			thoughtId = content.getThoughtId();
		}
		
		return thoughtId;
	}
	
	/**
	 * @return string list with every URL written in the editor
	 */
	public static List<String> extractUrls(long thoughtId) {
		List<String> urlList = new ArrayList<String>();

		try {
			Thought currentThought = DaoProvider.getThoughtDao().getThought(thoughtId);
			String text = currentThought.getContent();
			
			// Matches are taken in text order, and only the first occurrence of each URL is kept,
			// so the list keeps the order in which URLs first appear.
			Pattern urlPattern = Pattern.compile(URL_PATTERN);
			Matcher urlMatcher = urlPattern.matcher(text);
			while (urlMatcher.find()) {
				String url = text.substring(urlMatcher.start(), urlMatcher.end());
				// Links that start with the excluded prefix are skipped. The contains check
				// removes duplicates in linear time per URL.
				if (url != null && !url.startsWith("http://notes-app.example/open?id=") && !urlList.contains(url)) {
					urlList.add(url);
				}
			}
		} catch (ThoughtDataException e1) {
			LogHelper.error("Can't retrieve fresh thought!", e1);
		}

		return urlList;
	}
	
	/**
	 * Runs the save handler when Ctrl+S or Command+S is pressed.
	 * @param event keyevent
	 * @param editor editor
	 **/
	public static void handleSaveKey(final KeyEvent event, final ThoughtEditors editor) {
        if (event == null || editor == null) {
            return;
        }
        
        // This uses an equality test, not a bit test. The modifier must be Ctrl or Command alone,
        // so Ctrl+Shift+S does not count as a save.
        boolean commandPressed = event.stateMask == SWT.CTRL 
        		|| event.stateMask == SWT.COMMAND;
        // SWT reports letter keys as their lowercase character code, so 's' matches with or
        // without Caps Lock.
        boolean sKeyPressed = event.keyCode == 's';
        boolean saveKeyPressed = (commandPressed && sKeyPressed);

        if (saveKeyPressed) {
            SaveHandler saveHandler = new SaveHandler();
            try {
                saveHandler.execute(null);
                // The key is consumed and the dirty flag cleared only after execute returns
                // normally. On an ExecutionException, both stay as they were.
                event.doit = false; // stop the processing of this key
                editor.setDirty(false);
            } catch (ExecutionException e) {
                LogHelper.error("Can't call save handler!", e);
            }
        }
    }
	
    /**
     * Unescapes numeric entities, keeping non-breaking spaces as the named entity.
     * @param data String to be unescaped
     * @param autoFix Whether the String should be processed
     * @return Either the original String as it was passed to the method or the
     * String with its numeric entities unescaped
     */
    public static String unescapeNumericEntities(String data, boolean autoFix) {
    	// For example, "a&#65;&#160;" with autoFix on becomes "aA&nbsp;". With autoFix off the
    	// text is returned unchanged.
    	StringBuffer buffer = new StringBuffer();
    	
        // A null input becomes an empty string rather than null.
        if (data == null) {
            return "";
        }
        
        if (autoFix && data.length() > 0) {
            Pattern pattern = Pattern.compile(NUMERIC_ENTITY_PATTERN); // This pattern locates numeric entities
            Matcher matcher = pattern.matcher(data); // Apply the pattern to the string 
            
            while (matcher.find()) { // Find a match
                String entity = matcher.group(); // Get the currently identified entity
                // An exact match is needed, so a zero-padded form such as "&#0160;" is not kept as
                // the named entity and goes through the general branch.
                if (entity != null && entity.equals(NUMERIC_NBSP_ENTITY)) {
                	// Keep non-breaking spaces as the named entity
                    matcher.appendReplacement(buffer, NBSP_ENTITY);
                } else {
                    // The unescaped text is quoted so that a decoded '$' or '\' is inserted
                    // literally instead of being read as a group reference.
                    matcher.appendReplacement(buffer, Matcher.quoteReplacement(StringEscapeUtils.unescapeHtml4(entity))); // Unescape the numeric entity
                }
            }
            matcher.appendTail(buffer); // Append the rest of the string
        } else {
            buffer.append(data);
        }

        return buffer.toString(); // Return the buffer as a string
    }
    
    /**
     * Saves opened thoughts.
     */
    public static void saveOpenThoughts(final ExecutionEvent event) {
    	// A null list, null entries and an empty list are all skipped quietly.
    	List<ThoughtEditorInput> inputs = ThoughtUiUtils.getOpenThoughtEditorInputs();
    	
    	if (inputs != null && inputs.size() > 0) {
    		for (ThoughtEditorInput input : inputs) {
				
    			if (input != null) {
					try {
						ThoughtSaver.saveThought(event, input);
					} catch (ExecutionException e) {
						LogHelper.error("Can't save thought!", e);
					}
				}
			}
    	}
    }
}
