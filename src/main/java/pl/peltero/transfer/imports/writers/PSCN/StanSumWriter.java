/*
 * Reconciles one StanSum record, which holds stock totals per main group and VAT code, with the
 * store's own stock table, and writes each difference as stock rows for technical products. init
 * builds a merge statement against the store-specific stn and stnzeroview tables, and write, which
 * needs init to have run, builds two maps keyed by MapKey: one of incoming totals from the record
 * and one of local totals. The local totals are summed from each product's latest row and seeded
 * with a zero entry for every main group and VAT code. Matching groups are compared pair by pair,
 * while incoming groups with no local entry are summed per VAT and compared with the local
 * technical-group total for that VAT. Each non-zero difference adds one merge to the batch, the
 * batch is sent at the end of write, and close releases the statement and the product supplier.
 */
package pl.peltero.transfer.imports.writers.PSCN;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.towar.TowarCode;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.PreparedBatchQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Stan;
import pl.peltero.transfer.imports.entities.StanSum;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.HeadquartersTechnicalProductSupplier;

public final class StanSumWriter implements IEntityWriter {
	/**
	 * Import context set by init, giving the session, the store number, the user, the import time
	 * and the expected data date.
	 */
	private Import imp;
	/**
	 * Resolves the technical product row for a main group and VAT rate, against which differences
	 * are booked.
	 */
	private HeadquartersTechnicalProductSupplier techProductSupplier;
	/**
	 * Merge statement built once in init, bound and queued once per non-zero difference, and sent
	 * by write.
	 */
	private PreparedBatchQuery mergeStn;
	/**
	 * Length of a first-level group index as returned by TowarCode; used to check incoming and
	 * local indexes and to cut product indexes down to their main group.
	 */
	private int departmentDigits;
	/**
	 * Store number suffix appended to the stn and stnzeroview table names.
	 */
	private String paddedSourceNumber;
	
	/**
	 * Map key pairing a main group index with a VAT code, where a null index stands for the
	 * technical group of that VAT.
	 */
	private class MapKey {
		private final String sgrindex;
		private final int byvat;

		public MapKey(String sGrindex, int byVat) {
			this.sgrindex = sGrindex;
			this.byvat = byVat;
		}
		
		@Override
		public boolean equals(Object that) {
			MapKey key = (MapKey)that;
			if(byvat != key.byvat)
				return false;
			if(sgrindex == null)
				return (key.sgrindex == null);
			else
				return sgrindex.equals(key.sgrindex);
		}
		
		@Override
		public int hashCode() {
			// Hashes the concatenated text, so ("01", 23) hashes as "0123" and a null index as
			// "null23"; equals still compares both parts separately.
			return (sgrindex + byvat).hashCode();
		}
		
		public int getByvat() {
			return byvat;
		}
		
		public String getSgrindex() {
			return sgrindex;
		}
	}
	
	private static class StanOper {
		/**
		 * True only when all six stock and oversale fields are zero, which handleDifference uses
		 * to skip groups that need no booking.
		 */
		public static boolean isZero(Stan stan) {
			return
				stan.getDstanVal() == 0 &&
				stan.getDwartzakVal() == 0 &&
				stan.getDwartdetVal() == 0 &&
				stan.getDnadsprzedazVal() == 0 &&
				stan.getDwartzaknadsprzedazVal() == 0 &&
				stan.getDwartdetnadsprzedazVal() == 0;
		}
		
		public static Stan subtract(Stan stan1, Stan stan2) {
			return add(stan1, stan2, -1);
		}
		
		public static Stan add(Stan stan1, Stan stan2) {
			return add(stan1, stan2, 1);
		}
		
		/**
		 * Nets stock against oversale for quantity and both values: quantity is (stock1 ± stock2)
		 * − (oversale1 ± oversale2), rounded to 3 places, and values are rounded to 2. Example
		 * subtract: stock 10 minus stock 12, no oversale, gives −2, stored as oversale 2 with
		 * stock left as init set it.
		 */
		private static Stan add(Stan stan1, Stan stan2, int sign) {
			Assert.assertTrue(sign == -1 || sign == 1);
			
			// Both operands must carry the same VAT code, because the result takes stan1's code.
			Assert.assertTrue(stan1.getByvat().equals(stan2.getByvat()), "Próba zsumowania rekordów w różnych stawkach VAT.");
			
			double ilosc =
					Tools.round(
						(stan1.getDstanVal() + sign*stan2.getDstanVal()) -
						(stan1.getDnadsprzedazVal() + sign*stan2.getDnadsprzedazVal()),
					3);
			
			double wartzak =
					Tools.round(
						(stan1.getDwartzakVal() + sign*stan2.getDwartzakVal()) -
						(stan1.getDwartzaknadsprzedazVal() + sign*stan2.getDwartzaknadsprzedazVal()),
					2);
	
			double wartdet =
					Tools.round(
						(stan1.getDwartdetVal() + sign*stan2.getDwartdetVal()) -
						(stan1.getDwartdetnadsprzedazVal() + sign*stan2.getDwartdetnadsprzedazVal()),
					2);
			
			Stan result = new Stan();
			result.init();
			result.setByvat(stan1.getByvat());
			// A zero net goes into the oversale branch as −0.0, which still compares equal to 0 in
			// isZero.
			if(ilosc > 0)
				result.setDstan(ilosc);
			else
				result.setDnadsprzedaz(-ilosc);
			if(wartzak > 0)
				result.setDwartzak(wartzak);
			else
				result.setDwartzaknadsprzedaz(-wartzak);
			if(wartdet > 0)
				result.setDwartdet(wartdet);
			else
				result.setDwartdetnadsprzedaz(-wartdet);
	
			return result;
		}
	}
	
	@Override
	public void init(Import imp) throws Exception {
		this.imp = imp;
		
		departmentDigits = TowarCode.getGrIndexLength(1);
		paddedSourceNumber = imp.getPaddedStoreNumber();
		techProductSupplier = new HeadquartersTechnicalProductSupplier(imp.getSession(), imp.getUzytkownikRef(), imp.getCzasImportu());
		
		mergeStn =
			imp.getSession().createPreparedBatchQuery("\n" +
				" merge into stn" + paddedSourceNumber + " s\n" +
				" using\n" +
				" (\n" +
				"   select\n" +
				"     ? ltowarref,\n" +
				"     ? data,\n" +
				"     ? byvat,\n" +
				"     ? diffdstan,\n" +
				"     ? diffdwartzak,\n" +
				"     ? diffdnadsprzedaz,\n" +
				"     ? diffdwartzaknadsprzedaz,\n" +
				"     ? diffdwartdet,\n" +
				"     ? diffdwartdetnadsprzedaz,\n" +
				"     ls.dstan lastdstan,\n" +
				"     ls.dwartzak lastdwartzak,\n" +
				"     ls.dnadsprzedaz lastdnadsprzedaz,\n" +
				"     ls.dwartzaknadsprzedaz lastdwartzaknadsprzedaz,\n" +
				"     ls.dwartdet lastdwartdet,\n" +
				"     ls.dwartdetnadsprzedaz lastdwartdetnadsprzedaz\n" +
				"   from\n" +
				"     stnzeroview" + paddedSourceNumber + " ls,\n" +
				"     (select max(data) data from stnzeroview" + paddedSourceNumber + "\n" +
				" \t   where data <= ? and ltowarref = ?) lsd\n" +
				"   where ls.ltowarref = ?\n" +
				"     and ls.data = lsd.data\n" +
				" ) par\n" +
				" on\n" +
				" (\n" +
				"   s.ltowarref = par.ltowarref\n" +
				"   and s.data = par.data\n" +
				" )\n" +
				" when matched then\n" +
				"   update\n" +
				"   set\n" +
				"     s.dstan = greatest(0, (s.dstan + par.diffdstan) - (s.dnadsprzedaz + par.diffdnadsprzedaz)),\n" +
				"     s.dwartzak = greatest(0, (s.dwartzak + par.diffdwartzak) - (s.dwartzaknadsprzedaz + par.diffdwartzaknadsprzedaz)),\n" +
				"     s.dwartdet = greatest(0, (s.dwartdet + par.diffdwartdet) - (s.dwartdetnadsprzedaz + par.diffdwartdetnadsprzedaz)),\n" +
				"     s.dnadsprzedaz = greatest(0, (s.dnadsprzedaz + par.diffdnadsprzedaz) - (s.dstan + par.diffdstan)),\n" +
				"     s.dwartzaknadsprzedaz = greatest(0, (s.dwartzaknadsprzedaz + par.diffdwartzaknadsprzedaz) - (s.dwartzak + par.diffdwartzak)),\n" +
				"     s.dwartdetnadsprzedaz = greatest(0, (s.dwartdetnadsprzedaz + par.diffdwartdetnadsprzedaz) - (s.dwartdet + par.diffdwartdet))\n" +
				" when not matched then\n" +
				"   insert\n" +
				"     (s.ltowarref,\n" +
				"      s.data,\n" +
				"      s.byvat,\n" +
				"      s.dstan,\n" +
				"      s.dwartzak,\n" +
				"      s.dwartdet,\n" +
				"      s.dnadsprzedaz,\n" +
				"      s.dwartzaknadsprzedaz,\n" +
				"      s.dwartdetnadsprzedaz)\n" +
				"   values\n" +
				"     (par.ltowarref,\n" +
				"      par.data,\n" +
				"      par.byvat,\n" +
				"      par.lastdstan + par.diffdstan,\n" +
				"      par.lastdwartzak + par.diffdwartzak,\n" +
				"      par.lastdwartdet + par.diffdwartdet,\n" +
				"      par.lastdnadsprzedaz + par.diffdnadsprzedaz,\n" +
				"      par.lastdwartzaknadsprzedaz + par.diffdwartzaknadsprzedaz,\n" +
				"      par.lastdwartdetnadsprzedaz + par.diffdwartdetnadsprzedaz)");
	}
	
	/**
	 * Splits each signed value in place into a non-negative stock part and an oversale part, so
	 * stock −5 becomes stock 0 with oversale 5, and stock 7 becomes stock 7 with oversale 0.
	 */
	private Stan prepareEntity(Stan stan) {
		double dStan = stan.getDstanVal();
		if (dStan >= 0) {
			stan.setDnadsprzedaz(0.0);
		} else {
			stan.setDnadsprzedaz(Math.abs(dStan));
			stan.setDstan(0.0);
		}

		if (stan.getDwartzakVal() >= 0) {
			stan.setDwartzaknadsprzedaz(0.0);
		} else {
			stan.setDwartzaknadsprzedaz(Math.abs(stan.getDwartzakVal()));
			stan.setDwartzak(0.0);
		}

		if (stan.getDwartdetVal() >= 0) {
			stan.setDwartdetnadsprzedaz(0.0);
		} else {
			stan.setDwartdetnadsprzedaz(Math.abs(stan.getDwartdetVal()));
			stan.setDwartdet(0.0);
		}
		
		return stan;
	}	
	
	/**
	 * Keys the incoming items by main group and VAT; an item repeating a key replaces the earlier
	 * one.
	 */
	private Map<MapKey, Stan> createStoreStocksMap(StanSum stansum) {
		Map<MapKey, Stan> map = new HashMap<MapKey, Stan>();
		for(Stan stan : stansum.getItems()) {
			stan = prepareEntity(stan);
			
			Assert.assertTrue(stan.getSgrindex().length() == departmentDigits, "Niepoprawna długość indeksu grupy głównej w pliku importowym.");
			MapKey key = new MapKey(stan.getSgrindex(), stan.getByvatVal());
			
			map.put(key, stan);
		}
		return map;
	}

	/**
	 * Seeds one empty record for every main group (towar rows with bycode 1 other than the
	 * technical group) crossed with every VAT code, plus one null-group record per VAT code. Every
	 * local group and VAT therefore has an entry even without stock.
	 */
	private Map<MapKey, Stan> createZeroMap() throws SQLException {
		Map<MapKey, Stan> map = new HashMap<MapKey, Stan>();
		try(NamedFieldQuery q =
				imp.getSession().createNamedFieldQuery("\n" +
				" select\n" +
				"   g.sgrindex,\n" +
				"   dv.ncode byvat\n" +
				" from dicvat dv, towar g\n" +
				" where g.bycode = :product_code\n" +
				"   and g.snazwa <> :technical_group_name\n" +
				" union all\n" +
				" select\n" +
				"   null,\n" +
				"   dv.ncode byvat\n" +
				" from dicvat dv")) {
			
			q.setString("technical_group_name", "GRUPA_TECHNICZNA");
			q.setInt("product_code", 1);
			
			ResultSet rset = q.executeQuery();
			while(rset.next()) {
				Stan stan = new Stan();
				stan.init();
				stan.setSgrindex(rset.getString("sgrindex")); // may be null
				stan.setByvat(rset.getInt("byvat"));
				
				// Null is allowed here because the second half of the union yields the
				// technical-group rows.
				Assert.assertTrue(stan.getSgrindex() == null || stan.getSgrindex().length() == departmentDigits, "Niepoprawna długość indeksu grupy głównej w bazie danych.");
				MapKey key = new MapKey(stan.getSgrindex(), stan.getByvatVal());
				
				map.put(key, stan);				
			}
		}

		return map;
	}
	
	/**
	 * Overwrites the zero entries with net local stock. For each product the query takes its row
	 * at the latest date, sums those rows by the product's main-group prefix and VAT, and turns
	 * the technical group's index into null, so technical stock lands on the null key of its VAT.
	 */
	private Map<MapKey, Stan> createLocalStocksMap() throws SQLException {
		Map<MapKey, Stan> map = createZeroMap();
		
		try(NamedFieldQuery q =
				imp.getSession().createNamedFieldQuery("\n" +
				" select\n" +
				"   nvl(dstan, 0) - nvl(dnadsprzedaz, 0) dstan,\n" +
				"   nvl(dwartzak, 0) - nvl(dwartzaknadsprzedaz, 0) dwartzak,\n" +
				"   nvl(dwartdet, 0) - nvl(dwartdetnadsprzedaz, 0) dwartdet,\n" +
				"   decode(trim(g.snazwa), :technical_group_name, null, q.sgrindex) sgrindex,\n" +
				"   q.byvat\n" +
				" from\n" +
				" (\n" +
				"   select\n" +
				"     sum(x.dstan) dstan,\n" +
				"     sum(x.dwartzak) dwartzak,\n" +
				"     sum(x.dwartdet) dwartdet,\n" +
				"     sum(x.dnadsprzedaz) dnadsprzedaz,\n" +
				"     sum(x.dwartzaknadsprzedaz) dwartzaknadsprzedaz,\n" +
				"     sum(x.dwartdetnadsprzedaz) dwartdetnadsprzedaz,\n" +
				"     t.maingrindex sgrindex,\n" +
				"     x.byvat\n" +
				"   from\n" +
				"   (\n" +
				"     select\n" +
				"       t.ltowarref,\n" +
				"       substr(t.sgrindex, 1, :department_digits) maingrindex\n" +
				"     from towar t\n" +
				"   ) t,\n" +
				"   (\n" +
				"     select\n" +
				"       max(s.dstan) dstan,\n" +
				"       max(s.dwartzak) dwartzak,\n" +
				"       max(s.dwartdet) dwartdet,\n" +
				"       max(s.dnadsprzedaz) dnadsprzedaz,\n" +
				"       max(s.dwartzaknadsprzedaz) dwartzaknadsprzedaz,\n" +
				"       max(s.dwartdetnadsprzedaz) dwartdetnadsprzedaz,\n" +
				"       max(byvat) byvat,\n" +
				"       s.ltowarref\n" +
				"     from\n" +
				"       stn" + paddedSourceNumber + " s,\n" +
				"       (\n" +
				"         select ltowarref, max(data) data from stn" + paddedSourceNumber + "\n" +
				"         group by ltowarref\n" +
				"       ) ls\n" +
				"     where ls.ltowarref = s.ltowarref\n" +
				"       and ls.data = s.data\n" +
				"     group by s.ltowarref\n" +
				"   ) x\n" +
				"   where t.ltowarref=x.ltowarref\n" +
				"   group by t.maingrindex, x.byvat\n" +
				" ) q,\n" +
				" towar g\n" +
				" where g.sgrindex = q.sgrindex\n" +
				"   and g.bycode = 1")
		) {
			q.setString("technical_group_name", "GRUPA_TECHNICZNA");
			q.setInt("department_digits", departmentDigits);
			
			ResultSet rset = q.executeQuery();
			while(rset.next()) {
				Stan stan = new Stan();
				stan.init();
				stan.setSgrindex(rset.getString("sgrindex")); // may be null
				stan.setByvat(rset.getInt("byvat"));
				stan.setDstan(rset.getDouble("dstan"));
				stan.setDwartzak(rset.getDouble("dwartzak"));
				stan.setDwartdet(rset.getDouble("dwartdet"));
				
				// The query returns stock minus oversale, so the values may be negative until
				// prepareEntity splits them.
				stan = prepareEntity(stan);
				
				Assert.assertTrue(stan.getSgrindex() == null || stan.getSgrindex().length() == departmentDigits, "Niepoprawna długość indeksu grupy głównej w bazie danych.");
				MapKey key = new MapKey(stan.getSgrindex(), stan.getByvatVal());
				
				map.put(key, stan);
			}
		}

		return map;
	}

	/**
	 * Computes store minus local, and a non-zero result is bound to the merge for the technical
	 * product of the local group, or of the technical group when the index is null. The twelve
	 * parameters follow the placeholders' order: product, date, VAT, the six diffs, then the date
	 * and product twice for the latest-row lookup.
	 */
	private void handleDifference(Stan storeStan, Stan localStan, Date date) throws Exception {
		Assert.assertTrue(storeStan.getByvat().equals(localStan.getByvat()), "Niezgodność stawek VAT.");
		
		Stan diffStan = StanOper.subtract(storeStan, localStan);
		if(StanOper.isZero(diffStan))
			return; // don't make inventory these products
		
		Integer byVat = localStan.getByvat();
		// The VAT code is mapped to a rate through VatRates before the supplier looks up the
		// technical product.
		long techProductRef = techProductSupplier.getTechnicalProductRef(localStan.getSgrindex(), VatRates.getInstance().get(byVat));
		
		int i = 0;
		mergeStn.setLong(++i, techProductRef);
		// The date is converted by DateTime to the numeric form bound to the data column.
		mergeStn.setDouble(++i, DateTime.getTDateTime(date));
		mergeStn.setInt(++i, byVat);
		mergeStn.setDouble(++i, diffStan.getDstanVal());
		mergeStn.setDouble(++i, diffStan.getDwartzakVal());
		mergeStn.setDouble(++i, diffStan.getDnadsprzedazVal());
		mergeStn.setDouble(++i, diffStan.getDwartzaknadsprzedazVal());
		mergeStn.setDouble(++i, diffStan.getDwartdetVal());
		mergeStn.setDouble(++i, diffStan.getDwartdetnadsprzedazVal());
		mergeStn.setDouble(++i, DateTime.getTDateTime(date));
		mergeStn.setLong(++i, techProductRef);
		mergeStn.setLong(++i, techProductRef);

		// On an existing row for the product and date, the merge nets stock against oversale from
		// the old values, so stock 5 with diffs 0 and oversale 7 becomes stock 0 and oversale 2.
		// Otherwise it inserts the latest view row on or before the date plus the diffs, which
		// relies on such a row existing.
		mergeStn.executeUpdate();
	}

	/**
	 * Starts from an initialised record with the given VAT and folds in each record with
	 * StanOper.add, netting as it goes; an empty set returns the initialised record unchanged.
	 */
	private Stan createSummaryStan(Set<Stan> set, Integer byVat) {
		Stan result = new Stan();
		result.init();
		result.setByvat(byVat);
		for(Stan stan: set)
			result = StanOper.add(result, stan);
		return result;
	}
	
	/**
	 * All items must share one date equal to the import's exported data date; an empty item list
	 * leaves date null, which the assertNotNull check is there to catch.
	 */
	private Date getStanSumDate(StanSum stansum) {
		Date date = null;
		for(Stan stan: stansum.getItems()) {
			if(null == date) date = stan.getDate();
			Assert.assertTrue(date.equals(stan.getDate()), "Różne daty w rekordzie StanSum.");
		}
		Assert.assertNotNull(date);
		Assert.assertTrue(date.equals(imp.getExportedDataDate()));
		
		return date;
	}
	
	@Override
	public void write(Object entity) throws Exception {
		StanSum stansum = (StanSum)entity;

		Date date = getStanSumDate(stansum);
		
		// grupy indeksu z centrali
		Map<MapKey, Stan> storeStocks = createStoreStocksMap(stansum);
		
		// grupy indeksu z bazy + grupa techniczna + solo lokalne vat
		Map<MapKey, Stan> localStocks = createLocalStocksMap();
		
		// rekordy grup indeksu sygnalizują różnice
		for(Iterator<MapKey> it = localStocks.keySet().iterator(); it.hasNext(); ) {
			// After this loop only null-index keys remain in localStocks, one per VAT code from
			// the zero map.
			MapKey key = it.next();
			if(key.getSgrindex() == null) continue; // grupa techniczna
			
			// Removing matched keys leaves in storeStocks only groups that have no local entry,
			// which the later loops book against the technical group.
			Stan storeStan = storeStocks.remove(key);
			Stan localStan = localStocks.get(key);
			
			it.remove(); // ten sam wpis nie pójdzie z grupy głównej do technicznej
			
			// wskutek pustego stanu w centrali lub lokalnie, są nieokreślone wpisy
			// w obu mapach, ale wiemy, że indeks grupy i vat są takie same
			if(null == storeStan) {
				// A group with a local entry but none incoming is compared with an empty record,
				// so its whole local stock is reversed.
				storeStan = new Stan();
				storeStan.init();
				storeStan.setSgrindex(localStan.getSgrindex());
				storeStan.setByvat(localStan.getByvat());
			}
			
			handleDifference(storeStan, localStan, date);
		}

		// da każdej stawki VAT możemy być albo sami lokalnie
		// (grupa techniczna lokalnie), albo w centrali
		Map<Integer, Set<Stan>> vatMap = new HashMap<Integer, Set<Stan>>();
		// Each remaining local key is a technical-group key, and this loop gives every VAT code
		// its own set.
		for(Iterator<MapKey> it = localStocks.keySet().iterator(); it.hasNext(); ) {
			MapKey key = it.next();
			Integer byVat = new Integer(key.getByvat());

			Set<Stan> set = vatMap.get(byVat);
			if(null != set)
				throw new RuntimeException("Drugi raz ta sama stawka VAT.");
			
			vatMap.put(byVat, new HashSet<Stan>());
		}

		// pozostałe elementy grup indeksu ze stawkami VAT sygnalizują nadwyżkę w centrali
		for(Iterator<MapKey> it = storeStocks.keySet().iterator(); it.hasNext(); ) {
			MapKey key = it.next();
			Integer byVat = new Integer(key.getByvat());
			
			Set<Stan> set = vatMap.get(byVat);
			if(null == set)
				throw new RuntimeException("Stawka VAT nieznana w Centrali.");
			
			Stan storeStan = storeStocks.get(key);
			set.add(storeStan);
		}
		
		// dla pozostałych stawek VAT zsumuj stany i porównaj ze stanem z grupy technicznej
		for(Iterator<Integer> it = vatMap.keySet().iterator(); it.hasNext(); ) {
			Integer byVat = it.next();
			Stan summaryStan = createSummaryStan(vatMap.get(byVat), byVat);
			
			MapKey technicalKey = new MapKey(null, byVat);
			
			Stan technicalStan = localStocks.get(technicalKey);
			// vatMap's keys come from the technical keys, so this lookup finds the record put in
			// by createZeroMap or by the stock query.
			Assert.assertNotNull(technicalStan, "Brak rekordu grupy technicznej.");
			
			handleDifference(summaryStan, technicalStan, date);
		}
		
		// Sends the merges queued by every handleDifference call of this record.
		mergeStn.sendBatch();
	}
	
	@Override
	public void close() throws Exception {
		// Releases the supplier and the merge statement created in init.
		ResourceCloser.close(techProductSupplier);
		ResourceCloser.close(mergeStn);
	}
}
