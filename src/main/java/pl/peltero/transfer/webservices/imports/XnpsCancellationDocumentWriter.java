/*
 * Writes a document cancellation received through a web service. write first runs the base
 * document writing. It then checks that the cancelled number was earlier imported as a regular
 * document for the same store and is an external delivery. Only after that does it add a
 * Cancelation entity pairing the cancellation number with the cancelled number. getImportInfo
 * marks the import as DOCUMENT_CANCELLATION with no document type, and the cancellation number
 * serves as both entity id and document number.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.transfer.exports.creator.ExportCreator;
import pl.peltero.transfer.exports.creator.entities.Cancelation;
import pl.peltero.transfer.webservices.entities.DocumentCancellation;

public class XnpsCancellationDocumentWriter extends BaseXnpsDocumentWriter<DocumentCancellation> {
	
	public XnpsCancellationDocumentWriter(DocumentCancellation entity) {
		super(entity);
	}

	@Override
	protected String getEntityId() {
		return this.entity.getCancellationNumber();
	}

	@Override
	protected String getOperationGuid() {
		return "{C5E96FBB-CD1E-498E-8451-D27DFE973003}";
	}

	@Override
	protected String getOperationName() {
		return "Zapis anulowania dokumentu";
	}
	
	@Override
	protected String getDocumentNumber() {
		return this.entity.getCancellationNumber();
	}
	
	@Override
	protected ImportInfo getImportInfo() {
		ImportInfo info = new ImportInfo();
		info.setImportType(ImportType.DOCUMENT_CANCELLATION);
		info.setDocumentType(null);
		
		return info;
	}
	
	@Override
	protected Integer getStoreNumber() {
		return this.entity.getStoreNumber();
	}
	
	/**
	 * Looks up the cancelled document by store number and document number, restricted to import
	 * type DOCUMENT, so a previous cancellation cannot itself be matched. No match raises
	 * InvalidDataException naming both numbers. A match of any type other than ExternalDelivery is
	 * rejected too.
	 */
	private void validateCancelledDocument(Session session) throws SQLException {
		try (
				NamedFieldQuery query = session.createNamedFieldQuery("\n select\n \tdata.DocumentType\n from\n \timportedDocument data\n \t, Firma s\n where\n \ts.lFirmaRef = data.storeId\n \tand s.iNrFirmy = :storeNumber\n \tand data.DocumentNumber = :documentNumber\n\t\tand data.importType = :importType");			
		) {
			query.setInt("storeNumber", getStoreNumber());
			query.setString("documentNumber", this.entity.getCancelledDocumentNumber());
			query.setInt("importType", ImportType.DOCUMENT.getType());
			
			ResultSet rs = query.executeQuery();
			if (!rs.next()) {
				throw new InvalidDataException("Nie odnaleziono anulowanego dokumentu o numerze " + this.entity.getCancelledDocumentNumber() + " dla sklepu o numerze " + getStoreNumber());
			}
			
			DocumentType cancelledDocumentType = DocumentTypes.get(rs.getInt("DocumentType")).docType();			
			if (!cancelledDocumentType.equals(DocumentTypes.ExternalDelivery.docType())) {
				throw new InvalidDataException("Anulować można tylko dokumenty dostaw.");
			}
		}	
	}
	
	@Override
	protected void write(Session session, ExportCreator creator) throws Exception {
		// The base write runs before validation, so a failed check throws only after the base
		// work, and no Cancelation entity is added.
		super.write(session, creator);
		
		validateCancelledDocument(session);
		
		creator.addEntity(new Cancelation()
				.setCancelationNumber(this.entity.getCancellationNumber())
				.setCancelledDocumentNumber(this.entity.getCancelledDocumentNumber()));		
	}	
}
