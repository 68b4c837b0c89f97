/*
 * Stores imported exchange rates for payment types in platnosckurs, keeping one rate per payment
 * type and day. write resolves the payment type by GUID and picks the effective day. It then
 * updates the rate already stored for that day or inserts a new one. init prepares the four
 * statements and fixes the import day, which every write reuses; close releases the statements.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.sql.ResultSet;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.KursPlatnosci;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class KursPlatnosciWriter implements IEntityWriter {

	private ISession session;

	private NamedFieldQuery selectPlatnoscStmt;

	private NamedFieldQuery selectPlatnosckursStmt;

	private NamedFieldQuery insertPlatnosckursStmt;

	private NamedFieldQuery updatePlatnosckursStmt;

	/**
	 * Whole-day part of the import time; for example, 45000.75 becomes 45000.
	 */
	private long todayDate;

	@Override
	public void init(Import imp) throws Exception {
		this.session = imp.getSession();
		this.insertPlatnosckursStmt = session.createNamedFieldQuery(insertPlatnosckursSQL());
		this.updatePlatnosckursStmt = session.createNamedFieldQuery(updatePlatnosckursSQL());
		this.selectPlatnosckursStmt = session.createNamedFieldQuery(selectPlatnosckursSQL());
		this.selectPlatnoscStmt = session.createNamedFieldQuery(selectPlatnoscSQL());
		this.todayDate = Math.round(Math.floor(imp.getCzasImportu()));
	}

	@Override
	public void write(Object entity) throws Exception {
		KursPlatnosci kursPlatnosci = (KursPlatnosci) entity;
		// An unknown GUID aborts this entity with an exception, so no rate is written without a
		// payment type.
		int platnoscRef = getPlatnoscRef(kursPlatnosci.getGuid());
		if (platnoscRef == -1) {
			throw new RuntimeException("Nieznany typ platnosci: " + kursPlatnosci.getGuid());
		}

		// Rates dated in the past are stored under today. With today at 45000 and a rate dated
		// 44990, date becomes 45000, and a missing date also gives today. longValue drops the time
		// of day.
		long date = todayDate;
		Double exchangeRateDate = DateTime.getTDateTime(kursPlatnosci.getData());
		if (exchangeRateDate != null) {
			date = Math.max(todayDate, exchangeRateDate.longValue());
		}

		// A result of -1 means no rate row exists yet for this payment type and day.
		int platnosckursRef = getPlatnosckursRef(platnoscRef, date);
		if (platnosckursRef != -1) {
			updatePlatnosckursStmt.setInt("PLATNOSCKURSREF", platnosckursRef);
			updatePlatnosckursStmt.setDouble("KURS", kursPlatnosci.getDkurs());
			updatePlatnosckursStmt.executeQuery();

		} else {
			insertPlatnosckursStmt.setInt("PLATNOSCREF", platnoscRef);
			insertPlatnosckursStmt.setLong("DATA", date);
			insertPlatnosckursStmt.setDouble("KURS", kursPlatnosci.getDkurs());
			insertPlatnosckursStmt.executeQuery();
		}
	}

	@Override
	public void close() throws Exception {
		selectPlatnoscStmt.close();
		selectPlatnosckursStmt.close();
		insertPlatnosckursStmt.close();
		updatePlatnosckursStmt.close();
	}

	/**
	 * Returns -1 when no row matches or the first column is null; only the first matching row is
	 * read.
	 */
	private int getPlatnoscRef(String guid) throws Exception {
		selectPlatnoscStmt.setString("GUID", guid);
		ResultSet rs = null;
		try {
			rs = selectPlatnoscStmt.executeQuery();
			boolean result = rs.next() && rs.getString(1) != null;
			return result ? rs.getInt("lPlatnoscRef") : -1;
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * Returns -1 when no rate exists for the payment type on exactly this day value, otherwise the
	 * key of the first matching row.
	 */
	public int getPlatnosckursRef(int platnoscRef, long data) throws Exception {
		selectPlatnosckursStmt.setInt("PLATNOSCREF", platnoscRef);
		selectPlatnosckursStmt.setLong("DATA", data);
		ResultSet rs = null;
		try {
			rs = selectPlatnosckursStmt.executeQuery();
			boolean result = rs.next() && rs.getString(1) != null;
			return (result ? rs.getInt("lPlatnosckursRef") : -1);
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
	}

	// Zapytania SQL
	private String selectPlatnoscSQL() {
		return "select lPlatnoscRef from platnosc where guid = :GUID";
	}

	private String selectPlatnosckursSQL() {
		StringBuilder sb = new StringBuilder();
		sb.append("\tselect lPlatnosckursRef").append("\n");
		sb.append("\tfrom platnosckurs pk").append("\n");
		sb.append("\twhere pk.lPlatnoscRef = :PLATNOSCREF").append("\n");
		sb.append("\tand pk.data = :DATA");

		return sb.toString();
	}

	private String updatePlatnosckursSQL() {
		StringBuilder sb = new StringBuilder();
		sb.append("\tupdate platnosckurs").append("\n");
		sb.append("\tset dKurs = :KURS").append("\n");
		sb.append("\twhere lPlatnosckursRef = :PLATNOSCKURSREF");

		return sb.toString();
	}

	private String insertPlatnosckursSQL() {
		StringBuilder sb = new StringBuilder();
		sb.append("\tinsert into platnosckurs (lPlatnosckursRef, lPlatnoscRef, data, dKurs)").append("\n");
		// newref() in the database generates the new row's key.
		sb.append("\tvalues (newref(), :PLATNOSCREF, :DATA, :KURS)");

		return sb.toString();
	}

}
