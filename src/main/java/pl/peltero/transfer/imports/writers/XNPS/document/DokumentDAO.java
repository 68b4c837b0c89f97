/*
 * Writes imported document headers into the Dok table and finds existing documents by their
 * number. The constructor prepares three named-parameter statements on the import's session once.
 * Each public method rebinds its parameters on the same statement, so one instance serves many
 * headers and must be closed afterwards to release the statements. Header values come from a
 * Naglowek, except the location reference, which comes from the Import.
 */
package pl.peltero.transfer.imports.writers.XNPS.document;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Naglowek;

public final class DokumentDAO implements AutoCloseable {
	/**
	 * Supplies the session, and the destination company reference that is written as each
	 * document's location.
	 */
	private final Import imp;
	private final NamedFieldQuery insert;
	private final NamedFieldQuery lookupOpisRefByDokRef;
	private final NamedFieldQuery lookupDocRefByDocumentNumberProvider;

	public DokumentDAO(Import imp) throws Exception {
		this.imp = imp;
		insert = imp
				.getSession()
				.createNamedFieldQuery(
						"insert into Dok ( lDokRef, lFirmaRef, nTyp, nPodTyp, sNumer, sNumerRefer, dataDok, dataZaplaty, nStatusKsieg, lZatwierdzilRef, czasKsieg, "
								+ "sCommitPath, lWystawilRef, lOpisRef, dNettoZak, dBruttoSprz, dWartosc, sPLU, bDokBrutto, nSposobZaplaty, lPlatnoscRef, nStatusPrzetw, lLokalizacjaRef, "
								+ "lSourceRef, lZamowRef, dataRefer, dReceiveDate, dAccountingPeriod, bCreatedLocally, return_order_id, guid) " +
								"values ( :lDokRef, :lFirmaRef, :nTyp, :nPodTyp, :sNumer, :sNumerRefer,  :dataDok, :dataZaplaty, :nStatusKsieg, :lZatwierdzilRef, :czasKsieg,  " +
								":sCommitPath, :lWystawilRef, :lOpisRef, :dNettoZak, :dBruttoSprz,  :dWartosc,  :sPLU, :bDokBrutto, :nSposobZaplaty, :lPlatnoscRef,  " +
								":nStatusPrzetw, :lLokalizacjaRef, :lSourceRef, :lZamowRef, :dataRefer,  :dReceiveDate, :dAccountingPeriod, :bCreatedLocally, :return_order_id, :guid)");

		lookupOpisRefByDokRef = imp
				.getSession()
				.createNamedFieldQuery(
						"select lOpisRef from Dok where lDokRef = :LDOKREF");

		// Matches a document by its trimmed number within one company, type and subtype. The
		// document type's bexplicitnumber flag picks the compared column: 1 compares sNumer, any
		// other value compares sNumerRefer. For nTyp 22, the join with DicTypyDok uses subtype 0
		// instead of the document's own subtype.
		lookupDocRefByDocumentNumberProvider = imp.getSession().createNamedFieldQuery(
				"\n select" + "\n \tlDokRef" + "\n from" + "\n \tDok d" + "\n \t, DicTypyDok dtd"
						+ "\n where" + "\n \td.ntyp = dtd.ntyp" + "\n \tand decode(d.ntyp, 22, 0, d.npodtyp) = dtd.npodtyp"
						+ "\n \tand decode(dtd.bexplicitnumber, 1, trim(snumer), trim(snumerrefer)) = trim(:document_number)"
						+ "\n \tand lfirmaref = :company_id" + "\n \tand d.nTyp = :document_type"
						+ "\n \tand d.nPodTyp = :document_subtype");
	}

	/**
	 * Returns the lDokRef of the first matching row, or null when no row matches; any further
	 * matches are ignored. The header's date plays no part in the lookup.
	 */
	public Long lookupRefByDokNumberDateProvider(Naglowek header) throws SQLException {
		lookupDocRefByDocumentNumberProvider.setString("document_number", header.getNumer());
		lookupDocRefByDocumentNumberProvider.setLong("company_id", header.getFirmaref());
		lookupDocRefByDocumentNumberProvider.setInt("document_type", header.getTyp());
		lookupDocRefByDocumentNumberProvider.setInt("document_subtype", header.getPodtyp());

		ResultSet rset = lookupDocRefByDocumentNumberProvider.executeQuery();
		Long ref = null;
		if (rset.next()) {
			ref = rset.getLong("lDokRef");
		}
		rset.close();
		return ref;
	}

	public boolean insert(Naglowek nag) throws SQLException {
		// The caller must supply lDokRef, because no key is generated here.
		insert.setLong("lDokRef", nag.getLdocref());
		insert.setLong("lFirmaRef", nag.getFirmaref());
		insert.setInt("nTyp", nag.getTyp());
		insert.setInt("nPodTyp", nag.getPodtyp());
		insert.setString("sNumer", nag.getNumer());
		insert.setString("sNumerRefer", nag.getNumerrefer());
		insert.setBorlandDate("dataDok", nag.getData());
		// The receive date reuses the same document date as dataDok.
		insert.setBorlandDate("dReceiveDate", nag.getData());
		insert.setBorlandDate("dAccountingPeriod", nag.getAccountingPeriod());
		insert.setBorlandDate("dataZaplaty", nag.getDatazaplaty());
		// The posting status, approver and commit path are fixed values and are not read from the
		// header.
		insert.setInt("nStatusKsieg", 3);
		insert.setInt("lZatwierdzilRef", null);
		insert.setDouble("czasKsieg", nag.getCzasksieg());
		insert.setString("sCommitPath", "0");
		insert.setLong("lWystawilRef", nag.getWystawilref());
		insert.setLong("lOpisRef", nag.getOpisref());
		insert.setDouble("dNettoZak", nag.getNettozak());
		insert.setDouble("dBruttoSprz", nag.getBruttosprz());
		insert.setDouble("dWartosc", nag.getWartosc());
		insert.setString("sPLU", nag.getPlu());
		insert.setInt("bDokBrutto", nag.getDok_brutto() ? 1 : 0);
		insert.setInt("nSposobZaplaty", nag.getSposobzaplaty());
		insert.setLong("lPlatnoscRef", nag.getPlatnoscref());
		insert.setInt("nStatusPrzetw", nag.getStatusprzetwarzania());
		// The location is the import's destination company, whatever company reference the header
		// carries.
		insert.setLong("lLokalizacjaRef", imp.getDestinationFirmaRef());
		insert.setLong("lSourceRef", nag.getLsourceref());
		insert.setLong("lZamowRef", nag.getLzamowref());
		insert.setBorlandDate("dataRefer", nag.getDatarefer());
		insert.setInt("bCreatedLocally", nag.getCreatedlocally());
		insert.setLong("return_order_id", nag.getReturn_order_document_id());
		insert.setString("guid", nag.getGuid());
		return insert.execute();
	}

	@Override
	public void close() throws SQLException {
		insert.close();
		lookupOpisRefByDokRef.close();
		lookupDocRefByDocumentNumberProvider.close();
	}
}
