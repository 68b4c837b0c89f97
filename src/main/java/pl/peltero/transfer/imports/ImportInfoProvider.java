/*
 * Answers status questions from the Imports table without writing to it. getImportStatus finds a
 * file's row with the same keys ImportController uses: company, type and number for sequential
 * files, where ImportPartLookup supplies the company reference from the import folder, and the
 * GUID for other files. When no row exists, it returns NOT_IMPORTED. getLastImportedFile gives the
 * highest import number with status IMPORTED for a company and type.
 */
package pl.peltero.transfer.imports;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.PreparedQuery;
import pl.peltero.transfer.imports.types.IImportType;

public class ImportInfoProvider implements IImportInfoProvider {
	
	private ISession session;
	
	public ImportInfoProvider(ISession session) {
		this.session = session;
	}

	public ImportStatus getImportStatus(FileDescription fileDesc) throws SQLException {
		
		if (fileDesc.isSequential()) {
			// If no Firma row matches the folder, ImportPartLookup throws SQLException, so the
			// status query is never run.
			long currentCompanyRef = ImportPartLookup.getInstance().getFirmaRef(fileDesc.getImportType().getSourceFirmaType(), fileDesc.getImportFolder(), true);
			PreparedQuery query = null;
			ResultSet rs = null;
		
			try {
				query = session.createPreparedQuery(
				"\n select nStatus from Imports\n" +
				" where lFirmaRef = ?\n"+
				"   and sImportType = ?\n"+
				"   and nImportNumber = ?");
				query.setLong(1, currentCompanyRef);
				query.setString(2, fileDesc.getImportType().getName());
				query.setInt(3, fileDesc.getImportNumber());
				rs = query.executeQuery();
	
				if (rs.next()) {
					return ImportStatus.get(rs.getInt("nStatus"));
				} else {
					return ImportStatus.NOT_IMPORTED;
				}
			} finally {
				if (rs != null) 
					rs.close();
	
				if (query != null)
					query.close();
			}
		} else {
			PreparedQuery query = null;
			ResultSet rs = null;
		
			try {
				query = session.createPreparedQuery("select nStatus from Imports where sIdentifier = ?");
				query.setString(1, fileDesc.getGuid());
				rs = query.executeQuery();
	
				if (rs.next()) {
					return ImportStatus.get(rs.getInt("nStatus"));
				} else {
					return ImportStatus.NOT_IMPORTED;
				}
			} finally {
				if (rs != null) 
					rs.close();
	
				if (query != null)
					query.close();
			}
		}		
	}

	/**
	 * Returns null when the company has no import of this type with status IMPORTED.
	 */
	public FileDescription getLastImportedFile(Long firmaRef, IImportType importType) throws SQLException {
		PreparedQuery query = null;
		ResultSet rs = null;
		
		try {
			// The correlated subquery keeps only the row whose number is the maximum for the same
			// company, type and status; IMPORTED numbers 3, 7 and 12 yield 12.
			query = session.createPreparedQuery(
			"\n select nImportNumber from Imports i\n" + 
			" where nImportNumber = (\n" +
			"   select max(ii.nImportNumber) from Imports ii\n" + 
			"   where ii.lFirmaRef = i.lFirmaRef\n" +
			"     and ii.sImportType = i.sImportType\n" +
			"     and ii.nStatus = i.nStatus\n"+ 
			"   )\n" +
			"   and lFirmaRef = ?\n" +
			"   and sImportType = ?\n" + 
			"   and nStatus = ?");
			query.setLong(1, firmaRef);
			query.setString(2, importType.getName());
			query.setInt(3, ImportStatus.IMPORTED.status());
			rs = query.executeQuery();

			if (rs.next()) {
				return new FileDescription(importType, new Integer(rs.getInt("nImportNumber")));
			} else {
				return null;
			}
		} finally {
			if (rs != null) 
				rs.close();

			if (query != null)
				query.close();
		}
	}

}
