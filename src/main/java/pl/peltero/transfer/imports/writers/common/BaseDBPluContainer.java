/*
 * Loads PLU rows from the database for a set of codes and indexes them two ways: by code for every
 * row read, and by product ref only for rows that pass validatePlu. The query comes from
 * IQueryPluHelper with a fixed number of named parameters SPLU1..n, and codes are fed through it
 * in chunks. Subclasses hook validatePlu and readAdditionalPluFields to filter rows and read extra
 * columns.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.writers.common.Product.Parameters;

/**
 * Kontener PLU pobieranych z bazy danych. Posiada globalna liste wszystkich
 * odczytanych plu oraz podlisty plu, ktore pasuja do poszczegolnych towarow.
 */
public abstract class BaseDBPluContainer implements IDBPluContainer
{

    /**
     * Plu dla wszystkich towarow lacznie.
     */
    private Map<String, Plu> dbPluMap = new HashMap<String, Plu>();
    /**
     * Plu pogrupowane po towarach; zawiera tylko plu, ktore przeszly walidacje.
     */
    private Map<Long, List<Plu>> dbTowarPluMap = new HashMap<Long, List<Plu>>();

    /**
     * Supplies the query shape and how many SPLU parameters a query should have for a given code
     * count.
     */
    private IQueryPluHelper queryPluHelper;

    public BaseDBPluContainer(List<Plu> pluList, Parameters parameters, IQueryPluHelper q) throws SQLException
    {
        queryPluHelper = q;
        init(pluList, parameters);
    }

    public BaseDBPluContainer(Set<String> pluCodes, Parameters parameters, IQueryPluHelper q) throws SQLException
    {
        queryPluHelper = q;
        init(pluCodes, parameters);
    }

    /**
     * Leaves both maps empty until init(Set, Parameters) is called.
     */
    public BaseDBPluContainer(IQueryPluHelper q)
    {
        queryPluHelper = q;
    }

    @Override
    public int getSize()
    {
        return dbPluMap.size();
    }

    @Override
    public Collection<Plu> getPluCollection()
    {
        return dbPluMap.values();
    }

    /**
     * Is true only when exactly one product holds valid PLUs; no owners gives false.
     */
    @Override
    public boolean haveOneOwner()
    {
        return dbTowarPluMap.size() == 1;
    }

    @Override
    public Long getOwnerTowarRef()
    {
        if (haveOneOwner())
        {
            // The key set has exactly one element here, so index 0 is that owner.
            return (Long) dbTowarPluMap.keySet().toArray()[0];
        }
        return null;
    }

    /**
     * Each query run binds up to paramsCount codes and pads the rest with null. With 5 codes and a
     * 3-parameter query, run one binds 3 codes and run two binds 2 and sets SPLU3 to null.
     * Repeated calls add to the existing maps, and a repeated code overwrites its earlier entry.
     */
    public void init(Set<String> pluCodes, Parameters parameters) throws SQLException
    {

        Iterator<String> it = pluCodes.iterator();
        int paramsCount = queryPluHelper.getBestMatchQueryParamsCount(pluCodes.size());
        NamedFieldQuery q = queryPluHelper.get(paramsCount);

        while (it.hasNext())
        {
            for (int i = 1; i <= paramsCount; i++)
            {
                if (it.hasNext())
                {
                    String pluCode = it.next();
                    q.setString("SPLU" + i, pluCode);
                }
                else
                {
                    q.setString("SPLU" + i, null);
                }
            }
            try (ResultSet sqlRs = q.executeQuery())
            {
                BoxingResultSet rs = new BoxingResultSet(sqlRs);
                while (rs.next())
                {
                    Long lTowarRef = rs.getLong("lTowarRef");
                    // Codes are trimmed before becoming keys, so getPlu must be given the trimmed
                    // code.
                    String pluCode = rs.getString("sPlu").trim();

                    Plu dbPlu = new Plu();
                    dbPlu.setLtowarref(lTowarRef);
                    dbPlu.setSplu(pluCode);
                    dbPlu.setNjm(rs.getInt("nJm"));
                    dbPlu.setTypobslugi(rs.getIntObject("typObslugi"));
                    dbPlu.setPercentagediscount(rs.getDoubleObject("percentagediscount"));

                    readAdditionalPluFields(dbPlu, rs);
                    // The code is stored before validation, so getPlu, getSize and
                    // getPluCollection also see rejected PLUs, while the per-product map does not.
                    dbPluMap.put(pluCode, dbPlu);
                    if (!validatePlu(dbPlu, parameters))
                    {
                        continue;
                    }
                    List<Plu> pluWithOneOwnerList = dbTowarPluMap.computeIfAbsent(lTowarRef, k -> new ArrayList<>());
                    pluWithOneOwnerList.add(dbPlu);
                }
            }
        }
    }

    private void init(List<Plu> pluList, Parameters parameters) throws SQLException
    {
        // Collecting into a set drops duplicate codes before querying.
        Set<String> pluCodes = pluList.stream().map(p -> p.getSplu()).collect(Collectors.toSet());
        init(pluCodes, parameters);
    }

    /**
     * Walidacja plu. Domyślnie każde plu jest akceptowane.
     * 
     * @param dbPlu
     *            plu do walidacji
     * @param parameters
     *            parametry dostępne dla towaru w trakcie importu
     * @return false jeżeli plu nie ma byc przypisane do swojego towaru w
     *         kontenerze.
     */
    protected boolean validatePlu(Plu dbPlu, Parameters parameters)
    {
        return true;
    }

    /**Metoda służąca do wskazania szczególnego przypadku odczytu dodatkowych wartości dla PLU
     * 
     * @throws SQLException
     */
    protected void readAdditionalPluFields(Plu dbPlu, BoxingResultSet rs) throws SQLException
    {
    };

    @Override
    public Plu getPlu(String sPlu)
    {
        return dbPluMap.get(sPlu);
    }

    @Override
    public Set<Long> getOwnerProductIds()
    {
        return dbTowarPluMap.keySet();
    }

    @Override
    public List<Plu> getPluList(Long productId)
    {
        // Returns null for a product that has no validated PLU.
        return dbTowarPluMap.get(productId);
    }

}
