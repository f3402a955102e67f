/*
 * Loads user-interface texts from an Excel workbook, NLS.xlsx, once at class initialization and
 * serves them by key. loadTexts opens the file from the Eclipse install directory, or else from
 * the class path, and reads the sheet named NLS with Apache POI. It picks the column matching the
 * default locale's language from a header row and fills the static texts map with key-to-text
 * pairs. getText only reads that map, so a later locale change has no effect.
 */
package org.zendarex.develop.plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.core.runtime.Platform;

/**
 * NLSMap
 */
public class NLSMap {

	static String fileName = "NLS.xlsx";

	static String resourcePath = "org/zendarex/develop/plugin/" + NLSMap.fileName;

	static int defaultColumn = 3;

	static HashMap texts = new HashMap();

	static {
		// This runs after the field initializers above because they come first in source order.
		// Moving this block above them would start loading while texts is still null.
		loadTexts();
	}

	/**
	 * Returns "" for any key without loaded text, including when the workbook was missing or
	 * unreadable. It returns "none" only if texts has been set to null.
	 */
	public static String getText(String key) {

		String text = "";

		if (texts == null) {
			text = "none";
		} else {

			text = (String) texts.get(key);
			if (text == null) {
				text = "";
			}

		}

		return text;

	}

	private static void loadTexts() {

		String language = Locale.getDefault().getLanguage();
		int targetColumn = 0;

		Cell cell;
		Row row;
		Sheet sheet;
		InputStream fis = null;

		try {

			// first look in the install location, then in the plugin's resources
			try {
				File dir = null;
				String installUrl = Platform.getInstallLocation().getURL().getFile();
				// Strips the leading slash from a path like "/C:/eclipse/", giving "C:/eclipse/".
				// The path is then joined directly to the file name, so it must already end in a
				// separator.
				if (installUrl.matches("^/[A-Za-z]:.*")) {
					installUrl = installUrl.substring(1);
				}
				String nlsPath = installUrl + NLSMap.fileName;
				dir = new File(nlsPath);
				fis = new FileInputStream(dir);
			} catch (Exception e) {
				// Any failure opening the install-directory file, not only a missing file, falls
				// back to the class-path copy. getResourceAsStream yields null when that copy is
				// absent too.
				fis = Thread.currentThread().getContextClassLoader().getResourceAsStream(resourcePath);
			}

			if (fis == null) {
				System.err.println(NLSMap.fileName + " was not found.");
			} else {
				Workbook excelWorkBook = new XSSFWorkbook(fis);
				if (excelWorkBook != null) {
					sheet = excelWorkBook.getSheet("NLS");
					if (sheet != null) {
						Iterator itRows = sheet.iterator();
						while (itRows.hasNext()) {

							row = (Row) itRows.next();
							if (row != null) {

								if (targetColumn == 0) {
									cell = row.getCell(0);
									if (cell != null) {
										if (cell.getCellType() == CellType.STRING) {
											if (cell.getStringCellValue().equalsIgnoreCase("HEADER")) {

												int i = 0;
												// Scans the header rightward from column B and stops
												// at the first missing cell, so language columns
												// must be contiguous. Example: with language "de"
												// and header cells HEADER, ja, x, en, de, the match
												// is at index 4. With "fr", the scan hits the empty
												// cell after "de" and falls back to column 3.
												while (cell != null) {
													i++;
													cell = row.getCell(i);
													if (cell != null) {
														if (cell.getCellType() == CellType.STRING) {
															if (cell.getStringCellValue().equalsIgnoreCase(language)) {
																targetColumn = i;
																break;
															}
														}
													}
												}

												if (targetColumn == 0) {
													// not found
													targetColumn = defaultColumn;
												}
											}
										}
									}
								} else {
									if (targetColumn != 0) {

										String key = null;
										String text = null;

										// search text
										boolean textFound = false;
										// Cell key
										cell = row.getCell(2);
										if (cell != null) {
											if (cell.getCellType() == CellType.STRING) {
												key = cell.getStringCellValue();
												if (key != null && key.trim().length() > 0) {

													key = key.trim();

													// if not found text in language column
													// search text in default column
													text = null;
													cell = row.getCell(targetColumn);
													if (cell != null && cell.getCellType() == CellType.STRING) {
														text = cell.getStringCellValue();
														if (text != null && text.trim().length() > 0) {
															textFound = true;
															// The literal "&emsp;" in a cell becomes a tab
															// character.
															text = text.replaceAll("&emsp;", "\t");
															texts.put(key.trim(), text);
														}
													}

													// The fallback is also taken when the language cell
													// holds a number or formula rather than a string. If
													// the default cell is blank too, the key is left out
													// of the map.
													if (textFound == false) {
														text = null;
														cell = row.getCell(defaultColumn);
														if (cell != null) {
															if (cell.getCellType() == CellType.STRING) {
																text = cell.getStringCellValue();
																if (text != null && text.trim().length() > 0) {
																	text = text.replaceAll("&emsp;", "\t");
																	texts.put(key.trim(), text);
																}
															}
														}
													}

												}
											}
										}
									}
								}
							}
						}
					}
					excelWorkBook.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {

				}
			}
		}

	}

}
