/*
 * Rebuilds a SQL script by letting SQLReconstruct split it into statements and then appending each
 * statement back in list order. Statements of sub-type 0 whose type is not 7 are passed through
 * SQLFormatter, and other plain statements are copied as they are. iBatis statements are copied
 * with a leading delimiter removed. If nothing could be split out, the input is returned
 * unchanged.
 */
package org.zendarex.develop.plugin.utils.sql;

import java.util.ArrayList;
import java.util.List;

import org.zendarex.sql.parser.sql.formatter.SQLFormatter;

public class SQLRealigner {
    static SQLRealigner instance = new SQLRealigner();
    /**
     * Statements other than the first, meaning fromIndex is not 0, get a blank-line separator in
     * front. A statement flagged as ending in the delimiter gets the delimiter appended after it.
     */
    public static String realign(String sql, String delimiter){
        SQLReconstruct sqlReconstruct = new SQLReconstruct(sql, delimiter);
        SQLString tmpSQLString = null;
        StringBuffer result = new StringBuffer();
        List<SQLString> sqlList = new ArrayList<SQLString>();
        // Copies the statement list into a new list, so the loop works on its own list instead of
        // the one SQLReconstruct holds.
        sqlList.addAll(sqlReconstruct.getSqlListForRealign());
        int sqlListSize = sqlList.size();
        StringBuffer realSql = new StringBuffer();
        String tmpStr = null;
        boolean iBatis = false;
        int iBatisAreaStart = 0;
        int iBatisAreaEnd = 0;
        boolean format = false;
        int start;
        int end;
        if (sqlListSize > 0){
            for (int i=0 ; i<sqlListSize ; i++){
                tmpSQLString = sqlList.get(i);
                int sqlSubType = tmpSQLString.getSqlSubType();
                int sqlType = tmpSQLString.getSqlType();
                int contentSqlLength = 0 ;
                if(!tmpSQLString.isIBatis()){
                    realSql.setLength(0);
                    realSql.append(tmpSQLString.getSql(true));
                    start =  0;
                    // Skips whole blank lines at the top of the statement. For example, "\n
                    // \nSELECT 1" leaves start at 4, so both empty lines are dropped before
                    // formatting or copying.
                    end   = realSql.indexOf("\n");
                    // skip leading blank lines
                    while (end >= 0){
                        tmpStr = realSql.substring(start, end);
                        if (tmpStr.trim().equals("")){
                            start = end + 1;
                            end   = realSql.indexOf("\n", start);
                            continue;
                        }
                        break;
                    }
                    // Only sub-type 0 statements can be formatted, and type 7 is excluded even
                    // then.
                    if(sqlSubType == 0){
                        format= (sqlType != 7);
                    }else{
                        format=false;
                    }
                    if (format){
                        contentSqlLength = realSql.toString().trim().length();
                        // A statement made only of whitespace adds nothing to the result when it
                        // would be formatted.
                        if(contentSqlLength > 0){
                            String formatSql = SQLFormatter.format(realSql.substring(start));
                            realSql.setLength(0);
                            realSql.append(formatSql);
                            if (tmpSQLString.getFromIndex() != 0)
                                realSql.insert(0, "\r\n\r\n");
                            result.append(realSql);
                        }
                    }else{
                        if (tmpSQLString.getFromIndex() != 0)
                            realSql.insert(0, "\r\n\r\n");

                        result.append(realSql.substring(start));
                        // Statements copied unformatted get a CRLF unless they already end with a
                        // line feed, so the next statement starts on its own line.
                        if (!realSql.substring(realSql.length()-1, realSql.length()).equals("\n")){
                            result.append("\r\n");
                        }
                    }

                    // When the formatted text already ends with the delimiter, a line break is
                    // added before any delimiter appended below.
                    if (format){
                        if (realSql.substring(realSql.length()-1).equals(delimiter))
                            result.append("\r\n");
                    }
                    if(tmpSQLString.isContainsDelimiter()){
                        result.append(delimiter);
                    }
                }else{
                    String tmpSql = tmpSQLString.getSql(true);
                    // The check uses the trimmed text, but the removal runs on the untrimmed text,
                    // so leading whitespace stays in the output.
                    if(tmpSql.trim().startsWith(delimiter)){
                        tmpSql = tmpSql.replaceFirst(delimiter, "");
                    }
                    result.append(tmpSql);
                }
            }
        }else{
            // Reached when no statements were found; an empty input yields an empty string.
            if (sql.length() > 0){
                result.append(sql);
            }
        }
        return result.toString();
    }

    /**
     * Uses ";" as the statement delimiter.
     */
    public static String realign(String sql){
        return realign(sql, ";");
    }
}
