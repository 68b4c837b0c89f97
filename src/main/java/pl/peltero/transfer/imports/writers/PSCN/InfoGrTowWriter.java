/*
 * Replaces a store's financial figures for one goods group on one date. Each write first deletes
 * any DaneFinSklep rows with the same store number, date and group index, then inserts one row
 * built from the entity. Both statements are prepared once in init and reused, so init must
 * precede write, and close releases them.
 */
package pl.peltero.transfer.imports.writers.PSCN;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.PreparedBatchQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.InfoGrTow;
import pl.peltero.transfer.imports.writers.IEntityWriter;

/**
 * 
 * Zapis danych finansowych sklepu dla grup towarowych (DaneFinSklep)
 * 
 */
public class InfoGrTowWriter implements IEntityWriter
{
	private Import imp;
	
	private PreparedBatchQuery insertDaneFinSklep;
	private NamedFieldQuery deleteExistingData;
	
	@Override
	public void init(Import imp) throws Exception 
	{
		this.imp = imp;
		
		deleteExistingData = imp.getSession().createNamedFieldQuery("" +
			"\n	DELETE FROM DaneFinSklep" +
			"\n	WHERE iNrSklepu = :nrSklepu AND data = :data AND sGrIndex = :grIndex");
		
		insertDaneFinSklep = imp.getSession().createPreparedBatchQuery("insert into danefinsklep (iNrSklepu, data, sGrIndex, dObrZak, dObrSprz, dStanZak, dStanSprz, dMarzaZreal, dMarzaRezerw, dZapasy, dNiedobory, dostepnosc, dobrsprznetto, dobrzakbrutto) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
	}

	@Override
	public void write(Object entity) throws Exception 
	{
		InfoGrTow info = (InfoGrTow)entity;
		
		//usuniecie ewentualnie istniejacych danych
		deleteExistingData.setLong("nrSklepu", imp.getSourceNrFirmy());
		deleteExistingData.setDouble("data", DateTime.getTDateTime(info.getDate()));
		deleteExistingData.setString("grIndex", info.getSgrindex());
		deleteExistingData.execute();

		Integer nullInt = null;
		insertDaneFinSklep.setLong(1, imp.getSourceNrFirmy());
		insertDaneFinSklep.setDouble(2, info.getDate());
		insertDaneFinSklep.setString(3, info.getSgrindex());
		insertDaneFinSklep.setDouble(4, info.getDobrzak());
		insertDaneFinSklep.setDouble(5, info.getDobrsprz());
		insertDaneFinSklep.setDouble(6, info.getDstanzak());
		insertDaneFinSklep.setDouble(7, info.getDstansprz());
		insertDaneFinSklep.setDouble(8, info.getDmarzazreal());
		insertDaneFinSklep.setDouble(9, info.getDmarzazarezerw());
		insertDaneFinSklep.setDouble(10, info.getDnadwyzka());
		insertDaneFinSklep.setDouble(11, info.getDniedobor());
		// No entity value feeds the dostepnosc column; a null Integer is passed for it.
		insertDaneFinSklep.setInt(12, nullInt);
		// Net sales is sales minus its VAT part; for example 123.00 - 23.00 stores 100.00.
		insertDaneFinSklep.setDouble(13, info.getDobrsprz() - info.getDobrsprzvat());
		insertDaneFinSklep.setDouble(14, info.getDobrzakbrut());
		
		insertDaneFinSklep.execute();
	}

	@Override
	public void close() throws Exception 
	{
		ResourceCloser.close(insertDaneFinSklep);
		ResourceCloser.close(deleteExistingData);
	}
}
