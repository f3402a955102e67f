/*
 * Writes small workbooks with Apache POI to temporary files and parses them with XLSAPI.parse,
 * once in the .xls format and once in .xlsx. Each test then checks the columns, rows and values of
 * the DataTable that parse returns.
 */
package cyderix.wizards.xls.main;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class XLSAPITest {

	@Test
	public void parseTakesFirstFilledRowAsHeaderAndDropsBlankRows() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("ASIT");
		// The header sits on sheet row 1 with row 0 left empty, so parse must take the first
		// filled row as the header, not simply the first row.
		HSSFRow header = sheet.createRow(1);
		header.createCell(0).setCellValue("NAME");
		header.createCell(1).setCellValue("QTY");
		HSSFRow row = sheet.createRow(2);
		row.createCell(0).setCellValue("Pump");
		row.createCell(1).setCellFormula("2*3");
		// A cell holding only a space makes row 3 count as blank, so it is dropped; row 4 has a
		// value only under QTY.
		sheet.createRow(3).createCell(0).setCellValue(" ");
		sheet.createRow(4).createCell(1).setCellValue(4);
		// evaluateAll stores each formula's result in its cell, so the file carries 6 for 2*3 and
		// parse returns it as the double 6.0.
		wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
		File f = File.createTempFile("asit", ".xls");
		f.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(f)) {
			wb.write(out);
		}

		DataTable table = XLSAPI.parse(f);

		assertEquals(Arrays.asList("NAME", "QTY"), table.getColumns());
		assertEquals(2, table.size());
		assertEquals(6.0, table.get(0).get("QTY"));
		// The second kept row has the id 4, its index in the sheet, and an empty string for its
		// missing NAME cell.
		assertEquals(Integer.valueOf(4), table.get(1).getID());
		assertEquals("", table.get(1).get("NAME"));
	}

	@Test
	public void parseReadsXlsxFiles() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		XSSFRow header = wb.createSheet("ASIT").createRow(0);
		header.createCell(0).setCellValue("NAME");
		header.createCell(1).setCellValue("QTY");
		XSSFRow row = wb.getSheet("ASIT").createRow(1);
		row.createCell(0).setCellValue("Pump");
		row.createCell(1).setCellValue(2);
		File f = File.createTempFile("asit", ".xlsx");
		f.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(f)) {
			wb.write(out);
		}

		DataTable table = XLSAPI.parse(f);

		assertEquals(Arrays.asList("NAME", "QTY"), table.getColumns());
		assertEquals("Pump", table.get(0).get("NAME"));
	}
}
