/*
 * Upserts info values attached to documents and to document positions, each tagged with an info
 * type resolved from a guid. The constructor prepares four named queries on the given session: two
 * merges and two type lookups. They are reused for every call and closed together. Each write
 * first selects the type id by guid, then merges the value: it updates the matching row or inserts
 * a new one.
 */
package pl.peltero.transfer.imports.writers.PSCN.dokument;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;

public class DocumentInfoDAO implements AutoCloseable {
	private NamedFieldQuery insertDokInfo;
	private NamedFieldQuery selectDokInfoType;
	private NamedFieldQuery mergeDocumentPositionInfo;
	private NamedFieldQuery selectDokPozInfoType;

	public DocumentInfoDAO(ISession session) throws SQLException {
		// Rows match on document, store and info type, so writing the same type twice for one
		// document and store leaves one row holding the latest value.
		insertDokInfo = session.createNamedFieldQuery("\n merge into DokInfo di using\n ( select :dokId lDokRef, :storeId storeId, :dokInfoType lDokInfoTypeRef, :value value from dual) x\n on (di.lDokRef = x.lDokRef and di.lPsRef = x.storeId and di.lDokInfoTypeRef = x.lDokInfoTypeRef)\n when matched\n then update set value = x.value\n when not matched\n then insert (lDokRef, lPsRef, lDokInfoTypeRef, value)\n \tvalues (x.lDokRef, x.storeId, x.lDokInfoTypeRef, x.value)");
		selectDokInfoType = session.createNamedFieldQuery("\n select lDokInfoTypeRef from DokInfoType where guid = :guid");

		// Matches on position, store and position info type, the same way as the document-level
		// merge.
		mergeDocumentPositionInfo = session.createNamedFieldQuery("\n merge into DokPozInfo dpi using\n ( select :dokPozId lDokPozRef, :lPsRef lPsRef, :dokPozInfoType lDokPozInfoTypeRef, :value value from dual) x\n on (dpi.lDokPozRef = x.lDokPozRef and dpi.lDokPozInfoTypeRef = x.lDokPozInfoTypeRef and dpi.lPsRef = x.lPsRef)\n when matched\n then update set value = x.value\n when not matched\n then insert (lDokPozRef, lPsRef, lDokPozInfoTypeRef, value)\n \tvalues (x.lDokPozRef, x.lPsRef, x.lDokPozInfoTypeRef, x.value)");

		selectDokPozInfoType = session.createNamedFieldQuery("\n select lDokPozInfoTypeRef from DokPozInfoType where guid = :guid");
	}

	/**
	 * This method upserts through the merge, so calling it again for an existing key updates the
	 * value rather than failing.
	 */
	public void insertDocumentInfo(Long documentId, Long storeId, String infoTypeGuid, String value) throws SQLException {
		insertDokInfo.setLong("dokId", documentId);
		insertDokInfo.setLong("storeId", storeId);
		// The type is resolved before execution, so an unknown guid throws and the merge never
		// runs.
		insertDokInfo.setInt("dokInfoType", getDocumentInfoType(infoTypeGuid));
		insertDokInfo.setString("value", value);
		insertDokInfo.executeUpdate();
	}

	public void mergeDocumentPositionInfo(Long documentPositionId, Long storeId, String infoTypeGuid, String value) throws Exception {
		mergeDocumentPositionInfo.setLong("dokPozId", documentPositionId);
		mergeDocumentPositionInfo.setLong("lPsRef", storeId);
		mergeDocumentPositionInfo.setInt("dokPozInfoType", getDocumentPositionInfoType(infoTypeGuid));
		mergeDocumentPositionInfo.setString("value", value);
		mergeDocumentPositionInfo.executeUpdate();
	}

	/**
	 * Reads only the first matching row. When no row matches, it throws an unchecked exception
	 * that names the guid.
	 */
	private int getDocumentPositionInfoType(String guid) throws SQLException {
		selectDokPozInfoType.setString("guid", guid);
		ResultSet result = selectDokPozInfoType.executeQuery();
		if (result.next()) {
			return result.getInt("lDokPozInfoTypeRef");
		} else {
			throw new RuntimeException(Messages.tr("Brak typu informacji o guidzie {0} w tabeli DocPozInfoType", guid));
		}
	}

	private int getDocumentInfoType(String guid) throws SQLException {
		selectDokInfoType.setString("guid", guid);
		ResultSet result = selectDokInfoType.executeQuery();
		if (result.next()) {
			return result.getInt("lDokInfoTypeRef");
		} else {
			throw new RuntimeException(Messages.tr("Brak typu informacji o guidzie {0} w tabeli DocInfoType", guid));
		}
	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(insertDokInfo);
		ResourceCloser.close(selectDokInfoType);
		ResourceCloser.close(mergeDocumentPositionInfo);
		ResourceCloser.close(selectDokPozInfoType);
	}

}
