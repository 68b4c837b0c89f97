/*
 * Imports component stock levels for a single date into stnskladnik. Each write moves negative
 * quantities and values into separate positive overselling fields and checks that its date matches
 * the first entity's. It then resolves the product from the article index and, if the product is
 * found, queues a delete of the prior row for that store, product, date and retail price, followed
 * by a MERGE that inserts the new row. The writer registers as an end-of-entities observer so that
 * both batches are sent after the last entity; close unregisters it and releases both queries.
 */
package pl.peltero.transfer.imports.writers.PSCN;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.db.PreparedBatchQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.IEntitiesEndObserver;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Stan;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

public final class StanSkladnikowWriter implements IEntityWriter, IEntitiesEndObserver {
	private Import imp;
	private ImportFromStoreProductLookup productLookup;
	private PreparedBatchQuery mergeStn;
	private PreparedBatchQuery deleteOldStn;
	/**
	 * Date of the first entity written; every later entity must carry the same date.
	 */
	private Date stanDate = null;
	
	public void init(Import imp) throws Exception {
		this.imp = imp;
		imp.getImportController().registerEntitiesEndObserver(this);
		
		productLookup = imp.getImportFromStoreProductLookup();
		
		// decode compares dcenadet with the bound price so that two nulls count as equal, which a
		// plain = would not do. Rows without a retail price are therefore still matched.
		deleteOldStn = imp.getSession().createPreparedBatchQuery(
				"delete from stnskladnik s\n" +
				"where lpsref = ?\n" +
				"and ltowarref = ?\n" +
				"and data = ?\n" +
				"and decode(dcenadet, ?, 1, 0) = 1");
		
		// The matched branch sets dstan to itself and leaves an existing row unchanged, so new
		// figures arrive only through the insert branch, which is why the delete runs first.
		mergeStn = imp.getSession().createPreparedBatchQuery(
				"\n" +
				" merge into stnskladnik s\n" +
				" using\n" +
				" (\n" +
				"   select\n" +
				"     ? lpsref,\n" +
				"     ? ltowarref,\n" +
				"     ? data,\n" +
				"     ? dcenadet,\n" +
				"     ? byvat,\n" +
				"     ? dstan,\n" +
				"     ? dwartzak,\n" +
				"     ? dwartdet,\n" +
				"     ? dnadsprzedaz,\n" +
				"     ? dwartzaknadsprzedaz,\n" +
				"     ? dwartdetnadsprzedaz,\n" +
				"     ? dstannadwyzek,\n" +
				"     ? dstanniedoborow\n" +
				"   from dual\n" +
				" ) par\n" +
				" on\n" +
				" (\n" +
				"   s.ltowarref = par.ltowarref\n" +
				"   and s.data = par.data\n" +
				"   and s.lpsref = par.lpsref\n" +
				"   and decode(s.dcenadet, par.dcenadet, 1, 0) = 1\n" +
				" )\n" +
				" when matched then\n" +
				"   update\n" +
				"   set\n" +
				"     s.dstan = s.dstan\n" +
				" when not matched then\n" +
				"   insert\n" +
				"     (s.lpsref, s.ltowarref, s.data, s.dcenadet, s.byvat,\n" +
				" \t   s.dstan, s.dwartzak, s.dstannadwyzek, s.dstanniedoborow,\n" +
				" \t   s.dnadsprzedaz, s.dwartzaknadsprzedaz, s.dwartdet, s.dwartdetnadsprzedaz)\n" +
				"   values\n" +
				"     (par.lpsref, par.ltowarref, par.data, par.dcenadet, par.byvat,\n" +
				"      par.dstan, par.dwartzak, par.dstannadwyzek, par.dstanniedoborow,\n" +
				" \t   par.dnadsprzedaz, par.dwartzaknadsprzedaz, par.dwartdet, par.dwartdetnadsprzedaz)");
		
	}
	
	private boolean lookupProduct(Stan stan) throws Exception {
		// The last six characters of the article index are cut off before lookup, so ABC123456789
		// becomes ABC123; an index shorter than six characters makes substring throw.
		StandardProductLookupData towar = (StandardProductLookupData)productLookup.lookup(
				stan.getSartindex().substring(0, stan.getSartindex().length()-6));
		// An unknown product returns false and the entity is skipped without error.
		if (towar == null)
			return false;
		stan.setLtowarref(towar.getLtowarref()); 
		return true;
	}
	
	private void mergeStn(Stan stan) throws SQLException {
		// A running counter numbers the parameters, so the calls must stay in placeholder order;
		// the nadwyzka and niedobor values fill dstannadwyzek and dstanniedoborow.
		int i=0;
		
		i++; deleteOldStn.setLong(i, imp.getSourceFirmaRef());
		i++; deleteOldStn.setLong(i, stan.getLtowarref());
		i++; deleteOldStn.setDouble(i, stan.getDate());
		i++; deleteOldStn.setDouble(i, stan.getDcenadet());
		deleteOldStn.execute();
		
		i = 0;
		i++; mergeStn.setLong(i, imp.getSourceFirmaRef());
		i++; mergeStn.setLong(i, stan.getLtowarref());
		i++; mergeStn.setDouble(i, stan.getDate());
		i++; mergeStn.setDouble(i, stan.getDcenadet());
		i++; mergeStn.setInt(i, stan.getByvat());
		
		i++; mergeStn.setDouble(i, stan.getDstan());
		i++; mergeStn.setDouble(i, stan.getDwartzak());
		i++; mergeStn.setDouble(i, Double.valueOf(stan.getDwartdetVal()));
		
		i++; mergeStn.setDouble(i, stan.getDnadsprzedaz());
		i++; mergeStn.setDouble(i, stan.getDwartzaknadsprzedaz());
		i++; mergeStn.setDouble(i, stan.getDwartdetnadsprzedaz());
		
		i++; mergeStn.setDouble(i, stan.getDnadwyzka());
		i++; mergeStn.setDouble(i, stan.getDniedobor());
		
		mergeStn.execute();
	}
	
	private Stan prepareEntity(Stan stan) {
		// The signed quantity is captured before dstan may be zeroed, so the retail value still
		// uses it. With a quantity of -3 and a price of 2.50, the product is -7.50, so
		// dwartdetnadsprzedaz becomes 7.5 and dwartdet becomes 0.
		double dStan = stan.getDstanVal();
		if (dStan >= 0) {
			stan.setDnadsprzedaz(0.);
		} else { // dStan < 0
			stan.setDnadsprzedaz(Math.abs(dStan));
			stan.setDstan(0.);
		}
		
		if (stan.getDwartzakVal() >= 0.) {
			stan.setDwartzaknadsprzedaz(0.);
		} else {
			stan.setDwartzaknadsprzedaz(Math.abs(stan.getDwartzakVal()));
			stan.setDwartzak(0.);
		}
		
		if (stan.getDcenadet() != null) {
			if (Tools.round(dStan * stan.getDcenadetVal(), 2) >= 0.) {
				stan.setDwartdet(Tools.round(dStan * stan.getDcenadetVal(), 2));
				stan.setDwartdetnadsprzedaz(0.);
			} else {
				stan.setDwartdetnadsprzedaz(Math.abs(Tools.round(dStan * stan.getDcenadetVal(), 2)));
				stan.setDwartdet(0.);
			}
		} else {
			// Without a retail price, the supplied retail value is split by its own sign instead.
			if (stan.getDwartdetVal() >= 0) {
				stan.setDwartdetnadsprzedaz(0.);
			} else {
				stan.setDwartdetnadsprzedaz(Math.abs(stan.getDwartdetVal()));
				stan.setDwartdet(0.);
			}
		}

		return stan;
	}
	
	public void write(Object entity) throws Exception {
		Stan stan = prepareEntity((Stan)entity);
		if (stanDate == null)
			stanDate = stan.getDate();
		Assert.assertTrue(stanDate.equals(stan.getDate()));
		
		if (lookupProduct(stan))
			mergeStn(stan);
	}

	public void onEntitiesEnd() throws Exception {
		// The delete batch goes first so stale rows are gone before the merges, which would
		// otherwise match them and keep them.
		deleteOldStn.sendBatch();
		mergeStn.sendBatch();
	}
	
	public void close() throws Exception {
		imp.getImportController().unregisterEntitiesEndObserver(this);
		ResourceCloser.close(deleteOldStn);
		ResourceCloser.close(mergeStn);
	}
}
