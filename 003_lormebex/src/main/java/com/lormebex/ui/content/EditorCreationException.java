package com.lormebex.ui.content;

/**
 * Thrown when the editor's panel for a thought can't be created.
 */
public class EditorCreationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * This is unchecked, so it passes through callers without throws clauses. The cause keeps the
	 * original failure.
	 */
	public EditorCreationException(String message, Throwable cause) {
		super(message, cause);
	}
}
