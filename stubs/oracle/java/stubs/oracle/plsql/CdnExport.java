// Stand-in for the database package CDNEXPORT (the export of products to CDN XL, queue EXPORTCDN): whether this session's changes are exported.
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.SQLException;

public final class CdnExport {
	/** DISABLECDNEXPORTFORTHISSESSION: this session's changes stay out of the export (the session's CDNEXPORTDISABLED is 1). */
	public static void disableCdnExportForThisSession(Connection c) throws SQLException {
		Plsql.exec(c, "set @cdnexportdisabled = 1");
	}

	/** RESETCDNEXPORTENABLED: this session's changes are exported again. */
	public static void resetCdnExportEnabled(Connection c) throws SQLException {
		Plsql.exec(c, "set @cdnexportdisabled = 0");
	}

	private CdnExport() {
	}
}
