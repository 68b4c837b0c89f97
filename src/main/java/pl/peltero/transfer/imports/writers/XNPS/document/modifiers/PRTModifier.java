/*
 * Fills in transport difference protocols: modifyHeader looks up the referenced document in dok by
 * sNumerRefer and stores its key, then modifyPositions uses that key and each position's number to
 * find the matching dokpoz row and copy its id and purchase price. The header must be processed
 * first, because the position lookup reads getLsourceref.
 */
package pl.peltero.transfer.imports.writers.XNPS.document.modifiers;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.PowiazanyDokument;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Naglowek;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Pozycja;
import pl.peltero.transfer.imports.writers.XNPS.document.IDocumentModifier;

/**
 * Modyfikator protokołów różnic transportowych. Wyszukuje pozycję dokumentu, którego dotyczy
 * protokół.
 */
public class PRTModifier implements IDocumentModifier {

	private NamedFieldQuery referenceDocument;
	private NamedFieldQuery docPosInfo;

	public PRTModifier(Import imp) throws Exception {
		referenceDocument = imp.getSession().createNamedFieldQuery(
				"\n" + " select lDokRef from dok where\n" + " sNumerRefer = :sNumerRefer");

		docPosInfo = imp.getSession().createNamedFieldQuery(
				"\n" + " select ldokpozref, dcenazak\n" + " from dokpoz where"
						+ " NLP = :NLP and ldokref = :LDOKREF");
	}

	public void close() throws SQLException {
		referenceDocument.close();
		docPosInfo.close();
	}

	public void modifyFooter(Dokument dokument) {

	}

	public void modifyHeader(Dokument dokument) throws Exception {
		Naglowek header = dokument.getNaglowek();

		referenceDocument.setString("sNumerRefer", header.getOriginalrefernumber());
		ResultSet rs = referenceDocument.executeQuery();

		try {
			// Only the first matching row is used; with no match the header's source reference
			// stays unset and no error is raised here.
			if (rs.next())
				header.setLsourceref(new Long(rs.getLong("lDokRef")));
		} finally {
			rs.close();
		}
	}

	public void modifyPositions(Dokument dokument) throws Exception {
		List<Pozycja> positions = dokument.getPozycje();
		Naglowek header = dokument.getNaglowek();

		for (Iterator<Pozycja> it = positions.iterator(); it.hasNext();) {
			Pozycja p = it.next();
			completeDocumentPosition(p, header);
		}
	}

	private void completeDocumentPosition(Pozycja p, Naglowek header) throws Exception {
		// Only the first linked document's position number is used; a position with no linked
		// document cannot be matched.
		if (p.getPowiazanedokumenty().size() == 0)
			throw new RuntimeException("[PRTModifier] " + "Brak informacji o korygowanej pozycji.");

		PowiazanyDokument dokument = p.getPowiazanedokumenty().iterator()
				.next();

		docPosInfo.setLong("NLP", dokument.getLp());
		docPosInfo.setLong("LDOKREF", header.getLsourceref());

		ResultSet rs = docPosInfo.executeQuery();

		try {
			// Position number plus document key identify the row; only the first row is read, and
			// a missing one stops the import.
			if (rs.next()) {
				p.setLsourcepozref(new Long(rs.getLong("ldokpozref")));
				p.setCena_zak(new Double(rs.getDouble("dcenazak")));
			} else
				throw new RuntimeException("Pozycja, do której odnosi się protokół różnic "
						+ "transportowych nie została odnaleziona.");
		} finally {
			// Closing in finally releases the result set also when the missing-position exception
			// is thrown.
			rs.close();
		}
	}

	public void modifyDocumentInfo(Dokument dokument) {
	}
}
