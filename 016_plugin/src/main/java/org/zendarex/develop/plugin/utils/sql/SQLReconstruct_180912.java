/*
 * Splits SQL text into statements at a delimiter and records each one as an SQLString holding its
 * raw text, a copy with comment regions blanked, its start and end offsets and the positions of
 * its parameter marks. splitSql builds an Eclipse Document split into comment and content
 * partitions, then walks the delimiter positions, moving past delimiters that fall inside
 * comments. For a semicolon delimiter, findProcedureEnd first cuts out a whole CREATE or ALTER
 * PROCEDURE, FUNCTION, PACKAGE or TRIGGER block by weighing BEGIN against END. The document and
 * sqlList fields are shared by these steps, so createDocument must run before getPureSql,
 * findParamMarks or isInMeaningfulSqlPosition read the partitions.
 */
package org.zendarex.develop.plugin.utils.sql;

import com.ibatis.common.xml.NodeletException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zendarex.develop.framework.util.JdbcSqlTypeInfo;
import org.zendarex.develop.framework.util.StringUtils;
import org.zendarex.develop.plugin.swt.textViewer.configurer.SQLSyntaxPartitionScanner;
import org.zendarex.sql.parser.ibatis.IBatisPreparedParser;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.xml.sax.SAXParseException;

/**
 * SQL 텍스트를 Delimiter 단위로 분할하여 SQLString 목록으로 구성한다.
 */
public class SQLReconstruct_180912 {
	
	
	/**
	 * Matches a colon, an optional single space and a name of letters, digits, _, @ or #, or else
	 * a bare question mark; in "id = :user_id and b = ?" it finds ":user_id" and "?".
	 */
	final public static String PARAM_MARK_REGEX	= "(:[ ]?[A-Za-z0-9_@#]+)|[?]";
	final public static String COMMENT_PATTERN	= "(?:--.*)|(?://.*|(?s)/\\*.*?\\*/)";
	final public static String SINGLE_DOUBLE_PATTERN = "('[^']*')|(\"[^\"]*\")";	// 문자열에서 single, double quote 해당부분

	/**
	 * Filled by splitSql and findProcedureEnd in text order; each entry's sqlNo is its index in
	 * this list.
	 */
	private List<SQLString> sqlList;	// 분석된 SQL List
	private Document document;

	/**
	 * True only through the range constructor. It lets every delimiter split whatever its
	 * partition, and lets the first statement keep its raw text as its purified text.
	 */
	private boolean selection = false;
	/**
	 * Set only when parsing fails with a SAXParseException or NodeletException; other exceptions
	 * leave it unchanged.
	 */
	private boolean iBatisParsingError = false;
	
	private ArrayList<SQLString> sqlCache = null;
	private SQLSplitProcess splitProcess;

	/**
	 * Text between from and to as read from the document; stays null if that range is out of
	 * bounds.
	 */
	String orgText = null;
	String delimiter = ";";
	/**
	 * The whole input for the first constructor, only the selected substring for the second.
	 */
	String historySql = null;

	public SQLReconstruct_180912(String sql, String delimiter) {
		this.delimiter = delimiter;
		this.historySql = sql;
		this.buildSql(sql, 0, sql.length());
	}

	/**
	 * to is exclusive, as substring requires; from greater than to, or to past the end, throws
	 * before anything is parsed.
	 */
	public SQLReconstruct_180912(String sql, String delimiter, int from, int to) {
		selection = true;
		this.delimiter = delimiter;
		this.historySql = sql.substring(from, to);
		buildSql(sql, from, to);
	}

	private String escapeReplacement(String s) {
		String res = s;
		if (s != null && s.trim().length() > 0) {
			if (res.indexOf("$") != -1)
				res = res.replaceAll("\\$", "\\\\\\$");
			else if(res.indexOf("^") != -1)
				res = res.replaceAll("\\^", "\\\\\\^");
		}
		return res;
	}
	
	/**
	 * Statements are the ranges [sqlStartPos, pos) in document offsets, with the delimiter itself
	 * excluded; whatever follows the last delimiter up to to becomes the final statement.
	 */
	private void splitSql (String sql, String delimiter, int from, int to) {
		document = createDocument(sql);
		sqlList = new ArrayList<SQLString>(1);
		
		if (document != null && delimiter != null) {
			try {
				orgText = document.get(from, (to - from));
			} catch (BadLocationException e2) {
				e2.printStackTrace();
			}
			// Offsets found in src are used directly against the document, which relies on this
			// conversion keeping every character at its index.
			String src = StringUtils.replaceAllSingleCarriageReturnToNewLine(document.get());

			int pos 		= from;

			int procEndPos	= -1, sqlStartPos = from;
			boolean firstSql = true;
			
			// Since COMMENT_PATTERN has no capturing groups, groups 1 and 2 are the quoted
			// literals; matching a literal first keeps text like '--' inside quotes from being
			// read as a comment.
			Pattern pattern = Pattern.compile(SQLReconstruct_180912.SINGLE_DOUBLE_PATTERN + "|" + SQLReconstruct_180912.COMMENT_PATTERN, Pattern.MULTILINE);
			
			int sIndex = 0;
			int eIndex = 0;
			
			// Each pass either stores the tail and breaks, or handles one delimiter and moves pos
			// past it.
			while(pos <= to) {

				pos = src.indexOf(delimiter, pos);
				// A fresh matcher each pass rescans src from its start, so every comment is tested
				// against the current delimiter.
				Matcher matcher = pattern.matcher(src);
				
				// 주석 안의 Delimiter는 건너뛴다.
				while (matcher.find()) {
					// Literal matches do not move the delimiter here; whether a delimiter in
					// quotes splits is decided by the partition test further down.
					if (matcher.group(1) != null || matcher.group(2) != null) continue;
					sIndex = matcher.start();
					eIndex = matcher.end();
					
					// A delimiter that falls inside a comment, start included and exclusive end
					// excluded, is moved to the first delimiter after that comment. Later comments
					// on the same pass can push it further.
					if ( !(pos < sIndex || pos >= eIndex) ) {
						// Example: in "a -- x;\nb;" the delimiter at 6 lies in the comment [2,7),
						// so pos moves to the next delimiter at or after 7, which is 9.
						pos = src.indexOf(delimiter, eIndex);
					}
				}
				
				// Delimiter가 없거나 끝 인덱스를 넘으면 남은 영역을 마지막 SQL로 처리함.
				if (pos == -1 || pos > to) {
					String currentSQL = src.substring(sqlStartPos, to);
					String purifiedSQL = currentSQL;

					// Only the first piece of a selection keeps its raw text; every other piece
					// has its comment partitions turned into spaces.
					if (!selection || !firstSql)
						purifiedSQL =  getPureSql(document, sqlStartPos, to);
					
					// A piece that comes out blank is not added, so a trailing delimiter, with or
					// without white space after it, adds no empty statement.
					if (purifiedSQL.trim().length() > 0) {
						SQLString sqlString = new SQLString(currentSQL, purifiedSQL, sqlStartPos, to);
						
						// Mark offsets are absolute, because findParamMarks adds sqlStartPos to
						// each match position.
						sqlString.setParamMarkInfoList(findParamMarks(currentSQL, sqlStartPos, sqlString.getSqlType(), sqlString.getSqlSubType()));
						sqlString.setSqlNo(sqlList.size());
						sqlList.add(sqlString);
					}
					break;
				} else {
					
					try {
						String contentType = document.getContentType(pos);
						// Comment, Text블럭 건너뛰기
						if (selection || (contentType.equals(IDocument.DEFAULT_CONTENT_TYPE))) {
							
							// Plsql Procedure, Trigger, Package 처리.
							// Delimiter가 Semi Colon일때만 처리
							if (delimiter.equalsIgnoreCase(";")) {
								// For any other delimiter procEndPos keeps its initial -1, so
								// blocks are never cut out.
								procEndPos = findProcedureEnd(src, sqlStartPos, firstSql, delimiter);
							}

							// -1 means no procedure block begins at sqlStartPos ahead of this
							// delimiter.
							if (procEndPos == -1) {
								String currentSQL = src.substring(sqlStartPos, pos);
								String purifiedSQL = currentSQL;

								if (!selection || !firstSql)
									purifiedSQL =  getPureSql(document, sqlStartPos, pos);

								// Unlike the tail, this test does not trim, so "; ;" stores a
								// one-space statement while ";;" stores nothing.
								if (purifiedSQL.length() > 0) {
									SQLString sqlString = new SQLString(currentSQL, purifiedSQL, sqlStartPos, pos);
									sqlString.setParamMarkInfoList(findParamMarks(currentSQL, sqlStartPos, sqlString.getSqlType(), sqlString.getSqlSubType()));
									sqlString.setSqlNo(sqlList.size());
									sqlList.add(sqlString);
								}
								
								sqlStartPos = pos + 1;
							}
							else {
								// findProcedureEnd has already stored the block; its return value
								// is the index of the block's closing semicolon, so parsing
								// resumes just after it.
								sqlStartPos = procEndPos + 1;
								pos = procEndPos + 1;
							}
						}
					} catch (BadLocationException e) {
						e.printStackTrace();
					}
					pos++;
				}					
				// Cleared after the first pass, so the raw-text rule above applies only to the
				// first piece.
				firstSql = false;				
			}

		}
		
		if (sqlList.size() > 0) {
			sqlList.get(0).setFirstSql(true);
			sqlList.get(sqlList.size() - 1).setLastSql(true);
		}		
		
	}
	
	
	private void buildSql (String sql, int from, int to) {
		throw new Error("Unresolved compilation problems: \n\tThe method getSQLList(String, String) in the type SQLSplitProcess is not applicable for the arguments (StringBuffer, String)\n\tThe constructor SQLString(String, int, int) is undefined\n\tThe constructor SQLString(String, int, int) is undefined\n\tThe constructor SQLString(String, int, int) is undefined\n\tThe method isDummy() is undefined for the type SQLString\n\tThe method isDummy() is undefined for the type SQLString\n");
	}

	private void buildSqlDelimited (String sql, String delimiter, int from, int to) {
		throw new Error("Unresolved compilation problem: \n\tThe method getSQLList(String, String) in the type SQLSplitProcess is not applicable for the arguments (StringBuffer, String)\n");
	}
	
	/**
	 * History 실행시 Executed SQL 데이터를 Realign할 때 Getter
	 */
	public List<SQLString> getSqlListForRealign() {
		return sqlList;
	}

	public List<SQLString> getSqlList() {
		throw new Error("Unresolved compilation problem: \n\tThe method isDummy() is undefined for the type SQLString\n");
	}	
	
	/**
	 * 파싱영역안에 Procedure가 있을 경우 파싱영역 분할처리
	 * @param src
	 * @return Procedure 끝 위치, 없으면 -1
	 */
	private int findProcedureEnd (String src, int fromIndex, boolean firstSql, String delimiter) {
		// Looks for a procedure header in the text from fromIndex, counts BEGINs, then consumes
		// END markers until the count returns to zero. If that happens it stores the block and
		// returns the absolute index of its closing semicolon; otherwise it returns -1 and adds
		// nothing.
		List<commentModel> removeArr = new ArrayList<commentModel>();
		
		String mainStr = src.substring(fromIndex, src.length());
		String filterStr = src.substring(fromIndex, src.length());
		// Matching runs on comment-free text, so offsets here sit to the left of their place in
		// src; the loop near the end moves the end offset back.
		filterStr = filterStr.replaceAll("(?:--.*)|(?://.*|(?s)/\\*.*?\\*/)", "");
		
		int resultPos = -1;
		
		Pattern commentPattern = Pattern.compile("(?:--.*)|(?://.*|(?s)/\\*.*?\\*/)", Pattern.MULTILINE);
		// Procedure 시작 패턴
		Pattern procPattern = Pattern.compile("[\\s]*(CREATE|ALTER)[\\s]*(\\bOR)?[\\s]*(\\bREPLACE)?\\b[\\s]*(PROCEDURE|FUNCTION|PACKAGE|TRIGGER)\\b", Pattern.CASE_INSENSITIVE);
		
		Matcher procMatcher = procPattern.matcher(filterStr);
		
		int procStartPos = 0;
		int procEndPos = filterStr.length();
		boolean procFlag = false;
		String objType = null;
		int depth = 0;
		
		if (procMatcher.find()) {
			procStartPos = procMatcher.start();
			objType = procMatcher.group(4);
			// Procedure 시작 전에 Delimiter가 있으면 일반 쿼리로 처리
			if (filterStr.indexOf(delimiter) < procStartPos) return -1;
			if (procStartPos > procMatcher.start()) return -1;
			// Package인 경우 Depth 추가
			if (objType != null && objType.equalsIgnoreCase("PACKAGE"))
				depth++;
			
			procFlag = true;
			
			// 다음 Procedure 시작 전까지로 검색 영역 한정
			Matcher nextProcMatcher = procPattern.matcher( filterStr.substring(procMatcher.end(), filterStr.length()) );
			if (nextProcMatcher.find()) {
				procEndPos = nextProcMatcher.start() - 1;
			}
		}
		
		// No CREATE or ALTER header was found.
		if (objType == null) return -1;
		
		// Comment spans are taken from the unfiltered text, relative to fromIndex, to correct the
		// end offset later.
		Matcher commentMatcher = commentPattern.matcher(mainStr);
		while (commentMatcher.find()) {
			removeArr.add(new commentModel(commentMatcher.start(), commentMatcher.end()));
		}
		
		Pattern beginPattern = Pattern.compile("\\b[\\s]*(BEGIN)\\b[\\s]*", Pattern.CASE_INSENSITIVE);
		// Matches END, an optional word and an immediate semicolon, such as "END;" or "END p;";
		// "END IF;" also matches and is filtered out below.
		Pattern procEndPattern = Pattern.compile("END\\s*\\w*;", Pattern.CASE_INSENSITIVE);
		Pattern subProcEndPattern = Pattern.compile("(END\\s+IF|END\\s+LOOP|END\\s+CASE|END\\s+WHILE)", Pattern.CASE_INSENSITIVE);
		
		Matcher beginMatcher = beginPattern.matcher(filterStr);
		Matcher endMatcher = procEndPattern.matcher(filterStr);
		
		// 검색 영역 안의 BEGIN 수만큼 Depth 증가
		while (beginMatcher.find() && procEndPos >= beginMatcher.start() && procStartPos <= beginMatcher.start()) {
			if (procStartPos > beginMatcher.start()) continue;
			depth++;
		}
		
		// Neither a BEGIN nor a package, so the text is handled as an ordinary statement.
		if (depth == 0) return -1;
		
		// IF, LOOP, CASE, WHILE의 END를 제외한 END; 마다 Depth 감소
		while (endMatcher.find()) {
			// Example: in "BEGIN IF x THEN y; END IF; END;" depth starts at 1; "END IF;" matches
			// the sub-block pattern and leaves it at 1, and "END;" drops it to 0, so procEndPos
			// becomes that semicolon's index.
			if (!(subProcEndPattern.matcher(filterStr.substring(endMatcher.start(), endMatcher.end())).find())) depth--;
			
			if (depth == 0) {
				procEndPos = endMatcher.end() - 1;
				break;
			}
		}
		
		if (depth == 0 && procFlag) {
			int procStartPosAbs = procStartPos + fromIndex;
			int procEndPosAbs = procEndPos + fromIndex;
			
			// 제거된 주석 길이만큼 끝 위치 보정
			for (commentModel m : removeArr) {
				if (procStartPosAbs <= fromIndex + m.getCommentStart() && procEndPosAbs >= fromIndex + m.getCommentEnd()) {
					procEndPosAbs += m.getCommentLength();
				}
			}
			
			String currentSQL = src.substring(procStartPosAbs, procEndPosAbs);
			String purifiedSQL = currentSQL;

			if (!selection || !firstSql) purifiedSQL = getPureSql(document, procStartPosAbs, procEndPosAbs);
			
			// An empty purified block stores nothing, so -1 is returned.
			if (purifiedSQL.length() > 0) {
				resultPos = procEndPosAbs;
				SQLString sqlString = new SQLString(currentSQL, purifiedSQL, procStartPosAbs, procEndPosAbs);
				sqlString.setParamMarkInfoList( findParamMarks(currentSQL, procStartPosAbs, sqlString.getSqlType(), sqlString.getSqlSubType()) );
				sqlString.setSqlNo(sqlList.size());
				sqlList.add(sqlString);
			}
			return resultPos;
		}
		
		return resultPos;
	}
	
	/**
	 * 
	 * @param sql
	 * @param offset
	 * @param sqlType
	 * @return
	 */
	private List<ParamMarkInfo> findParamMarks (String sql, int offset, int sqlType, int sqlSubType) {
		List<ParamMarkInfo> paramList = new ArrayList<ParamMarkInfo>();
		
		// 파라미터 마크를 찾지 않는 SQL 유형
		if (sqlType == 11
			|| sqlType == 12
				|| sqlType == 8
					|| sqlSubType == 113
						|| sqlSubType == 114
							|| sqlSubType == 112
								|| sqlSubType == 111)
			return paramList;
		Pattern markPattern = Pattern.compile(SQLReconstruct_180912.PARAM_MARK_REGEX);
		Matcher matcher = markPattern.matcher(sql);
		while (matcher.find()) {
			int start = matcher.start() + offset;
			// A mark counts only when its first character, or the one before it, is in the default
			// partition; a mark inside a comment is dropped.
			if (isInMeaningfulSqlPosition(start)) {
				paramList.add(new ParamMarkInfo(start, matcher.group(), offset));
			}
		}
		return paramList;
	}
	
	@SuppressWarnings("unchecked")
	private List<ParamMarkInfo> parseIBatisParams (String sql, String delimiter) {
		List<ParamMarkInfo> paramList = new ArrayList<ParamMarkInfo>();
		try {
			IBatisPreparedParser parser = new IBatisPreparedParser(sql, delimiter);
			LinkedHashMap<String, String> params = parser.getProperties();
			Set<String> keys = null;
			if (params != null && (params.size() > 0)) {
				keys = params.keySet();
				String key = null;
				String value = null;
				Integer type = null;
				for (Iterator<String> i = keys.iterator(); i.hasNext();) {
					key = i.next();
					value = params.get(key);
					if (value != null) {
						type = JdbcSqlTypeInfo.getDataType(null, value);
					} else {
						type = null;
					}
					paramList.add(new ParamMarkInfo(key, type));
				}
			}
		} catch (Exception e) {
			if ((e instanceof SAXParseException) || (e instanceof NodeletException)) {
				iBatisParsingError = true;
			}
		}
		return paramList;
	}
	
	
	/**
	 * Parsing된 쿼리 텍스트, 쿼리 파싱영역 정보 등을 이용해서 ParamInfo를 Parsing한다.
	 * @param sql
	 * @param offset
	 * @param sqlType
	 * @return
	 */
	private List<ParamMarkInfo> findParamMarkList (String sql, int offset, int sqlType, int sqlSubType, int sqlExtraType) {
		List<ParamMarkInfo> paramList = new ArrayList<ParamMarkInfo>();
		
		// 파라미터 마크를 찾지 않는 SQL 유형
		if (sqlType == 11
			|| sqlType == 12
				|| sqlType == 8
					|| sqlSubType == 113
						|| sqlSubType == 114
							|| sqlSubType == 112
								|| sqlSubType == 111)
			return paramList;
		Pattern markPattern = Pattern.compile(SQLReconstruct_180912.PARAM_MARK_REGEX);
		Matcher matcher = markPattern.matcher(sql);
		while (matcher.find()) {
			int start = matcher.start() + offset;
			if (isInMeaningfulSqlPosition(start)) {
				paramList.add(new ParamMarkInfo(start, matcher.group(), offset));
			}
		}
		return paramList;
	}
	
	
	private Document createDocument(String src) {
		// Any text the scanner gives neither of these two types falls in
		// IDocument.DEFAULT_CONTENT_TYPE, the type splitSql treats as live SQL.
		FastPartitioner partitioner = new FastPartitioner(new SQLSyntaxPartitionScanner(), new String[] { "__sql_comment", "__sql_content" });
		Document document = new Document();
		// The partitioner is connected before the text is set, so the partitions are built when
		// set runs.
		partitioner.connect(document);
		document.setDocumentPartitioner(partitioner);
		document.set(src);
		return document;
	}
	
	public static String getPureSql(Document document, int from, int to) {
		return getPureSql(document, from, to, true);
	}

	public static String getPureSql(Document document, int from, int to, boolean excludeComment) {
		StringBuffer buf = new StringBuffer();
		for (int i = from; i < to; i++) {
			try {
				String contentType = document.getContentType(i);
				// 남길 영역이 아니면 공백으로 치환
				if (contentType.equals(IDocument.DEFAULT_CONTENT_TYPE) || (excludeComment && contentType.equals("__sql_content"))) {
					buf.append(document.getChar(i));
				} else {
					buf.append(" ");
				}
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
		
		
		return buf.toString();
	}
	
	public SQLString getSql (int index) {
		SQLString sql = null;
		// An index at or past the size gives null; a negative index makes List.get throw.
		if (sqlList.size() > index) {
			sql = sqlList.get(index);
		}
		return sql;
	}
	
	public int getSqlSize () {
		return sqlList.size();
	}
	
	public void setMeaningfulSqlList (int fromMark, int toMark) {
		throw new Error("Unresolved compilation problems: \n\tThe method isDummy() is undefined for the type SQLString\n\tThe method isDummy() is undefined for the type SQLString\n");
	}
	
	public boolean isInMeaningfulSqlPosition(int pos) {
		boolean flag = false;
		try {			
			// At pos 0 the second test reads offset -1; that exception is swallowed, as is any
			// other, and the result is false.
			if (document.getContentType(pos).equals(IDocument.DEFAULT_CONTENT_TYPE) || 
					document.getContentType(pos - 1).equals(IDocument.DEFAULT_CONTENT_TYPE)) {
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}
	
	public String getOrgText() {
		return orgText;
	}
	
	public boolean isSelection() {
		return selection;
	}
	
	public String getDelimiter() {
		return delimiter;
	}
	
	public boolean isIBatisParsingError() {
		return iBatisParsingError;
	}
	
	public void setHistorySql(String historySql) {
		this.historySql = historySql;
	}
	
	public String getHistorySql() {
		return historySql;
	}
	
	/**
	 * Holds one comment's span [start, end) relative to the start of the scanned text, with length
	 * end - start.
	 */
	private class commentModel { 
		private String	commentStr		= null;
		private int		commentStart  	= -1;
		private int		commentEnd		= -1;
		private int		commentLength	= -1;
		
		public commentModel(int start, int end) {
			this.commentStart	= start;
			this.commentEnd		= end;
			this.commentLength	= end - start;
		}
		
		public String getCommentStr() {
			return commentStr;
		}
		
		public void setCommentStr(String commentStr) {
			this.commentStr = commentStr;
		}
		
		public int getCommentStart() {
			return commentStart;
		}
		
		public void setCommentStart(int commentStart) {
			this.commentStart = commentStart;
		}
		
		public int getCommentEnd() {
			return commentEnd;
		}
		
		public void setCommentEnd(int commentEnd) {
			this.commentEnd = commentEnd;
		}
		
		public int getCommentLength() {
			return commentLength;
		}
	
	}

}
