/*
 * Maps offers (Oferta) and their date ranges (Zakres) to the Oferta, OfertaZakres and OfertaPoz
 * tables. The constructor prepares every SQL statement once on the given session and keeps it in a
 * field. Each method binds parameters onto that shared statement and runs it, so calls on one
 * instance must not overlap, and close() must come last. Offers and their positions are removed by
 * soft delete, which sets bDeleted and dCzasMod; ranges are deleted outright. Reads go through
 * fromResulSetToOffer, and single-row writes are checked by throwExceptionOnWrongRowsAffected.
 */
package pl.peltero.managers.oferty;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.PreparedQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;

public class ManagerOfertOracleDAO implements IManagerOfertDAO {
	
	/**
	 * Prepares all eleven statements up front, and any SQLException from the session propagates.
	 * Insert and update use positional ? markers, so the setter order in insertOferta and
	 * updateOferta must match the column lists here. Delete, copy and the priority check use :name
	 * markers, which are bound by name.
	 */
	public ManagerOfertOracleDAO(ISession session) throws SQLException {
		// 22 placeholders in column order; insertOferta binds them with a running index from 1 to
		// 22.
		qryInsertOferta = session.createPreparedQuery("insert into Oferta( " +
				"lOfertaRef, lDostawcaRef, sNazwa, dataOd, dataDo, " +
				"  dCzasMod, exportModificationTime, GUID, bLokalny, nPriorytet, bDeleted, " +
				"nRebateCalculationType, currencyId, " +
				"  domyslnyGamaRef, domyslnyUpust1, domyslnyUpust2, domyslnyUpust3, " +
				"  domyslneKoszty, dDefaultDeferredLogisticCost, domyslnaJmZam, domyslnyExtMagazyn, price_list_id) values (" +
				"?, ?, ?, ?, ?, " +
				"?, ?, ?, ?, ?, ?, " +
				"?, ?, " +
				"?, ?, ?, ?, " +
				"?, ?, ?, ?, ?)");
		qryDeleteOffer = session.createNamedFieldQuery("update oferta set "+
		"bdeleted = 1 , dczasmod = :current_time " +
		"where lofertaref = :offer_id");	
		// 21 SET columns are followed by the key in WHERE, so the key is the 22nd parameter.
		qryUpdateOferta = session.createPreparedQuery("update Oferta set " +
				"lDostawcaRef = ?, sNazwa = ?, dataOd = ?, dataDo = ?, " +
				" dCzasMod = ?, exportModificationTime = ?, GUID = ?, bLokalny = ?, nPriorytet = ?, " +
				" bDeleted = ?, nRebateCalculationType = ?, currencyId = ?, " +
				"domyslnyGamaRef = ?, domyslnyUpust1 = ?, domyslnyUpust2 = ?, domyslnyUpust3 = ?, " +
				" domyslneKoszty = ?, dDefaultDeferredLogisticCost = ?, domyslnaJmZam = ?, domyslnyExtMagazyn = ?, price_list_id = ? " +
				"where lOfertaRef = ?");
		qryGetOfertaByRef = session.createPreparedQuery("select * from Oferta where lOfertaRef = ?");
		// Overlap test: parameter 2 is the requested end date and parameter 3 the requested start,
		// so an offer matches when its span touches the requested one at any point. There is no
		// bDeleted filter, so soft-deleted offers come back too.
		qryGetOfertyByDostIDaty = session.createPreparedQuery("select * from Oferta where " +
				"lDostawcaRef = ? and dataOd <= ? and dataDo >= ?");
		// oz.* already carries the range's dataOd and dataDo, so the offer's columns are aliased
		// with a zakres prefix to keep the names apart. The overlap test uses the range's dates,
		// not the offer's.
		qryGetZakresyByDostIDaty = session.createPreparedQuery("select oz.*, " +
				" o.dataOd as zakresDataOd, o.dataDo as zakresDataDo, " +
				" o.lDostawcaRef as zakresLDostawcaRef, " +
				" o.nPriorytet as zakresNPriorytet " +
				" from OfertaZakres oz, Oferta o " +
				" where o.lOfertaRef = oz.lOfertaRef " + 
				"   and o.lDostawcaRef = ? " +
				"   and oz.dataOd <= ? " +
				"   and oz.dataDo >= ? ");
		qryInsertZakres = session.createPreparedQuery("insert into OfertaZakres(lOfertaRef, dataOd, dataDo) " +
				" values (?, ? , ?)");
		qryDeleteZakresyByOferta = session.createPreparedQuery("delete from OfertaZakres where lOfertaRef = ?");	
		qryDeleteOfferPositions = session.createNamedFieldQuery("update ofertapoz set "+
		"bdeleted = 1 , dczasmod = :current_time "+
		"where lofertaref = :offer_id");		
		// Copies every non-deleted position of the source offer under the new offer id. Each copy
		// gets a fresh key from the autoinc sequence, a null lExtOfertaPozRef, bDeleted 0 and the
		// given modification time; all other columns are copied unchanged.
		qryCopyOfferPos = session.createNamedFieldQuery("INSERT INTO OfertaPoz "+
		"(lOfertaPozRef,"+
		"lExtOfertaPozRef,"+
		"lTowarRef,"+
		"lDostawcaRef,"+
		"lOfertaRef,"+
		"lGamaRef,"+
		"dCenaKat,"+
		"dSugCenaSprz,"+
		"dUpust1,"+
		"dUpust2,"+
		"dUpust3,"+
		"dKoszty,"+
		"dDeferredLogisticCost,"+
		"nJmZam,"+
		"sIndexTowaruDost,"+
		"sExtMagazyn,"+
		"dCzasMod,"+
		"dCenaZak,"+
		"bDeleted,"+
		"lSourceDostawcaRef,"+
		"dPrzelicznikZam2Sprz,"+
		"sbean,"+
		"logistic_minimum)"+
		"SELECT "+
			"autoinc.nextval AS lOfertaPozRef,"+
			"null AS lExtOfertaPozRef,"+
			"lTowarRef,"+
			"lDostawcaRef,"+
			":new_offer_id,"+
			"lGamaRef,"+
			"dCenaKat,"+
			"dSugCenaSprz,"+
			"dUpust1,"+
			"dUpust2,"+
			"dUpust3,"+
			"dKoszty,"+
			"dDeferredLogisticCost,"+
			"nJmZam,"+
			"sIndexTowaruDost,"+
			"sExtMagazyn,"+
			":modification_time,"+
			"dCenaZak,"+
			"0 as bDeleted,"+
			"lSourceDostawcaRef,"+
			"dPrzelicznikZam2Sprz,"+
			"sbean,"+
			"logistic_minimum "+
		"FROM OfertaPoz "+ 
		"WHERE lOfertaRef = :source_offer_id "+
		"AND bDeleted = 0");
		// Counts other non-deleted offers of the same supplier and priority whose span overlaps
		// [dataod, datado]. Excluding the offer's own lOfertaRef lets an offer that already exists
		// be checked without matching itself.
		qryCheckPriority = session.createNamedFieldQuery("SELECT count(*) AS rowsnumber "+
		"FROM oferta "+
		"WHERE lOfertaRef <> :ofertaref "+
		"AND lDostawcaRef = :dostawcaref "+
		"AND dataOd <= :datado "+
		"AND dataDo >= :dataod "+
		"AND nPriorytet = :priorytet "+
		"AND bDeleted = 0");
	}
    
	/**
	 * Zwalnia zasoby DAO.
	 * 
	 * @throws SQLException gdy nie powiedzie sie zwolnienie zasobów.
	 */
    public void close() throws SQLException {
    	// Closes each statement prepared in the constructor; the DAO is not to be used after this.
    	ResourceCloser.close(qryInsertOferta);
    	ResourceCloser.close(qryDeleteOffer);
    	ResourceCloser.close(qryUpdateOferta);
    	ResourceCloser.close(qryGetOfertaByRef);
    	ResourceCloser.close(qryGetOfertyByDostIDaty);
    	ResourceCloser.close(qryGetZakresyByDostIDaty);
    	ResourceCloser.close(qryInsertZakres);
    	ResourceCloser.close(qryDeleteZakresyByOferta);
    	ResourceCloser.close(qryDeleteOfferPositions);
    	ResourceCloser.close(qryCopyOfferPos);
    	ResourceCloser.close(qryCheckPriority);
	}
    
    /**
     * Guards single-row writes. Any count other than 1 becomes an SQLException naming the calling
     * method, e.g. 0 when updateOferta targets a ref absent from the table.
     */
    private void throwExceptionOnWrongRowsAffected(String func, int rows) throws SQLException {
    	if (rows != 1)
    		throw new SQLException(func + "(): błędna liczba zmodyfikowanych wierszy (" + rows + ")!");	
    }
    
	/* (non-Javadoc)
	 * @see pl.peltero.managers.oferty.IManagerOfertDAO#insertOferta(pl.peltero.managers.oferty.Oferta)
	 */
	public void insertOferta(Oferta oferta) throws Exception {
		// index runs from 1 to 22 in the order of the insert column list. Swapping two calls would
		// bind values to the wrong columns, with no error where the types are compatible.
		int index = 1;
		qryInsertOferta.setLong(index++, oferta.getLOfertaRef());
		qryInsertOferta.setLong(index++, oferta.getLDostawcaRef());
		qryInsertOferta.setString(index++, oferta.getSNazwa());
		qryInsertOferta.setInt(index++, oferta.getDataOd());
		qryInsertOferta.setInt(index++, oferta.getDataDo());
		qryInsertOferta.setDouble(index++, oferta.getDCzasMod());
		qryInsertOferta.setDouble(index++, oferta.getExportModificationTime());
		qryInsertOferta.setString(index++, oferta.getGUID());
		qryInsertOferta.setBoolean(index++, oferta.isBLokalny());
		qryInsertOferta.setInt(index++, oferta.getNPriorytet());
		qryInsertOferta.setBoolean(index++, oferta.isBDeleted());
		qryInsertOferta.setInt(index++, oferta.getNRebateCalculationType());
		qryInsertOferta.setLong(index++, oferta.getCurrencyId());
		
		// A null defaultGamaRef is stored as SQL NULL. setNull still consumes an index, so later
		// parameters stay aligned.
		if(oferta.getDefaultGamaRef() == null)
			qryInsertOferta.setNull(index++, Types.INTEGER);
		else
			qryInsertOferta.setLong(index++, oferta.getDefaultGamaRef().longValue());
		
		qryInsertOferta.setDouble(index++, oferta.getDefaultUpust1());
		qryInsertOferta.setDouble(index++, oferta.getDefaultUpust2());
		qryInsertOferta.setDouble(index++, oferta.getDefaultUpust3());
		qryInsertOferta.setDouble(index++, oferta.getDefaultKoszty());
		qryInsertOferta.setDouble(index++, oferta.getDefaultDeferredLogisticCost());
		qryInsertOferta.setInt(index++, oferta.getDefaultJmZam());
		qryInsertOferta.setString(index++, oferta.getDefaultExtMagazyn());
		qryInsertOferta.setLong(index++, oferta.getPriceListId());
		throwExceptionOnWrongRowsAffected("insertOferta", qryInsertOferta.executeUpdate());
	}

	public void deleteOferta(Oferta offer) throws Exception{
		// One timestamp is taken so that the positions and the offer header get the same dCzasMod.
		Double currentTime = DateTime.getTDateTime(new Date());
		// Positions are marked first, then the header. Neither row count is checked, so an offer
		// without positions, or an unknown ref, passes without error.
		qryDeleteOfferPositions.setLong("offer_id", offer.getLOfertaRef());
		qryDeleteOfferPositions.setDouble("current_time",currentTime);
		qryDeleteOfferPositions.executeUpdate();
		qryDeleteOffer.setLong("offer_id", offer.getLOfertaRef());
		qryDeleteOffer.setDouble("current_time",currentTime);
		qryDeleteOffer.executeUpdate();
	}
	
	/* (non-Javadoc)
	 * @see pl.peltero.managers.oferty.IManagerOfertDAO#updateOferta(pl.peltero.managers.oferty.Oferta)
	 */
	public void updateOferta(Oferta oferta) throws Exception {
		// The key is not among the SET columns; it is bound last, as parameter 22, for the WHERE
		// clause.
		int index = 1;
		qryUpdateOferta.setLong(index++, oferta.getLDostawcaRef());
		qryUpdateOferta.setString(index++, oferta.getSNazwa());
		qryUpdateOferta.setInt(index++, oferta.getDataOd());
		qryUpdateOferta.setInt(index++, oferta.getDataDo());
		qryUpdateOferta.setDouble(index++, oferta.getDCzasMod());
		qryUpdateOferta.setDouble(index++, oferta.getExportModificationTime());
		qryUpdateOferta.setString(index++, oferta.getGUID());
		qryUpdateOferta.setBoolean(index++, oferta.isBLokalny());
		qryUpdateOferta.setInt(index++, oferta.getNPriorytet());
		qryUpdateOferta.setBoolean(index++, oferta.isBDeleted());
		qryUpdateOferta.setInt(index++, oferta.getNRebateCalculationType());
		qryUpdateOferta.setLong(index++, oferta.getCurrencyId());
		
		if(oferta.getDefaultGamaRef() == null)
			qryUpdateOferta.setNull(index++, Types.INTEGER);
		else
			qryUpdateOferta.setLong(index++, oferta.getDefaultGamaRef().longValue());

		qryUpdateOferta.setDouble(index++, oferta.getDefaultUpust1());
		qryUpdateOferta.setDouble(index++, oferta.getDefaultUpust2());
		qryUpdateOferta.setDouble(index++, oferta.getDefaultUpust3());
		qryUpdateOferta.setDouble(index++, oferta.getDefaultKoszty());
		qryUpdateOferta.setDouble(index++, oferta.getDefaultDeferredLogisticCost());
		qryUpdateOferta.setInt(index++, oferta.getDefaultJmZam());
		qryUpdateOferta.setString(index++, oferta.getDefaultExtMagazyn());
		qryUpdateOferta.setLong(index++, oferta.getPriceListId());
		qryUpdateOferta.setLong(index++, oferta.getLOfertaRef());
		// A count of 0 here means no offer has this ref.
		throwExceptionOnWrongRowsAffected("updateOferta", qryUpdateOferta.executeUpdate());
	}

	/* (non-Javadoc)
	 * @see pl.peltero.managers.oferty.IManagerOfertDAO#getOferta(pl.peltero.managers.oferty.Oferta)
	 */
	public Oferta getOferta(Oferta oferta) throws Exception {
		Oferta res = null;
		
		// Only the ref of the passed offer is used. The result is a new object filled from the
		// first row, and an absent ref throws a plain Exception.
		qryGetOfertaByRef.setLong(1, oferta.getLOfertaRef());
		ResultSet rs = qryGetOfertaByRef.executeQuery();
		if(rs.next()) {
			res = new Oferta();
			fromResulSetToOffer(rs, res);
			return res;
		}
			
		throw new Exception("[getOferta] Nie znaleziono oferty o refie równym " + oferta.getLOfertaRef() + ".");
	}

	/* (non-Javadoc)
	 * @see pl.peltero.managers.oferty.IManagerOfertDAO#getOferty(long, int, int)
	 */
	public ArrayList<Oferta> getOferty(long lDostawcaRef, int dataOd, int dataDo) throws Exception {
		ArrayList<Oferta> res = new ArrayList<Oferta>();
		
		qryGetOfertyByDostIDaty.setLong(1, lDostawcaRef);
		// The arguments cross over: dataDo goes to the dataOd <= ? test and dataOd to dataDo >= ?.
		// E.g. a stored 10..20 matches a request for 15..30, since 10 <= 30 and 20 >= 15, but does
		// not match 31..40.
		qryGetOfertyByDostIDaty.setInt(2, dataDo);
		qryGetOfertyByDostIDaty.setInt(3, dataOd);
		
		ResultSet rs = qryGetOfertyByDostIDaty.executeQuery();
		// No matching rows gives an empty list, not an exception.
		while(rs.next()) {
			Oferta oferta = new Oferta();
			fromResulSetToOffer(rs, oferta);
			res.add(oferta);
		}
		
		return res;
	}

	/* (non-Javadoc)
	 * @see pl.peltero.managers.oferty.IManagerOfertDAO#insertZakres(pl.peltero.managers.oferty.Zakres)
	 */
	public void insertZakres(Zakres zakres) throws Exception {
		// The range is tied to its offer by ref, so getOferta() must not be null.
		qryInsertZakres.setLong(1, zakres.getOferta().getLOfertaRef());
		qryInsertZakres.setInt(2, zakres.getDataOd());
		qryInsertZakres.setInt(3, zakres.getDataDo());
		throwExceptionOnWrongRowsAffected("insertZakres", qryInsertZakres.executeUpdate());
	}

	/* (non-Javadoc)
	 * @see pl.peltero.managers.oferty.IManagerOfertDAO#deleteZakresyByOfertaID(java.util.Set)
	 */
	public void deleteZakresyByOfertaID(Set<Long> setIDOfert) throws Exception {
		// Runs one delete per id. An empty set runs nothing, a null element fails at longValue(),
		// and ids with no ranges delete zero rows without error.
		for(Long id : setIDOfert) {
			qryDeleteZakresyByOferta.setLong(1, id.longValue());
			qryDeleteZakresyByOferta.executeUpdate();
		}
	}

	/* (non-Javadoc)
	 * @see pl.peltero.managers.oferty.IManagerOfertDAO#getZakresyDatowe(long, int, int)
	 */
	public ArrayList<Zakres> getZakresyDatowe(long lDostawcaRef, int dataOd, int dataDo) throws Exception {
		ArrayList<Zakres> res = new ArrayList<Zakres>();
		
		qryGetZakresyByDostIDaty.setLong(1, lDostawcaRef);
		// Same crossed binding as in getOferty, applied to the range dates.
		qryGetZakresyByDostIDaty.setInt(2, dataDo);
		qryGetZakresyByDostIDaty.setInt(3, dataOd);
		
		ResultSet rs = qryGetZakresyByDostIDaty.executeQuery();
		while(rs.next()) {
			// Each row gets its own Oferta holding only the ref, supplier, dates and priority from
			// the join, while the other fields keep their defaults. Two ranges of one offer
			// therefore get separate Oferta objects.
			Oferta oferta = new Oferta();
			oferta.setLOfertaRef(rs.getLong("lofertaref"));
			oferta.setLDostawcaRef(rs.getLong("zakresLDostawcaRef"));
			oferta.setDataOd(rs.getInt("zakresDataOd"));
			oferta.setDataDo(rs.getInt("zakresDataDo"));
			oferta.setNPriorytet(rs.getInt("zakresNPriorytet"));
			
			// The unaliased dataod and datado here are the range's own columns from oz.*.
			Zakres zakres = new Zakres(oferta, rs.getInt("dataod"), rs.getInt("datado"));
			res.add(zakres);
		}
		
		return res;
	}

	public void copyOfferPos(long p_lDstOfertaRef, double p_dCzasMod, long p_lSrcOfertaRef) throws Exception
	{
		qryCopyOfferPos.setLong("new_offer_id", p_lDstOfertaRef);
		qryCopyOfferPos.setDouble("modification_time", p_dCzasMod);
		qryCopyOfferPos.setLong("source_offer_id", p_lSrcOfertaRef);
		// The row count is not checked, so a source with no non-deleted positions copies nothing.
		qryCopyOfferPos.executeUpdate();
	}

	public void checkDuplicatedPriority(long ofertaRef, long dostawcaRef, int dataOd, int dataDo, int priorytet)
		throws Exception
	{
		qryCheckPriority.setLong("ofertaref", ofertaRef);
		qryCheckPriority.setLong("dostawcaref", dostawcaRef);
		qryCheckPriority.setInt("dataod", dataOd);
		qryCheckPriority.setInt("datado", dataDo);
		qryCheckPriority.setInt("priorytet", priorytet);
		ResultSet rs = qryCheckPriority.executeQuery();
		// count(*) always yields exactly one row, so next() lands on it.
		rs.next();
		
		// E.g. with an existing offer 100..200 at priority 1, a check for 150..250 at priority 1
		// gives 100 <= 250 and 200 >= 150, so the count is 1 and this throws.
		if(rs.getInt("rowsnumber") > 0) throw new RuntimeException("W jednym przedziale czasowym nie mogą istnieć dwie oferty od tego samego dostawcy o tym samym priorytecie!");
	}
	
	/**
	 * Reads the current row only; callers advance the cursor. JDBC column labels are
	 * case-insensitive, so the lower-case names match the mixed-case columns. The two nullable
	 * references are read as Long objects through BoxingResultSet.
	 */
	private void fromResulSetToOffer(ResultSet rawRs, Oferta offer) throws SQLException {
		BoxingResultSet rs = new BoxingResultSet(rawRs);
		offer.setLOfertaRef(rs.getLong("lofertaref"));
		offer.setLDostawcaRef(rs.getLong("ldostawcaref"));
		offer.setSNazwa(rs.getString("snazwa"));
		offer.setDataOd(rs.getInt("dataod"));
		offer.setDataDo(rs.getInt("datado"));
		offer.setDCzasMod(rs.getDouble("dczasmod"));
		offer.setExportModificationTime(rs.getDouble("exportModificationTime"));
		offer.setGUID(rs.getString("guid"));
		offer.setBLokalny(rs.getBoolean("blokalny"));
		offer.setNPriorytet(rs.getInt("npriorytet"));
		offer.setBDeleted(rs.getBoolean("bdeleted"));
		offer.setNRebateCalculationType(rs.getInt("nRebateCalculationType"));
		offer.setCurrencyId(rs.getLong("currencyId"));
		offer.setPriceListId(rs.getLongObject("price_list_id"));
		
		offer.setDefaultGamaRef(rs.getLongObject("domyslnyGamaRef"));
		offer.setDefaultUpust1(rs.getDouble("domyslnyUpust1"));
		offer.setDefaultUpust2(rs.getDouble("domyslnyUpust2"));
		offer.setDefaultUpust3(rs.getDouble("domyslnyUpust3"));
		offer.setDefaultKoszty(rs.getDouble("domyslneKoszty"));
		offer.setDefaultDeferredLogisticCost(rs.getDouble("dDefaultDeferredLogisticCost"));
		offer.setDefaultJmZam(rs.getInt("domyslnaJmZam"));
		offer.setDefaultExtMagazyn(rs.getString("domyslnyExtMagazyn"));
	}
	
	/**
	 * Created in the constructor and reused by every call to the matching method.
	 */
	private PreparedQuery qryInsertOferta = null;
	private NamedFieldQuery qryDeleteOffer = null;
	private PreparedQuery qryUpdateOferta = null;
	private PreparedQuery qryGetOfertaByRef = null;
	private PreparedQuery qryGetOfertyByDostIDaty = null;
	private PreparedQuery qryGetZakresyByDostIDaty = null;
	private PreparedQuery qryInsertZakres = null;
	private PreparedQuery qryDeleteZakresyByOferta = null;
	private NamedFieldQuery qryDeleteOfferPositions = null;
	private NamedFieldQuery qryCopyOfferPos;
	private NamedFieldQuery qryCheckPriority;
}
