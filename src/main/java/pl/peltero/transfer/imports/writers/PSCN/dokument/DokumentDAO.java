/*
 * Writes imported document headers (Naglowek) into the Dok table and reads existing rows back,
 * with every statement scoped to the import's source firm through lPSRef. The constructor prepares
 * four statements once. The update statement's column list depends on the isBilla flag as it
 * stands at that moment, so update() must skip the same parameter. Both writers bind the header's
 * fields by a running ++i index in the exact column order of their SQL. The lookups report a
 * missing row with a sentinel value (-1 or null), and close() releases all four statements.
 */
package pl.peltero.transfer.imports.writers.PSCN.dokument;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.PreparedQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.Naglowek;

/**
 * Holds prepared statements for as long as it is open, so it must be closed to release them.
 */
public final class DokumentDAO implements AutoCloseable
{
	/**
	 * Supplies the session that creates the statements and the source firm ref. That ref is used
	 * in every where clause and as lPSRef on insert.
	 */
	private final Import imp;

	/**
	 * Its parameter count is fixed at construction by isBilla.
	 */
	private final PreparedQuery update;
	private final PreparedQuery insert;
	private final NamedFieldQuery lookupRefByDokRef;
	private final NamedFieldQuery lookupDocumentIdByNumber;
	/**
	 * True when the "Inne"/"Nazwa sieci" setting equals LECLERC, ignoring case. Field initializers
	 * run before the constructor body, so the try block below can still clear the flag. An
	 * exception thrown here propagates out of the constructor.
	 */
	private boolean isBilla = new NewSetupKey().get("Inne", "Nazwa sieci").getString().equalsIgnoreCase("LECLERC");

	public DokumentDAO(Import imp)
		throws Exception
	{
		// The result of this three-argument lookup is discarded. Only whether it throws matters:
		// if it does, the flag is forced to false.
		try{
			NewSetupKey secondParam = new NewSetupKey();			
			secondParam.get("Inne", "Nazwa sieci", "Billa");
		}catch (Exception e) {
			isBilla = false;
		}
		this.imp = imp;
		// for Billa the financial document reference is left untouched on update
		this.update =
			imp.getSession().createPreparedQuery(
				"update Dok set lFirmaRef = ?, nTyp = ?, nPodTyp = ?, sNumer = ?, sNumerRefer = ?, referencedDocumentType = ?, referencedDocumentSubtype = ?, lDokMagazRef = ?"
                            + (isBilla ? "" : " , lDokFinansRef = ?")
                            + ", lZamowRef = ?, dataDok = ?, czasKsieg = ?, dataZaplaty = ?, nStatusKsieg = ?, nStatusUzg = ?, nStatusPlatn = ?, lWystawilRef = ?, lZatwierdzilRef = ?, lOpisRef = ?, dRabat = ?, dUpust = ?, dZaplacono = ?, dFinanWartDok = ?, dMagazWartDok = ?, dNettoZak = ?, dBruttoSprz = ?, nMagazyn = ?, dataRefer = ?, dWartosc = ?, lSourceRef = ?, lPomocRef = ?, sExtMagazyn = ?, nNrKasetki = ?, nExp2FKNr = ?, sPLU = ?, bDokBrutto = ?, nSposobZaplaty = ?, dZaliczka = ?, lPlatnoscRef = ?, nStatusPrzetw = ?, lLokalizacjaRef = ?, nFKSeq = ?, dReceiveDate = ?, dAccountingPeriod = ?, ExchangeRateId = ?, bCreatedLocally = ?, dExpiryDate = ?, documentContractorRef = ?"
                +", Input_Document_Date = ?, Correction_Document_Date = ?, Input_Reference_Date = ?, Correction_Reference_Date = ?, Input_Number = ?, Correction_Number = ?, Input_Reference_Number = ?, Correction_Reference_Number = ?"
                +", Correction_Reason_Id = ?, Recipient_id = ?, Recipient_contractor_id = ?, Correction_Recipient_Id = ?, guid = ?" 
                + " where lPSRef = ? and lDokRef = ?");

		// Unlike update, this always writes lDokFinansRef. It places lDokRef first and lPSRef
		// between nFKSeq and dReceiveDate, and the setters in insert() follow that order.
		this.insert =
			imp.getSession().createPreparedQuery(
				"insert into Dok ( lDokRef, lFirmaRef, nTyp, nPodTyp, sNumer, sNumerRefer, referencedDocumentType, referencedDocumentSubtype, lDokMagazRef, lDokFinansRef, lZamowRef, dataDok, czasKsieg, dataZaplaty, nStatusKsieg, nStatusUzg, nStatusPlatn, lWystawilRef, lZatwierdzilRef, lOpisRef, dRabat, dUpust, dZaplacono, dFinanWartDok, dMagazWartDok, dNettoZak, dBruttoSprz, nMagazyn, dataRefer, dWartosc, lSourceRef, lPomocRef, sExtMagazyn, nNrKasetki, nExp2FKNr, sPLU, bDokBrutto, nSposobZaplaty, dZaliczka, lPlatnoscRef, nStatusPrzetw, lLokalizacjaRef, nFKSeq, lPSRef, dReceiveDate, dAccountingPeriod, ExchangeRateId, bCreatedLocally, dExpiryDate, documentContractorRef"
              +", Input_Document_Date, Correction_Document_Date, Input_Reference_Date, Correction_Reference_Date, Input_Number, Correction_Number, Input_Reference_Number, Correction_Reference_Number"
              +", Correction_Reason_Id, Recipient_id, Recipient_contractor_id, Correction_Recipient_Id, guid) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

		// Reads lOpisRef, which also serves as an existence probe for documentIdExists.
		this.lookupRefByDokRef =
			imp.getSession().createNamedFieldQuery(
				"select lOpisRef from Dok where lPSRef = :LPSREF and lDokRef = :LDOKREF");

		this.lookupDocumentIdByNumber  =
			imp.getSession().createNamedFieldQuery(
				"select lDokRef from Dok where lPSRef = :LPSREF and sNumer = :SNUMER");
	}
	
	/**
	 * Returns the row's lOpisRef for this lDokRef within the source firm. The result is -1 when no
	 * row matches and 0 when the column is NULL; only the first row is read.
	 */
	public long lookupRefByDokRef(long lDokRef)
		throws SQLException
	{
		// Binding the source firm means a document id that belongs to another firm never matches.
		this.lookupRefByDokRef.setLong("LPSREF", this.imp.getSourceFirmaRef());
		this.lookupRefByDokRef.setLong("LDOKREF", lDokRef);

		ResultSet rset = this.lookupRefByDokRef.executeQuery();
		long ref = -1L;

		if (rset.next())
		{
			ref = rset.getLong("lOpisRef");

			// A SQL NULL is mapped explicitly to 0, which keeps it distinct from the -1 used for a
			// missing row.
			if (rset.wasNull())
				ref = 0L;
		}

		rset.close();
		return ref;
	}

        
        /**
         * Returns the lDokRef of the first row whose sNumer equals the given number within the
         * source firm, or null when none matches. When numbers are duplicated, the database
         * decides which row comes first.
         */
        public Long lookupDocumentIdByNumber(String documentNumber)
		throws SQLException
        {
		lookupDocumentIdByNumber.setLong("LPSREF", this.imp.getSourceFirmaRef());
		lookupDocumentIdByNumber.setString("SNUMER", documentNumber);

		ResultSet rset = lookupDocumentIdByNumber.executeQuery();
		Long result = null;

		if (rset.next()){
                    result = rset.getLong("lDokRef");
                }
		rset.close();
		return result;
	}


        /**
         * A null id counts as absent. Otherwise the result rests on the -1 sentinel, so a row with
         * a NULL lOpisRef (reported as 0) still counts as existing.
         */
        public boolean documentIdExists(Long documentId)
        throws SQLException
        {
            return documentId != null && lookupRefByDokRef(documentId) != -1L;
        }
        
	/**
	 * Overwrites every listed column of the row matched by source firm and the header's document
	 * id. Returns true when at least one row was updated. getWystawil(), getZatwierdzil() and
	 * getDok_brutto() must be non-null, because they are dereferenced directly.
	 */
	public boolean update(Naglowek nag)
		throws SQLException
	{
		int i = 0;
		this.update.setLong(++i, nag.getFirmaref());
		this.update.setInt(++i, nag.getTyp());
		this.update.setInt(++i, nag.getPodtyp());
		this.update.setString(++i, nag.getNumer());
		this.update.setString(++i, nag.getNumerrefer());
		this.update.setInt(++i, nag.getReferenceddocumenttype());
		this.update.setInt(++i, nag.getReferenceddocumentsubtype());
		this.update.setLong(++i, nag.getDok_magazid());

		// This must mirror the constructor's conditional column. Otherwise every later parameter
		// shifts by one and the where-clause values land in the wrong slots.
		if (! this.isBilla)
			this.update.setLong(++i, nag.getDok_finansid());

		this.update.setLong(++i, nag.getDok_zamowid());
		this.update.setDouble(++i, nag.getData());
		this.update.setDouble(++i, nag.getDataksieg());
		this.update.setDouble(++i, nag.getDatazaplaty());
		this.update.setInt(++i, nag.getNstatusksieg());
		this.update.setInt(++i, nag.getStatusuzg());
		this.update.setInt(++i, nag.getStatusplatn());
		this.update.setLong(++i, nag.getWystawil().getRef());
		this.update.setLong(++i, nag.getZatwierdzil().getRef());
		this.update.setLong(++i, nag.getOpisref());
		// dRabat and dUpust are always written as NULL, as are sExtMagazyn, nNrKasetki and
		// lLokalizacjaRef further down. An update therefore clears any value stored in those
		// columns.
		this.update.setNull(++i, Types.DOUBLE);
		this.update.setNull(++i, Types.DOUBLE);
		this.update.setDouble(++i, nag.getZaplacono());
		this.update.setDouble(++i, nag.getFinanwartdok());
		this.update.setDouble(++i, nag.getMagazwartdok());
		this.update.setDouble(++i, nag.getNettozak());
		this.update.setDouble(++i, nag.getBruttosprz());
		this.update.setInt(++i, nag.getMagazyn());
		this.update.setDouble(++i, nag.getDatarefer());
		this.update.setDouble(++i, nag.getWartosc());
		this.update.setLong(++i, nag.getDok_pierwotnyid());
		this.update.setLong(++i, nag.getPomocid());
		this.update.setNull(++i, Types.VARCHAR);
		this.update.setNull(++i, Types.NUMERIC);
		this.update.setInt(++i, nag.getExp2fk());
		this.update.setString(++i, nag.getPlu());
		// Stores the Boolean as 1 or 0; a null value throws on unboxing.
		this.update.setInt(++i, nag.getDok_brutto().booleanValue() ? 1 : 0);
		this.update.setInt(++i, nag.getSposobzaplaty());
		this.update.setDouble(++i, nag.getZaliczka());
		this.update.setLong(++i, nag.getPlatnoscref());
		this.update.setInt(++i, nag.getStatusprzetwarzania());
		this.update.setNull(++i, Types.NUMERIC);
		this.update.setLong(++i, nag.getFkseq());
		
		// getTDateTime yields a Double, and intValue truncates it toward zero, so 45123.75 is
		// stored as 45123. A null conversion result is passed on as a null Integer. The same
		// applies to the accounting period and the expiry date.
		Double dataWplywu = DateTime.getTDateTime(nag.getData_wplywu());
		this.update.setInt(++i, (dataWplywu == null ? null : new Integer(dataWplywu.intValue())));
		Double okresKsiegowania = DateTime.getTDateTime(nag.getOkres_ksiegowania());
		this.update.setInt(++i, (okresKsiegowania == null ? null : new Integer(okresKsiegowania.intValue())));
		
		this.update.setLong(++i, nag.getExchangerateid());

        // Recodes the header value: 0 is stored as 2, while null or any other value, such as 1, is
        // stored as 0.
        if(nag.getCreatedlocally() != null && nag.getCreatedlocally().intValue() == 0){
        	this.update.setInt(++i, 2);
        } else{
        	this.update.setInt(++i, 0);
        }	  
        
        Double expiryDate = DateTime.getTDateTime(nag.getExpirydate());
        this.update.setInt(++i, (expiryDate == null ? null : new Integer(expiryDate.intValue())));
        this.update.setLong(++i, nag.getDocument_contractor_id());
		this.update.setDouble(++i, nag.getInputdocumentdate());
		this.update.setDouble(++i, nag.getCorrectiondocumentdate());
		this.update.setDouble(++i, nag.getInputreferencedate());
		this.update.setDouble(++i, nag.getCorrectionreferencedate());
		this.update.setString(++i, nag.getInputnumber());
		this.update.setString(++i, nag.getCorrectionnumber());
		this.update.setString(++i, nag.getInputreferencenumber());
		this.update.setString(++i, nag.getCorrectionreferencenumber());
		this.update.setLong(++i, nag.getCorrectionreasonid());
		this.update.setLong(++i, nag.getRecipient_id());
		this.update.setLong(++i, nag.getRecipient_contractor_id());
		this.update.setLong(++i, nag.getCorrection_recipient_id());
		this.update.setString(++i, nag.getGuid());

		// The where-clause values must come last, source firm first and then the document id, to
		// match the SQL.
		this.update.setLong(++i, this.imp.getSourceFirmaRef());
		this.update.setLong(++i, nag.getDokumentid());

		// Returns false when no row matches the firm and id.
		return this.update.executeUpdate() > 0;
	}

	/**
	 * Adds a new Dok row with the same values as update(), plus three differences: lDokRef is
	 * bound first, lDokFinansRef is bound regardless of isBilla, and the source firm goes in as
	 * lPSRef.
	 */
	public boolean insert(Naglowek nag)
		throws SQLException
	{
		int i = 0;
		this.insert.setLong(++i, nag.getDokumentid());
		this.insert.setLong(++i, nag.getFirmaref());
		this.insert.setInt(++i, nag.getTyp());
		this.insert.setInt(++i, nag.getPodtyp());
		this.insert.setString(++i, nag.getNumer());
		this.insert.setString(++i, nag.getNumerrefer());
		this.insert.setInt(++i, nag.getReferenceddocumenttype());
		this.insert.setInt(++i, nag.getReferenceddocumentsubtype());		
		this.insert.setLong(++i, nag.getDok_magazid());
		this.insert.setLong(++i, nag.getDok_finansid());
		this.insert.setLong(++i, nag.getDok_zamowid());
		this.insert.setDouble(++i, nag.getData());
		this.insert.setDouble(++i, nag.getDataksieg());
		this.insert.setDouble(++i, nag.getDatazaplaty());
		this.insert.setInt(++i, nag.getNstatusksieg());
		this.insert.setInt(++i, nag.getStatusuzg());
		this.insert.setInt(++i, nag.getStatusplatn());
		this.insert.setLong(++i, nag.getWystawil().getRef());
		this.insert.setLong(++i, nag.getZatwierdzil().getRef());
		this.insert.setLong(++i, nag.getOpisref());
		this.insert.setNull(++i, Types.DOUBLE);
		this.insert.setNull(++i, Types.DOUBLE);
		this.insert.setDouble(++i, nag.getZaplacono());
		this.insert.setDouble(++i, nag.getFinanwartdok());
		this.insert.setDouble(++i, nag.getMagazwartdok());
		this.insert.setDouble(++i, nag.getNettozak());
		this.insert.setDouble(++i, nag.getBruttosprz());
		this.insert.setInt(++i, nag.getMagazyn());
		this.insert.setDouble(++i, nag.getDatarefer());
		this.insert.setDouble(++i, nag.getWartosc());
		this.insert.setLong(++i, nag.getDok_pierwotnyid());
		this.insert.setLong(++i, nag.getPomocid());
		this.insert.setNull(++i, Types.VARCHAR);
		this.insert.setNull(++i, Types.NUMERIC);
		this.insert.setInt(++i, nag.getExp2fk());
		this.insert.setString(++i, nag.getPlu());
		this.insert.setInt(++i, nag.getDok_brutto().booleanValue() ? 1 : 0);
		this.insert.setInt(++i, nag.getSposobzaplaty());
		this.insert.setDouble(++i, nag.getZaliczka());
		this.insert.setLong(++i, nag.getPlatnoscref());
		this.insert.setInt(++i, nag.getStatusprzetwarzania());
		this.insert.setNull(++i, Types.NUMERIC);
		this.insert.setLong(++i, nag.getFkseq());
		// lPSRef is bound here because the insert column list places it after nFKSeq; moving
		// either one breaks the alignment of all later parameters.
		this.insert.setLong(++i, this.imp.getSourceFirmaRef());
		
		Double dataWplywu = DateTime.getTDateTime(nag.getData_wplywu());
		this.insert.setInt(++i, (dataWplywu == null ? null : new Integer(dataWplywu.intValue())));
		Double okresKsiegowania = DateTime.getTDateTime(nag.getOkres_ksiegowania());
		this.insert.setInt(++i, (okresKsiegowania == null ? null : new Integer(okresKsiegowania.intValue())));
		
		this.insert.setLong(++i, nag.getExchangerateid());
      
        if(nag.getCreatedlocally() != null && nag.getCreatedlocally().intValue() == 0){
        	this.insert.setInt(++i, 2);
        } else{
          	this.insert.setInt(++i, 0);
        }     
        
        Double expiryDate = DateTime.getTDateTime(nag.getExpirydate());
        this.insert.setInt(++i, (expiryDate == null ? null : new Integer(expiryDate.intValue())));
		this.insert.setLong(++i, nag.getDocument_contractor_id());
		this.insert.setDouble(++i, nag.getInputdocumentdate());
		this.insert.setDouble(++i, nag.getCorrectiondocumentdate());
		this.insert.setDouble(++i, nag.getInputreferencedate());
		this.insert.setDouble(++i, nag.getCorrectionreferencedate());
		this.insert.setString(++i, nag.getInputnumber());
		this.insert.setString(++i, nag.getCorrectionnumber());
		this.insert.setString(++i, nag.getInputreferencenumber());
		this.insert.setString(++i, nag.getCorrectionreferencenumber());
		this.insert.setLong(++i, nag.getCorrectionreasonid());
		this.insert.setLong(++i, nag.getRecipient_id());
		this.insert.setLong(++i, nag.getRecipient_contractor_id());
		this.insert.setLong(++i, nag.getCorrection_recipient_id());
		this.insert.setString(++i, nag.getGuid());

		// Returns the result of execute() rather than an affected-row count as update() does.
		return this.insert.execute();
	}

	/**
	 * Closes the statements one after another. An exception from one leaves the later ones
	 * unclosed.
	 */
	@Override
	public void close()
		throws SQLException
	{
		this.update.close();
		this.insert.close();
		this.lookupRefByDokRef.close();
            this.lookupDocumentIdByNumber.close();
	}
}
