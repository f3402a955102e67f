package org.zendarex.develop.framework.util;

import java.sql.DatabaseMetaData;
import java.sql.JDBCType;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC type codes (java.sql.Types) of type names.
 */
public class JdbcSqlTypeInfo {

	/**
	 * The java.sql.Types code of a type name such as "VARCHAR" or "integer"; with database metadata,
	 * also the database's own type names. Null when the name is unknown.
	 */
	public static Integer getDataType(DatabaseMetaData metaData, String typeName) {
		if (typeName == null) {
			return null;
		}
		String name = typeName.trim().toUpperCase();
		try {
			// Standard names are tried first: "integer" becomes INTEGER and gives Types.INTEGER,
			// 4.
			return JDBCType.valueOf(name).getVendorTypeNumber();
		} catch (IllegalArgumentException e) {
			// not a standard name: ask the database
		}
		if (metaData != null) {
			// The first row whose TYPE_NAME matches, ignoring case, decides the code.
			try (ResultSet rs = metaData.getTypeInfo()) {
				while (rs.next()) {
					if (name.equalsIgnoreCase(rs.getString("TYPE_NAME"))) {
						return rs.getInt("DATA_TYPE");
					}
				}
			} catch (SQLException e) {
				// A metadata failure gives null, the same answer as an unknown name.
				return null;
			}
		}
		return null;
	}
}
