/*
 * Prepares an imported correction document by finding, in the dok and dokpoz tables, the document
 * and the positions it corrects, and copying their keys, prices and flags onto the import
 * entities. modifyHeader sets the firm reference and calls completeDocumentHeader, which stores
 * the found document's key with setLsourceref. modifyPositions then uses that key for each
 * position, so the header must be processed first. Both lookups are prepared named queries built
 * once in the constructor, reused for every document and released by close.
 */
package pl.peltero.transfer.imports.writers.XNPS.document.modifiers;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.PowiazanyDokument;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Naglowek;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Pozycja;
import pl.peltero.transfer.imports.writers.XNPS.document.IDocumentModifier;

/**
 * Modyfikator dokumentów korygujących PK. Wyszukuje dokument i pozycje dokumentu, którego dotyczy
 * korekta.
 */
public final class PKModifier implements IDocumentModifier {

	/**
	 * Finds the corrected document by its number and firm, and by its date only when one is given,
	 * because a null :dataDok makes the date test true.
	 */
	private NamedFieldQuery documentInfo;
	/**
	 * Finds a corrected position either directly by its id or, when document_position_id is null,
	 * by its number within the document; for example id null, nlp 3 and ldokref 50 match position
	 * 3 of document 50, while id 900 matches only row 900 whatever nlp is.
	 */
	private NamedFieldQuery docPosInfo;

	public PKModifier(Import imp) throws Exception {

		documentInfo = imp.getSession()
				.createNamedFieldQuery(
						"\n"
								+ " select ldokref, ldokfinansref, nstatusksieg, lplatnoscref, datadok\n"
								+ " from dok where\n"
								+ " sNumer = :sNumer\n"
								+ " and (:dataDok is null or dataDok = :dataDok)\n"
								+ " and lfirmaref = :lfirmaref");

		docPosInfo = imp
				.getSession()
				.createNamedFieldQuery(
						"\n"
								+ " select ldokpozref, ldokpozfinref, ldokpozmagref,\n"
								+ " bybrutto, bymetkowany, nstatuskolekt, ltowarref, byvat, \n"
								+ " nzmianastanu, dcenadet, dcenazak, dpoprilosc, njmsprz,\n"
								+ " dcenazakbrutto, dmaxilosc, nreferencenumber, dstanpo, dzwroty,\n"
								+ " dwydano, lpomocref, nstatusprzetwpoz, bpozostalozdostawy\n"
								+ " from dokpoz where\n"
								+ " (:document_position_id is null and nlp = :nlp and ldokref = :ldokref)\n"
								+ " or\n"
								+ " (:document_position_id is not null and ldokpozref = :document_position_id)");
	}

	public void close() throws SQLException {
		ResourceCloser.close(documentInfo);
		ResourceCloser.close(docPosInfo);
	}

	public void modifyHeader(Dokument dokument) throws Exception {
		Naglowek header = dokument.getNaglowek();

		// Identyfikatorem korygowanej firmy jest odbiorca
		header.setFirmaref(header.getOdbiorca().getRef());
		Assert.assertNotNull(header.getFirmaref());

		// An empty getNumerrefer or a missing firm stops the import, with the original number in
		// the message, before any query runs.
		if (Tools.empty(header.getNumerrefer()) || header.getFirmaref() == null)
			throw new RuntimeException(
					"Nie można poprawnie zidentyfikować korygowanego dokumentu dla dokumentu "
							+ header.getOriginalnumber() + ".");

		completeDocumentHeader(header);
	}

	public void modifyPositions(Dokument dokument) throws Exception {
		List<Pozycja> positions = dokument.getPozycje();
		Naglowek header = dokument.getNaglowek();

		for (Iterator<Pozycja> it = positions.iterator(); it.hasNext();) {
			Pozycja p = it.next();
			completeDocumentPosition(p, header);
		}
	}

	public void modifyFooter(Dokument dokument) {
	}

	public void completeDocumentHeader(Naglowek header) throws Exception {
		// The lookup uses getOriginalrefernumber, not the getNumerrefer value checked in
		// modifyHeader.
		documentInfo.setString("sNumer", header.getOriginalrefernumber());
		// A null date is passed as null so the query ignores the date; otherwise it is converted
		// with DateTime.getTDateTime to the numeric form the dataDok column is compared against.
		if (header.getDatarefer() == null) {
			documentInfo.setDouble("dataDok", null);
		} else {
			documentInfo.setDouble("dataDok", DateTime.getTDateTime(header.getDatarefer()));
		}
		documentInfo.setLong("lfirmaref", header.getFirmaref());

		BoxingResultSet rs = new BoxingResultSet(documentInfo.executeQuery());

		if (rs.next()) {
			header.setLsourceref(rs.getLong("lDokRef"));
			// A zero ldokfinansref leaves the header's value as imported.
			if (rs.getLong("ldokfinansref") != 0)
				header.setLdokfinansref(rs.getLong("ldokfinansref"));

			// The payment reference is cleared only when the stored one is null; otherwise the
			// imported value stays.
			if (rs.getLongObject("lplatnoscref") == null)
				header.setPlatnoscref(null);

			// The found document's date replaces the imported one, so later steps see the stored
			// date even when none was given.
			header.setDatarefer(DateTime.getDate(rs.getDouble("datadok")));
		} else
			throw new RuntimeException("Dokument korygowany przez dokument "
					+ header.getOriginalnumber() + " nie istnieje.");

		// A second matching row makes the match ambiguous, e.g. two documents with the same number
		// for the firm when no date was given to tell them apart.
		if (rs.next())
			throw new RuntimeException("Nie można jednoznacznie zidentyfikować "
					+ "korygowanego dokumentu.");
	}

	/**
	 * Uzupełnia dane pozycji na podstawie pozycji korygowanej. Wartości korygowanej pozycji
	 * zapamiętywane są jako poprzednie, a ilość importowanej pozycji staje się różnicą względem
	 * ilości korygowanej.
	 */
	private void completeDocumentPosition(Pozycja p, Naglowek header) throws Exception {
		// Only the first linked document entry is used; a position with none cannot be matched.
		if (p.getPowiazanedokumenty().size() == 0)
			throw new RuntimeException("[PKModifier] " + "Brak informacji o korygowanej pozycji.");

		PowiazanyDokument dokument = p.getPowiazanedokumenty().iterator()
				.next();

		docPosInfo.setLong("nlp", dokument.getLp());
		docPosInfo.setLong("ldokref", header.getLsourceref());
		// All three parameters are set every time because the query picks its branch by whether
		// document_position_id is null.
		docPosInfo.setLong("document_position_id", dokument.getDocument_position_id());

		BoxingResultSet rs = new BoxingResultSet(docPosInfo.executeQuery());

		if (rs.next()) {
			p.setLsourcepozref(rs.getLongObject("ldokpozref"));
			p.setLdokpozfinref(rs.getLongObject("ldokpozfinref"));
			p.setBybrutto(rs.getIntObject("bybrutto"));
			p.setBymetkowany(rs.getIntObject("bymetkowany"));
			p.setStatuskolektora(rs.getIntObject("nstatuskolekt"));
			p.setMaxilosc(rs.getDoubleObject("dmaxilosc"));
			p.setStanpo(rs.getDoubleObject("dstanpo"));
			p.setZwroty(rs.getDoubleObject("dzwroty"));
			p.setWydano(rs.getDoubleObject("dwydano"));
			p.setPomocref(rs.getLongObject("lpomocref"));
			p.setStatusprzetwpoz(rs.getIntObject("nstatusprzetwpoz"));
			p.setPozostalozdostawy(rs.getIntObject("bpozostalozdostawy"));

			p.setZmianastanu(rs.getInt("nzmianastanu"));

			Integer byvat = rs.getIntObject("byvat");
			Double dcenadet = rs.getDoubleObject("dcenadet");
			Double dcenazak = rs.getDoubleObject("dcenazak");
			Double dpoprilosc = rs.getDoubleObject("dpoprilosc");
			Integer njmsprz = rs.getIntObject("njmsprz");
			Double dcenazakbrutto = rs.getDoubleObject("dcenazakbrutto");

			// Values of the corrected position are kept in the popr_ fields, while the imported
			// value fields are filled from them only where the import left them null.
			if (p.getJm() == null)
				p.setJm(njmsprz);

			p.setPopr_vat(byvat);
			if (p.getVat() == null)
				p.setVat(byvat);

			p.setPopr_cena_det(dcenadet);
			if (p.getCena_sprz() == null)
				p.setCena_sprz(dcenadet);

			p.setPopr_cena_zak(dcenazak);
			if (p.getCena_zak() == null)
				p.setCena_zak(dcenazak);

			p.setPopr_cena_zak_brutto(dcenazakbrutto);
			if (p.getCena_zak_brutto() == null)
				p.setCena_zak_brutto(dcenazakbrutto);

			// The quantity becomes the change relative to the corrected one: importing 8 against a
			// stored 10 gives -2, and no imported quantity gives 0.
			p.setPopr_ilosc(dpoprilosc);
			// Nie ustawiono ilości
			if (p.getIlosc() == null)
				p.setIlosc(0.);
			else
				p.setIlosc(p.getIlosc() - dpoprilosc);
		} else
			throw new Exception("Pozycja, do której odnosi się dokument "
					+ "PK nie została odnaleziona.");
	}

	public void modifyDocumentInfo(Dokument dokument) {
	}
}
