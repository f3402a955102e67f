/*
 * Performs line-based edits on a StyledText: deleting the selected lines, toggling a "--" line
 * comment, and indenting or unindenting with a tab. setStyledText must be called before any edit
 * runs. Each edit reads the whole text and widens the selection to full lines with
 * getSelectStartIndex and getSelectEndIndex. It then maps the widget's line numbers onto
 * splitLines entries and replaces the widened range in one replaceTextRange call. The comment and
 * indent edits then rebuild the selection so it stays on its original first and last lines.
 */
package org.zendarex.develop.plugin.swt.textViewer.listener;

import java.util.ArrayList;
import java.util.List;

import org.zendarex.develop.framework.util.StringUtils;
import org.zendarex.develop.plugin.swt.textViewer.InputTextViewer;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.graphics.Point;

public class DosomeTextManager{
	
	protected StyledText styledText = null;// 文本框
	protected InputTextViewer viewer = null;
	
	public void setStyledText(StyledText styledText) {
		this.styledText = styledText;
	}
	
	/**
	 * Returns the offset just past the first '\n' at or after selectEnd, or the text length if
	 * none follows; for "ab\ncd", selectEnd 1 gives 3 and selectEnd 4 gives 5.
	 */
	protected int getSelectEndIndex(String text,int selectEnd){
		return text.indexOf("\n", selectEnd) == -1?text.length():text.indexOf("\n", selectEnd)+1;
	}
	
	/**
	 * Returns the start of the line holding selectStart by finding the last '\n' before it; for
	 * "ab\ncd", selectStart 3 or 4 gives 3, and selectStart 0 gives 0 because a search from -1
	 * finds nothing.
	 */
	protected int getSelectStartIndex(String text,int selectStart){
		return text.lastIndexOf("\n", selectStart-1) == -1?0:text.lastIndexOf("\n", selectStart-1)+1;
	}
	
	/**
	 * 删除选中行
	 */
	protected void textLineDelete() {
		// 得到当前文本框中的所有文本
		String rowText = StringUtils.replaceAllSingleCarriageReturnToNewLine(styledText.getText());
		
		// 获取当前选择到几行
		Point point = styledText.getSelection();
		
		// 取得选中行的起始位置和结束位置
		int start = getSelectStartIndex(rowText, point.x);
		// Subtracting one makes end point at the last line's '\n' (or last character), so
		// getLineAtOffset below reports that line rather than the one after it.
		int end = getSelectEndIndex(rowText, point.y) - 1;
		
		// When end is 0 or below, as with empty text, nothing is deleted.
		if (end > 0) {
			List<String> lineList = splitLines(rowText);

			StringBuffer tempText = new StringBuffer();
			int startRow = styledText.getLineAtOffset(start);
			int endRow = styledText.getLineAtOffset(end);
			// Clamping keeps at least the start row in the range to delete.
			if(startRow > endRow){
				endRow = startRow;
			}
			for (int i = startRow; i <= endRow; i++) {
				tempText.append(lineList.get(i));
			}

			// The deleted length is the summed length of the selected lines, each with its '\n',
			// so whole lines vanish from start onward.
			styledText.replaceTextRange(start, tempText.length(), "");
			// 重绘
			styledText.redraw();
		}
	}
	
	/**
	 * Splits into lines that keep their trailing '\n', so "a\nb" gives ["a\n","b"] and "a\n" gives
	 * ["a\n",""], one entry per StyledText line including the empty last line after a trailing
	 * newline; empty text gives an empty list.
	 */
	private List<String> splitLines(String text){
		List<String> result = new ArrayList<String>();
		if(text.length() > 0){
			
			StringBuffer sb = new StringBuffer();
			for(int index=0;index<text.length();index++){
				char c = text.charAt(index);
				sb.append(c);
				if(c == '\n'){
					result.add(sb.toString());
					sb.setLength(0);
				}
			}
			// The second test adds that empty last line when the text ends in '\n'.
			if(sb.length() > 0 || text.charAt(text.length()-1) == '\n'){
				result.add(sb.toString());
				sb.setLength(0);
			}
		}
		return result;
	}
	
	/**
	 * 注释掉
	 * 
	 */
	protected boolean commentProcress(){
		// 注释字符串
		String text  = "--";
		
		// 得到选中文本的起点和终点
		Point point = styledText.getSelection();
		
		int rowStart = point.x;
		int rowEnd = point.y;
		
		//取得起始行
		int oldStartRow = styledText.getLineAtOffset(rowStart);
		int oldEndRow = styledText.getLineAtOffset(rowEnd);
		// 得到当前文本框中的所有文本
		String rowText = StringUtils.replaceAllSingleCarriageReturnToNewLine(styledText.getText());
		//扩展行尾字符
		int selectStart = getSelectStartIndex(rowText, rowStart);
		int selectEnd = getSelectEndIndex(rowText, rowEnd);
		String oldRowText = rowText.substring(selectStart, selectEnd);
		
		// Lines get commented if any selected line, trimmed, does not start with "--", blank lines
		// included; only when every selected line does are the markers removed.
		boolean needComment = false;
		List<String> lineList = splitLines(rowText);
		// Empty text yields no lines, so the whole edit is skipped.
		if(lineList.size() > 0){
			for (int i = oldStartRow; i <= oldEndRow; i++) {
				if(!lineList.get(i).trim().startsWith(text)){
					needComment = true;
					break;
				}
			}
			StringBuffer buffer = new StringBuffer();
			for (int i = oldStartRow; i <= oldEndRow; i++) {
				String tempText = lineList.get(i);
				// Adding puts "-- " before any indentation; removing takes the first "--" plus one
				// following space or tab when present, else the bare "--", and the indentation
				// stays. Matching on the trimmed line keeps the trailing '\n' from defeating the
				// ".*" pattern.
				if(needComment){
					// 加注释符
					tempText = new StringBuilder().append(text).append(" ").append(tempText).toString();
				}else{
					// 去注释
					if(tempText.trim().matches(text+"[ \t]+.*")){
						//有--和空格/tab的时候去掉一个空格或tab
						tempText = tempText.replaceFirst(text+"[ \t]", "");
					}else if(tempText.trim().matches(text+".*")){
						//只有--的时候
						tempText = tempText.replaceFirst(text, "");
					}
				}
				buffer.append(tempText);
			}
			
			// Only the widened line range is replaced, so text before the first selected line
			// keeps its offsets.
			styledText.replaceTextRange(selectStart, rowText.substring(selectStart, selectEnd).length(), buffer.toString());
			//行扩展处理，设定文本选择的起点（垂直和水平方向延迟行尾字符）
			int startOffset = 0;
			// The selection start moves by the length of "--" in the toggle's direction; if that
			// leaves the original first line, getLineStartOffset puts it at that line's start
			// instead.
			if(needComment){
				startOffset = rowStart + text.length();
			}else{
				startOffset = rowStart - text.length();
			}
			// The >= 0 test keeps a negative offset away from getLineAtOffset.
			if(startOffset >= 0 && styledText.getLineAtOffset(startOffset) != oldStartRow){
				//如果起始点的偏移量小于上一行的最后一个字符，则startOffset设置为该行的起点
				startOffset = getLineStartOffset(rowStart);
			}
			// The end shifts by how much the replaced range grew; selecting "a\nb" (0 to 3) and
			// commenting gives "-- a\n-- b", so the end becomes 3 + 9 - 3 = 9.
			int endOffset = rowEnd + buffer.length() - oldRowText.length();
			if(styledText.getLineAtOffset(endOffset) != oldEndRow ){
				//如果终点的偏移量小于上一行的最后一个字符，则endOffset设置为该行的起点
				endOffset = getLineStartOffset(rowEnd);
			}
			styledText.setSelection(startOffset,endOffset);
		}
        // Always returns false; the Ctrl handler in SqlStyledTextKeyManager ignores the value.
        return false;
	}
	
	/**
	 * 选中行Tab缩进
	 * 
	 */
	protected boolean tabProcress(){
		
		// 得到选中文本的起点和终点
		Point point = styledText.getSelection();
		
		int rowStart = point.x;
		int rowEnd = point.y;
		
		// With no selection this returns true, so StyledTextKeyManager leaves e.doit set and the
		// widget inserts the tab itself.
		if(rowStart == rowEnd){
			return true;
		}
		
		String expand = "\t";
		
		//取得起始行
		int oldStartRow = styledText.getLineAtOffset(rowStart);
		int oldEndRow = styledText.getLineAtOffset(rowEnd);
		
		String rowText = StringUtils.replaceAllSingleCarriageReturnToNewLine(styledText.getText());
		//扩展行尾字符
		int selectStart = getSelectStartIndex(rowText, rowStart);
		int selectEnd = getSelectEndIndex(rowText, rowEnd);
		String oldRowText = rowText.substring(selectStart, selectEnd);
		
		StringBuffer buffer = new StringBuffer();
		List<String> lineList = splitLines(rowText);
		// Every selected line, blank or not, gets one leading tab.
		for (int i = oldStartRow; i <= oldEndRow; i++) {
			String tempText = lineList.get(i);
			tempText = new StringBuilder().append("\t").append(tempText).toString();
			buffer.append(tempText);
		}
		styledText.replaceTextRange(selectStart, rowText.substring(selectStart, selectEnd).length(), buffer.toString());
		//行扩展处理，设定文本选择的起点（垂直和水平方向延迟行尾字符）
		int startOffset = rowStart + expand.length();
		// The start moves right by one tab unless that crosses onto another line.
		if (styledText.getLineAtOffset(startOffset) != oldStartRow) {
			//如果起始点的偏移量小于上一行的最后一个字符，则startOffset设置为该行的起点
			startOffset = getLineStartOffset(rowStart);
		}
		int endOffset = rowEnd + buffer.length() - oldRowText.length();
		if (styledText.getLineAtOffset(endOffset) != oldEndRow) {
			//如果终点的偏移量小于上一行的最后一个字符，则endOffset设置为该行的起点
			endOffset = getLineStartOffset(rowEnd);
		}
		styledText.setSelection(startOffset, endOffset);
        // Returning false makes the caller cancel the key, so no extra tab is typed over the
        // selection.
        return false;
	}
	
	/**
	 * 选中行去除Tab缩进
	 * 
	 */
	protected boolean unTabProcress(){
		
		// expand is as many spaces as the widget's tab width; a run of that many spaces counts as
		// one indent level.
		String expand = "";
		for(int i = 0 ; i < styledText.getTabs() ;i++){
			expand += " ";
		}
		// 得到选中文本的起点和终点
		Point point = styledText.getSelection();
		
		int rowStart = point.x;
		int rowEnd = point.y;
		
		//取得起始行
		int oldStartRow = styledText.getLineAtOffset(rowStart);
		int oldEndRow = styledText.getLineAtOffset(rowEnd);
		// 得到当前文本框中的所有文本
		String rowText = StringUtils.replaceAllSingleCarriageReturnToNewLine(styledText.getText());
		//扩展行尾字符
		int selectStart = getSelectStartIndex(rowText, rowStart);
		int selectEnd = getSelectEndIndex(rowText, rowEnd);
		String oldRowText = rowText.substring(selectStart, selectEnd);
		
		boolean isTabExpand = true;
		List<String> lineList = splitLines(rowText);
		if(lineList.size() > 0){
			for (int i = oldStartRow; i <= oldEndRow; i++) {
				String tempText = lineList.get(i);
				// If any non-blank selected line holds neither a tab nor such a space run anywhere
				// before its trailing whitespace, nothing is changed.
				if(tempText.trim().length() > 0 
						&& !StringUtils.rtrim(tempText).contains("\t") && !StringUtils.rtrim(tempText).contains(expand)){
					isTabExpand = false;
					break;
				}
			}
			if(isTabExpand){
				StringBuffer buffer = new StringBuffer();
				int startOffset = rowStart;
				int currentStartRowOffset = getLineStartOffset(rowStart);
				for (int i = oldStartRow; i <= oldEndRow; i++) {
					
					String tempText = lineList.get(i);
					
					// indent is the leading run of spaces and tabs; whichever of a tab or a space
					// run appears first in it is removed, and lines with neither stay as they are.
					String indent = tempText.substring(0, tempText.length() - tempText.replaceFirst("^[ \t]+", "").length());
					int tabIndex = indent.indexOf("\t");
					int expandIndex = indent.indexOf(expand);
					
					if(tabIndex != -1 && (expandIndex == -1 || tabIndex < expandIndex)){// 第一个Tab在空格之前
						tempText = tempText.replaceFirst("\t", "");
						// For the first line the start moves back only when the removed indent
						// began before the caret; currentStartRowOffset holds the line start plus
						// that indent position.
						if (i == oldStartRow) {
							currentStartRowOffset += tabIndex;
							if(currentStartRowOffset < rowStart)
								startOffset = rowStart - "\t".length();	
						}
					}else if(expandIndex != -1){
						tempText = tempText.replaceFirst(expand, "");
						if (i == oldStartRow) {
							currentStartRowOffset += expandIndex;
							if(currentStartRowOffset < rowStart)
								startOffset = rowStart - expand.length();
						}
					}
					buffer.append(tempText);
				}
				styledText.replaceTextRange(selectStart, rowText.substring(selectStart, selectEnd).length(), buffer.toString());
				//行扩展处理，设定文本选择的起点（垂直和水平方向延迟行尾字符）
				if (styledText.getLineAtOffset(startOffset) != oldStartRow) {
					//如果起始点的偏移量小于上一行的最后一个字符，则startOffset设置为该行的起点
					startOffset = getLineStartOffset(rowStart);
				}
				int endOffset = rowEnd + buffer.length() - oldRowText.length();
				if (styledText.getLineAtOffset(endOffset) != oldEndRow) {
					//如果终点的偏移量小于上一行的最后一个字符，则endOffset设置为该行的起点
					endOffset = getLineStartOffset(rowEnd);
				}
				styledText.setSelection(startOffset, endOffset);
		        return false;
			}
		}
		// Both paths return false, so Shift+Tab is never passed on to the widget.
		return false;
	}
	
	/**
	 * 取得当前选中内容的行Start
	 * 
	 */
	private int getLineStartOffset(int offset){
		
		int lineStartOffset = 0;
		int lineIndex = styledText.getLineAtOffset(offset);
		for (int i = offset; i >= 0; i--) {
			if (lineIndex != styledText.getLineAtOffset(i)) {
				lineStartOffset = i + 1;
				break;
			}
		}
		return lineStartOffset;
	}
	
	/**
	 * 全选
	 * 
	 */
	protected void allSelect(){
		styledText.selectAll();
	}

	/**
	 * Empty body; it supplies the DisposeListener method that TextKeyManager20140401 needs.
	 */
	public void widgetDisposed(DisposeEvent e) {
		
	}
}
