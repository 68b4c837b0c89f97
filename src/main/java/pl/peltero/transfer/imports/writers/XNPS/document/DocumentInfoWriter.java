/*
 * Stores the position-level values of an imported document info entity. Each value on each
 * position is merged under its guid-resolved type through a DocumentInfoDAO. The DAO is created
 * and closed inside every write, so its statements are prepared again for each entity; only the
 * session from init is kept.
 */
package pl.peltero.transfer.imports.writers.XNPS.document;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.XNPS.DocumentInfo;
import pl.peltero.transfer.imports.entities.dokument.XNPS.DocumentPositionInfo;
import pl.peltero.transfer.imports.entities.dokument.XNPS.DocumentPositionInfoValue;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class DocumentInfoWriter implements IEntityWriter {

	private ISession session;

	public DocumentInfoWriter() {
	}

	@Override
	public void init(Import imp) {
		this.session = imp.getSession();
	}

	@Override
	public void write(Object entity) throws SQLException {
		DocumentInfo documentInfo = (DocumentInfo) entity;

		// try-with-resources closes the DAO even when an unknown guid throws partway through.
		// Values merged before the failure are not undone here.
		try (DocumentInfoDAO documentInfoDAO = new DocumentInfoDAO(session)) {
			for (DocumentPositionInfo dpi : documentInfo.getPositions()) {
				for (DocumentPositionInfoValue value : dpi.getValues()) {
					documentInfoDAO.insertDocumentPositionInfo(dpi.getPosition_id(), value.getGuid(), value.getValue());
				}
			}
		}
	}

	@Override
	public void close() {
	}
}
