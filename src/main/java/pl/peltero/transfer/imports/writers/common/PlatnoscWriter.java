/*
 * Writes Platnosc entities and their denominations during an import. init must run first: it
 * stores the session and prepares the select, insert, update and additional-info statements, plus
 * a NominalWriter that uses the same session. write looks the payment up by GUID and then updates
 * it or inserts it. Both statements reset additionalInfo to an empty CLOB, which is then filled
 * with the Base64-decoded text. The payment's lPlatnoscRef is then read back, and each
 * denomination is merged under it. close releases all prepared statements and the nominal writer.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.LobAccessor;
import pl.peltero.tools.Base64;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Nominal;
import pl.peltero.transfer.imports.entities.Platnosc;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class PlatnoscWriter implements IEntityWriter {

	@Override
	public void init(Import imp) throws Exception {
		// Must be assigned before the NominalWriter is created, because that inner class prepares
		// its statement through this field.
		session = imp.getSession();
		nominalWriter = new NominalWriter();
		insertPlatnoscStmt = session.createNamedFieldQuery(insertPlatnoscSQL());
		updatePlatnoscStmt = session.createNamedFieldQuery(updatePlatnoscSQL());
		selectPlatnoscStmt  = session.createNamedFieldQuery(selectPlatnoscSQL());
		updateClob = session.createNamedFieldQuery(selectAdditionalInfoSQL());
	}

	@Override
	public void write(Object entity) throws Exception {
		Platnosc platnosc = (Platnosc)entity;
		// Returns an empty string when no row with this GUID exists, which picks the insert branch
		// below.
		String sGuid = getPlatnoscGuid(platnosc.getGuid());
		if (!StringTools.isNullOrEmpty(sGuid)){
			fillQueryParameters(updatePlatnoscStmt, platnosc);
			// DML is run through executeQuery here; the update and the insert share one parameter
			// set from fillQueryParameters.
			updatePlatnoscStmt.executeQuery();
		}else{
			fillQueryParameters(insertPlatnoscStmt, platnosc);
			insertPlatnoscStmt.executeQuery();
		}
		// Runs after the update or insert so the row exists and its additionalInfo has just been
		// reset to empty_clob(), ready to be filled.
		updateClob.setString("GUID", platnosc.getGuid());
		LobAccessor.setClob(updateClob, "additionalinfo", Base64.decode(platnosc.getAdditionalinfo()));
		// The insert assigns lPlatnoscRef in SQL with NewRef(), so the ref is only known after
		// reading the row back by GUID.
		platnoscRef = getPlatnoscRef(platnosc.getGuid());
		nominalWriter.write(platnosc, platnoscRef);
	}

	/**
	 * Binds the same named parameters for both the insert and the update; lPlatnoscRef is not
	 * bound because the insert generates it and the update never changes it.
	 */
	private void fillQueryParameters(NamedFieldQuery query, Platnosc platnosc) throws SQLException {
		query.setString("GUID", platnosc.getGuid());
		query.setString("SPLATNR", platnosc.getSplatnr());
		query.setString("SNAZWA", platnosc.getSnazwa());
		query.setInt("NCODE", platnosc.getNcode());
		query.setInt("NTYP", platnosc.getNtyp());
		query.setInt("NSTATUSAKTYWNOSCI", platnosc.getNstatusaktywnosci());
		query.setInt("NSTATUSWIDOCZNOSCI", platnosc.getNstatuswidocznosci());
		query.setBoolean("BWALUTA", platnosc.getBwaluta());
		query.setBoolean("BRESZTA", platnosc.getBreszta());
		query.setBoolean("BJEDYNAPLATNOSC", platnosc.getBjedynaplatnosc());
		query.setString("SUZUPKASAIDENT", platnosc.getSuzupkasaident());
		// Edit blocking is always written as true, whatever the entity carries.
		query.setBoolean("BBLOKADAEDYCJI", true);
		query.setBoolean("BUJEMNYUTARG", platnosc.getBujemnyutarg());
		query.setString("SSHORTNAME", platnosc.getSshortname());
		query.setString("SPRINTERNAME", platnosc.getSprintername());
		query.setBoolean("BALLOWEDASRECEIPTPAYMENT", platnosc.getBallowedasreceiptpayment());
		query.setBoolean("BALLOWEDASRETURNRECEIPTPAYMENT", platnosc.getBallowedasreturnreceiptpayment());
		query.setBoolean("BALLOWEDASDEPOSITPAYMENT", platnosc.getBallowedasdepositpayment());
		query.setBoolean("BALLOWEDASDISBURSEMENTPAYMENT", platnosc.getBallowedasdisbursementpayment());
		query.setBoolean("BALLOWEDASCHANGEPAYMENT", platnosc.getBallowedaschangepayment());
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(selectPlatnoscStmt);
		ResourceCloser.close(insertPlatnoscStmt);
		ResourceCloser.close(updatePlatnoscStmt);
		ResourceCloser.close(updateClob);
		ResourceCloser.close(nominalWriter);
	}

	public String getPlatnoscGuid(String guid) throws Exception {
		selectPlatnoscStmt.setString("GUID", guid);
		ResultSet rs = selectPlatnoscStmt.executeQuery();
		// Column 1 is GUID, so the result is true only when a row exists and its GUID is not null.
		boolean result = rs.next() && rs.getString(1) != null;
		return result ? rs.getString("GUID") : "";
	}

	public int getPlatnoscRef(String guid) throws Exception {
		selectPlatnoscStmt.setString("GUID", guid);
		ResultSet rs = selectPlatnoscStmt.executeQuery();
		boolean result = rs.next() && rs.getString(1) != null;
		// Yields -1 when no row is found, for example when the write before it affected nothing.
		return result ? rs.getInt("lPlatnoscRef") : -1;
	}

	/**
	 * NVL turns a null bound for any of the six flags it wraps into 0, so those columns are never
	 * set to null.
	 */
	private String updatePlatnoscSQL(){
		return "\n update Platnosc set" +
				"\n sPlatNr = :SPLATNR," +
				"\n sNazwa = :SNAZWA," +
				"\n nCode = :NCODE," +
				"\n nTyp = :NTYP," +
				"\n nStatusAktywnosci = :NSTATUSAKTYWNOSCI," +
				"\n nStatusWidocznosci = :NSTATUSWIDOCZNOSCI," +
				"\n bWaluta = :BWALUTA," +
				"\n bReszta = :BRESZTA," +
				"\n bJedynaPlatnosc = :BJEDYNAPLATNOSC," +
				"\n sUzupKasaIdent = :SUZUPKASAIDENT," +
				"\n bBlokadaEdycji = :BBLOKADAEDYCJI," +
				"\n bUjemnyUtarg = NVL(:BUJEMNYUTARG, 0)," +
				"\n sShortName = :SSHORTNAME," +
				"\n sPrinterName = :SPRINTERNAME," +
				"\n bAllowedAsReceiptPayment = NVL(:BALLOWEDASRECEIPTPAYMENT, 0)," +
				"\n bAllowedAsReturnReceiptPayment = NVL(:BALLOWEDASRETURNRECEIPTPAYMENT, 0)," +
				"\n bAllowedAsDepositPayment = NVL(:BALLOWEDASDEPOSITPAYMENT, 0)," +
				"\n bAllowedAsDisbursementPayment = NVL(:BALLOWEDASDISBURSEMENTPAYMENT, 0)," +
				"\n bAllowedAsChangePayment = NVL(:BALLOWEDASCHANGEPAYMENT, 0)," +
				"\n additionalInfo = empty_clob()" +
				"\n where GUID = :GUID";
	}

	private String selectPlatnoscSQL(){
		return "\n select GUID, lPlatnoscRef from Platnosc " +
			          "\n where GUID = :GUID";
	}

	private String insertPlatnoscSQL(){
		return "\n insert into Platnosc (" +
				"\n lPlatnoscRef," +
				"\n GUID," +
				"\n sPlatNr," +
				"\n sNazwa," +
				"\n nCode," +
				"\n nTyp," +
				"\n nStatusAktywnosci," +
				"\n nStatusWidocznosci," +
				"\n bWaluta," +
				"\n bReszta," +
				"\n bJedynaPlatnosc," +
				"\n sUzupKasaIdent," +
				"\n bBlokadaEdycji," +
				"\n bUjemnyUtarg," +
				"\n sShortName," +
				"\n sPrintername," +
				"\n bAllowedAsReceiptPayment," +
				"\n bAllowedAsReturnReceiptPayment," +
				"\n bAllowedAsDepositPayment," +
				"\n bAllowedAsDisbursementPayment," +
				"\n bAllowedAsChangePayment," +
				"\n additionalInfo)" +
				"\n values (" +
				"\n\nNewRef()," +
				"\n :GUID," +
				"\n :SPLATNR," +
				"\n :SNAZWA," +
				"\n :NCODE," +
				"\n :NTYP," +
				"\n :NSTATUSAKTYWNOSCI," +
				"\n :NSTATUSWIDOCZNOSCI," +
				"\n :BWALUTA," +
				"\n :BRESZTA," +
				"\n :BJEDYNAPLATNOSC," +
				"\n :SUZUPKASAIDENT," +
				"\n :BBLOKADAEDYCJI," +
				"\n NVL(:BUJEMNYUTARG, 0)," +
				"\n :SSHORTNAME," +
				"\n :SPRINTERNAME," +
				"\n NVL(:BALLOWEDASRECEIPTPAYMENT, 0)," +
				"\n NVL(:BALLOWEDASRETURNRECEIPTPAYMENT, 0)," +
				"\n NVL(:BALLOWEDASDEPOSITPAYMENT, 0)," +
				"\n NVL(:BALLOWEDASDISBURSEMENTPAYMENT, 0)," +
				"\n NVL(:BALLOWEDASCHANGEPAYMENT, 0)," +
				"\n empty_clob())";
	}

	/**
	 * Selects only the CLOB column of the row; LobAccessor.setClob writes the text through this
	 * query.
	 */
	private String selectAdditionalInfoSQL() {
		return "select additionalinfo" +
		       "\n from platnosc" +
		       "\n where guid = :GUID";
	}

	/**
	 * A non-static inner class, so it reads the enclosing writer's session field and can only be
	 * built after init has set it.
	 */
	class NominalWriter implements AutoCloseable {
		private NamedFieldQuery mergeDenominationQuery;

		public NominalWriter() throws SQLException {
			mergeDenominationQuery = session.createNamedFieldQuery(getMergeDenominationSql());
		}

		/**
		 * Each denomination is merged on its own; an empty collection writes nothing.
		 */
		public void write(Platnosc platnosc, int lPlatnoscRef) throws SQLException{
			Iterator<Nominal> it = platnosc.nominaly.iterator();
			while (it.hasNext()) {
				Nominal nominal = it.next();
				// All four parameters are rebound on every pass because the prepared merge is
				// shared between iterations.
				mergeDenominationQuery.setInt("lplatnoscref", lPlatnoscRef);
				mergeDenominationQuery.setString("snazwa", nominal.getSnazwa());
				mergeDenominationQuery.setDouble("dprzelicznik", nominal.getDprzelicznik());
				mergeDenominationQuery.setInt("enabled", nominal.getEnabled());
				mergeDenominationQuery.executeQuery();
			}
		}

		/**
		 * Matches an existing denomination by payment ref and conversion factor, so two entries
		 * with the same factor for one payment hit the same row, and the later one's name and flag
		 * win.
		 */
		private String getMergeDenominationSql(){
			return "\n\tmerge into" +
					"\n\t\tnominal n" +
					"\n\tusing" +
					"\n\t\t(select" +
					"\n\t\t  :lplatnoscref lplatnoscref" +
					"\n\t\t, :snazwa snazwa" +
					"\n\t\t, :dprzelicznik dprzelicznik" +
					"\n\t\t, :enabled enabled" +
					"\n\t\tfrom dual) d" +
					"\n\ton (n.lplatnoscref = d.lplatnoscref and n.dprzelicznik = d.dprzelicznik)" +
					"\n\twhen matched then" +
					"\n\t\tupdate set" +
					"\n\t\t  snazwa = :snazwa" +
					"\n\t\t, enabled = :enabled" +
					"\n\twhen not matched then" +
					"\n\t\tinsert" +
					"\n\t\t\t(lnominalref, lplatnoscref, snazwa, dprzelicznik, enabled)" +
					"\n\t\tvalues" +
					"\n\t\t\t(newref(), :lplatnoscref, :snazwa, :dprzelicznik, :enabled)";
		}

		@Override
		public void close() throws Exception {
			ResourceCloser.close(mergeDenominationQuery);
		}
	}

    private ISession session;
	private NamedFieldQuery selectPlatnoscStmt;
	private NamedFieldQuery insertPlatnoscStmt;
	private NamedFieldQuery updatePlatnoscStmt;
	private NamedFieldQuery updateClob;
	/**
	 * Holds the ref found during the most recent write call.
	 */
	private int platnoscRef;
	private NominalWriter nominalWriter;
}
