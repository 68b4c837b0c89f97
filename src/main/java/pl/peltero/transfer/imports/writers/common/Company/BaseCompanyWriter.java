/*
 * Writes imported company (Firma) records into the Firma table, updating the row matched by guid
 * or inserting a new one. init must run first: it builds the DAOs, loads the payment lookup and
 * prepares one insert and one update statement from shared column lists, which write then reuses
 * for each entity. For each entity write validates it, resolves the payment, central-office and
 * currency references, looks up an existing id by guid, and frees a short name or number already
 * held by another company. It then updates the row or hands off to the subclass insert, and a
 * statement that changes a row is followed by a contact-data update. close releases the
 * statements, DAOs and lookup.
 */
package pl.peltero.transfer.imports.writers.common.Company;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.platnosc.PlatnoscByIdLookup;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SqlBuilder;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.Assert;
import pl.peltero.tools.Base64;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Firma;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.ContactDataDao;

/**
 * Subclasses supply insertCompany and may extend the columns and parameter binding through the
 * protected hooks. Any column added through getAdditional*Columns must also be bound in the
 * matching setAdditional*Params override, because the same prepared statement is executed with
 * those parameter names.
 */
public abstract class BaseCompanyWriter implements IEntityWriter {

    /**
     * Session and import context stay null until init; write and the call* methods rely on init
     * having run.
     */
    protected ISession session = null;
    protected Import imp = null;
    /**
     * Prepared once in init from the column lists and rebound for each entity; they stay open
     * until close.
     */
    private NamedFieldQuery qryInsert = null;
    private NamedFieldQuery qryUpdate = null;

    /**
     * Loaded in init and used in write both to resolve the payment guid and to resolve the
     * currency value.
     */
    protected final PlatnoscByIdLookup platnoscLookup = new PlatnoscByIdLookup();
    protected ContactDataDao contactDataDao;
    protected ICompanyDao companyDao;

    /**
     * Column names of the Firma table, used both to build the SQL and as the named parameters, so
     * each constant has to match a real column.
     */
    private class Fields {

        public static final String lfirmaref = "lfirmaref";
        public static final String lcentralaref = "lcentralaref";
        public static final String sident1 = "sident1";
        public static final String sident2 = "sident2";
        public static final String iidentyfiktowwdost = "iidentyfiktowwdost";
        public static final String sosobakontaktowa = "sosobakontaktowa";
        public static final String lplatnoscref = "lplatnoscref";
        public static final String snazwa = "snazwa";
        public static final String skrnazwa = "skrnazwa";
        public static final String inrfirmy = "inrfirmy";
        public static final String snip = "snip";
        public static final String skraj = "skraj";
        public static final String smiasto = "smiasto";
        public static final String sulica = "sulica";
        public static final String skod = "skod";
        public static final String sbank = "sbank";
        public static final String skonto = "skonto";
        public static final String spobox = "spobox";
        public static final String suwagi = "suwagi";
        public static final String luzytkref = "luzytkref";
        public static final String czasmod = "czasmod";
        public static final String nplatnikvat = "nplatnikvat";
        public static final String datawyddoktozs = "datawyddoktozs";
        public static final String spesel = "spesel";
        public static final String regon = "regon";
        public static final String snrdowtozs = "snrdowtozs";
        public static final String sdowtozswydanyprzez = "sdowtozswydanyprzez";
        public static final String ndniterminuplatn = "ndniterminuplatn";
        public static final String guid = "guid";
        public static final String blokalny = "blokalny";
        public static final String bystatusaktywnosci = "bystatusaktywnosci";
        public static final String snazwisko = "snazwisko";
        public static final String simie = "simie";
        public static final String skontoksiegowe = "skontoksiegowe";
        public static final String iidentyfikator = "iidentyfikator";
        public static final String seuronipprefix = "seuronipprefix";
        public static final String bdostawatylkodozamowienia = "bdostawatylkodozamowienia";
        public static final String nsposobwysylaniazamowienia = "nsposobwysylaniazamowienia";
        public static final String ndniterminudostawy = "ndniterminudostawy";
        public static final String dfranco = "dfranco";
        public static final String sorderdeliveryarguments = "sorderdeliveryarguments";
        public static final String currencyId = "currencyId";
        public static final String nfrancotype = "nfrancotype";
        public static final String nfrancounit = "nfrancounit";
        public static final String ncommissioncalculationtype = "ncommissioncalculationtype";
        public static final String dmincommission = "dmincommission";
        public static final String dconstcommission = "dconstcommission";
        public static final String splittablevatsaleonsiteallowed = "splittablevatsaleonsiteallowed";
        public static final String free_delivery_threshold = "free_delivery_threshold";
        public static final String bytypfirmy = "bytypfirmy";

    }

    /**
     * Creates the DAOs on the import's session and loads the payment lookup before preparing the
     * statements. The column hooks are read here, so the column lists are fixed once init returns.
     */
    @Override
    public void init(Import imp) throws Exception {
        this.session = imp.getSession();
        this.imp = imp;
        this.contactDataDao = new ContactDataDao(session);
        this.companyDao = new CompanyDao(session);
        platnoscLookup.init(session);

        qryInsert = session.createNamedFieldQuery(getInsertSql());
        qryUpdate = session.createNamedFieldQuery(getUpdateSql());
    }

    /**
     * lfirmaref is the only key: it is the first insert column and the WHERE column of the update.
     */
    private List<String> getKeyColumns() {
        return Arrays.asList(Fields.lfirmaref);
    }

    /**
     * Insert columns are the key, then all update columns (including any additional update
     * columns), then bytypfirmy, then the additional insert columns. bytypfirmy is written only on
     * insert, so an update never changes a company's type.
     */
    private List<String> getInsertColumns() {
        List<String> baseColumns = Tools.concat(
                getKeyColumns(),
                getUpdateColumns(),
                Arrays.asList(Fields.bytypfirmy)
        );

        List<String> additionalColumns = getAdditionalInsertColumns();

        return Tools.concat(baseColumns, additionalColumns);
    }

    private String getInsertSql() {
        return SqlBuilder.getInsertSql("Firma", getInsertColumns());
    }

    /**
     * Columns written by both statements. setQueryParams binds the key and each entry of this base
     * list, while entries from getAdditionalUpdateColumns must be bound by
     * setAdditionalUpdateParams.
     */
    private List<String> getUpdateColumns() {
        List<String> baseColumns = Arrays.asList(
                Fields.lcentralaref,
                Fields.sident1,
                Fields.sident2,
                Fields.iidentyfiktowwdost,
                Fields.sosobakontaktowa,
                Fields.lplatnoscref,
                Fields.snazwa,
                Fields.skrnazwa,
                Fields.inrfirmy,
                Fields.snip,
                Fields.skraj,
                Fields.smiasto,
                Fields.sulica,
                Fields.skod,
                Fields.sbank,
                Fields.skonto,
                Fields.spobox,
                Fields.suwagi,
                Fields.luzytkref,
                Fields.czasmod,
                Fields.nplatnikvat,
                Fields.datawyddoktozs,
                Fields.spesel,
                Fields.regon,
                Fields.snrdowtozs,
                Fields.sdowtozswydanyprzez,
                Fields.ndniterminuplatn,
                Fields.guid,
                Fields.blokalny,
                Fields.bystatusaktywnosci,
                Fields.snazwisko,
                Fields.simie,
                Fields.skontoksiegowe,
                Fields.iidentyfikator,
                Fields.seuronipprefix,
                Fields.bdostawatylkodozamowienia,
                Fields.nsposobwysylaniazamowienia,
                Fields.ndniterminudostawy,
                Fields.dfranco,
                Fields.sorderdeliveryarguments,
                Fields.currencyId,
                Fields.nfrancotype,
                Fields.nfrancounit,
                Fields.ncommissioncalculationtype,
                Fields.dmincommission,
                Fields.dconstcommission,
                Fields.splittablevatsaleonsiteallowed,
                Fields.free_delivery_threshold
        );

        List<String> additionalColumns = getAdditionalUpdateColumns();

        return Tools.concat(baseColumns, additionalColumns);
    }

    private String getUpdateSql() {
        return SqlBuilder.getUpdateSql("Firma", getKeyColumns(), getUpdateColumns());
    }

    /**
     * Empty by default; an override extends only the insert statement and must be bound in
     * setAdditionalInsertParams.
     */
    protected List<String> getAdditionalInsertColumns() {
        return Collections.emptyList();
    }

    /**
     * Empty by default; an override extends both statements, because the insert column list
     * includes the update columns.
     */
    protected List<String> getAdditionalUpdateColumns() {
        return Collections.emptyList();
    }

    /**
     * Returns false to skip the entity without writing. A null guid is logged as an error and
     * skipped, whereas a non-null blank guid goes to Assert.assertFalse instead of being skipped.
     */
    protected boolean validateEntity(Firma firma) {
        if (firma.getGuid() == null) {
            imp.getLogger().logError("Brak wypełnionego guid'a centralowego dla firmy '" + firma.getSkrnazwa() + "'. Pomijam.");
            return false;
        }
        Assert.assertFalse(StringTools.isBlank(firma.getGuid()), "Pusty guid firmy");
        return true;
    }

    /**
     * Hook that runs after validation and before any lookup, so changes made here affect the guid,
     * reference and name lookups in write.
     */
    protected void prepareEntity(Firma firma) {

    }

    /**
     * The entity is cast to Firma without a check, so an entity of any other type fails with
     * ClassCastException.
     */
    @Override
    public void write(Object entity) throws Exception {
        Firma sklep = null;
        Long lDomyslnaPlatnoscRef = null;
        Long lCentralaRef = null;

        sklep = (Firma) entity;

        if (!validateEntity(sklep)) {
            return;
        }

        prepareEntity(sklep);

        imp.getDebugLogger().log(sklep.toString());

        // A missing payment or central-office reference only logs a warning; the company is still
        // written with a null reference.
        if (sklep.getPlatnoscguid() != null) {
            lDomyslnaPlatnoscRef = platnoscLookup.getPlatnoscRefById(sklep.getPlatnoscguid());
            if (lDomyslnaPlatnoscRef == null) {
                imp.getLogger().logWarning("Brak płatności o id '" + sklep.getPlatnoscguid() + "' dla firmy '" + sklep.getSkrnazwa() + "'.");
            }
        }

        if (sklep.getCentralaguid() != null) {
            lCentralaRef = companyDao.getCompanyId(sklep.getCentralaguid());
            if (lCentralaRef == null) {
                imp.getLogger().logWarning("Nie znaleziono centrali do której jest podczepiona firma '" + sklep.getSkrnazwa() + "'.");
            }
        }

        // The currency reference is resolved through the payment lookup and stored on the entity,
        // from where setQueryParams binds it as currencyId.
        sklep.setCurrencyid(platnoscLookup.getPlatnoscRefById(sklep.getCurrency()));

        // The id found by guid decides between update and insert. It must be set before the clash
        // check, so the company's own row is not treated as a clash.
        sklep.setLfirmaref(findCompanyId(sklep));

        checkAndCorrectCompanyShortNameAndNumber(sklep);

        if (sklep.getLfirmaref() != null) {
            callUpdate(sklep, lCentralaRef, lDomyslnaPlatnoscRef);
        } else {
            insertCompany(sklep, lCentralaRef, lDomyslnaPlatnoscRef);
        }
    }

    /**
     * Called when no company with this guid exists; lfirmaref is still null at that point, and
     * callInsert assigns it.
     */
    protected abstract void insertCompany(Firma firma, Long lCentralaRef, Long lPlatnoscRef) throws Exception;
    
    /**
     * Overridable match rule; the default matches by guid only.
     */
    protected Long findCompanyId(Firma company) throws SQLException {
        return companyDao.getCompanyId(company.getGuid());
    }

    /**
     * Closes the statements, the DAOs and the payment lookup that init created.
     */
    @Override
    public void close() throws Exception {
        ResourceCloser.close(qryInsert);
        ResourceCloser.close(qryUpdate);
        ResourceCloser.close(contactDataDao);
        ResourceCloser.close(companyDao);
        ResourceCloser.close(platnoscLookup);
    }

    /**
     * Takes a new id from AutoIncGetter before binding, so the key bound in the insert is not null
     * and the entity carries its new id afterwards.
     */
    protected boolean callInsert(Firma firma, Long lCentralaRef, Long lPlatnoscRef) throws SQLException {
        firma.setLfirmaref(AutoIncGetter.getInstance().get());
        setQueryParams(qryInsert, firma, lCentralaRef, lPlatnoscRef);
        setAdditionalInsertParams(qryInsert, firma);
        
        return executeUpdate(qryInsert, firma);
    }
    
    /**
     * Binds bytypfirmy, which only the insert has, then the additional update parameters, because
     * the insert column list also contains those columns.
     */
    protected void setAdditionalInsertParams(NamedFieldQuery query, Firma firma) throws SQLException {
        query.setInt(Fields.bytypfirmy, firma.getBytypfirmy());
    	setAdditionalUpdateParams(query, firma);
    }

    /**
     * Returns true only if at least one row was changed; contact data is updated only in that
     * case.
     */
    protected boolean callUpdate(Firma sklep, Long lCentralaRef, Long lPlatnoscRef) throws SQLException {
        setQueryParams(qryUpdate, sklep, lCentralaRef, lPlatnoscRef);
        setAdditionalUpdateParams(qryUpdate, sklep);
        return executeUpdate(qryUpdate, sklep);
    }

    protected void setAdditionalUpdateParams(NamedFieldQuery query, Firma firma) throws SQLException {

    }

    /**
     * Frees the short name and the number for this company: if another company of the same type
     * already holds either value, the DAO gives that other company a unique one. Example:
     * importing with lfirmaref 12 and short name ABC while company 7 of the same type holds ABC, 7
     * differs from 12, so company 7 gets a unique short name; if the lookup returns 12, nothing
     * changes. For a new company lfirmaref is null, so any match counts as a clash.
     */
    private void checkAndCorrectCompanyShortNameAndNumber(Firma company) throws Exception {
        TypFirmy companyType = TypFirmy.getTypFirmy(company.getBytypfirmy());

        Long companyId = companyDao.getCompanyId(company.getSkrnazwa(), companyType);
        if (companyId != null && !Objects.equals(companyId, company.getLfirmaref())) {
            companyDao.updateCompanyWithUniqueShortName(companyId, companyType);
        }

        companyId = companyDao.getCompanyId(company.getInrfirmy(), companyType);
        if (companyId != null && !Objects.equals(companyId, company.getLfirmaref())) {
            companyDao.updateCompanyWithUniqueNumber(companyId, companyType);
        }
    }

    /**
     * Binds the key and the base update columns shared by both statements.
     */
    private void setQueryParams(NamedFieldQuery query, Firma sklep, Long lCentralaRef, Long lPlatnoscRef) throws SQLException {
        query.setLong(Fields.lfirmaref, sklep.getLfirmaref());
        query.setLong(Fields.lcentralaref, lCentralaRef);
        query.setString(Fields.sident1, sklep.getSident1());
        query.setString(Fields.sident2, sklep.getSident2());
        query.setInt(Fields.iidentyfiktowwdost, sklep.getIidentyfiktowwdost());
        query.setString(Fields.sosobakontaktowa, sklep.getSosobakontaktowa());
        query.setLong(Fields.lplatnoscref, lPlatnoscRef);
        query.setString(Fields.snazwa, sklep.getSnazwa());
        query.setString(Fields.skrnazwa, sklep.getSkrnazwa());
        query.setInt(Fields.inrfirmy, sklep.getInrfirmy());
        query.setString(Fields.snip, sklep.getSnip());
        query.setString(Fields.skraj, sklep.getSkraj());
        query.setString(Fields.smiasto, sklep.getSmiasto());
        query.setString(Fields.sulica, sklep.getSulica());
        query.setString(Fields.skod, sklep.getSkod());
        query.setString(Fields.sbank, sklep.getSbank());
        query.setString(Fields.skonto, sklep.getSkonto());
        query.setString(Fields.spobox, sklep.getSpobox());
        query.setString(Fields.suwagi, sklep.getSuwagi());
        // User and modification time come from the import rather than the entity, so each written
        // row is stamped with the running import.
        query.setLong(Fields.luzytkref, imp.getUzytkownikRef());
        query.setDouble(Fields.czasmod, imp.getCzasImportu());
        query.setInt(Fields.nplatnikvat, sklep.getNplatnikvat());
        // Converted to the numeric date-time form that this column stores as a double.
        query.setDouble(Fields.datawyddoktozs, DateTime.getTDateTime(sklep.getDatawyddoktozs()));
        query.setString(Fields.spesel, sklep.getSpesel());
        query.setString(Fields.regon, sklep.getRegon());
        query.setString(Fields.snrdowtozs, sklep.getSnrdowtozs());
        query.setString(Fields.sdowtozswydanyprzez, sklep.getSdowtozswydanyprzez());
        query.setInt(Fields.ndniterminuplatn, sklep.getNdniterminuplatn());
        query.setString(Fields.guid, sklep.getGuid());
        // blokalny is always written as 0 for imported companies.
        query.setInt(Fields.blokalny, 0);
        query.setInt(Fields.bystatusaktywnosci, sklep.getBystatusaktywnosci());
        query.setString(Fields.snazwisko, sklep.getSnazwisko());
        query.setString(Fields.simie, sklep.getSimie());
        query.setString(Fields.skontoksiegowe, sklep.getSkontoksiegowe());
        query.setLong(Fields.iidentyfikator, sklep.getIidentyfikator());
        query.setString(Fields.seuronipprefix, sklep.getSeuronipprefix());
        query.setBoolean(Fields.bdostawatylkodozamowienia, sklep.getBdostawatylkodozamowienia());
        query.setInt(Fields.nsposobwysylaniazamowienia, sklep.getNsposobwysylaniazamowienia());
        query.setInt(Fields.ndniterminudostawy, sklep.getNdniterminudostawy());
        query.setDouble(Fields.dfranco, sklep.getDfranco());
        // The delivery arguments arrive Base64-encoded and are stored decoded.
        query.setString(Fields.sorderdeliveryarguments, Base64.decode(sklep.getSorderdeliveryarguments()));
        query.setLong(Fields.currencyId, sklep.getCurrencyid());
        query.setInt(Fields.nfrancotype, sklep.getNfrancotype());
        query.setInt(Fields.nfrancounit, sklep.getNfrancounit());
        query.setInt(Fields.ncommissioncalculationtype, sklep.getNcommissioncalculationtype());
        query.setDouble(Fields.dmincommission, sklep.getDmincommission());
        query.setDouble(Fields.dconstcommission, sklep.getDconstcommission());
        query.setInt(Fields.splittablevatsaleonsiteallowed, sklep.getSplittablevatsaleonsiteallowed());
        query.setDouble(Fields.free_delivery_threshold, sklep.getFreedeliverythreshold());       
    }

    /**
     * Contact data is written only when the statement affected a row, so an update that matches no
     * row leaves contact data untouched.
     */
    private boolean executeUpdate(NamedFieldQuery query, Firma sklep) throws SQLException {
        boolean result = query.executeUpdate() > 0;
        if (result) {
            contactDataDao.updateContactData(sklep);
        }
        return result;
    }
}
