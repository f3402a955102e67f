/*
 * Sets up SQL highlighting for a JFace source viewer in three partition types. Comment partitions
 * are drawn green and quoted-string partitions red. Default text goes through a word scanner that
 * paints keywords blue and bold, function names orange and other words black. The partition names
 * come from SQLSyntaxPartitionScanner, which splits the document before this reconciler paints it,
 * and the word lists come from ISQLSyntaxORACLE. Colors are cached per RGB in a ColorManager held
 * in a static field that each new instance replaces.
 */
package org.zendarex.develop.plugin.swt.textViewer.configurer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.zendarex.develop.plugin.factory.font.FontFactory;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.BufferedRuleBasedScanner;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IWhitespaceDetector;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class SQLSyntaxConfigurationORACLE  extends SourceViewerConfiguration {

	/**
	 * Static, so all instances share whichever manager the latest constructor created.
	 */
	private static ColorManager colorManager = null;

	/**
	 * Keyword font; if it is still null when a keyword scanner is built, it is filled from
	 * FontFactory and kept for later scanners.
	 */
	private Font font = null;

	public SQLSyntaxConfigurationORACLE() {
		super();
		colorManager = new ColorManager();
	}

	/**
	 * The two custom names are the token names produced by SQLSyntaxPartitionScanner.
	 */
	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		return new String[] { IDocument.DEFAULT_CONTENT_TYPE, SQLSyntaxPartitionScanner.SQL_COMMENT, SQLSyntaxPartitionScanner.SQL_STRING };
	}

	/**
	 * Builds a fresh reconciler and fresh scanners on each call; a comment or string partition is
	 * painted as one block in a single color, without looking at its words.
	 */
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = new PresentationReconciler();
		DefaultDamagerRepairer dr = null;

		dr = new DefaultDamagerRepairer(new SingleTokenScanner(new TextAttribute(colorManager.getColor(new RGB(35, 157, 35)))));
		reconciler.setDamager(dr, SQLSyntaxPartitionScanner.SQL_COMMENT);
		reconciler.setRepairer(dr, SQLSyntaxPartitionScanner.SQL_COMMENT);

		dr = new DefaultDamagerRepairer(new SingleTokenScanner(new TextAttribute(colorManager.getColor(new RGB(255, 0, 0)))));
		reconciler.setDamager(dr, SQLSyntaxPartitionScanner.SQL_STRING);
		reconciler.setRepairer(dr, SQLSyntaxPartitionScanner.SQL_STRING);

		// Only default-type text is split into words, so keywords inside comments or strings are
		// not colored as keywords.
		dr = new DefaultDamagerRepairer(new SQLSyntaxKeywordPartitionScanner());
		reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
		reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);

		return reconciler;
	}

	/**
	 * Scanner with no rules: every character gets the default return token, so a whole partition
	 * takes the one attribute passed in.
	 */
	private class SingleTokenScanner extends BufferedRuleBasedScanner {
		public SingleTokenScanner(TextAttribute attribute) {
			setDefaultReturnToken(new Token(attribute));
		}
	}

	/**
	 * Combines a case-insensitive word rule built from the three interface lists with a whitespace
	 * rule; identifiers found in no list get the black default token.
	 */
	private class SQLSyntaxKeywordPartitionScanner extends RuleBasedScanner implements ISQLSyntaxORACLE {

		private final String[] keywordList = keywords;
		private final String[] functionList = functions;
		private final String[] analFunctionList = anal_functions;

		public SQLSyntaxKeywordPartitionScanner() {
			IRule[] rules = new IRule[2];

			// KeywordRule and Reserved Word
			if (font == null) {
				// The "SQL_EDITOR_KEYWORD_FONT" lookup happens only while the field is null; after
				// the first scanner, or after setFont, the stored font is reused.
				font = FontFactory.getInstance().getFont("SQL_EDITOR_KEYWORD_FONT");
			}
			// A null background keeps the viewer's own background behind keywords.
			Token keywordToken = new Token(new TextAttribute(colorManager.getColor(new RGB(0, 0, 255)), null, SWT.BOLD, font));
			Token functionToken = new Token(new TextAttribute(colorManager.getColor(new RGB(255, 128, 0))));
			Token defaultToken = new Token(new TextAttribute(colorManager.getColor(new RGB(0, 0, 0))));

			// The final true makes matching ignore case, so "select" and "SELECT" hit the same
			// keyword entry.
			WordRule rule = new WordRule(new IWordDetector() {

				public boolean isWordPart(char c) {
					// Characters are uppercased before the check, so a word runs over letters,
					// digits, '_' and '$' as Java identifiers allow.
					return Character.isJavaIdentifierPart(String.valueOf(c).toUpperCase().charAt(0));
				}

				public boolean isWordStart(char c) {
					return Character.isJavaIdentifierStart(String.valueOf(c).toUpperCase().charAt(0));
				}
			}, defaultToken, true);

			// Keyword Add
			for (int i = 0; i < keywordList.length; i++) {
				rule.addWord(keywordList[i], keywordToken);
			}

			// Function Add
			for (int i = 0; i < functionList.length; i++) {
				// Functions and analytic functions share the orange token; a word in more than one
				// list keeps the token added last, since a later addWord replaces the earlier
				// entry.
				rule.addWord(functionList[i], functionToken);
			}

			// Analytic Function Add
			for (int i = 0; i < analFunctionList.length; i++) {
				rule.addWord(analFunctionList[i], functionToken);
			}

			rules[0] = rule;

			// Add generic whitespace rule.
			rules[1] = new WhitespaceRule(new IWhitespaceDetector() {
				public boolean isWhitespace(char c) {
					return Character.isWhitespace(c);
				}
			});

			// Characters matched by neither rule, such as operators or a leading digit, get the
			// scanner's undefined token and keep the viewer's default style.
			setRules(rules);
		}
	}

	/**
	 * Caches one SWT Color per RGB so repeated lookups reuse the same native color.
	 */
	private class ColorManager {

		protected Map fColorTable = new HashMap();

		/**
		 * Frees every cached color; colors already handed out must not be used afterwards.
		 */
		public void dispose() {
			Iterator e = fColorTable.values().iterator();
			while (e.hasNext()) {
				Color element = (Color) e.next();
				element.dispose();
			}
		}

		public Color getColor(RGB rgb) {
			Color color = (Color) fColorTable.get(rgb);
			if (color == null) {
				// Display.getCurrent() is null off the UI thread, so colors must be requested from
				// the UI thread.
				color = new Color(Display.getCurrent(), rgb);
				fColorTable.put(rgb, color);
			}
			return color;
		}
	}

	/**
	 * @param font
	 *            the font to set
	 */
	public void setFont(Font font) {
		// Affects only keyword scanners built after this call, since existing tokens already hold
		// the old font.
		this.font = font;
	}
}
