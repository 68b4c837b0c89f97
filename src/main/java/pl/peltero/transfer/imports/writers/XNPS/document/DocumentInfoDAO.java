/*
 * Writes typed extra values for documents and their positions. Each info type arrives as a guid
 * and is resolved to a numeric type id through DokInfoType or DokPozInfoType before each write. An
 * unknown guid raises an exception, and that write is skipped. The writes are merge statements
 * keyed by owner id plus type id, so writing the same pair again replaces the value instead of
 * adding a row. The constructor prepares all five statements on one session, and close releases
 * them together.
 */
package pl.peltero.transfer.imports.writers.XNPS.document;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;

public class DocumentInfoDAO implements AutoCloseable {

	private NamedFieldQuery insertDokInfo;
	private NamedFieldQuery selectDokInfoType;
	private NamedFieldQuery insertDokPozInfo;
	private NamedFieldQuery deleteDokPozInfo;
	private NamedFieldQuery selectDokPozInfoType;

	public DocumentInfoDAO(ISession session) throws SQLException {
		// The select from dual turns the bound parameters into a one-row merge source. This is
		// Oracle-style syntax, and the key match decides between update and insert.
		insertDokInfo = session.createNamedFieldQuery("" +
				"\n merge into DokInfo di using" +
				"\n ( select :dokId lDokRef, :dokInfoType lDokInfoTypeRef, :value value from dual) x" +
				"\n on (di.lDokRef = x.lDokRef and di.lDokInfoTypeRef = x.lDokInfoTypeRef)" +
				"\n when matched" +
				"\n then update set value = x.value" +
				"\n when not matched" +
				"\n then insert (lDokRef, lDokInfoTypeRef, value)" +
				"\n 	values (x.lDokRef, x.lDokInfoTypeRef, x.value)");

		selectDokInfoType = session.createNamedFieldQuery("" +
				"\n select lDokInfoTypeRef from DokInfoType where guid = :guid");

		insertDokPozInfo = session.createNamedFieldQuery("" +
				"\n merge into DokPozInfo dpi using" +
				"\n ( select :dokPozId lDokPozRef, :dokPozInfoType lDokPozInfoTypeRef, :value value from dual) x" +
				"\n on (dpi.lDokPozRef = x.lDokPozRef and dpi.lDokPozInfoTypeRef = x.lDokPozInfoTypeRef)" +
				"\n when matched" +
				"\n then update set value = x.value" +
				"\n when not matched" +
				"\n then insert (lDokPozRef, lDokPozInfoTypeRef, value)" +
				"\n 	values (x.lDokPozRef, x.lDokPozInfoTypeRef, x.value)");

		// Removes only the value of one type on one position; values of other types on that
		// position stay.
		deleteDokPozInfo = session.createNamedFieldQuery("" +
				"\n delete from DokPozInfo" +
				"\n where lDokPozRef = :position_id and lDokPozInfoTypeRef = :info_type_id");

		selectDokPozInfoType = session.createNamedFieldQuery("" +
				"\n select lDokPozInfoTypeRef from DokPozInfoType where guid = :guid");
	}

	public void insertDocumentInfo(Long documentId, String infoTypeGuid, String value) throws SQLException {
		insertDokInfo.setLong("dokId", documentId);
		// The type is resolved before the merge runs, so a missing guid throws and nothing is
		// merged.
		insertDokInfo.setInt("dokInfoType", getDocumentInfoType(infoTypeGuid));
		insertDokInfo.setString("value", value);

		insertDokInfo.executeUpdate();
	}

	public void insertDocumentPositionInfo(Long documentPositionId, String infoTypeGuid, String value) throws SQLException {
		insertDokPozInfo.setLong("dokPozId", documentPositionId);
		insertDokPozInfo.setInt("dokPozInfoType", getDocumentPositionInfoType(infoTypeGuid));
		insertDokPozInfo.setString("value", value);

		insertDokPozInfo.executeUpdate();
	}

	public void deleteDocumentPositionInfo(Long documentPositionId, String infoTypeGuid) throws SQLException {
		deleteDokPozInfo.setLong("position_id", documentPositionId);
		deleteDokPozInfo.setInt("info_type_id", getDocumentPositionInfoType(infoTypeGuid));

		deleteDokPozInfo.executeUpdate();
	}

	private int getDocumentPositionInfoType(String guid) throws SQLException {
		selectDokPozInfoType.setString("guid", guid);

		ResultSet result = selectDokPozInfoType.executeQuery();
		// Only the first returned row is read; if a guid matched several types, whichever the
		// database returns first is used.
		if (!result.next()) {
			throw new RuntimeException(Messages.tr("Brak typu informacji o guidzie {0} w tabeli DocPozInfoType", guid));
		}

		return result.getInt("lDokPozInfoTypeRef");
	}

	/**
	 * Public, unlike the position variant, so callers can resolve a document info type without
	 * writing anything.
	 */
	public int getDocumentInfoType(String guid) throws SQLException {
		selectDokInfoType.setString("guid", guid);

		ResultSet result = selectDokInfoType.executeQuery();
		if (!result.next()) {
			throw new RuntimeException(Messages.tr("Brak typu informacji o guidzie {0} w tabeli DocInfoType", guid));
		}

		return result.getInt("lDokInfoTypeRef");
	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(insertDokInfo);
		ResourceCloser.close(selectDokInfoType);
		ResourceCloser.close(insertDokPozInfo);
		ResourceCloser.close(deleteDokPozInfo);
		ResourceCloser.close(selectDokPozInfoType);
	}
}
