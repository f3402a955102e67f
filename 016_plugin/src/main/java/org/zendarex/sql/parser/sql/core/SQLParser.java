package org.zendarex.sql.parser.sql.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.parser.CCJSqlParserTreeConstants;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.parser.ParseException;
import net.sf.jsqlparser.parser.SimpleNode;
import net.sf.jsqlparser.parser.Token;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;

import org.zendarex.develop.plugin.utils.sql.SQLSplitProcess;
import org.zendarex.develop.plugin.utils.sql.SQLString;
import org.zendarex.sql.parser.sql.core.ast.AST;
import org.zendarex.sql.parser.sql.core.ast.outline.O_DmlTableExpressionClause;
import org.zendarex.sql.parser.sql.core.ast.outline.O_SubqueryFactoringClause;
import org.zendarex.sql.parser.sql.core.ast.outline.O_TableReference;
import org.zendarex.sql.parser.sql.core.ast.outline.base.Outline;
import org.zendarex.sql.parser.sql.core.base.ISQLParser;

/**
 * Parses each statement of a script (split at the semicolons outside quotes, comments, brackets
 * and PL/SQL blocks) with JSqlParser and builds the outline from its syntax tree.
 */
public class SQLParser implements ISQLParser {
	private boolean enableErrorRecovery = false;

	public void setEnableErrorRecovery(boolean enableErrorRecovery) {
		this.enableErrorRecovery = enableErrorRecovery;
	}

	public AST parse(String sql) throws JSQLParserException {
		Outline root = new Outline("SQL");
		TreeSet<Integer> blockStarts = new TreeSet<Integer>();
		int start = 0;
		// statementEnds fills blockStarts, which the catch below reads.
		for (int end : statementEnds(sql, blockStarts)) {
			String statement = sql.substring(start, end);
			// Blank statements, such as the one after a trailing semicolon, are skipped.
			if (statement.trim().length() > 0) {
				// line and column of the statement's start, to place its tokens in the script
				int line = 1;
				int lineStart = 0;
				for (int i = 0; i < start; i++) {
					if (sql.charAt(i) == '\n') {
						line++;
						lineStart = i + 1;
					}
				}
				try {
					// Token lines count from 1 within the statement, so line - 1 shifts them to
					// script lines.
					addOutline(root, (SimpleNode) CCJSqlParserUtil.parseAST(statement), line - 1);
				} catch (JSQLParserException e) {
					// The first block start at or after this statement's start; it belongs to this
					// statement only if it lies before end.
					Integer block = blockStarts.ceiling(start);
					// a PL/SQL block, which JSqlParser does not read, is one statement of the outline
					if (block != null && block < end)
						root.addChild(new Outline(sql.substring(block).split("\\W", 2)[0].toUpperCase() + " (line " + sql.substring(0, block).split("\n", -1).length + ")"));
					else if (!enableErrorRecovery)
						throw e;
					else
						root.addChild(new Outline(errorText(e, line, start - lineStart)));
				}
			}
			// Steps past the semicolon; after the last end, start is past the text and no longer
			// used.
			start = end + 1;
		}
		return new AST(root);
	}

	/**
	 * Offsets of the statement ends: each separating semicolon, then the end of the text. A PL/SQL
	 * block, as SQLSplitProcess finds it, ends at its END only; its start goes into blockStarts.
	 */
	private static List<Integer> statementEnds(String sql, TreeSet<Integer> blockStarts) {
		List<Integer> ends = new ArrayList<Integer>();
		SQLSplitProcess split = new SQLSplitProcess();
		StringBuffer text = new StringBuffer(sql);
		// END IF, END LOOP and the like are blanked first, so that only the ENDs of blocks count
		text = split.RemovePattern(text, split.RemovePosList(text, SQLSplitProcess.REMOVE_PATTERN), null);
		Map<Integer, Integer> blocks = new HashMap<Integer, Integer>();
		// Looked up by start offset while sql is scanned below.
		for (SQLString block : split.getPlSqlPosList(1, text, SQLSplitProcess.ANONYMOUS_BLOCK_PATTERN, ";"))
			blocks.put(block.getFromIndex(), block.getToIndex());
		int depth = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (blocks.containsKey(i)) {
				// on to the block's last character, the semicolon after its END
				blockStarts.add(i);
				// toIndex 40 sets i to 38, and the loop's i++ then reads 39, the semicolon, which
				// ends the statement.
				i = blocks.get(i) - 2;
			} else if (c == '\'' || c == '"') {
				// An unclosed quote runs to the end of the text; a doubled quote closes and
				// reopens the string, so the scan stays in step.
				int close = sql.indexOf(c, i + 1);
				i = close < 0 ? sql.length() : close;
			} else if (sql.startsWith("--", i)) {
				// i lands on the newline.
				int close = sql.indexOf('\n', i);
				i = close < 0 ? sql.length() : close;
			} else if (sql.startsWith("/*", i)) {
				int close = sql.indexOf("*/", i + 2);
				i = close < 0 ? sql.length() : close + 1;
			} else if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (c == ';' && depth <= 0) {
				ends.add(i);
			}
		}
		// The text after the last semicolon is a statement too; an empty script gives [0] and no
		// outline nodes.
		ends.add(sql.length());
		return ends;
	}

	private static String errorText(JSQLParserException e, int line, int column) {
		// Only the first line of the cause's message is kept.
		Throwable cause = e.getCause() != null ? e.getCause() : e;
		String message = String.valueOf(cause.getMessage()).trim();
		int newLine = message.indexOf('\n');
		if (newLine > 0)
			message = message.substring(0, newLine);
		if (cause instanceof ParseException && ((ParseException) cause).currentToken != null
				&& ((ParseException) cause).currentToken.next != null) {
			Token token = ((ParseException) cause).currentToken.next;
			// Token columns count within the statement, so only its first line adds the start
			// column: a statement 4 characters into its line and a token at column 3 give 7.
			if (token.beginLine == 1)
				column += token.beginColumn;
			else
				column = token.beginColumn;
			// The token's line within the statement, moved to the script's line.
			return "Syntax error (line " + (line + token.beginLine - 1) + ", column " + column + "): " + message;
		}
		return "Syntax error (line " + line + "): " + message;
	}

	/**
	 * Adds the outline nodes of a syntax tree node under parent: a node for the statement, one for
	 * each table it names (the written table of a DML statement apart), each WITH sub-query and each
	 * other sub-query; the nodes in between only pass their children on.
	 */
	private void addOutline(Outline parent, SimpleNode node, int lineOffset) {
		Outline outline = null;
		SimpleNode parentNode = (SimpleNode) node.jjtGetParent();
		switch (node.getId()) {
		case CCJSqlParserTreeConstants.JJTSTATEMENT:
			Token first = node.jjtGetFirstToken();
			outline = new Outline(first.image.toUpperCase() + " (line " + (lineOffset + first.beginLine) + ")");
			break;
		case CCJSqlParserTreeConstants.JJTWITHITEM:
			outline = new O_SubqueryFactoringClause(node.jjtGetFirstToken().image);
			break;
		case CCJSqlParserTreeConstants.JJTTABLENAME:
			String table = String.valueOf(node.jjtGetValue());
			// A table under a FROM item is read from; in any other place it counts as the written
			// table.
			if (parentNode != null && parentNode.getId() == CCJSqlParserTreeConstants.JJTFROMITEM)
				outline = new O_TableReference(table);
			else
				outline = new O_DmlTableExpressionClause(table);
			break;
		case CCJSqlParserTreeConstants.JJTPARENTHESEDSELECT:
			// the query of a WITH item is shown by the WITH item itself
			if (parentNode != null && parentNode.getId() == CCJSqlParserTreeConstants.JJTWITHITEM)
				break;
			Alias alias = ((ParenthesedSelect) node.jjtGetValue()).getAlias();
			outline = new Outline(alias == null ? "SUBQUERY" : "SUBQUERY " + alias.getName());
			break;
		default:
			break;
		}
		// Nodes without an outline pass their children straight to parent, so nesting follows only
		// the outlined nodes.
		if (outline != null) {
			parent.addChild(outline);
			parent = outline;
		}
		for (int i = 0; i < node.jjtGetNumChildren(); i++) {
			addOutline(parent, (SimpleNode) node.jjtGetChild(i), lineOffset);
		}
	}
}
