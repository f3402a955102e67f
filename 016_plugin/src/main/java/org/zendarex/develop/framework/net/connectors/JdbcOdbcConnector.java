package org.zendarex.develop.framework.net.connectors;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens Excel workbooks and text/CSV folders as databases through an ODBC driver
 * (jdbc:odbc: URLs). It needs a JDBC-ODBC bridge driver registered with DriverManager; without
 * one, each call ends in an SQLException.
 */
public class JdbcOdbcConnector {

	/** An Excel workbook; newDriver picks the driver that also reads .xlsx. */
	public Connection getConnection(String path, boolean newDriver) throws SQLException {
		String driver = newDriver ? "Microsoft Excel Driver (*.xls, *.xlsx, *.xlsm, *.xlsb)" : "Microsoft Excel Driver (*.xls)";
		// ReadOnly=1 opens the workbook for reading only; the path is used as the DBQ value
		// exactly as given.
		return DriverManager.getConnection("jdbc:odbc:Driver={" + driver + "};DBQ=" + path + ";ReadOnly=1");
	}

	/** The text and CSV files of a folder (or of the folder of a file). */
	public Connection getTextCsvConnection(String path, boolean newDriver) throws SQLException {
		java.io.File file = new java.io.File(path);
		// The driver reads a folder, so a file path is reduced to its parent folder:
		// "C:\data\a.csv" gives "C:\data".
		String dir = file.isDirectory() ? file.getPath() : file.getAbsoluteFile().getParent();
		String driver = newDriver ? "Microsoft Access Text Driver (*.txt, *.csv)" : "Microsoft Text Driver (*.txt; *.csv)";
		return DriverManager.getConnection("jdbc:odbc:Driver={" + driver + "};DBQ=" + dir + ";Extensions=asc,csv,tab,txt");
	}
}
