/*
 * Replaces the cash difference rows in RozniceKasowe for the source store and one date value per
 * imported entity. init takes the session, prepares the delete and insert statements and reads the
 * source store ref. write deletes every row for that store and date, then inserts one row per item
 * in the entity's list, so importing the same date again replaces the earlier rows instead of
 * adding to them. Row ids come from AutoIncGetter, and the payment ref is resolved inside the
 * insert from the payment guid.
 */
package pl.peltero.transfer.imports.writers.PSCN.statystykikasowe;

import java.util.Iterator;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.statystykikasowe.RoznicaKasjerska;
import pl.peltero.transfer.imports.entities.statystykikasowe.RozniceKasjerskie;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class RozniceKasjerskieWriter implements IEntityWriter
{
	private ISession session;
	private NamedFieldQuery insertRoznicaStmt;
	private NamedFieldQuery deleteExistingCashierShiftDifference;

	/**
	 * Source store ref, used both as the delete filter and as lPsRef on every inserted row.
	 */
	private Long lPsRef;

	@Override
	public void close() throws Exception
	{
		ResourceCloser.close(insertRoznicaStmt);
		ResourceCloser.close(deleteExistingCashierShiftDifference);
		
	}

	@Override
	public void init(Import imp) throws Exception
	{
		session = imp.getSession();

		insertRoznicaStmt = session.createNamedFieldQuery(getInsertRoznicaSql());
		deleteExistingCashierShiftDifference = session.createNamedFieldQuery(getDeleteExistingCashierShiftDifferenceSql());

		lPsRef = imp.getSourceFirmaRef();
	}

	/**
	 * lPlatnoscRef is filled by a scalar subquery on Platnosc.guid. No matching guid gives null,
	 * and more than one match makes the database raise an error.
	 */
	private String getInsertRoznicaSql()
	{
		return "insert into RozniceKasowe ( \n" + 
				" lRoznicaKasowaRef, \n" + 
				"\tlPsRef, \n" + 
				" lPlatnoscRef, \n" + 
				" data, \n" + 
				" dManko, \n" + 
				" dSuperata) \n" +
				"values ( \n" +
				"\t:LROZNICAKASOWAREF, \n" +
				"\t:LPSREF, \n" +
				"\t(select lPlatnoscRef from Platnosc where guid = :SPLATGUID), \n" +
				"\t:DATA, \n" +
				"\t:DMANKO, \n" +
				"\t:DSUPERATA) \n";
	}
	
	private String getDeleteExistingCashierShiftDifferenceSql()
	{
		return  "\n DELETE FROM RozniceKasowe"+
			"\n WHERE lPsRef = :psref"+
			"\n\tAND data = :data";
	}

	@Override
	public void write(Object entity) throws Exception
	{
		RozniceKasjerskie roznice = (RozniceKasjerskie)entity;
		
		Double data = roznice.getData();
		
		// The delete runs even when the entity's list is empty, so such an entity clears that date
		// for the store.
		deleteExistingCashierShiftDifference.setLong("psref", lPsRef);
		deleteExistingCashierShiftDifference.setDouble("data", data);
		deleteExistingCashierShiftDifference.execute();

		Iterator<RoznicaKasjerska> it = roznice.getRoznice().iterator();
		while(it.hasNext())
		{
			RoznicaKasjerska rk = it.next();

			// Each item takes a fresh id from the AutoIncGetter singleton.
			Long lRoznicaRef = new Long(AutoIncGetter.getInstance().get());

			insertRoznicaStmt.setLong("LROZNICAKASOWAREF", lRoznicaRef);
			insertRoznicaStmt.setLong("LPSREF", lPsRef);
			insertRoznicaStmt.setString("SPLATGUID", rk.getPlatnoscguid());
			// The same data value used in the delete is written to every row, keeping the inserted
			// rows under the key the next delete will match.
			insertRoznicaStmt.setDouble("DATA", data);
			insertRoznicaStmt.setDouble("DMANKO", rk.getDmanko());
			insertRoznicaStmt.setDouble("DSUPERATA", rk.getDsuperata());

			insertRoznicaStmt.executeQuery();
		}
	}
}
