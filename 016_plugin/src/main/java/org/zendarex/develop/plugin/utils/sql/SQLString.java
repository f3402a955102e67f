/*
 * Holds one SQL statement cut from a larger script, with its start and end offsets, and classifies
 * it when text is supplied. The text-bearing constructors run parseSqlType on the comment-free
 * SQL. That call sets sqlType, sets sqlSubType for CREATE or ALTER through getPlsqlSubType and
 * extractPlsqlObjectType, and sets execSql for EXEC statements. The five-argument constructor also
 * sets the iBATIS flag when IBatisPreparedParser accepts the rewritten text, and that flag makes
 * getSql strip an outer mapping tag. The offset-only constructors store no text, and compareTo
 * orders instances by fromIndex. Callers set the first/last flags, the number, parameter info and
 * encoding afterwards through setters.
 */
package org.zendarex.develop.plugin.utils.sql;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zendarex.sql.parser.ibatis.IBatisPreparedParser;

public class SQLString implements Comparable<SQLString> {

	/**
	 * Kinds stored in sqlType. parseSqlType returns SQL_TYPE_DDL for any text it does not
	 * recognise, and the offset-only constructors leave sqlType at 0.
	 */
	public static final int SQL_TYPE_SELECT    = 1;
	public static final int SQL_TYPE_DELETE    = 2;
	public static final int SQL_TYPE_UPDATE    = 3;
	public static final int SQL_TYPE_INSERT    = 4;
	public static final int SQL_TYPE_DDL       = 5;
	public static final int SQL_TYPE_MERGE     = 6;
	public static final int SQL_TYPE_DECLARE   = 7;
	public static final int SQL_TYPE_EXPLAIN   = 8;
	public static final int SQL_TYPE_CREATE    = 11;
	public static final int SQL_TYPE_ALTER     = 12;
	public static final int SQL_TYPE_EXEC      = 13;
	public static final int SQL_TYPE_CALL      = 14;
	public static final int SQL_TYPE_UOW       = 15;
	
	/**
	 * Values getPlsqlSubType returns for the object keyword found after CREATE or ALTER; 0 means
	 * no keyword matched.
	 */
	public static final int SQL_SUBTYPE_PROCEDURE = 111;
	public static final int SQL_SUBTYPE_FUNCTION  = 112;
	public static final int SQL_SUBTYPE_PACKAGE   = 113;
	public static final int SQL_SUBTYPE_TRIGGER   = 114;
	public static final int SQL_SUBTYPE_ALTER_SESSION = 115;

	public static final int SQLLIST_FLAG_SQL    = 1000;
	public static final int SQLLIST_FLAG_PLSQL  = 1001;
	public static final int SQLLIST_FLAG_ANONY  = 1002;
	public static final int SQLLIST_FLAG_IBATIS = 1003;

	// コンストラクタ引数：対象SQL
	private String sql    = null;
	/**
	 * Set only by the five-argument constructor or setRewriteSql; when the constructor receives it
	 * non-null, it alone decides the iBatis flag.
	 */
	private String rewriteSql = null;
	// コンストラクタ引数：コメント除去後のSQL
	private String rmCommentSql = null;
	// コンストラクタ引数：開始位置
	private int fromIndex = 0;
	// コンストラクタ引数：終了位置
	private int toIndex   = 0;
	// Spanべースの指定である場合、PLSQLまたはSQLを判別するフラグ
	private int listFlag = 0;
	// パラメータマーカー形式のSQLかどうかのフラグ
	private boolean paramSqlFlag = false;
	// iBATIS のSQL形式
	private boolean iBatis = false;
	// EXEC/EXECUTE分が含まれている場合、EXEC/EXECUTEの後のSQL文
	private String execSql = null;
	// SQLタイプ
	private int sqlType;
	/**
	 * Written only when parseSqlType sees CREATE or ALTER; for every other statement it keeps its
	 * default of 0.
	 */
	private int sqlSubType;
	// 何番目のSQLか
	private int sqlNo;
	// 最初のSQL文ですか
	private boolean firstSql = false;
	// 最後のSQL文ですか
	private boolean lastSql  = false;
	// Preparedはオブジェクトの型を保存しておく
	private List<ParamMarkInfo> paramMarkInfoList = null;
	// iBATISのエンコーディング
	private String iBatisEncoding = null;
	// デリミタがSQLに埋込まれているかどうか
	private boolean containsDelimiter = false;

	/**
	 * コンストラクタ
	 * SpannositionベースのSQLオブジェクトリスト作成用
	 * @param fromIndex
	 * @param toIndex
	 */
	public SQLString(int fromIndex, int toIndex) {
		// No text is kept, so sql, rmCommentSql and execSql stay null, sqlType stays 0, and both
		// getSql and toString return null.
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		return;
	}

	/**
	 * コンストラクタ
	 * SpannositionベースのSQLオブジェクトリスト作成用
	 * @param listFlag
	 * @param fromIndex
	 * @param toIndex
	 */
	public SQLString(int listFlag, int fromIndex, int toIndex) {
		this.listFlag = listFlag;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		return;
	}

	/**
	 * コンストラクタ
	 * @param sql : 対象SQL
	 * @param fromIndex
	 * @param toIndex
	 */
	public SQLString(String sql, String rmCommentSql, int fromIndex, int toIndex) {
		// rmCommentSql must be non-null, because parseSqlType upper-cases it and would throw a
		// NullPointerException otherwise.
		this.sql = sql;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		// コメント除去後のSQL
		this.rmCommentSql = rmCommentSql;
		// SQL のタイプ(SELECT/UPDATE/INSERT/DELETE/CREATE/ALTER/EXEC?)
		this.sqlType = parseSqlType(this.rmCommentSql);
		return;
	}

	/**
	 * コンストラクタ
	 * @param sql : 対象SQL
	 * @param fromIndex
	 * @param toIndex
	 */
	public SQLString(String sql, String rewritesql, String rmCommentSql, int fromIndex, int toIndex) {
		this.sql = sql;
		this.rewriteSql = rewritesql;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		// コメント除去後のSQL
		this.rmCommentSql = rmCommentSql;
		// SQL のタイプ(SELECT/UPDATE/INSERT/DELETE/CREATE/ALTER/EXEC?)
		this.sqlType = parseSqlType(this.rmCommentSql);
		// iBATIS形式か判断する
		if(rewritesql != null) {
			// With rewritesql null the flag stays false, and getSql then returns sql unchanged.
			if(IBatisPreparedParser.isIBatisSQL(rewritesql) || IBatisPreparedParser.isIncludeSqlMapElement(rewritesql)) {
				iBatis = true;
			}
		}
		return;
	}

	/**
	 * sqlTypeを解析する
	 * @param sql
	 * @return sqlType
	 */
	private int parseSqlType(String sql) {
		// Fallback for anything not matched below, so DROP TABLE T ends up as 5.
		int retType = SQL_TYPE_DDL;

		// Upper-casing and trimming make the prefix tests case-blind and blind to leading blanks.
		// The tests are plain prefixes checked in this order, so the first keyword that matches
		// decides.
		String parseSql = sql.toUpperCase().trim();

		// A CTE starting with WITH counts as SELECT, and MERGE counts as UPDATE rather than
		// SQL_TYPE_MERGE.
		if        (parseSql.startsWith("SELECT"))  { retType = SQL_TYPE_SELECT;
		} else if (parseSql.startsWith("WITH"))    { retType = SQL_TYPE_SELECT;           // for CTE (Common Table Expression)
		} else if (parseSql.startsWith("UPDATE"))  { retType = SQL_TYPE_UPDATE;
		} else if (parseSql.startsWith("MERGE"))   { retType = SQL_TYPE_UPDATE;
		} else if (parseSql.startsWith("INSERT"))  { retType = SQL_TYPE_INSERT;
		} else if (parseSql.startsWith("DELETE"))  { retType = SQL_TYPE_DELETE;
		} else if (parseSql.startsWith("CREATE"))  {
			retType = SQL_TYPE_CREATE;
			// Only this branch and the ALTER branch fill sqlSubType.
			this.sqlSubType = getPlsqlSubType(parseSql);

		} else if (parseSql.startsWith("COMMIT")  || parseSql.startsWith("ROLLBACK")) { retType = SQL_TYPE_UOW;

		} else if (parseSql.startsWith("ALTER"))   {
			retType = SQL_TYPE_ALTER;
			this.sqlSubType = getPlsqlSubType(parseSql);

		} else if (parseSql.startsWith("DECLARE")) { retType = SQL_TYPE_DECLARE;
		} else if (parseSql.startsWith("EXPLAIN")) { retType = SQL_TYPE_EXPLAIN;
		} else if (parseSql.matches("(?s)[ ]*CALL\\s+.*") || parseSql.startsWith("BEGIN")) {
							                       // CALL must be followed by whitespace, so CALL
							                       // PROC1(?) matches while CALLX does not. Any text
							                       // starting with BEGIN is also classed as a call.
							                       retType = SQL_TYPE_CALL;
		} else if (parseSql.startsWith("EXEC") || parseSql.startsWith("EXECUTE"))  {
			retType = SQL_TYPE_EXEC;
			// The keyword is searched in the argument as passed, not in the upper-cased copy, so
			// execSql keeps the statement's casing and spacing. For example, EXEC MYPROC 1 gives
			// execSql " MYPROC 1;", with its leading blank.
			Pattern execTypePattern = Pattern.compile("\\b(EXEC|EXECUTE)\\b", Pattern.CASE_INSENSITIVE);
			Matcher execTypeMatcher = execTypePattern.matcher(sql);
			if (execTypeMatcher.find()) {
				sqlType = SQL_TYPE_EXEC;
				execSql = sql.substring(execTypeMatcher.end()) + ";";
			}
		}
		return retType;
	}

	/**
	 * @param tmpStr : 対象SQL
	 * @return plsql type
	 */
	private String extractPlsqlObjectType(String tmpStr) {

		String returnStr = null;
		// Group 4 captures the object keyword. OR and REPLACE are optional, so CREATE PROCEDURE,
		// CREATE OR REPLACE FUNCTION and ALTER SESSION all match, and find() accepts the header
		// anywhere in the text.
		String pattern   = "[\\s]*(CREATE|ALTER)[\\s]*(\\bOR)?[\\s]*(\\bREPLACE)?\\b[\\s]*(PROCEDURE|FUNCTION|PACKAGE|TRIGGER|SESSION)\\b";
		Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(tmpStr);

		// The first match wins when the text holds several definitions.
		while(m.find()) {
			// Group 4 is not optional, so any match yields a non-empty keyword and the loop stops
			// after the first find.
			returnStr = m.group(4);
			if(returnStr != null && returnStr.length() > 0) {
				break;
			}
		}

		// null when no CREATE or ALTER header with one of the five keywords is present.
		return returnStr;
	}

	/**
	 * @param sql : 対象SQL
	 * @return plsql type
	 */
	private int getPlsqlSubType(String sql) {

		// Upper-casing lets the exact equals checks below accept a lower-case procedure as
		// PROCEDURE; CREATE OR REPLACE PROCEDURE P1 maps to 111.
		String tmpStr = sql.toUpperCase().trim();
		String plsqlObjectType = extractPlsqlObjectType(tmpStr);

		// Stays 0 when the header names anything else, such as CREATE TABLE T.
		int returnNum = 0;

		if(plsqlObjectType != null) {
			if(plsqlObjectType.equals("PROCEDURE"))      {
				returnNum = SQL_SUBTYPE_PROCEDURE;
			} else if(plsqlObjectType.equals("FUNCTION")) {
				returnNum = SQL_SUBTYPE_FUNCTION;
			} else if(plsqlObjectType.equals("PACKAGE"))  {
				returnNum = SQL_SUBTYPE_PACKAGE;
			} else if(plsqlObjectType.equals("TRIGGER"))  {
				returnNum = SQL_SUBTYPE_TRIGGER;
			} else if(plsqlObjectType.equals("SESSION"))  {
				returnNum = SQL_SUBTYPE_ALTER_SESSION;
			}
		}

		return returnNum;
	}

	/**
	 * ソースSQLを取り出す
	 * @return SQL / String
	 */
	public String getSql() {
		return getSql(false);
	}
	/**
	  * ソースSQLを取り出す
	  * @return SQL / String
	  */
	public String getSql(boolean filterStrFlg) {
		// Passing true skips the tag stripping and returns the stored sql as is.
		if(iBatis && !filterStrFlg) {
			// The tag patterns are lower-case and have no CASE_INSENSITIVE flag, so <SELECT> is
			// not recognised. Offsets are found in rmCommentSql and then applied to sql, so the
			// cut relies on the tags sitting at the same positions in both texts.
			Pattern startPattern = Pattern.compile("\\<(select|insert|update|delete|sql|procedure|statement)\\b[^\\>]*\\>");
			Matcher startMatcher = startPattern.matcher(rmCommentSql);

			int startPos = 0;
			int endPos  = sql.length();

			// With no opening tag, startPos stays 0 and endPos stays the full length, so the whole
			// sql is returned.
			if(startMatcher.find()) {
				if(startMatcher.start() != 0) {
					// <select>などのタグがSQL文の先頭にない場合は、SQLをそのまま返す
					return sql;
				}

				// Example: for <select id="a">SELECT 1</select>, the opening tag ends at 15 and
				// the closing tag starts at 23, so the result is SELECT 1.
				startPos = startMatcher.end();

				Pattern endPattern = Pattern.compile("\\<\\/(select|insert|update|delete|sql|procedure|statement)\\>");
				Matcher endMatcher = endPattern.matcher(rmCommentSql);

				// Only the first closing tag counts; without one, the text runs to the end of sql.
				if(endMatcher.find()) {
					endPos = endMatcher.start();
				}
			}

			return sql.substring(startPos, endPos);
		} else {
			return sql;
		}
	}

	/**
	 * ソースSQLからコメントを除去するSQLを取り出す
	 * @return SQL / String
	 */
	public String getRmCommentSql() {
		return rmCommentSql;
	}

	/**
	 * コンストラクタ引数：開始位置
	 * @return SQL の開始位置
	 */
	public int getFromIndex() { return fromIndex; }

	/**
	 * コンストラクタ引数：終了位置
	 * @return SQL の終了位置
	 */
	public int getToIndex()   { return toIndex;   }

	/**
	 * SQLタイプを取り出す
	 * @return SQL のタイプ
	 */
	public int getSqlType()   { return sqlType;   }

	public void setFirstSql(boolean flg) { this.firstSql = flg; }
	public boolean isFirstSql()          { return this.firstSql; }

	public void setLastSql(boolean flg)  { this.lastSql = flg; }
	public boolean isLastSql()           { return this.lastSql; }

	public void setSqlNo(int num)        { this.sqlNo = num; }
	public int getSqlNo()                { return this.sqlNo; }
	public int getSqlSubType()           { return this.sqlSubType; }

	public void setParamMarkInfoList(List<ParamMarkInfo> paramsList)        { this.paramMarkInfoList = paramsList; }
	public List<ParamMarkInfo> getParamMarkInfoList()                       { return paramMarkInfoList; }

	public int getListFlag()             { return this.listFlag; }
	public void setListFlag(int flag)    { this.listFlag = flag; }

	public String getRewriteSql()        { return this.rewriteSql; }
	public void setRewriteSql(String sql) { this.rewriteSql = sql; }

	/**
	 * 開始位置にてソートするためのcompareTo
     */
	@Override
	public int compareTo(SQLString that) {
        // Zero-padding to ten digits makes string order match numeric order for non-negative
        // offsets: 5 becomes 0000000005 and sorts before 12, which becomes 0000000012.
        return formatIndex(this.fromIndex)
        	.compareTo(formatIndex(that.fromIndex));
    }
    private String formatIndex(int index) {
    	String RESULT = null;
    	RESULT = String.format("%010d", index);
    	return RESULT;
    }

    public boolean isParamSqlFlag() { return this.paramSqlFlag; }
    public void setParamSqlFlag(boolean flag) { this.paramSqlFlag = flag; }

    /**
     * Returns the stored text, which is null for instances built from offsets only.
     */
    @Override
    public String toString() { return sql; }

    public boolean isIBatis() { return this.iBatis; }
    public String getExecSql() { return this.execSql; }

    public void setIBatisEncoding(String IBatisEncoding) { this.iBatisEncoding = IBatisEncoding; }
    public String getIBatisEncoding() { return iBatisEncoding; }

    public boolean isContainsDelimiter() { return this.containsDelimiter; }

    public void setContainsDelimiter(boolean containsDelimiter) {
		this.containsDelimiter = containsDelimiter;
	}
}
