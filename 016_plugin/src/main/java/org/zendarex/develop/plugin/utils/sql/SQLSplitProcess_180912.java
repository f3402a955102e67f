/*
 * Marks and splits regions of SQL script text using SQLString ranges, each with a numeric flag.
 * The iBatis methods and getPlSqlPosList record tag or block ranges (flags 1003, 1001 or 1002),
 * and RemovePosList records END keyword ranges. RemovePattern overwrites ranges in a copy of the
 * text with spaces and, depending on the flag, writes delimiters at chosen places. getSQLList
 * takes the runs of text between delimiter characters as statement ranges. The class keeps no
 * instance state, and offsets stay meaningful only while the edits to the buffer keep its length.
 */
package org.zendarex.develop.plugin.utils.sql;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLSplitProcess_180912 {

	/**
	 * Every END word also matches PLSQL_END_PATTERN, so closers such as END LOOP would count as
	 * block closes unless blanked first through RemovePosList and RemovePattern.
	 */
	final public static String REMOVE_PATTERN = "\\bEND\\s+(IF|CASE|LOOP|WHILE|FOR|REPEAT)\\b";
	final public static String EXEC_PATTERN = "\\b(EXEC|EXECUTE)\\b"; // procedure, create procedure execute
	final public static String PLSQL_PATTERN = "\\b(CREATE|ALTER)(\\s+OR)?(\\s+REPLACE)?\\s+(PROCEDURE|FUNCTION|PACKAGE|TRIGGER)\\b";
	final public static String PLSQL_CASE_PATTERN = "\\bCASE\\b";
	final public static String PLSQL_BEGIN_PATTERN = "\\bBEGIN\\b";
	/**
	 * The placeholder is replaced in getPlSqlPosList. The first alternative matches END with an
	 * optional name and the delimiter, the second a bare END.
	 */
	final public static String PLSQL_END_PATTERN = "\\b((END\\s*\\b\\w*$_DELIMITER_$)|(END)\\b)";
	final public static String ANONYMOUS_BLOCK_PATTERN = "\\b(DECLARE|BEGIN)\\b";
	final public static String IBATIS_START_TAG_PATTERN = "\\<(select|insert|update|delete|sql|procedure|statement)\\b[^\\>]*\\>";
	final public static String IBATIS_END_TAG_PATTERN = "\\<\\/(select|insert|update|delete|sql|procedure|statement)\\>";
	final public static String IBATIS_FILE_START_PATTERN = "\\<\\?xml\\b";
	final public static String IBATIS_FILE_END_PATTERN = "\\<\\/sqlMap\\>";

	/**
	 * Pairs each opening tag with the first closing tag of any listed kind at or after it, running
	 * to the end of the text when none is found. Example: `<select id="a">x</select>` gives 0..25.
	 * Ranges carry flag 1003, which RemovePattern uses to put a delimiter on their last character.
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
	 * Pairs "<?xml" with the next "</sqlMap>" case-sensitively, or with the end of the text,
	 * tagging each range 1003.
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
	 * For a word-bounded END CASE, keeps only the last four characters, so blanking leaves END to
	 * cancel the CASE counted at its opening. Example: "END CASE" at 10..18 gives 14..18.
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
					remStart = remEnd - 4;
				}
			}					

			remPosList.add(new SQLString(remStart,remEnd));
			
		}

		return remPosList;
	}
	
	/**
	 * The substring test for "CASE" only gates the word-bounded END CASE search, which decides the
	 * trim, so the ranges match RemovePosList.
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
	 * For each wRegExp match, counts BEGIN words per line as opened blocks and END words as
	 * closes, with each END first cancelling a pending CASE. When the counts meet, it records the
	 * range from the match start to the end of that END, tagged 1001 when wListFlag is 1 and 1002
	 * otherwise.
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
		// The delimiter is prefixed with a backslash before it goes into the pattern, so ";"
		// becomes "\;".
		wEndPattern = wEndPattern.replace("$_DELIMITER_$", "\\"+wDelimiter);
		pattenEnd = Pattern.compile(wEndPattern, Pattern.CASE_INSENSITIVE);

		wcaseCnt = 0;
		startPos = 0;
		endPos = 0;
		temPos = 0;
		
		pattenMatcher = pattenStart.matcher(wText);
		
		while (pattenMatcher.find(startPos)) {
			fromPos = pattenMatcher.start();
			startPos = pattenMatcher.end();

			// Ignores start matches ending at or before one past the last recorded end, so a
			// keyword nested in a recorded block starts no new range.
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
						if (wcaseCnt > 0) {
							wcaseCnt --;
						}else{
							// Here startPos and endPos are columns within the current line; the
							// search at 631 turns the END position into an offset in wText when
							// the block closes.
							startPos = endMatcher.end();			
							endPos = endMatcher.start();			
							wCnt ++;
						}
					}

					if(wblockCnt <=0){
					}else{
						if(wblockCnt - wCnt == 0){
							/**
							 * End Pos 이동
							 */
							toMatcher =  pattenEnd.matcher(wText);
							// fromPos plus linePos is the start of the current line in wText, so
							// adding the END's column restarts the match at that END.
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
	 * Returns the keyword index relative to wOffset only when just whitespace precedes it.
	 * Otherwise it returns 0, and likewise for an offset at or past the end.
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
	
	
	/**
	 * Replaces the entities with same-length operators so offsets match wText. It then treats each
	 * maximal run of non-delimiter characters as a candidate statement. A run counts only if it
	 * starts right after the previous match, which skips the empty matches that fall on delimiter
	 * characters.
	 */
	public ArrayList<SQLString> getSQLList(StringBuffer wText, String wDelim) {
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
		sb.append(wText.toString()
		.replaceAll("&gt;", ">   ")
		.replaceAll("&lt;", "<   ")
		.replaceAll("&eq;", "=   ")
		.replaceAll("&ne;", "!=  ")
		.replaceAll("&ge;", ">=  ")
		.replaceAll("&le;", "<=  "));
		recSize = 0;
		startPos = 0;
		
		// With no delimiter, the whole text is one run.
		Matcher m = Pattern.compile(new StringBuilder().append(wDelimLen > 0 ? "([^" + Pattern.quote(wDelim) + "]*)" : "([\\s\\S]*)").toString(), Pattern.CASE_INSENSITIVE).matcher(sb);
		
		while(m.find()){
			
			// 설명 : "\n\r\n" 시작되는 SQL의 첫 marking space는 시작 space를 제거한다. 
			// "\n\r\n"가 있던, 없던, 공백문자가 들어가는 라인을 처리해야하므로, "\n\r\n" 맨 앞에 조회
		
			// 설명 : 시작 Cursor position 선정 (이전 매칭 바로 다음에서 시작한 경우만 매칭 시작 위치 사용)
			startPos = m.start() == recSize ? m.start()+0:m.end();
			
			// A leading "\n\r\n" loses its first character, so the range starts on the following
			// line.
			if(sb.substring(startPos, m.end()).indexOf("\n\r\n") == 0) // newline 위치가 앞부분이면 미포함하게 조정
				startPos += 1;

			// Strips the characters in the class, then trims; an empty remainder means the span
			// holds no statement.
			if(sb.substring(startPos, m.end()).replaceAll("[\\r\\n|\\n\\r]","").trim().length() > 0) {
				
				dto = new SQLString(1000,startPos,m.end());
				
				// 구분자가 바로 뒤에 붙어있는 경우 표시
				if (wDelimLen > 0)
					if (m.end()+wDelimLen<=sb.length() && sb.substring(m.end(),m.end()+wDelimLen).equals(wDelim))
						dto.setContainsDelimiter(true);
				
				sqlPosList.add(dto);
			}

			// 설명 : m.end()의 다음 cursor position
			recSize = m.end()+1;
			
		}
		
		return sqlPosList;
	}
	
	
	/**
	 * Walks the ranges in list order and edits one buffer, so every offset refers to that shared
	 * buffer.
	 */
	public StringBuffer RemovePattern(StringBuffer wText,ArrayList<SQLString> wPosList,String wDelimiter){

		int recSize = wPosList.size();
		int flag = 1000;
		
		int fromPos = 0;
		int toPos = 0;
		int startPos = 0;
		int endPos = 0;
		int i = 0;
		int j = 0;
		int listFlag = 1;
		StringBuffer sb = new StringBuffer(wText);
		StringBuffer msb = new StringBuffer();
		StringBuffer wStr = new StringBuffer();
		
		for (int r=0; r<recSize; r++) {
			/* 주석처리
			 * START, END값을 통해 주석 범위 설정
			*/
			startPos = fromPos = i = wPosList.get(r).getFromIndex();
			endPos = toPos = j = wPosList.get(r).getToIndex();
			listFlag = wPosList.get(r).getListFlag();	
			int delimWidth = 1;

			// For flags 1001 and 1002, every character in the range except CR and LF becomes a
			// space, including delimiter characters. A delimiter is then written at the character
			// just after the range end.
			if (listFlag == 1001 || listFlag == 1002) { // PLSQL 주석처리 영역
				msb.setLength(0);
				msb.append(sb.substring(i,j));
							
				// For 1001, finds the first line in the range with non-blank text. startPos
				// becomes that line's offset within the range, and delimWidth is set from the
				// count of CR, LF and '|' characters left on that line: more than 2 gives
				// count/2+1, for example 4 gives 3.
				if (listFlag == 1001) {
					// 구분자 위치는 영역 시작 기준 상대 위치
					startPos = 0;
					int iStart = 0;
					int iFind = 0;
					iFind = msb.indexOf("\n");
					String wSubStr = "";
					while(iFind!=-1)
					{
						wStr.setLength(0);
						wStr.append(msb.substring(iStart,iFind));
						wSubStr = wStr.toString();
						if (wSubStr.trim().length() > 0) { // 문자열 발견된 경우만 처리
							startPos = iFind-wStr.length(); // 첫번째 문자열 위치 지정
							wSubStr = wSubStr.replaceAll("[^\r\n|\n\r]","");  // 뉴라인만 남기기
							if (wSubStr.length() > 2)							
								delimWidth = wSubStr.length() / 2 + 1;  // 구분자로 덮어쓸 길이
							break;
						}
						
						iStart = iFind+1;
						iFind = msb.indexOf("\n",iStart); // \n 위치 탐색
					}					
				}
				
				String strmsb = sb.substring(i,j);
				strmsb = strmsb.replaceAll("([^\r\n|\n\r])|[|]|["+wDelimiter+"]"," ");
				sb.replace(fromPos,toPos,strmsb);
				
				// Writes the delimiter at the start of that first non-blank line, so text before
				// it splits off as its own piece; when that line starts the range, nothing is
				// written.
				if (listFlag == 1001 && startPos > 0) // 구분자 위치 덮어쓰기 처리
					sb.replace(fromPos+startPos,fromPos+startPos+delimWidth,wDelimiter);

				sb.replace(endPos,endPos+1,wDelimiter);
				
			}else{
				// Other flags blank every character except CR, LF and '|' in the range. For 1003,
				// the last character of the range is then replaced by the delimiter.
				String strmsb = sb.substring(i,j);
				strmsb = strmsb.replaceAll("[^\r\n|\n\r]"," ");
				sb.replace(fromPos,toPos,strmsb);
				if (listFlag == 1003) // XML의 경우 뒷 영역 추가 원복
					sb.replace(toPos-1,toPos,wDelimiter);
				
			}
			
		}
		
		return sb;
	}
	
	
	// 문자열이 newline으로 끝나지 않는 경우 newline값 리턴
	public String NewLineCheck(StringBuffer wText, String wDelim){
		int ifrom = 0;
		int ifind = 0;
		
		StringBuffer wTxt = new StringBuffer();
		String wAddStr = "";
		
		// Finds where the last line starts and returns "\r\n" when text follows the last newline.
		// Example: "a\nb" gives "\r\n", "a\n" gives "".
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
