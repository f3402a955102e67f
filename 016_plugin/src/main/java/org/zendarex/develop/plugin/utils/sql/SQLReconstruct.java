/*
 * Splits a text, or a selected range of it, into SQLString statements held in sqlList. Each
 * constructor runs parseSqlRange, which loads the whole text into a JFace Document with a
 * partitioner. From that Document it builds blanked copies of the range, then collects iBatis
 * statements and iBatis XML areas. The rest is split at the delimiter and at "delimiter X" lines,
 * and all the pieces are sorted. Each piece is mapped back to the original text, given its
 * parameter marks and a number, and stored. The first and last entries are flagged. The Document,
 * sqlList and delimiter stay in the object for later calls such as setMeaningfulSqlList and
 * isInMeaningfulSqlPosition.
 */
package org.zendarex.develop.plugin.utils.sql;

import com.ibatis.common.xml.NodeletException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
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

public class SQLReconstruct {
    //变量标示,将sql用此正则匹配后,获取 :name或者? 占位符

    public static final String PARAM_MARK_REGEX = "(:[ ]?[A-Za-z0-9_@#-]+)|[?]|(#[A-Za-z0-9_-]+#)";
    //注释标示
    public static final String COMMENT_PATTERN = "(?:--.*)|(?://.*|(?s)/\\*.*?\\*/)";
    //单引号,双引号包裹区域的标示
    public static final String SINGLE_DOUBLE_PATTERN = "('[^']*')|(\"[^\"]*\")";
    /**
     * Holds the whole text, not only the range, so partition lookups use absolute positions in
     * that text.
     */
    private Document document;
    //sql list
    private List<SQLString> sqlList;
    /**
     * Set only by the range constructor; findProcedureEnd reads it to decide whether to blank out
     * comments.
     */
    private boolean selection = false;
    //是否发生ibatis解析错误
    private boolean ibatisParsingError = false;
    //ibatis xml区域
    private ArrayList<SQLString> ibatisXmlAreaList = null;
    private SQLSplitProcess splitProcess;

    /**
     * Parses the whole text; historySql keeps the full input.
     */
    public SQLReconstruct(String sql, String delimiter) {
        this.delimiter = delimiter;//设定结束标示符
        this.historySql = sql;
        parseSqlRange(sql, 0, sql.length());
    }

    /**
     * Parses only text[beginIndex, endIndex); the stored statements carry positions in the full
     * text because beginIndex is added to them.
     */
    public SQLReconstruct(String text, String delimiter, int beginIndex, int endIndex) {
        selection = true;
        this.delimiter = delimiter;
        this.historySql = text.substring(beginIndex, endIndex);
        parseSqlRange(text, beginIndex, endIndex);
    }

    /**
     * Returns the encoding declared after an XML prolog, or null if none is found.
     * @param sql StringBuffer
     * @return String
     */
    private String findXmlEncoding(StringBuffer sql) {
        String encoding = null;
        int xmlIndex = sql.indexOf("<?xml");
        if (xmlIndex >= 0) {
            Matcher m = Pattern.compile("encoding=\"(.*)\"").matcher(sql);
            if (m.find(xmlIndex)) {
                encoding = m.group(1);
            }
        }
        return encoding;
    }

    /**
     * A half-open span [startIndex, endIndex) of the buffer, together with the delimiter in force
     * inside it.
     */
    class DelimiterArea {
        String delimiter;
        int startIndex;
        int endIndex;

        public DelimiterArea(String delimiter, int startIndex, int endIndex) {
            this.delimiter = delimiter;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

    }

    /**
     * Each "delimiter X" line closes the current area with the old delimiter, and the following
     * area uses X. The directive text itself belongs to no area. For "a;\nDELIMITER $$\nb$$" the
     * result is (";", 0, 3) and then ("$$", 16, 19). With no directive there is one area covering
     * the whole buffer. An empty buffer gives an empty list.
     */
    private ArrayList<DelimiterArea> splitDelimiterAreas(StringBuffer sql, String delimiter) {
        ArrayList<DelimiterArea> result = new ArrayList();
        String newSql = sql.toString();
        int preEnd = 0;
        Matcher m = Pattern.compile("delimiter[ ]+[\\W\\^\\$]+[\r\n]*", Pattern.CASE_INSENSITIVE).matcher(newSql);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            if (preEnd <= start) {
                result.add(new DelimiterArea(delimiter, preEnd, start));
                String delimiterAreaStr = newSql.substring(start, end).replaceAll("[\r\n]", "");
                // The second word after removing line breaks becomes the new delimiter; a
                // directive with no word after it keeps the old one.
                String[] delimiterAreaArray = delimiterAreaStr.split("[ ]+");
                if (delimiterAreaArray.length > 1) {
                    delimiter = delimiterAreaArray[1];
                }
            }
            preEnd = end;
        }
        // A directive at the very end leaves no trailing area.
        if (preEnd < sql.length()) {
            result.add(new DelimiterArea(delimiter, preEnd, sql.length()));
        }
        return result;
    }

    /**
     * Splits the given range of the text into SQL statements.
     * @param text String
     * @param beginIndex int
     * @param endIndex int
     */
    private void parseSqlRange(String text, int beginIndex, int endIndex) {
        long st = System.currentTimeMillis();
        sqlList = new ArrayList<SQLString>();
        splitProcess = new SQLSplitProcess();
        document = createDocument(text);
        if ((document != null) && (delimiter != null)) {
            orgText = text.substring(beginIndex, endIndex);
            // Keeps default and "__sql_content" characters and turns every other partition into
            // spaces; the clipped slices of this copy become the statement's pure SQL.
            StringBuffer purePlsql = new StringBuffer(getPureSql(document, beginIndex, endIndex));

            // Keeps only default-partition characters, so "__sql_content" regions are also
            // blanked; splitting and parameter scanning run on this copy.
            StringBuffer purePlsql1 = new StringBuffer(getPureSql(document, beginIndex, endIndex, false));
            StringBuffer realPlDelimiter1 = new StringBuffer(StringUtils.replaceAllSingleCarriageReturnToNewLine(purePlsql1.toString()));
            //判断是否为ibatis XMl
            String xmlEncoding = findXmlEncoding(purePlsql);
            //获取Sql列表
            ArrayList sqlListTemp = new ArrayList();
            // iBatis statements go straight into the result list, and RemovePattern is applied
            // with them before the delimiter split runs on the buffer it returns.
            ArrayList ibatisSqlList = splitProcess.getIBatisSqlList(realPlDelimiter1);
            if (ibatisSqlList != null) {
                realPlDelimiter1 = splitProcess.RemovePattern(realPlDelimiter1, ibatisSqlList, delimiter);
                sqlListTemp.addAll(ibatisSqlList);
            }
            if (xmlEncoding != null) {//如果是ibatis xml 格式查询
                // XML areas are not added as statements; they are only taken out of the buffer and
                // kept for the clipping step below.
                ibatisXmlAreaList = splitProcess.getIBatisXmlAreaList(realPlDelimiter1);
                realPlDelimiter1 = splitProcess.RemovePattern(realPlDelimiter1, ibatisXmlAreaList, delimiter);
            }
            ArrayList<DelimiterArea> delimiterAreaList = splitDelimiterAreas(realPlDelimiter1, delimiter);
            if (delimiterAreaList != null) {
                for (DelimiterArea delimiterArea : delimiterAreaList) {
                    // Each area is split with its own delimiter, and the area's start offset is
                    // passed along with it.
                    sqlListTemp.addAll(splitProcess.getSQLList(realPlDelimiter1.substring(delimiterArea.startIndex, delimiterArea.endIndex), delimiterArea.delimiter, delimiterArea.startIndex));
                }
            }
            // Sorting merges the iBatis pieces and the delimiter-split pieces, so the numbering
            // assigned below follows SQLString's ordering rather than the order they were found
            // in.
            Collections.sort(sqlListTemp);
            int tempOldIndex = 0, tempNewIndex = 0;
            int j = 0;
            if ((sqlListTemp != null) && (sqlListTemp.size() > 0))
            {
              for (Object aSqlListTemp : sqlListTemp)
                {
                    SQLString s = (SQLString) aSqlListTemp;
                    int start = s.getFromIndex();
                    int end = s.getToIndex();
                    //判断sql是否存在于ibatis 里
                    if (ibatisXmlAreaList != null) {
                        for (SQLString aIbatisXmlAreaList :
                        ibatisXmlAreaList) {
                      boolean startInBatisXMLArea = false;
                      boolean endInBatisXMLArea = false;
                      // The bounds are strict, so a statement edge lying exactly on an area
                      // boundary counts as outside.
                      if ((start > aIbatisXmlAreaList.getFromIndex()) &&
                          (start < aIbatisXmlAreaList.getToIndex())) {
                        startInBatisXMLArea = true;
                      }
                      if ((end > aIbatisXmlAreaList.getFromIndex()) &&
                          (end < aIbatisXmlAreaList.getToIndex())) {
                        endInBatisXMLArea = true;
                      }

                      //当start,end 位置不同时,说明他们在ibatis的前后（一个在ibatis内部，一个在外部）
                      if (startInBatisXMLArea != endInBatisXMLArea) {
                        if (startInBatisXMLArea) {
                          //start 在ibatis 区域内,从ibatis后面开始算
                          start = aIbatisXmlAreaList.getToIndex() + 1;
                        }
                        if (endInBatisXMLArea) {
                          //end 在ibatis 区域内,从ibatis 前面截止
                          end = aIbatisXmlAreaList.getFromIndex() - 1;
                        }

                      }
                        }
                    }

                    String realSql;
                    realSql = orgText.substring(start, end);
                    String pureSql = purePlsql.substring(start, end);
                    String pureSql1 = purePlsql1.substring(start, end);
                    // The text comes from orgText with comments intact, and both blanked slices
                    // are stored with it. The positions are made absolute by adding beginIndex.
                    SQLString realSqlString = new SQLString(
                            realSql,
                            pureSql1,
                            pureSql,
                            beginIndex + start,
                            beginIndex + end);

                    List<ParamMarkInfo> paramInfoList = null;
                    // iBatis statements take their parameters from the XML parser using the found
                    // encoding. Others are scanned with the regex on the default-only copy at
                    // offset 0, so mark positions are relative to the statement start.
                    if (realSqlString.isIBatis()) {
                        realSqlString.setIBatisEncoding(xmlEncoding);
                        paramInfoList = parseIBatisParams(realSqlString.getSql(), xmlEncoding);
                    } else {
                        paramInfoList = parseParamMarks(
                                pureSql1,
                                0,
                                realSqlString.getSqlType(),
                                realSqlString.getSqlSubType());
                    }
                    realSqlString.setParamMarkInfoList(paramInfoList);
                    if (paramInfoList.size() > 0) {
                        realSqlString.setParamSqlFlag(true);
                    }
                    // Numbering starts at 1 and follows the sorted order.
                    j++;
                    realSqlString.setSqlNo(j);
                    realSqlString.setContainsDelimiter(s.isContainsDelimiter());
                    sqlList.add(realSqlString);
                }
            }
        }
        // Each loop stops after its first pass, so only index 0 is marked first and only the last
        // index is marked last. A single statement gets both marks.
        if(sqlList.size()>0){
            for(int i=0, size=sqlList.size(); i< size; i++){
                if(i==0){
                    sqlList.get(i).setFirstSql(true);
                }
                break;
            }
            for(int i=sqlList.size()-1; i>=0; i--){
                sqlList.get(i).setLastSql(true);
                break;
            }
        }
        long et = System.currentTimeMillis();
    }

    /**
     * Returns the list held by this object itself, so changes made through it affect this object.
     */
    public List<SQLString> getSqlListForRealign() {
        return sqlList;
    }

    /**
     * Builds a new list with the same SQLString elements; adding to or removing from it leaves
     * sqlList unchanged.
     */
    public List<SQLString> getSqlList() {
        List<SQLString> result = new ArrayList<SQLString>();
        for (int i = 0; i < sqlList.size(); i++) {
            result.add(sqlList.get(i));
        }
        return result;
    }

    /**
     * Looks from beginIndex for a CREATE/ALTER [OR REPLACE] PROCEDURE, FUNCTION, PACKAGE or
     * TRIGGER header. It counts the BEGIN keywords up to the next such header, then consumes "END
     * ...;" matches until the count falls to zero. On success it adds the block to sqlList and
     * returns its end position in text. It returns -1 when there is no header, when the delimiter
     * is missing or occurs only before the header, or when no BEGIN is found.
     */
    private int findProcedureEnd(String text,
                                 int beginIndex,
                                 boolean trim,
                                 String delimiter) {
        List<commentModel> commentList = new ArrayList<commentModel>();
        int procEnd = -1;
        String realText = text.substring(beginIndex, text.length());
        // Keywords are matched on a copy with comments removed, so its positions run short of the
        // real text; the comment spans collected below widen the end again.
        String textNoComment = realText.replaceAll(COMMENT_PATTERN, "");
        String PROCEDURE_PATTERN = "[\\s]*(CREATE|ALTER)[\\s]*(\\bOR)?[\\s]*(\\bREPLACE)?\\b[\\s]*(PROCEDURE|FUNCTION|PACKAGE|TRIGGER)\\b";
        Pattern pattern = Pattern.compile (COMMENT_PATTERN, Pattern.MULTILINE);

        Pattern pCreate = Pattern.compile(PROCEDURE_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcherCreate = pCreate.matcher(textNoComment);
        boolean createFlag = false;
        //获取create procedure 起始位置
        int createBeginPos = 0;
        int createEndPos = textNoComment.length();
        String createType = null;
        int flag = 0;
        if (matcherCreate.find()){
            createFlag = true;
            createBeginPos = matcherCreate.start();
            createType = matcherCreate.group(4);
            int delimiterFlag = textNoComment.indexOf(delimiter);
            //delimiter 不存在或位于 create 之前
            if(delimiterFlag < createBeginPos)
                return -1;
            if(createBeginPos>matcherCreate.start())
                return -1;
            //如果是package,则创建标示加1,减1时候不自减
            if(createType!=null && createType.equalsIgnoreCase("PACKAGE")){
                flag++;
            }
            Matcher matcherCreate2= pCreate.matcher(textNoComment.substring(matcherCreate.end(),
                textNoComment.length()));
            //这里只找后1个create procedure即可
            if (matcherCreate2.find()){
                // The block can extend no further than just before the next CREATE/ALTER header.
                createEndPos = matcherCreate2.start()-1;
            }
        }
        if(createType==null)
            return -1;
        Matcher matcherComment = pattern.matcher(realText);
        String sqlContent;
        while ( matcherComment.find() )
        {
            commentModel cModel = new commentModel(matcherComment.start(), matcherComment.end());
            commentList.add(cModel);
        }
        Pattern pattern1 = Pattern.compile("\\b[\\s]*(BEGIN)\\b[\\s]*", Pattern.CASE_INSENSITIVE);

        Pattern pattern2 = Pattern.compile("END\\s*\\w*;",
                                           Pattern.CASE_INSENSITIVE);
        // "END IF;", "END LOOP;" and similar also match the END pattern but close no BEGIN. For
        // "BEGIN IF x THEN y; END IF; END;" the count of 1 is lowered only by the final "END;".
        Pattern patternError = Pattern.compile("(END\\s+IF|END\\s+LOOP|END\\s+CASE|END\\s+WHILE)",Pattern.CASE_INSENSITIVE);
        Matcher matcher1 = pattern1.matcher(textNoComment);
        Matcher matcher2 = pattern2.matcher(textNoComment);
        //统计 create procedure 范围内的 BEGIN 关键字
        while (matcher1.find() && (createEndPos>=matcher1.start())&&(createBeginPos<=matcher1.start())){
            //start在create procedure 范围里
            if(createBeginPos>matcher1.start())
                continue;
            flag++;
        }
        //如果flag 为0,说明没有找到相应的begin end
        if(flag==0)
            return -1;
        while (matcher2.find()) {
            Matcher m =  patternError.matcher(textNoComment.substring(matcher2.start(),matcher2.end()));
            if (!m.find() ) {
                flag--;
            }
            if (flag == 0) {
                //结束位置取与 BEGIN 对应的 END
                createEndPos = matcher2.end() - 1;
                break;
            }
        }
        //获取comment 标示
        if ( (flag == 0) && createFlag){
            int startIndex = createBeginPos+beginIndex;
            int endIndex = createEndPos+beginIndex;
            // Adds back the length of each comment that lies inside the block. For example, a
            // block ending at 100 in the comment-free copy that holds one 12-character comment
            // ends at 112 in the real text.
            for(commentModel cModel : commentList){
                if( (startIndex<=beginIndex+cModel.getCommentStart()) && (endIndex>=beginIndex+cModel.getCommentEnd()))
                    endIndex = endIndex+cModel.getCommentLength();
            }
            sqlContent = text.substring(startIndex,endIndex);
            String pureSql = sqlContent;
             // For a trimmed selection the raw block text serves as its pure SQL; otherwise
             // comments are blanked through the Document.
             if(selection&&trim){
                pureSql = sqlContent;
            }else{
                pureSql = getPureSql(document, startIndex, endIndex);
            }
            if (pureSql.length() > 0) {
                procEnd = endIndex;
                SQLString sqlObj = new SQLString(sqlContent, pureSql,
                    startIndex, endIndex);
                List<ParamMarkInfo> paramInfoList = parseParamMarks(sqlContent,
                    startIndex, sqlObj.getSqlType(), sqlObj.getSqlSubType());
                sqlObj.setParamMarkInfoList(paramInfoList);
                sqlObj.setSqlNo(sqlList.size());
                sqlList.add(sqlObj);
            }
        }
        return procEnd;
    }

    /**
     * Returns an empty list for the listed type and sub-type codes. Otherwise each mark's position
     * is startIndex plus its offset in sql, so "a=:id" with startIndex 0 gives one mark at 2.
     */
    private List<ParamMarkInfo> parseParamMarks(String sql, int startIndex, int SQL_TYPE, int SQL_SUBTYPE) {
        List<ParamMarkInfo> paramList = new ArrayList<ParamMarkInfo>();
        if ((SQL_TYPE == 11) ||
            (SQL_TYPE == 12) ||
            (SQL_TYPE == 8) ||
            (SQL_SUBTYPE == 113) ||
            (SQL_SUBTYPE == 114) ||
            (SQL_SUBTYPE == 112) ||
            (SQL_SUBTYPE == 111) ) {
            return paramList;
        }
        Pattern p = Pattern.compile(PARAM_MARK_REGEX);
        Matcher m = p.matcher(sql);
        while (m.find()) {
            // Drops a mark right after a colon. In "x::int" the first colon fails to match, and
            // ":int" is then skipped because a colon comes before it.
            if (m.start() > 0 && sql.charAt(m.start() - 1) == ':') {
                continue;
            }
            int pos = startIndex + m.start();
            ParamMarkInfo paramInfo = new ParamMarkInfo(pos, m.group(), startIndex);
            paramList.add(paramInfo);
        }
        return paramList;
    }

    //解析iBatis 参数
    private List<ParamMarkInfo> parseIBatisParams(String sql, String xmlEncoding) {
        //在分析时将当前的Encoding属性赋到ibatis的对象中。
        List<ParamMarkInfo> paramList = new ArrayList<ParamMarkInfo>();
        try {
            IBatisPreparedParser parser = new IBatisPreparedParser(sql, xmlEncoding);
            LinkedHashMap p = parser.getProperties();
            if ((p != null) && (p.size() > 0)) {
                for (Object o : p.keySet()) {
                    String k = (String) o;
                    String type = (String) p.get(k);
                    Integer sqlType = null;
                    if (type != null) {
                        sqlType = JdbcSqlTypeInfo.getDataType(null, type);
                    }
                    ParamMarkInfo paramInfo = new ParamMarkInfo(k, sqlType);
                    paramList.add(paramInfo);
                }
            }
        } catch (Exception ex) {
            if ( (ex instanceof SAXParseException) || (ex instanceof NodeletException)) {
                ibatisParsingError = true;
            }
        }
        return paramList;
    }

    /**
     * The partitioner is connected before the text is set, so partitions exist as soon as set()
     * returns. Positions in neither named partition report IDocument.DEFAULT_CONTENT_TYPE.
     */
    private Document createDocument(String text) {
        FastPartitioner parition = new FastPartitioner(new
            SQLSyntaxPartitionScanner(), new
            String[] {"__sql_comment", "__sql_content"});
        Document document = new Document();
        parition.connect(document);
        document.setDocumentPartitioner(parition);
        document.set(text);
        return document;
    }

    public static String getPureSql(Document document, int startIndex, int endIndex) {
        return getPureSql(document, startIndex, endIndex, true);
    }

    /**
     * Appends exactly one character per position from startIndex to endIndex. Kept positions copy
     * their character and all others become a space, so indexes in the result line up with the
     * source range.
     */
    public static String getPureSql(Document document, int startIndex, int endIndex, boolean content) {
        StringBuffer result = new StringBuffer();
        String partitionType = null;
        for (int i = startIndex; i < endIndex; i++) {
            try {
                partitionType = document.getContentType(i);
                if (partitionType.equals(IDocument.DEFAULT_CONTENT_TYPE) ||
                        (content && partitionType.equals("__sql_content"))) {
                    result.append(document.getChar(i));
                } else {
                    result.append(" ");
                }
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Returns null when sqlIndex is at or past the list size.
     */
    public SQLString getSql(int sqlIndex) {
        SQLString sqlString = null;
        if (sqlList.size() > sqlIndex) {
            sqlString = (SQLString) sqlList.get(sqlIndex);
        }
        return sqlString;
    }

    public int getSqlSize() {
        return sqlList.size();
    }

    /**
     * Removes statements lying wholly outside [offset, endOffset] and keeps those that only
     * overlap it. With a range of 10..20, a statement at 25..40 is removed and one at 5..12 stays.
     * Walking backwards keeps the indexes of entries not yet visited stable while entries are
     * removed, and a null entry stops the scan.
     */
    public void setMeaningfulSqlList(int offset, int endOffset) {
        SQLString sql;
        int size = sqlList.size();
        for (int i = size - 1; i >= 0; i--) {
            sql = (SQLString) sqlList.get(i);
            if (sql == null) {
                break;
            }
            if (sql.getFromIndex() > endOffset || sql.getToIndex() < offset) {
                sqlList.remove(i);
            }
        }
        size = sqlList.size();
        // Marks the first and last surviving statements again after the removal.
        if(size>0){
            for(int i=0, j=sqlList.size(); i< j; i++){
                if(i==0){
                    sqlList.get(i).setFirstSql(true);
                }
                break;
            }
            for(int i=sqlList.size()-1; i>=0; i--){
                sqlList.get(i).setLastSql(true);
                break;
            }
        }
    }

    /**
     * 判断偏移量是否位于有意义的sql语句位置
     * @param pos int
     * @return boolean
     */
    public boolean isInMeaningfulSqlPosition(int pos) {
        boolean result = false;
        try {
            if (document.getContentType(pos).equals(IDocument.DEFAULT_CONTENT_TYPE) ||
                document.getContentType(pos-1).equals(IDocument.DEFAULT_CONTENT_TYPE))
                result = true;
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    /**
     * Set only inside parseSqlRange, and only when a delimiter was given; it holds the parsed
     * range, not the whole text.
     */
    String orgText = null;

    public String getOrgText() {
        return orgText;
    }

    public boolean isSelection() {
        return selection;
    }

    public String getDelimiter() {
        return delimiter;
    }

    /**
     * This initializer runs before the constructor body, so the delimiter passed to the
     * constructor replaces ";".
     */
    String delimiter = ";";

    public boolean isIBatisParsingError() {
        return ibatisParsingError;
    }

    /**
     * The constructors fill it with the parsed text; it can be replaced later through
     * setHistorySql.
     */
    String historySql = null;

    public void setHistorySql(String historySql) {
        this.historySql = historySql;
    }

    public String getHistorySql() {
        return historySql;
    }
    /**
     * Records the span of one comment match in the text examined by findProcedureEnd. The length
     * is computed once in the constructor, so the start and end setters do not change it.
     */
    private class commentModel{
        private String commentStr = null;
        private int commentStart = -1;
        private int commentEnd = -1;
        private int commentLength = -1;
        
        public commentModel(int commentStart,int commentEnd){
            this.commentStart = commentStart;
            this.commentEnd = commentEnd;
            this.commentLength = this.commentEnd - this.commentStart;
        }
        
        public void setCommentStr(String commentStr) {
            this.commentStr = commentStr;
        }
    
        public String getCommentStr() {
            return commentStr;
        }
    
    
        public void setCommentStart(int commentStart) {
            this.commentStart = commentStart;
        }
    
        public int getCommentStart() {
            return commentStart;
        }
    
    
        public void setCommentEnd(int commentEnd) {
            this.commentEnd = commentEnd;
        }

        public int getCommentEnd() {
            return commentEnd;
        }
    
        public int getCommentLength() {
            return commentLength;
        }
    }
}
