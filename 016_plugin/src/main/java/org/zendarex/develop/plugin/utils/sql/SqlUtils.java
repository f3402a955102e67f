/*
 * Static helpers for SQL held in an Eclipse text document and for binding values through JDBC.
 * getDelimiterForREGEX escapes a statement delimiter for use in a pattern, and
 * setParamMarkInfoToPreparedStatement binds a map of parameter indexes to values.
 * isInMeaningfulSqlPosition asks the document's partitioning whether an offset lies in default
 * content. The word-search and key-pairing methods use it to skip matches elsewhere, passing
 * sqlStr indexes straight through as document offsets. The two getPlSqlForDB2 overloads work as a
 * pair. The String one hands the script and processed comment-free text to the StringBuffer one,
 * which balances BEGIN, CASE and END to find the routine's closing END and blanks the terminal
 * delimiters after it.
 */
package org.zendarex.develop.plugin.utils.sql;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;

/**
 * Utility for extracting SQL information.
 */
public class SqlUtils {

    /**
     * Matches a routine header such as CREATE OR REPLACE PROCEDURE, with whitespace required
     * between the words; there is no SESSION alternative here.
     */
    public static final String PLSQL_PATTERN =
        "\\b(CREATE|ALTER)(\\s+OR)?(\\s+REPLACE)?\\s+(PROCEDURE|FUNCTION|PACKAGE|TRIGGER)\\b";
    public static final String PLSQL_BEGIN_PATTERN =
        "\\bBEGIN\\b";
    public static final String PLSQL_CASE_PATTERN =
        "\\bCASE\\b";

    /**
     * 記号(Punct)を含むDelimiterの場合、記号に"\"を付けたDelimiterを戻す

       @param String delimiter
       @return String
     * */
    public static String getDelimiterForREGEX(String delimiter) {
        // Each character is tested alone, and a punctuation character gets a backslash in front.
        // So @ becomes \@ and // becomes \/\/, while letters and digits pass unchanged; an empty
        // delimiter yields an empty string.
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < delimiter.length(); i++) {
            String oneStrDelimiter = delimiter.substring(i, i + 1);
            if (oneStrDelimiter.matches("[\\p{Punct}]?")) {
                sb.append("\\");
            }
            sb.append(oneStrDelimiter);
        }

        return sb.toString();
    }

    /**
     * PreparedStatementにpMarkValueを設定する(Object)
     *
     * @param stmt          PreparedStatement
     * @param prepareParams ParamMarkInfo Map
     */
    public static void setParamMarkInfoToPreparedStatement(PreparedStatement stmt,
                                                           HashMap<Object, ParamMarkInfo> prepareParams) throws SQLException {
        // A null statement or map binds nothing and returns quietly.
        if(stmt == null || prepareParams == null) { return; }

        // HashMap order is unspecified, but each entry binds only its own index, so order does not
        // matter. Keys that are not Integer are skipped, and an Integer key is used as the JDBC
        // parameter index, which starts at 1.
        for(Object key: prepareParams.keySet()) {
            if(key == null) {}
            else if(key instanceof Integer) {

                Object obj = prepareParams.get(key);

                if(obj != null && obj instanceof ParamMarkInfo) { // ParamMarkInfoを示している

                    ParamMarkInfo pMark = (ParamMarkInfo)obj;

                    Object o = null;

                    // A mark flagged as null is bound as NULL even if it still holds a value.
                    if(!pMark.isNull()) {
                        o = pMark.getParamMarkValue();
                    }

                    if(o != null) {
                        if(pMark.getParamMarkType() == null) {
                            stmt.setObject(((Integer)key).intValue(),pMark.getParamMarkValue());
                        } else {
                            // A DATE value must be a String that Date.valueOf accepts, in
                            // yyyy-[m]m-[d]d form, or an IllegalArgumentException is thrown. CHAR,
                            // VARCHAR and CLOB values are cast to String, so any other class
                            // throws ClassCastException. Other type codes fall back to setObject
                            // without the declared type.
                            switch(pMark.getParamMarkType().intValue()) {
                            case Types.DATE:      stmt.setDate(((Integer)key).intValue(), Date.valueOf((String)pMark.getParamMarkValue())); break;
                            case Types.CHAR:      stmt.setString((Integer)key, (String)pMark.getParamMarkValue()); break;
                            case Types.VARCHAR:   stmt.setString((Integer)key, (String)pMark.getParamMarkValue()); break;
                            case Types.CLOB:      stmt.setString((Integer)key, (String)pMark.getParamMarkValue()); break;
                            default:
                                    stmt.setObject(((Integer)key).intValue(), pMark.getParamMarkValue());
                                    break;
                            }
                        }

                    } else {
                        // A null value with no type ("Auto") is bound as NULL of type CHAR, as a null map entry is.
                        if(pMark.getParamMarkType() != null) {
                            stmt.setNull(((Integer)key).intValue(),pMark.getParamMarkType().intValue());
                        } else {
                            stmt.setNull(((Integer)key).intValue(),Types.CHAR);
                        }
                    }

                } else if(obj != null) {
                    // A plain value not wrapped in ParamMarkInfo is bound with setObject.
                    stmt.setObject(((Integer)key).intValue(),obj);
                }
                // setNullの場合はCHAR型として設定する
                else {
                    stmt.setNull(((Integer)key).intValue(),Types.CHAR);
                }
            }
        }

    }

    /**
     * Document内パラメータが意味のあるSQL文字列内にあるかチェック
     * @param Document sqlDoc
     * @param int pos
     * @return boolean
     */
    public static boolean isInMeaningfulSqlPosition(Document sqlDoc, int pos) {

        // The offset counts when either it or the character before it is default content, so an
        // offset just past the end of default text is also accepted.
        boolean returnFlag = false;

        try  {
            // 指定位置または直前のコンテンツタイプが"__dftl_partition_content_type"の場合、意味のあるSQL文の位置と判断する
            if(sqlDoc.getContentType(pos).equals(IDocument.DEFAULT_CONTENT_TYPE) ||
               sqlDoc.getContentType(pos - 1).equals(IDocument.DEFAULT_CONTENT_TYPE)) {
                returnFlag = true;
            }
        } catch(Exception e) {}
        // An exception from getContentType leaves false; for example, at pos 0 a failed first test
        // leads to a lookup at -1, which throws.
        return returnFlag;
    }

    /**
     * 意味のあるSQL文内で、offsetより前にある検索語の位置を探す
     * @param Document sqlDoc
     * @param String sqlStr
     * @param String searchWord
     * @param int offset
     * @return int
     */
    public static int getLastMeaningfulWordIndex(Document sqlDoc, String sqlStr, String searchWord, int offset) {

        int returnNum = -1;

        offset -= 1;                                                  // '←INDEXの値があるから、-1で計算スべき
        returnNum = offset;

        do {
            // lastIndexOf returns matches starting at or before offset, and offset was lowered by
            // one, so only words starting strictly before the given offset qualify.
            returnNum = sqlStr.lastIndexOf(searchWord, offset);
            // 見つからない場合は終了
            if(returnNum == -1) { break; }

            // Example: for sqlStr a = :p AND :p, word :p and offset 11, the search starts at 10
            // and finds 4. If 4 is outside default content, the next search starts at 3 and gives
            // -1, so each retry moves left and the loop ends.
            if(isInMeaningfulSqlPosition(sqlDoc, returnNum)) {
                break;
            }
            /* 意味のある位置ではない場合、さらに前を探す */
            offset = returnNum - 1; // offsetは同じなら永久無限ループスから、再セット
        } while(returnNum != -1);

        return returnNum;
    }

    /**
     * 意味のあるSQL文内で、offset以降にある検索語の位置を探す
     * @param Document sqlDoc
     * @param String sqlStr
     * @param String searchWord
     * @param int offset
     * @return int
     */
    public static int getMeaningfulWordIndex(Document sqlDoc, String sqlStr, String searchWord, int offset) {

        int returnNum = -1;

        // 最初のParam名のindexを含めるため、offsetは-1しない
        returnNum = offset;

        do {
            // indexOf includes offset itself, and each rejected hit restarts the search one past
            // it. The search therefore only moves forward and stops at -1 or at the first
            // meaningful hit.
            returnNum = sqlStr.indexOf(searchWord, offset);
            // 見つからない場合は終了
            if(returnNum == -1) { break; }

            if(isInMeaningfulSqlPosition(sqlDoc, returnNum)) {
                break;
            }
            /* 意味のある位置ではない場合、さらに後ろを探す */
            offset = returnNum + 1; // offsetは同じなら永久無限ループスから、再セット
        } while(returnNum != -1);

        return returnNum;
    }

    /**
     * Document内パラメータが意味のあるSQL文字列をGet
     * @param Document sqlDoc
     * @param String sqlStr
     * @param String firstKey
     * @param String lastKey
     * @param int startOffset
     * @param int endOffset
     * @return List<TermInfo>
     */
    public static List<TermInfo> getMatchingWordInfo(Document sqlDoc, String sqlStr, String firstKey, String lastKey, int startOffset, int endOffset) {

        // Pairs meaningful firstKey and lastKey occurrences inside startOffset to endOffset and
        // returns the spanned texts. sqlStr indexes are checked directly against the document, so
        // sqlStr has to be laid out like the document's text.
        List<TermInfo> returnList = new ArrayList<TermInfo>();

        // firstKeyの位置リスト
        List<Integer> firstKeyPosList = new ArrayList<Integer>();

        // After each hit, the loop's i++ restarts the search one past it. A hit beyond endOffset,
        // or no hit at all, ends the scan, and hits outside default content are left out.
        for(int i=startOffset;i<=endOffset && i != -1; i++) {
            i = sqlStr.indexOf(firstKey, i);

            if(i != -1) {
                if(i <= endOffset) {
                    if(isInMeaningfulSqlPosition(sqlDoc, i)){
                        firstKeyPosList.add(i);
                    }
                } else {
                    break;
                }
            } else {
               // firstKeyがないの場合は終了
                break;
            }
        }

        // lastKeyの位置リスト
        List<Integer> lastKeyPosList = new ArrayList<Integer>();

        for(int i=startOffset;i<=endOffset && i != -1; i++) {
            i = sqlStr.indexOf(lastKey, i);

            if(i != -1) {
                if(i <= endOffset) {
                    if(isInMeaningfulSqlPosition(sqlDoc, i)){
                        // The stored end is one past where lastKey starts, so a one-character
                        // lastKey such as ) falls inside the span.
                        lastKeyPosList.add(i + 1);
                    }
                } else {
                    break;
                }
            } else {
               // lastKeyがないの場合は終了
                break;
            }
        }

        // firstkeyを変換(後ろの方から処理)
        for(int i= firstKeyPosList.size() -1; i >= 0; i--) {

                // Going from the last start backwards, each start takes the earliest remaining end
                // greater than itself and removes it, so nested pairs close innermost first.
                // Example: f(a)(b) with keys ( and ) over 0 to 6 gives ends 4 and 7; start 4 takes
                // 7 for (b), then start 1 takes 4 for (a).
                int currentKeyPos = firstKeyPosList.remove(i);
                int nextkeyPos = -1;

                // lastkeyのリストから次のlast Keyを探す
                for(int j=0;j<lastKeyPosList.size();j++) {
                    if(currentKeyPos < lastKeyPosList.get(j)) {
                        // next Keyがあるの場合、next keyを変換
                        nextkeyPos = lastKeyPosList.remove(j);
                        break;
                    }
                }

                // next keyがある場合
                if(nextkeyPos != -1) {
                    TermInfo keyObj = new TermInfo(sqlStr.substring(currentKeyPos,nextkeyPos),currentKeyPos,nextkeyPos);
                    // 変換後のTermInfoをList追加
                    returnList.add(keyObj);

                } else {
                    // next Keyがない場合、endOffsetまで変換
                    TermInfo keyObj = new TermInfo(sqlStr.substring(currentKeyPos,endOffset),currentKeyPos,endOffset);
                    returnList.add(keyObj);

                }
           }

        // 対応するfirstKeyのないlastKeyは、startOffsetから変換
        for(int i=0;i< lastKeyPosList.size();i++) {
            // Ends left unpaired give spans from startOffset. They follow the paired spans, so the
            // list runs by descending start, then by ascending unpaired end.
            int nextKeyPos = lastKeyPosList.get(i);
            TermInfo keyObj = new TermInfo(sqlStr.substring(startOffset,nextKeyPos),startOffset,nextKeyPos);
            // 変換後のTermInfoをList追加
            returnList.add(keyObj);
        }

        return returnList;
    }

    /**
     * DB2用に、PL/SQL内の終端デリミタをスペースに置換したSQLをGet
     * @return String
     */
    public static String getPlSqlForDB2(String script, String terminalDelim)  {
        String procSql = null;

        // The text is processed only when SQLReconstruct lists exactly one statement for script
        // and terminalDelim; any other count returns null.
        SQLReconstruct reconstruct = new SQLReconstruct(script, terminalDelim);
        SQLSplitProcess splitProcess = null;

        // 1ファイル1SQLのみ
        int i = 0;
        if(reconstruct.getSqlList().size() == 1) {
            splitProcess = new SQLSplitProcess();

            StringBuffer sql = new StringBuffer(script);
            StringBuffer rmCommentSql = new StringBuffer(reconstruct.getSql(i).getRmCommentSql());

            // The statement's comment-free text, after RemovePattern is applied with the positions
            // RemovePosList reports for END IF, END CASE, END LOOP, END WHILE, END FOR and END
            // REPEAT, becomes dstSql. The untouched script becomes orgSql and receives the
            // replacements.
            procSql = getPlSqlForDB2(sql, splitProcess.RemovePattern(rmCommentSql, splitProcess.RemovePosList(rmCommentSql, "\\bEND\\s+(IF|CASE|LOOP|WHILE|FOR|REPEAT)\\b"), terminalDelim), terminalDelim);
        }

        return procSql;
    }

    /**
     * DB2用に、最後のEND以降の終端デリミタをスペースに置換したSQLをGet
     * @return String
     */
    public static String getPlSqlForDB2(StringBuffer orgSql, StringBuffer dstSql, String terminalDelim)  {

        String returnProcSql = null;

        // With any argument null, nothing is replaced: orgSql is returned as text, or null when
        // orgSql itself is null.
        if(orgSql == null || dstSql == null || terminalDelim == null) {
            return orgSql != null ? orgSql.toString() : returnProcSql;
        }

        Pattern pattern    = null;
        Pattern patternBegin = null;
        Pattern patternCase  = null;
        Pattern endPattern   = null;

        Matcher matcher  = null;
        Matcher matcherBegin = null;
        Matcher matcherCase  = null;
        Matcher matcherEnd   = null;

        pattern    =  Pattern.compile(PLSQL_PATTERN,       Pattern.CASE_INSENSITIVE);
        patternBegin = Pattern.compile(PLSQL_BEGIN_PATTERN,  Pattern.CASE_INSENSITIVE);
        patternCase  = Pattern.compile(PLSQL_CASE_PATTERN,   Pattern.CASE_INSENSITIVE);
        endPattern   =  Pattern.compile("\\b((END))\\b", Pattern.CASE_INSENSITIVE);

        matcher     = pattern.matcher(dstSql);
        matcherBegin = patternBegin.matcher(dstSql);
        matcherCase  = patternCase.matcher(dstSql);
        matcherEnd   = endPattern.matcher(dstSql);

        // endPos records where an END not charged to a CASE brings endCount level with beginCount.
        int beginCount = 0;
        int caseloopCount = 0;
        int endCount   = 0;
        int endPos     = 0;

        Pattern endDelimiterPattern = null;
        Matcher endDelimiterMatcher = null;

        // The BEGIN, CASE and END matchers are not reset between headers. They scan all of dstSql
        // while the first header is handled and find nothing afterwards, so later headers only
        // redo the delimiter replacement at the same endPos.
        while(matcher.find()) {

            // create packageの場合、ENDは初めBEGINのを対応する
            if(matcher.group().toUpperCase().matches(".*\\bCREATE\\b.*\\bPACKAGE\\b.*")) {

                // END <package名> の場合、BEGINが無い
                beginCount = 1;
            }

			while(matcherBegin.find()) {
				beginCount ++;
			}

			while(matcherCase.find()) {
				caseloopCount ++;
			}

			while(matcherEnd.find()) {
				// An END is charged to a pending CASE first, by textual order rather than nesting,
				// so with one CASE the first END in the text is the one skipped.
				if(caseloopCount > 0) {
					// 「CASE」に対応するENDの場合
					caseloopCount--;
					continue;
				}

				endCount++;
				// Example: CREATE PROCEDURE P BEGIN SELECT 1; END@ has one BEGIN, so its END
				// balances the count and endPos becomes the offset just after END.
				if(beginCount - endCount == 0) {
					endPos = matcherEnd.end();
				}
			}

			// 最後のEND以降の終端デリミタをスペースにReplace
			String endDelimiter = "\\b*" + getDelimiterForREGEX(terminalDelim);

			// If the count never balances, endPos stays 0 and every delimiter in the text is
			// replaced. Matches are found in dstSql but written into orgSql at the same offsets,
			// and each swap keeps the length, so later offsets stay valid.
			String lineStr = dstSql.substring(endPos);
			endDelimiterPattern = Pattern.compile(endDelimiter);
			endDelimiterMatcher = endDelimiterPattern.matcher(lineStr);

			// Only the last character of each delimiter match becomes a space: a lone @ after the
			// final END turns into a blank, while a two-character delimiter keeps its first
			// character.
			while(endDelimiterMatcher.find()) {
				// 1文字
				orgSql.replace(endPos + endDelimiterMatcher.end()-1, endPos + endDelimiterMatcher.end(), " ");
			}

		}

		if(orgSql != null) {
			returnProcSql = orgSql.toString();
		}

		return returnProcSql;
	}
}
