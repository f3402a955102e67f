/*
 * Splits SQL text into comment partitions (block, "--", "#" and "<!-- -->" forms) and
 * single-quoted string partitions, leaving everything else in the default type. Rules are tried in
 * order at each position, so a quote inside a comment stays part of the comment.
 */
package org.zendarex.develop.plugin.swt.textViewer.configurer;

import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.Token;

public class SQLSyntaxPartitionScanner extends RuleBasedPartitionScanner {

	public final static String SQL_COMMENT = "__sql_comment";
	public final static String SQL_STRING = "__sql_content";

	public SQLSyntaxPartitionScanner() {

		IPredicateRule[] rules = new IPredicateRule[5];

		IToken sql_comment = new Token(SQL_COMMENT);
		IToken sql_content = new Token(SQL_STRING);

		// Escape char 0 means no escape; the true lets an unclosed comment run to the end of the
		// document.
		rules[0] = new MultiLineRule("/*", "*/", sql_comment, (char) 0, true); // Block Comment
		rules[1] = new EndOfLineRule("--", sql_comment); // SQL Line Comment
		rules[2] = new EndOfLineRule("#", sql_comment); // Hash Line Comment

		rules[3] = new MultiLineRule("<!--", "-->", sql_comment, (char) 0, true); // XML Comment
		// No escape and no end-of-file break: an unclosed quote forms no string, and 'it''s'
		// yields two adjacent string partitions.
		rules[4] = new MultiLineRule("'", "'", sql_content); // SQL String

		setPredicateRules(rules);
	}
}
