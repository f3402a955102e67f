/*
 * Sets up a JFace source viewer to colour SQL. It reports a list of content types, and the
 * reconciler gives each type its own damager/repairer. For the default type, a word scanner draws
 * each entry of the ISQLSyntax word lists in blue and other words in black. The comment and
 * content types are each painted in one colour, green and red. All colours come from a per-RGB
 * cache made in the constructor.
 */
package org.zendarex.develop.plugin.swt.textViewer.configurer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class SQLSyntaxConfiguration extends SourceViewerConfiguration {
	/**
	 * Static yet reassigned by every constructor, so scanners built afterwards draw colours from
	 * the most recently created cache.
	 */
	private static ColorManager colorManager = null;
	
	private String[] contentTypes = {
			IDocument.DEFAULT_CONTENT_TYPE,
			"__sql_comment",
			"__sql_content"
	};
	
	private Font font = null;
	
	public SQLSyntaxConfiguration() {
		colorManager = new ColorManager();
	}
	
	/**
	 * The given array replaces the three defaults; any entry matching none of the three names gets
	 * a null damager and repairer.
	 */
	public SQLSyntaxConfiguration(String[] contentTypes ) {
		this();
		
		this.contentTypes = contentTypes;
	}
	
	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		return this.contentTypes;
	}
	
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = new PresentationReconciler();
		
		DefaultDamagerRepairer dr = null;
		
		// Names match ignoring case, so a type given as "__SQL_COMMENT" still gets the green
		// single-token scanner.
		for( int i=0;i<contentTypes.length;i++ ) {
			
			dr = null;
			
			if( contentTypes[i].equalsIgnoreCase(IDocument.DEFAULT_CONTENT_TYPE) ) {
				dr = new DefaultDamagerRepairer(new SQLSyntaxKeywordPartitionScanner());
			} else if( contentTypes[i].equalsIgnoreCase("__sql_comment") ) {
				dr = new DefaultDamagerRepairer(new SingleTokenScanner(new TextAttribute(colorManager.getColor(new RGB(35,157,35)))));
			} else if( contentTypes[i].equalsIgnoreCase("__sql_content") ) {
				dr = new DefaultDamagerRepairer(new SingleTokenScanner(new TextAttribute(colorManager.getColor(new RGB(255,0,0)))));
			}
			
			// One DefaultDamagerRepairer serves as both damager and repairer, so a region it marks
			// as damaged is rescanned with the same scanner.
			reconciler.setDamager(dr, contentTypes[i]);
			reconciler.setRepairer(dr,contentTypes[i]);
		}
		
		
		
		return reconciler;
	}
	
	/**
	 * With no rules set, every character falls through to the default token, so a whole partition
	 * gets the one attribute.
	 */
	private class SingleTokenScanner extends BufferedRuleBasedScanner {
		public SingleTokenScanner(TextAttribute attribute) {
			this.setDefaultReturnToken(new Token(attribute));
		}
	}
	
	private class SQLSyntaxKeywordPartitionScanner extends RuleBasedScanner implements ISQLSyntax {
		
		private final String[] reservedWords = ISQLSyntax.reservedwords;
		private final String[] predicates = ISQLSyntax.predicates;
		private final String[] types = ISQLSyntax.types;
		private final String[] constants = ISQLSyntax.constants;
		private final String[] functions = ISQLSyntax.functions;
		
		public SQLSyntaxKeywordPartitionScanner() {
			Token keyword = new Token(new TextAttribute(colorManager.getColor(new RGB(0,0,255))));
			Token word = new Token(new TextAttribute(colorManager.getColor(new RGB(0,0,0))));
			
			// The third argument makes keyword lookup ignore case, so "select" and "SELECT" are
			// both blue. Identifiers not in the lists get the black token.
			WordRule rule = new WordRule(new IWordDetector() {
				public boolean isWordPart(char c) {
					return Character.isJavaIdentifierPart(String.valueOf(c).toUpperCase().charAt(0));
				}
				
				public boolean isWordStart(char c) {
					return Character.isJavaIdentifierStart(String.valueOf(c).toUpperCase().charAt(0));
				}
			},word,true);
			
			for( int i=0;i<predicates.length;i++ ) {
				rule.addWord(predicates[i], keyword);
			}
			for( int i=0;i<reservedWords.length;i++ ) {
				rule.addWord(reservedWords[i], keyword);
			}
			for( int i=0;i<types.length;i++ ) {
				rule.addWord(types[i], keyword);
			}
			for( int i=0;i<constants.length;i++ ) {
				rule.addWord(constants[i], keyword);
			}
			for( int i=0;i<functions.length;i++ ) {
				rule.addWord(functions[i], keyword);
			}
			
			// The word rule is tried first. Whitespace runs are then consumed by the whitespace
			// rule, and any other character, such as punctuation, falls to the scanner's default
			// token.
			IRule[] rules = new IRule[2];
			
			rules[0] = rule;
			
			rules[1] = new WhitespaceRule(new IWhitespaceDetector() {
				public boolean isWhitespace(char c) {
					return Character.isWhitespace(c);
				}
			});
			
			this.setRules(rules);
		}
		
	}
	
	private class ColorManager {
		protected Map fColorTable = new HashMap();
		
		public void dispose() {
			Iterator e = fColorTable.values().iterator();
			
			while( e.hasNext() )
				((Color) e.next()).dispose();
		}
		
		/**
		 * Equal RGB values share one Color. Display.getCurrent() is null off the UI thread, so
		 * this must run on the display thread.
		 */
		public Color getColor(RGB rgb) {
			Color color = (Color) fColorTable.get(rgb);
			
			if( color == null ) {
				color = new Color(Display.getCurrent(),rgb);
				fColorTable.put(rgb,color);
			}
			
			return color;
		}
	}
	
	@Deprecated
	public void setFont(Font font) { this.font  = font; }
}
