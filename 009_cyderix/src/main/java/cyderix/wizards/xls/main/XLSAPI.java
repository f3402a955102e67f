/*
 * Copies a DataTable to and from Excel sheets using Apache POI. export writes the column names
 * into row 0 and each table row below it, every value as text, to a new .xls workbook. parse opens
 * a workbook through WorkbookFactory, takes the first or the named sheet, finds a header row, and
 * maps each later row into a Row keyed by header name. getCellValue converts cells for both the
 * header and the data.
 */
package cyderix.wizards.xls.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class XLSAPI {

	public static void export(String asitName, DataTable table, File file)
			throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(asitName);

		HSSFRow header = sheet.createRow(0);

		ArrayList<String> cols = table.getColumns();
		for (int i = 0; i < cols.size(); i++) {
			Cell xlsCell = header.createCell(i);
			xlsCell.setCellValue(cols.get(i));
		}

		for (int i = 0; i < table.size(); i++) {
			Row r = table.get(i);
			HSSFRow row = sheet.createRow(i + 1);
			for (int j = 0; j < cols.size(); j++) {
				String colName = cols.get(j);
				Cell xlsCell = row.createCell(j);
				// Each value is written as its toString() text, so numbers become string cells.
				xlsCell.setCellValue(r.safeGet(colName).toString());
			}
		}
		FileOutputStream fo = new FileOutputStream(file);
		wb.write(fo);
		fo.close();
	}

	
	public static DataTable parse(File file) throws Exception {
		return parse(file, null, null);
	}

	/**
	 * A null sheetName selects the first sheet; every name in a non-null pattern must appear in
	 * the header row.
	 */
	public static DataTable parse(File file, String sheetName, List<String> pattern) throws Exception {
		DataTable asit = null;

		Workbook wb = WorkbookFactory.create(file);

		Sheet sheet = null;
		if (sheetName == null) {
			sheet = wb.getSheetAt(0);
		} else {
			sheet = wb.getSheet(sheetName);
			if (sheet == null)
				throw new IOException(sheetName + " does not exist in workbook");
		}

		// getLastRowNum is zero-based, so a last index of 9 gives 10 rows.
		int rows = sheet.getLastRowNum() + 1;
		int cols = 0;
		int tmp = 0;
		ArrayList<String> columns=null;
		int startIndex=0;
		
		// the header is the first non-empty row (matching the pattern, if given)
		for (int i=0; i < 50 || i < rows; i++) {
			org.apache.poi.ss.usermodel.Row row = sheet.getRow(i);
			if (row != null) {
				// The last cell number spans gaps, so blank header cells still count as
				// columns.
				tmp = sheet.getRow(i).getLastCellNum();
				if (tmp> 0) {
					cols = tmp;
					columns = new ArrayList<String>();
					boolean patternMatch=true;
					for (int c=0; c < cols; c++) {
						Cell cell = row.getCell(c);
						String colName = getCellValue(cell).toString();
						columns.add(colName);
					}
					// The break leaves only this block; nulling columns makes the exception below
					// fire if no later row matches.
					patternMatch: if (pattern!=null){
						for (String col:pattern){
							if (columns.contains(col)==false){
								patternMatch=false;
								columns=null;
								break patternMatch;
							}
						}
						
					}
					
					if (patternMatch){
						asit = new DataTable(columns);
						startIndex = i+1;
						break;
					}
				}
			}
		}
		
	
		
		if (columns==null){
			throw new Exception("Could not load Sheet "+sheet.getSheetName());			
		}
		
		for (int r=startIndex;r<rows;r++) {
			org.apache.poi.ss.usermodel.Row row = sheet.getRow(r);
			Row asitRow = new Row(r);
			if (row != null) {
				// Only header-width cells are read, so cells to the right of the header are
				// ignored and absent cells become "".
				for (int c = 0; c < cols; c++) {
					Cell cell = row.getCell(c);
					Object value = getCellValue(cell);
					asitRow.put(columns.get(c), value);
				}
			}
			if (!asitRow.isEmptyValues()){
				asit.add(asitRow);	
			}
		}

		return asit;
	}

	/**
	 * Returns a Double, a String or a Boolean; a missing cell, any other cell type, or a formula
	 * whose cached result is neither numeric nor string yields "".
	 */
	private static Object getCellValue(Cell cell) {
		Object value = "";
		if (cell != null) {
			switch (cell.getCellType()) {
			case NUMERIC:
				value = cell.getNumericCellValue();
				break;
			case STRING:
				value = cell.getStringCellValue();
				break;
			case FORMULA:
				switch (cell.getCachedFormulaResultType()) {
				case NUMERIC:
					value = cell.getNumericCellValue();
					break;
				case STRING:
					value = cell.getStringCellValue();
					break;
				}
				break;
			case BOOLEAN:
				value = cell.getBooleanCellValue();
				break;
			}
		}

		return value;
	}
}
