/*
 * Extends the XNPS export with a one-time import record per document, keyed by store id, document
 * number and import type. write first adds the header through the parent, then checks
 * importedDocument for an existing row and inserts a new one. Because this runs inside process,
 * before the file is written, a duplicate throws AlreadyImportedException and no file is produced.
 * If writing the file fails, the inserted row is rolled back with the session.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.exports.creator.ExportCreator;
import pl.peltero.transfer.webservices.entities.BaseEntity;

public abstract class BaseXnpsDocumentWriter<EntityType extends BaseEntity> extends BaseXnpsWriter<EntityType> {

	protected abstract ImportInfo getImportInfo();

	protected abstract String getDocumentNumber();

	@Override
	protected abstract Integer getStoreNumber();

	protected BaseXnpsDocumentWriter(EntityType entity) {
		super(entity);
	}

	@Override
	protected void write(Session ses, ExportCreator creator) throws Exception {
		
		super.write(ses, creator);

		saveImportInfo(ses);
	}

	@Override
	protected String getFileName() {
		// The name is "XNPS_", then the store number lpad-ed with '0' to 8, then the document
		// number lpad-ed to 24.
		String storeNumber = StringTools.lpad(getStoreNumber().toString(), 8, '0');
		String fileName = "XNPS_" + storeNumber + StringTools.lpad(getDocumentNumber().toString(), 24, '0');
		return fileName;
	}

	/**
	 * Uses recipientInfo, so init must have run. The existence check must come before the insert;
	 * otherwise a repeated document would be recorded twice instead of rejected.
	 */
	private void saveImportInfo(Session ses) throws SQLException {
		final ImportInfo info = getImportInfo();

		try (NamedFieldQuery select = ses.createNamedFieldQuery(
				"\n\tselect 1 from importedDocument\n" +
						"\twhere storeid = :storeId\n" +
						"\tand documentnumber = :documentNumber\n" +
						" and importType = :importType")
				) 
		{
			select.setLong("storeId", recipientInfo.getId());
			select.setString("documentNumber", getDocumentNumber());
			select.setInt("importType", info.getImportType().getType());

			ResultSet rs = select.executeQuery();
			if (rs.next()) {
				throw new AlreadyImportedException(entity,
						"Dokument o numerze " + getDocumentNumber() + " dla sklepu " + getStoreNumber() + " został już wcześniej zaimportowany.");
			}
		}

		try (NamedFieldQuery insert = ses.createNamedFieldQuery(
				"\n\tinsert into importedDocument\n" +
						"\t\t(storeId, documentNumber, importType, documentType, creationTime)\n" +
						"\tvalues\n" +
				"\t\t(:storeId, :documentNumber, :importType, :documentType, borlandsysdate)")) 		
		{
			insert.setLong("storeId", recipientInfo.getId());
			insert.setString("documentNumber", getDocumentNumber());
			insert.setInt("importType", info.getImportType().getType());

			// Stays null when the import info has no document type.
			Integer documentType = null;
			if (info.getDocumentType() != null)
				documentType = info.getDocumentType().getType();

			insert.setInt("documentType", documentType);
			insert.executeUpdate();
		}
	}
}
