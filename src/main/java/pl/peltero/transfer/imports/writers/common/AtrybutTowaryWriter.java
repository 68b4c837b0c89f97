/*
 * Imports feature classes, their values and their links to products and product groups through
 * stored procedures in the IMPORTCECH package. init must run first: it creates every statement and
 * caches the ignored value. Each write then upserts the class and may run a uniqueness check.
 * Unless the class is being removed, write upserts each value, stages its product links in the
 * temporary table temptowarimportcech, passes the whole class to one mass procedure, and then
 * assigns the class to groups. close releases every statement that init opened.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.peltero.common.ILogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.PreparedBatchQuery;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.IDebugTextLogger;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.AtrybutGrupaTowarowa;
import pl.peltero.transfer.imports.entities.AtrybutTowar;
import pl.peltero.transfer.imports.entities.AtrybutTowar2;
import pl.peltero.transfer.imports.entities.AtrybutTowary;
import pl.peltero.transfer.imports.entities.AtrybutWartosc;
import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

/**
 * 
 * Abstrakcyjna klasa ktora implementuje import klas cech, ich wartosci oraz
 * przypisan cech do towarow i grup towarowych. Wartosci rowne
 * getIgnoredFeatureValue() sa pomijane.
 *
 */
public abstract class AtrybutTowaryWriter implements IDatabaseStatsAwareEntityWriter
{

    protected ISession session;
    protected ILogger logger;
    protected IDebugTextLogger debugLogger;
    protected Import imp;
    private ImportFromHqProductLookup productLookup;
    /**
     * Read once in init; any feature value whose text equals it is skipped by write and gets no
     * links.
     */
    private String ignoredValue;

    /**
     * These statements are created in init and reused for every entity, so parameters are rebound
     * on each write; they stay null until init runs.
     */
    protected StoredProc putKlasaCech = null;
    protected StoredProc putWartoscCechy = null;
    protected StoredProc putCecheTowaru = null;
    protected StoredProc putCecheDlaGrupy = null;
    /**
     * Batched inserts into the staging table, flushed automatically every 1000 rows (set in init)
     * and explicitly by sendBatch in insertProductFeatures.
     */
    protected PreparedBatchQuery fillTemporaryTableByArtIndex = null;
    protected PreparedBatchQuery fillTemporaryTableByGrIndex = null;
    protected NamedFieldQuery clearTemporaryTable = null;

	private NamedFieldQuery uniqueCheckQry;

    /**
     * Called at the end of init, after the session and all statements exist, so an implementation
     * may query the database.
     */
    public abstract String getIgnoredFeatureValue() throws SQLException;

    /**
     * Inicjalizuj procedure do wpinania klas cech
     */
    protected void initPutKlasaCech() throws Exception
    {
        // Fourteen placeholders: eleven inputs and three outputs, bound by
        // setupPutKlasaCechParams; overriding one of these two methods means the other must match.
        putKlasaCech = session.createStoredProc("{call IMPORTCECH.PROCPUTKLASECECH(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
    }

    /**
     * Przypisz dane do parametrów procedury AtrybutTowaryWriter.initPutKlasaCech()
     * i zwróć numer pierwszego parametru wyjściowego.
     */
    protected int setupPutKlasaCechParams(AtrybutTowary atrybut) throws Exception
    {
        // Pre-increment makes the first index 1. The eleven inputs fill 1..11 and the outputs are
        // 12, 13 and 14, so 12 is returned; write reads the class ref there, the renamed number at
        // +1 and the status at +2.
        int i = 0;
        putKlasaCech.setLong(++i, atrybut.atrybutNaglowek.getLatrybutref());
        putKlasaCech.setInt(++i, atrybut.atrybutNaglowek.getNstatus());
        putKlasaCech.setString(++i, atrybut.atrybutNaglowek.getSindex());
        putKlasaCech.setString(++i, atrybut.atrybutNaglowek.getSnazwa());
        putKlasaCech.setLong(++i, atrybut.atrybutNaglowek.getNtyp());
        putKlasaCech.setInt(++i, atrybut.atrybutNaglowek.getNtypadresata());
        putKlasaCech.setDouble(++i, imp.getCzasImportu());
        putKlasaCech.setInt(++i, atrybut.atrybutNaglowek.getBunique() ? 1 : 0);
        // A missing inheritable or local flag is sent as 0.
        int inheritable = atrybut.atrybutNaglowek.getBinheritable() == null ? 0 : (atrybut.atrybutNaglowek.getBinheritable() ? 1 : 0);
        putKlasaCech.setInt(++i, inheritable);
        int local = atrybut.atrybutNaglowek.getBlocal() == null ? 0 : (atrybut.atrybutNaglowek.getBlocal() ? 1 : 0);
        putKlasaCech.setInt(++i, local);
        // Unlike the two flags above, a missing editable flag defaults to true and is sent as 1.
        Boolean editableFeature = new Boolean(true);
        if (atrybut.getAtrybutNaglowek().getEditable() != null)
        {
            editableFeature = atrybut.getAtrybutNaglowek().getEditable();
        }
        putKlasaCech.setInt(++i, editableFeature ? 1 : 0);
        putKlasaCech.registerOutParameter(++i, Types.BIGINT);
        int iRetParamNr = i;
        putKlasaCech.registerOutParameter(++i, Types.BIGINT);
        putKlasaCech.registerOutParameter(++i, Types.BIGINT);

        return iRetParamNr;
    }

    /**
     * Lists every product that holds the given value of the given class. The window count repeats
     * the total row count on each row, so the first row alone shows whether more than one product
     * shares the value.
     */
    private String getCheckUniqueSQL()
    {
    	StringBuilder result = new StringBuilder();
    	result.append("select t.SNAZWA productName, t.SARTINDEX productIndex, ctk.SNAZWA atributeName, ctw.SWARTOSC atributeValue");
    	result.append(", count(1) over () totalRows");
    	result.append(" from cechatowklasa ctk, cechatowaru ct,cechatowwartosc ctw, towar t");
    	result.append(" where ctk.LCECHATOWKLASAREF = :LCECHATOWKLASAREF and ctw.LCECHATOWKLASAREF = ctk.LCECHATOWKLASAREF and ctw.LCECHATOWWARTOSCREF = ct.LCECHATOWWARTOSCREF and ctw.SWARTOSC = :VALUE and ct.LTOWARREF = t.LTOWARREF");
    	return result.toString();		
	}

    /**
     * The values are positional, so the temporary table's column order must be product id, feature
     * value id, status.
     */
    private String getFillTemporaryTableByArtIndexSql() {
    	StringBuilder result = new StringBuilder();
    	result.append("insert into temptowarimportcech \n");
    	result.append("values(:product_id, :feature_value_id, :status)");
    	return result.toString();
    }

    /**
     * The product ref comes from a scalar subquery on the group index that excludes bycode 6; the
     * insert fails if that subquery returns more than one row.
     */
    private String getFillTemporaryTableByGrIndexSql() {
    	StringBuilder result = new StringBuilder();
    	result.append("insert into temptowarimportcech \n");
    	result.append(" values((select lTowarRef from towar\n");
    	result.append(" where sgrindex = :group_index\n");
    	result.append(" and bycode <> 6), :feature_value_id, :status)");
    	return result.toString();
    }
    
	/**
	 * Runs the query once for each value in the entity's list. If the first row reports more than
	 * one product, it logs a warning and lists every product. The do-while starts from the row
	 * already fetched so that product is included. It only warns and never stops the import.
	 */
	private void checkUniqueValues(AtrybutTowary atrybut, long cechaTowKlasaRef) throws Exception {
		List<AtrybutWartosc> atributeValueList = atrybut.getAtrybutWartosci().getWartosci_atrybutuList();
		for (AtrybutWartosc featureValue : atributeValueList)
		{
			uniqueCheckQry.setLong("LCECHATOWKLASAREF", cechaTowKlasaRef);
			uniqueCheckQry.setString("VALUE", featureValue.getWartosc());
			ResultSet uniqueCheckResult = uniqueCheckQry.executeQuery();
			if (uniqueCheckResult.next() && uniqueCheckResult.getInt("totalRows") > 1) {
				logger.logWarning("*** Cecha: '" + atrybut.atrybutNaglowek.getSnazwa() + "' została przypisana, ale jej wartości w ramach towarów nie są unikalne.");
				StringBuffer message = new StringBuffer();
				message.append("\n\tWartość: '" + uniqueCheckResult.getString("atributeValue") + "' znajduje się w następujących towarach:\n");
				do {
					message.append("\t\t").append(uniqueCheckResult.getString("productName")).append(" [").append(uniqueCheckResult.getString("productIndex").trim()).append("]\n");
				} while (uniqueCheckResult.next());
				logger.logWarning(message.toString());
			}
		}
	}
	
	/**
	 * The method is final so the order holds: session first, because initPutKlasaCech and the
	 * other statement factories need it, and the ignored value last.
	 */
	@Override
    public final void init(Import imp) throws Exception
    {
        session = imp.getSession();
        logger = imp.getLogger();
        debugLogger = imp.getDebugLogger();
        this.imp = imp;

        initPutKlasaCech();
        putWartoscCechy = session.createStoredProc("{call IMPORTCECH.PROCPUTWARTOSCCECHY(?, ?, ?, ?, ?, ?, ?, ?)}");
        putCecheTowaru = session.createStoredProc("{call IMPORTCECH.PROCMASSIVEPUTCECHETOWARU(?)}");
        putCecheDlaGrupy = session.createStoredProc("{call IMPORTCECH.PROCPUTCECHEDLAGRUPY(?, ?, ?, ?)}");
        uniqueCheckQry = session.createNamedFieldQuery(getCheckUniqueSQL());

        fillTemporaryTableByArtIndex = session.createPreparedBatchQuery(getFillTemporaryTableByArtIndexSql());
        fillTemporaryTableByGrIndex = session.createPreparedBatchQuery(getFillTemporaryTableByGrIndexSql());
        fillTemporaryTableByArtIndex.setExecuteBatch(1000);
        fillTemporaryTableByGrIndex.setExecuteBatch(1000);
        
        // Executed at the start of each non-removal write so rows staged for the previous class
        // are not passed to the mass procedure again.
        clearTemporaryTable = session.createNamedFieldQuery("delete from TempTowarImportCech");
        productLookup = imp.getImportFromHqProductLookup();
        ignoredValue = getIgnoredFeatureValue();
    }

    @Override
    public final void write(Object entity) throws Exception
    {
        AtrybutTowary atrybutTowary = (AtrybutTowary) entity;

        int iRetParamNr = setupPutKlasaCechParams(atrybutTowary);
        debugLogger.log("\n przed execute putKlasaCech.execute();");
        putKlasaCech.execute();
        // The outputs are read at the positions computed by setupPutKlasaCechParams.
        long lKlasaRef = putKlasaCech.getLong(iRetParamNr);
        long lRenamedNumber = putKlasaCech.getLong(iRetParamNr + 1);
        long lRetStatus = putKlasaCech.getLong(iRetParamNr + 2);

		// This runs before this entity's values and links are written, so it checks assignments
		// already in the database.
		if (atrybutTowary.atrybutNaglowek.getBunique()) {
			checkUniqueValues(atrybutTowary, lKlasaRef);
		}

        // A nonzero class status means removal: values, product links and group links are then
        // skipped entirely.
        boolean bUsuwanieKlasy = atrybutTowary.atrybutNaglowek.getNstatus() != 0;
        debugLogger.log(" > [putKlasaCech] RetStatus = " + lRetStatus);
        // Status 5 or 7 logs a rename, showing the name with the returned number appended. Status
        // 6, 9 or 11 reaches the next branch and logs that another class's index was cleared.
        if ((lRetStatus == 5) || (lRetStatus == 7))
        {
            logger.logInfo("W bazie istniała już klasa o nazwie '" + atrybutTowary.atrybutNaglowek.getSnazwa() + "'." + "Zmieniono ją na '" + atrybutTowary.atrybutNaglowek.getSnazwa() + lRenamedNumber + "'.");
        }
        else if ((lRetStatus == 6) || (lRetStatus == 7) || (lRetStatus == 9) || (lRetStatus == 11))
        {
            logger.logInfo("Dla klasy cech '" + atrybutTowary.atrybutNaglowek.getSnazwa() + "'" + " istniała w bazie danych inna klasa o takim samym indeksie ('" + atrybutTowary.atrybutNaglowek.getSindex() + "'). Usunięto indeks znalezionej klasie.");
        }

        if (!bUsuwanieKlasy)
        {   
            debugLogger.log(" > ...Nieusuwanie klasy");
            clearTemporaryTable.executeUpdate();
            for (AtrybutWartosc atrybutWartosc : atrybutTowary.atrybutWartosci.wartosci_atrybutuList)
            {
                // This comparison means a null ignored value filters nothing.
                if (!atrybutWartosc.getWartosc().equals(ignoredValue)) {
                    putWartoscCechy.setLong(1, lKlasaRef);
                    // A null ref is sent as SQL NULL; passing the Long to setLong would fail on
                    // unboxing.
                    if (atrybutWartosc.getLatrybutwartoscref() == null)
                    {
                        putWartoscCechy.setNull(2, Types.NUMERIC);
                    }
                    else
                    {
                        putWartoscCechy.setLong(2, atrybutWartosc.getLatrybutwartoscref());
                    }
                    putWartoscCechy.setInt(3, atrybutWartosc.getNstatus());
                    putWartoscCechy.setString(4, atrybutWartosc.getWartosc());
                    putWartoscCechy.setString(5, atrybutWartosc.getSindex());
                    putWartoscCechy.setInt(6, atrybutWartosc.getBypredefiniowany());
                    // Outputs 7 and 8 return the stored value ref and a status; only the ref is
                    // used, to link products.
                    putWartoscCechy.registerOutParameter(7, Types.BIGINT);
                    putWartoscCechy.registerOutParameter(8, Types.BIGINT);
                    putWartoscCechy.execute();
                    long lWartoscRef = putWartoscCechy.getLong(7);
                    long lRetStatus2 = putWartoscCechy.getLong(8);

                    // A nonzero value status means the value is being removed, so none of its
                    // product links are staged.
                    boolean bUsuwanieWartosci = atrybutWartosc.getNstatus() != 0;
                    debugLogger.log(" > [putWartoscCechy] RetStatus2 = " + lRetStatus2);
                    if (!bUsuwanieWartosci)
                    {
                        debugLogger.log(" > ...Nieusuwanie wartości");
                        for (AtrybutTowar2 productAttribute : atrybutWartosc.towaryList) {
                        	insertProductFeatures(lWartoscRef, productAttribute);
                        }
                    }
                }
            }

            // One call handles every staged row for this class. It must come after all values are
            // processed, because each value's batches are flushed inside insertProductFeatures.
            putCecheTowaru.setLong(1, lKlasaRef);
            putCecheTowaru.execute();

            for (AtrybutGrupaTowarowa atrybutGrupaTowarowa : atrybutTowary.atrybutAdresaci.grupa_towarowaList)
            {
                putCecheDlaGrupy.setLong(1, lKlasaRef);
                putCecheDlaGrupy.setInt(2, atrybutGrupaTowarowa.getNstatus());
                putCecheDlaGrupy.setString(3, atrybutGrupaTowarowa.getSgrindex());
                putCecheDlaGrupy.registerOutParameter(4, Types.BIGINT);
                putCecheDlaGrupy.execute();
                long lRetStatus2 = putCecheDlaGrupy.getLong(4);
                debugLogger.log(" > [putCecheDlaGrupy] RetStatus2 = " + lRetStatus2);
                // Status 4 means the group index was not found; this is only logged and the loop
                // continues.
                if (lRetStatus2 == 4)
                {
                    logger.logInfo("Nie znaleziono w bazie grupy o indeksie '" + atrybutGrupaTowarowa.getSgrindex() + "'!");
                }
            }
        }
    }

	/**
	 * Stages one row per product link. A link with an article index resolves the product through
	 * lookupOrCreate, which may create it. Otherwise the group-index insert resolves the product
	 * in SQL. The two sets only feed error logs: a result above 1 is taken as a flushed batch, so
	 * the set is cleared and the log shows only unflushed indexes.
	 */
	private void insertProductFeatures(long featureValueId, AtrybutTowar2 productAttribute) throws Exception {
		HashSet<String> artindexSet = new HashSet<String>();
		HashSet<String> grindexSet = new HashSet<String>();
		for (AtrybutTowar towar : productAttribute.towaryList) {
			if (towar.getSartindex() != null) {
				artindexSet.add(towar.getSartindex());
				StandardProductLookupData product = (StandardProductLookupData)productLookup.lookupOrCreate(towar.getSartindex());
				fillTemporaryTableByArtIndex.setLong("product_id", product.getLtowarref());
				fillTemporaryTableByArtIndex.setLong("feature_value_id", featureValueId);
				fillTemporaryTableByArtIndex.setInt("status", towar.getNstatus());
				try {
					if (fillTemporaryTableByArtIndex.executeUpdate() > 1) {
						artindexSet.clear();
					}
				} catch (Exception e) {
					debugLogger.log("Błąd w trakcie wstawiania danych do temptowarimportcech na podstawie indeksu towaru.Lista indeksów towarów: " +artindexSet);
					throw e;
				}
			} else {
				grindexSet.add(towar.getSgrindex());
				fillTemporaryTableByGrIndex.setString("group_index", towar.getSgrindex());
				fillTemporaryTableByGrIndex.setLong("feature_value_id", featureValueId);
				fillTemporaryTableByGrIndex.setInt("status", towar.getNstatus());
				try {
					if (fillTemporaryTableByGrIndex.executeUpdate() > 1) {
						grindexSet.clear();
					}
				} catch (Exception e) {
					debugLogger.log("Błąd w trakcie wstawiania danych do temptowarimportcech na podstawie indeksu grupy.Lista indeksów grup: " +grindexSet);
					throw e;
				}
			}
		}
		// Both batches are flushed on every call, so this value's rows are in the table before the
		// mass procedure runs.
		try {
			fillTemporaryTableByArtIndex.sendBatch();
			artindexSet.clear();
		} catch (Exception e) {
			debugLogger.log("Błąd w trakcie wstawiania danych do temptowarimportcech na podstawie indeksu towaru.Lista indeksów towarów: " +artindexSet);
			throw e;
		}
		try {
			fillTemporaryTableByGrIndex.sendBatch();
			grindexSet.clear();
		} catch (Exception e) {
			debugLogger.log("Błąd w trakcie wstawiania danych do temptowarimportcech na podstawie indeksu grupy.Lista indeksów grup: " +grindexSet);
			throw e;
		}
	}
	
    
	@Override
	public void close() throws Exception {
        ResourceCloser.close(putKlasaCech);
        ResourceCloser.close(putWartoscCechy);
        ResourceCloser.close(putCecheTowaru);
        ResourceCloser.close(putCecheDlaGrupy);
        ResourceCloser.close(fillTemporaryTableByArtIndex);
        ResourceCloser.close(fillTemporaryTableByGrIndex);
        ResourceCloser.close(clearTemporaryTable);
        ResourceCloser.close(uniqueCheckQry);
	}

	/**
	 * Lists the four feature tables the procedures change; the temporary staging table is not
	 * listed.
	 */
	@Override
	public Set<String> getModifiedTables()
	{
		Set<String> tables = new HashSet<String>();
		//importcech (feature)
		tables.add("cechatowaru");
		tables.add("cechatowgrupa");
		tables.add("cechatowklasa");
		tables.add("cechatowwartosc");
		return tables;
	}
}
