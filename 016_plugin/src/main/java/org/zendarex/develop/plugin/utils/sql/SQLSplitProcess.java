/*
 * Finds character ranges in SQL script text and blanks or splits them, recording each range as an
 * SQLString. The iBatis methods find tag-delimited or whole-document XML regions. RemovePosList
 * finds END keyword ranges. getPlSqlPosList finds procedure-style blocks by counting BEGIN, CASE
 * and END. RemovePattern overwrites the listed ranges in a copy of the text. getSQLList cuts the
 * text at the delimiter into non-blank statement ranges. The class keeps no instance state, so
 * results pass between calls only through the returned lists and buffers, and every offset refers
 * to the buffer it was computed on.
 */
package org.zendarex.develop.plugin.utils.sql;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zendarex.develop.framework.util.StringUtils;

public class SQLSplitProcess {

	/**
	 * Every END word also matches PLSQL_END_PATTERN, so closers such as END IF or END LOOP would
	 * count as block closes in getPlSqlPosList unless RemovePosList with this pattern and
	 * RemovePattern blank them first.
	 */
	final public static String REMOVE_PATTERN = "\\bEND\\s+(IF|CASE|LOOP|WHILE|FOR|REPEAT)\\b";
	final public static String EXEC_PATTERN = "\\b(EXEC|EXECUTE)\\b"; // procedure, create procedure execute
	final public static String PLSQL_PATTERN = "\\b(CREATE|ALTER)(\\s+OR)?(\\s+REPLACE)?\\s+(PROCEDURE|FUNCTION|PACKAGE|TRIGGER)\\b";
	final public static String PLSQL_CASE_PATTERN = "\\bCASE\\b";
	final public static String PLSQL_BEGIN_PATTERN = "\\bBEGIN\\b";
	/**
	 * $_DELIMITER_$ is replaced in getPlSqlPosList. The first alternative takes END with an
	 * optional name and the delimiter, such as "END my_proc;", so a range can end after the
	 * delimiter. The second takes a bare END.
	 */
	final public static String PLSQL_END_PATTERN = "\\b((END\\s*\\b\\w*$_DELIMITER_$)|(END)\\b)";
	final public static String ANONYMOUS_BLOCK_PATTERN = "\\b(DECLARE|BEGIN)\\b";
	final public static String IBATIS_START_TAG_PATTERN = "\\<(select|insert|update|delete|sql|procedure|statement)\\b[^\\>]*\\>";
	final public static String IBATIS_END_TAG_PATTERN = "\\<\\/(select|insert|update|delete|sql|procedure|statement)\\>";
	final public static String IBATIS_FILE_START_PATTERN = "\\<\\?xml\\b";
	final public static String IBATIS_FILE_END_PATTERN = "\\<\\/sqlMap\\>";

	/**
	 * Pairs each opening tag with the first closing tag of any listed kind at or after it. With no
	 * closing tag, the range runs to the end of the text. Example: `<select id="a">x</select>`
	 * gives range 0..25 with flag 1003. The next search starts at that range end, so a range never
	 * overlaps the one before it.
	 */
	public ArrayList<SQLString> getIBatisSqlList(StringBuffer wText) {

		ArrayList<SQLString> sqlList = new ArrayList<SQLString>();

		Matcher startMatcher = Pattern.compile(IBATIS_START_TAG_PATTERN, Pattern.CASE_INSENSITIVE).matcher(wText);
		Matcher endMatcher = Pattern.compile(IBATIS_END_TAG_PATTERN, Pattern.CASE_INSENSITIVE).matcher(wText);

		int fromPos = 0;
		int toPos = 0;
		int startPos = 0;

		while (startMatcher.find(startPos)) {
			
			fromPos = startMatcher.start();
			if (endMatcher.find(fromPos)) {
				toPos = endMatcher.end();
			}else{
				toPos = wText.length();
			}
			
			sqlList.add(new SQLString(1003,fromPos,toPos));
			startPos = toPos;
		}
		return sqlList;
	}

	/**
	 * Uses the same pairing as getIBatisSqlList, from "<?xml" to "</sqlMap>", but these two
	 * patterns are compiled case-sensitive.
	 */
	public ArrayList<SQLString> getIBatisXmlAreaList(StringBuffer wText) {
		
		ArrayList<SQLString> sqlList = new ArrayList<SQLString>();
		
		Matcher startMatcher = Pattern.compile(IBATIS_FILE_START_PATTERN).matcher(wText);
		Matcher endMatcher = Pattern.compile(IBATIS_FILE_END_PATTERN).matcher(wText);

		int fromPos = 0;
		int toPos = 0;
		int startPos = 0;

		while (startMatcher.find(startPos)) {
			
			fromPos = startMatcher.start();
			if (endMatcher.find(fromPos)) {
				toPos = endMatcher.end();
			}else{
				toPos = wText.length();
			}
			
			sqlList.add(new SQLString(1003,fromPos,toPos));
			startPos = toPos;
		}
		return sqlList;
	}

	/**
	 * Records a range for each match of wPattern. For a word-bounded END CASE, only the trailing
	 * four characters (the CASE word) are kept, so blanking the range leaves END behind. That END
	 * then cancels the opening CASE that getPlSqlPosList counted.
	 */
	public ArrayList<SQLString> RemovePosList(StringBuffer wText,String wPattern){
		ArrayList<SQLString> remPosList = new ArrayList<SQLString>();
		
		int remStart = 0;
		int remEnd = 0;
		String wLine = "";

		Matcher removeMatch = Pattern.compile(wPattern, Pattern.CASE_INSENSITIVE).matcher(wText);
		Pattern endPattern = Pattern.compile("\\bEND\\s+CASE\\b", Pattern.CASE_INSENSITIVE);
		
		while (removeMatch.find()) {
			remStart = removeMatch.start();
			remEnd = removeMatch.end();
			wLine = removeMatch.group(0);
			wLine = wLine.toUpperCase();
			
			if (wLine.matches(".*\\bCASE\\b.*")) {
				Matcher endMatch = endPattern.matcher(wLine);
				if (endMatch.find()) {
					// Example: "END CASE" at 10..18 is recorded as 14..18, while "END IF" at
					// 30..36 keeps its full range.
					remStart = remEnd - 4;
				}
			}					

			remPosList.add(new SQLString(remStart,remEnd));
			
		}

		return remPosList;
	}
	
	/**
	 * Gives the same ranges as RemovePosList. The pre-check is a plain substring test for "CASE",
	 * and the word-bounded END CASE pattern, compiled anew for each match, decides the trim.
	 */
	public ArrayList<SQLString> RemovePosList_OLD(StringBuffer wText,String wPattern){
		ArrayList<SQLString> remPosList = new ArrayList<SQLString>();
		
		int remStart = 0;
		int remEnd = 0;
		String wLine = "";

		Matcher removeMatch = Pattern.compile(wPattern, Pattern.CASE_INSENSITIVE).matcher(wText);
		
		while (removeMatch.find()) {
			remStart = removeMatch.start();
			remEnd = removeMatch.end();
			wLine = removeMatch.group(0);
			wLine = wLine.toUpperCase();
			
			// END CASE인 경우 또는 END 인 경우 구분
			if (wLine.contains("CASE")) {
				Matcher endMatch = Pattern.compile("\\bEND\\s+CASE\\b", Pattern.CASE_INSENSITIVE).matcher(wLine);
				if (endMatch.find()) {
					remStart = remEnd - 4;
				}
			}					

			remPosList.add(new SQLString(remStart,remEnd));
			
		}
		
		return remPosList;
	}

	/**
	 * For each match of wRegExp, scans the following lines, adding to a block count for each BEGIN
	 * and a close count for each END that does not cancel a pending CASE. When the two counts
	 * meet, it records the range from the match start to the end of that END. wListFlag 1 tags
	 * ranges 1001, any other value 1002.
	 */
	public ArrayList<SQLString> getPlSqlPosList(int wListFlag, StringBuffer wText, String wRegExp, String wDelimiter) {
		
		ArrayList<SQLString> plsqlPosList = new ArrayList<SQLString>();

		int wcaseCnt;
		int wblockCnt;
		int startPos;
		int endPos;
		int fromPos = 0;
		int blockPos = 0;
		int temPos = 0;
		boolean endState = false;
		StringBuffer lineString = new StringBuffer();
		String lines[] = null;
		String wLine;

		Matcher pattenMatcher = null;
		Matcher caseMatcher = null;
		Matcher beginMatcher = null;
		Matcher endMatcher = null;
		Matcher toMatcher = null;

		Pattern pattenStart = null;
		Pattern pattenCase = null;
		Pattern pattenBegin = null;
		Pattern pattenEnd = null;

		pattenStart = Pattern.compile(wRegExp, Pattern.CASE_INSENSITIVE);
		pattenBegin = Pattern.compile(PLSQL_BEGIN_PATTERN, Pattern.CASE_INSENSITIVE);
		pattenCase = Pattern.compile(PLSQL_CASE_PATTERN, Pattern.CASE_INSENSITIVE);
		
		String wEndPattern = PLSQL_END_PATTERN;
		wEndPattern = wEndPattern.replace("$_DELIMITER_$", SqlUtils.getDelimiterForREGEX(wDelimiter));
		pattenEnd = Pattern.compile(wEndPattern, Pattern.CASE_INSENSITIVE);

		wcaseCnt = 0;
		startPos = 0;
		endPos = 0;
		temPos = 0;
		
		pattenMatcher = pattenStart.matcher(wText);
		
		while (pattenMatcher.find(startPos)) {
			fromPos = pattenMatcher.start();
			startPos = pattenMatcher.end();

			// Skips start matches ending at or before one past the previous recorded end, so a
			// CREATE inside an already recorded block does not open a second range.
			if (temPos < startPos) {

				lineString.setLength(0);
				lineString.append(wText.substring(fromPos,wText.length()));
				
				// create package 문이 있는경우 wblockCnt=1로 시작
				if(pattenMatcher.group().toUpperCase().matches(".*\\bCREATE\\b.*\\bPACKAGE\\b.*")){
					wblockCnt = 1;
				}else{
					wblockCnt = 0;
				}
				int wCnt = 0;
				int linePos = 0;
				lines = lineString.toString().split("\n");
				for (int i=0;i<lines.length;i++) {
					wLine = lines[i];
					
					beginMatcher = pattenBegin.matcher(wLine);
					while (beginMatcher.find()) {
						wblockCnt ++;
					}					
					caseMatcher = pattenCase.matcher(wLine);
					while (caseMatcher.find()) {
						wcaseCnt ++;
					}					
					endMatcher = pattenEnd.matcher(wLine);
					while (endMatcher.find()) {
						// A pending CASE absorbs the next END first, so "CASE ... END" inside a
						// block does not close it.
						if (wcaseCnt > 0) {
							wcaseCnt --;
						}else{
							// startPos becomes the absolute offset just past this END: the match
							// start, plus the characters of the earlier lines, plus the column
							// within this line.
							startPos = fromPos + linePos + endMatcher.end();			
							endPos = endMatcher.start();			
							wCnt ++;
						}
					}

					// Until a BEGIN has been seen, no range is recorded; leading END matches only
					// add to the close count.
					if(wblockCnt <=0){
					}else{
						// Example: "CREATE PROCEDURE p IS\nBEGIN\n x;\nEND p;". The BEGIN line
						// brings the block count to 1, the last line brings the close count to 1,
						// and the range ends right after "END p;".
						if(wblockCnt - wCnt == 0){
							/**
							 * End Pos 이동
							 */
							toMatcher =  pattenEnd.matcher(wText);
							// Searches the full text from the start of this line plus the column
							// of the last closing END, so the end offset comes from a match in
							// wText itself.
							if (toMatcher.find(fromPos + linePos + endPos)) {
								startPos = toMatcher.end();
							}
							
							if (wListFlag == 1) {
								plsqlPosList.add(new SQLString(1001, fromPos, startPos));
							}else{
								plsqlPosList.add(new SQLString(1002, fromPos, startPos));
							}
							break;
						}else if(i == lines.length - 1){
							endState = true;
							startPos = wText.length()-1;
							
							if (wListFlag == 1) {
								plsqlPosList.add(new SQLString(1001, fromPos, startPos));
							}else{
								plsqlPosList.add(new SQLString(1002, fromPos, startPos));
							}
							break;
						}					
					}
					
					/**
					 * line 합산값 처리
					 */
					linePos += wLine.length();
					if (i+1 < lines.length) // String split 처리시 \n 이 포함되지 않아 구분자 포함
						linePos += 1;
						
				}
				
				temPos = startPos;
			
				if (temPos < wText.length())
					temPos += 1;

			}

			if (endState) {
				break;
			}
		}
		
		return plsqlPosList;
	}

	
	/**
	 * Returns the index of wKeyword in wSource from wOffset when only whitespace comes before it.
	 * Otherwise it returns 0, which is also the result for a keyword right at the offset and for
	 * an offset past the end. Example: "  BEGIN" gives 2, "x BEGIN" gives 0.
	 */
	private int findKeywordAfterSpaces(StringBuffer wSource,int wOffset,String wKeyword){
		int wRtn = 0;

		if (wSource.length() > wOffset){			
			String wLine = "";
			wLine = wSource.substring(wOffset);
			wRtn = wLine.indexOf(wKeyword);
			if(wRtn > 0) {				
				// keyword 전에 공백만 있는 경우만 위치 유지
				if (wLine.substring(0, wRtn).matches("\\s*") == false)
					wRtn = 0;
			}else if(wRtn < 0){
				wRtn = 0;
			}
		}		
		
		return wRtn;
	}	
	
	
	public ArrayList<SQLString> getSQLList(String wText, String wDelim) {
		return getSQLList(wText, wDelim, 0);
	}
	/**
	 * Cuts the text at each delimiter and returns the non-blank pieces as ranges tagged 1000.
	 * wStartNo is added to every offset, so ranges map into a larger enclosing text.
	 */
	public ArrayList<SQLString> getSQLList(String wText, String wDelim, int wStartNo) {
		ArrayList<SQLString> sqlPosList = new ArrayList<SQLString>();
		
		int startPos = 0;
		int endPos = 0;
		int recSize = 0;
		SQLString dto;
		StringBuffer wText_sb = null;
		int wDelimLen = 0;
		
		wText_sb = new StringBuffer();
		
		if (wDelim != null)
			wDelimLen = wDelim.length();
				
		StringBuffer sb = wText_sb; 
		// Each replacement has the same length as the entity it replaces (four characters), so
		// offsets stay aligned with the caller's text.
		sb.append(wText.toString()
		.replaceAll("&gt;", ">   ")
		.replaceAll("&lt;", "<   ")
		.replaceAll("&eq;", "=   ")
		.replaceAll("&ne;", "!=  ")
		.replaceAll("&ge;", ">=  ")
		.replaceAll("&le;", "<=  "));
		recSize = 0;
		endPos = 0;
		
		// String.split drops trailing empty pieces, so a final delimiter with nothing after it
		// adds no range.
		String[] strs = sb.toString().split(SqlUtils.getDelimiterForREGEX(wDelim));
		
		for(int i = 0; i < strs.length; i++){
			
			System.out.println(strs[i]);
			
			// 실제 delimeter 다음부터 시작
			startPos = endPos > 0 ? endPos+wDelimLen : endPos;
						
			endPos = recSize + strs[i].length();
							
			if (i < strs.length-1)
				sb.append(wDelim);

			// Pieces holding only whitespace or line breaks get no range.
			if(sb.substring(startPos,endPos).replaceAll("[\r\n]"," ").trim().length() > 0) {

				dto = new SQLString(1000,wStartNo+startPos,wStartNo+endPos);
				// Flags a range whose next characters in the buffer are the delimiter itself.
				if (wDelimLen > 0)
					if (endPos+wDelimLen<=wText.length() && sb.substring(endPos,endPos+wDelimLen).equals(wDelim))
						dto.setContainsDelimiter(true);
				
				sqlPosList.add(dto);
			}
			
			if(i < strs.length-1) // 마지막 SQL구문이 아닌경우만 ; 포함하여 매칭
				recSize = endPos + wDelim.length();
					
		}
		return sqlPosList;
	}
	
	
	
	
	/**
	 * Overwrites each listed range in a copy of wText with a StringUtils.lPadding string sized to
	 * the range length. If a delimiter is given, it then writes the delimiter over the last
	 * characters of the range. Example: range 10..20 with ";" ends with ";" at index 19, so a
	 * later split still cuts there.
	 */
	public StringBuffer RemovePattern(StringBuffer wText,ArrayList<SQLString> wPosList,String wDelimiter){

		int fromPos = 0;
		int toPos = 0;
		int delimLen = 0;
		
		StringBuffer sb = new StringBuffer(wText);
		
		// 구분자 길이
		if (wDelimiter!=null)
			delimLen = wDelimiter.length();
			
		for (SQLString wSqlStr: wPosList) {
			
			/* 주석처리
			 * START, END값을 통해 주석 범위 설정
			*/
			fromPos = wSqlStr.getFromIndex();
			toPos = wSqlStr.getToIndex();
		
			sb.replace(fromPos,toPos,StringUtils.lPadding(" ",toPos-fromPos," "));
			if (delimLen > 0) // 구분자 원복
				sb.replace(toPos-delimLen,toPos,wDelimiter);

		}
		
		return sb;
	}
	
	
	// 문자열이 newline으로 끝나지 않는 경우 newline값 리턴
	public String NewLineCheck(StringBuffer wText, String wDelim){
		int ifrom = 0;
		int ifind = 0;
		
		StringBuffer wTxt = new StringBuffer();
		String wAddStr = "";
		
		// Walks to the last newline, and returns "\r\n" when text follows it. Example: "a\nb"
		// gives "\r\n", "a\n" gives "".
		ifind = wText.indexOf("\n");
		while(ifind >= 0)
		{
			wTxt.setLength(0);
			wTxt.append(wText.substring(ifrom, ifind));
			ifrom = ifind + 1;
			ifind = wText.indexOf("\n", ifrom);
		}

		if (!wText.substring(ifrom,wText.length()).equals(""))
			wAddStr = "\r\n";		
		
		return wAddStr;
	}
}
