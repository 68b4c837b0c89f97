/*
 * Prepares imported products for saving together with their sale conditions, purchase conditions
 * and offers. Each entity passed to write is matched through the product lookup. Its conditions
 * then get the user, flags, currency, price list, promotion and supplier ids, and its offers are
 * turned into purchase conditions marked as offers. The returned clone of the product is kept in a
 * list. init must run before write, because it sets the import, the day value and the lookups, and
 * close releases those lookups and unregisters the commit observer. Subclasses supply the
 * promotion lookup and may override initConfig to switch the three stop flags between throwing and
 * logging a warning.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import pl.peltero.business.towar.TowarType;
import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.db.ISession;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.ICommitObserver;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.entities.ceny.Oferta;
import pl.peltero.transfer.imports.entities.ceny.Towar;
import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;
import pl.peltero.transfer.imports.writers.common.Company.CachedCompanyDao;
import pl.peltero.transfer.imports.writers.common.Company.CompanyDao;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;
import pl.peltero.transfer.imports.writers.common.lookups.IPromotionLookup;
import pl.peltero.transfer.imports.writers.common.lookups.PaymentRefByGuidLookup;
import pl.peltero.transfer.imports.writers.common.lookups.PriceListLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

public abstract class BasePriceWriter implements IDatabaseStatsAwareEntityWriter, ICommitObserver
{
  protected Import imp;
  /**
   * Whole-number import time, worked out in init; todayDate is the Date built from it.
   */
  protected long today;
  protected Date todayDate;
  protected boolean stopOnMissingSupplier;
  protected boolean stopOnSaleConditionManagerError;
  protected boolean stopOnPurchaseConditionManagerError;

  protected ICompanyDao companyDao;
  protected IPromotionLookup promotionLookup;
  protected PaymentRefByGuidLookup paymentLookup;
  protected PriceListLookup priceListLookup;
  protected ImportFromHqProductLookup productLookup;

  @Override
  public void init(Import imp) throws Exception
  {
    // Runs before imp and the lookups are assigned, so an override of initConfig cannot use them
    // on the first init.
    initConfig();
    this.imp = imp;
    // floor drops the fraction and round only turns the double into a long, e.g. 45123.75 becomes
    // 45123.0 and then 45123.
    today = Math.round(Math.floor(imp.getCzasImportu()));
    todayDate = DateTime.getDate(today);
    // Company ids for both the supplier and the source supplier GUIDs go through this cached DAO.
    companyDao = new CachedCompanyDao(new CompanyDao(imp.getSession()));
    promotionLookup = getPromotionLookup(imp.getSession());
    paymentLookup = new PaymentRefByGuidLookup(imp.getSession());
    priceListLookup = new PriceListLookup(imp.getLogger(), imp.getSession());
    imp.getImportController().registerCommitObserver(this);
    productLookup = imp.getImportFromHqProductLookup();
  }

  protected void initConfig() throws SQLException
  {
    stopOnMissingSupplier = true;
    stopOnSaleConditionManagerError = true;
    stopOnPurchaseConditionManagerError = true;
  }

  protected abstract IPromotionLookup getPromotionLookup(ISession session) throws SQLException;
  /**
   * Holds what towar.clone() returns for each written product, in write order; nothing in this
   * class clears it.
   */
  protected List<Towar> products = new ArrayList<Towar>();

  protected void makeLookupsTowar(Towar towar) throws Exception
  {
    StandardProductLookupData product = (StandardProductLookupData)productLookup.lookupOrCreate(towar.getSartindex());
    fillProduct(towar, product);
  }

  protected void fillProduct(Towar towar, StandardProductLookupData product) throws SQLException
  {
    towar.setLtowarref(product.getLtowarref());
    towar.setBytyp(product.getBytyp());
    towar.setAlternativepricesallowed(product.getAlternative_prices_allowed());
    // Marked as multi-price only when the looked-up type equals the grouping-product type.
    towar.setWielecen(towar.getBytyp().intValue() == TowarType.TOWARGRUPUJACY.intVal());
  }

  protected void makeLookupsWarunkiSprzedazy(Towar towar) throws Exception
  {
    for (WarunekSprzedazy warunek : towar.getWarunkiSprzedazy())
      fillSaleCondtion(warunek, towar);
  }

  protected void fillSaleCondtion(WarunekSprzedazy warunek, Towar towar) throws SQLException
  {
    warunek.setLuzytkref(imp.getUzytkownikRef());
    warunek.setBydeleted(0);
    warunek.setByblokada(0);
    // The central condition reference is copied from the condition's own reference.
    warunek.setLwarsprzcentrref(warunek.getLwarsprzref());
    // With no promotion GUID, lpromoref is left as the entity already had it.
    if (warunek.getPromocjaguid() != null)
      warunek.setLpromoref(promotionLookup.getPromoId(warunek.getPromocjaguid()));
  }

  protected void makeLookupsWarunkiZakupu(Towar towar) throws SQLException
  {
    for (WarunekZakupu warunek : towar.getWarunkiZakupu())
      fillPurchaseCondition(warunek, towar);
  }

  /**
   * Copies ltowarref from the product, so makeLookupsTowar must have run first. Otherwise the
   * condition gets a null or stale product id.
   */
  protected void fillPurchaseCondition(WarunekZakupu warunek, Towar towar) throws SQLException
  {
    warunek.setLtowarref(towar.getLtowarref());
    warunek.setSartindex(towar.getSartindex());
    warunek.setLuzytkref(imp.getUzytkownikRef());
    warunek.setBydeleted(0);
    warunek.setByblokada(0);
    warunek.setDrabatustalony(null);
    warunek.setBofertowy(0);
    warunek.setLwarzakcentrref(warunek.getLwarzakref());
    warunek.setDcenazakcentrali(null);
    warunek.setCurrencyid(paymentLookup.get(warunek.getCurrency()));
    warunek.setPrice_list_id(priceListLookup.getPriceListId(warunek.getPrice_list_guid()));
    if (warunek.getPromocjaguid() != null)
      warunek.setLpromoref(promotionLookup.getPromoId(warunek.getPromocjaguid()));
    warunek.setLdostawcaref(companyDao.getCompanyId(warunek.getDostawcaguid()));
    warunek.setSourcesupplierid(companyDao.getCompanyId(warunek.getSourcesupplierguid()));
    // A missing supplier throws by default; with stopOnMissingSupplier off, only a warning is
    // logged and the condition keeps a null supplier id.
    if (warunek.getLdostawcaref() == null)
    {
      String msg = "Błąd podczas dodawania warunków zakupu dla towaru o indeksie " + towar.getSartindex() + ": Brak dostawcy o GUID = " + warunek.getDostawcaguid() + ".";
      if (stopOnMissingSupplier)
        throw new RuntimeException(msg);
      else
        imp.getLogger().logWarning(msg);
    }
  }

  protected void makeLookupsOferty(Towar towar) throws SQLException
  {
    //offers are converted into WarunekZakupu objects
    for (Oferta oferta : towar.getOferty())
    {
      // Each offer yields a new condition that is added to warunkiOfertowe; the offers list itself
      // is not changed.
      WarunekZakupu warunek = new WarunekZakupu();
      fillOfferCondition(warunek, oferta, towar);
      towar.getWarunkiOfertowe().add(warunek);
    }
  }

  protected void fillOfferCondition(WarunekZakupu warunek, Oferta oferta, Towar towar) throws SQLException
  {
    warunek.setDostawcaguid(oferta.getDostawcaguid());
    warunek.setDataod(oferta.getDataod());
    warunek.setDatado(oferta.getDatado());
    warunek.setNpriority(oferta.getNpriorytet());
    warunek.setDcenakat(oferta.getDcenakat());
    warunek.setDcenazakcentrali(oferta.getDcenazakcentrali());
    warunek.setDsugcenasprz(oferta.getDsugcenasprz());
    warunek.setNjmzam(oferta.getNjmzam());
    warunek.setDsztukwopak(oferta.getDsztukwopak());
    warunek.setSindextowarudost(oferta.getSindextowarudost());
    warunek.setSextmagazyn(oferta.getSextmagazyn());
    warunek.setLwarzakcentrref(oferta.getLofertapozref());
    warunek.setSbean(oferta.getSbean());
    warunek.setCurrencyid(paymentLookup.get(oferta.getCurrency()));
    warunek.setSourcesupplierid(companyDao.getCompanyId(oferta.getSourcesupplierguid()));
    warunek.setLogisticminimum(oferta.getLogisticminimum());
    warunek.setPrice_list_id(priceListLookup.getPriceListId(oferta.getPrice_list_guid()));
    warunek.setLtowarref(towar.getLtowarref());
    warunek.setSartindex(towar.getSartindex());
    warunek.setLuzytkref(imp.getUzytkownikRef());
    warunek.setBydeleted(0);
    warunek.setByblokada(0);
    warunek.setDrabatustalony(null);
    // Offer-derived conditions get 1 here, while plain purchase conditions get 0.
    warunek.setBofertowy(1);
    // Purchase price is the central purchase price times the product's markup multiplier, e.g.
    // 10.0 × 1.25 = 12.5. A null multiplier always throws, whatever the stop flags say.
    if (towar.getDnarzutmnoznik() == null)
      throw new RuntimeException("Pusty poziom narzutu dla towaru o indeksie " + towar.getSartindex() + "!");
    else
      warunek.setDcenazak(oferta.getDcenazakcentrali() * towar.getDnarzutmnoznik());
    warunek.setLdostawcaref(companyDao.getCompanyId(warunek.getDostawcaguid()));
    // Unlike plain purchase conditions, an offer without a known supplier always throws.
    if (warunek.getLdostawcaref() == null)
      throw new RuntimeException("Brak dostawcy o GUID = " + warunek.getDostawcaguid() + "!");
  }

  /**
   * Returns at once on success. Otherwise it builds a translated message with the index, price,
   * central condition id (or "<null>") and the manager's message, then throws or warns depending
   * on stopOnSaleConditionManagerError.
   */
  protected void checkManagerResult(ManagerResult result, WarunekSprzedazy saleCondition)
  {
    if (!result.isError())
      return;
    String msg = Messages.tr("Błąd podczas dodawania warunku sprzedaży dla towaru o indeksie {0} (cena: {1}, identyfikator warunku: {2}): {3}", saleCondition.getSartindex(), saleCondition.getDcenasprzed(), Objects.toString(saleCondition.getLwarsprzcentrref(), "<null>"), result.message());
    if (stopOnSaleConditionManagerError)
      throw new RuntimeException(msg);
    else
      imp.getLogger().logWarning(msg);
  }

  /**
   * Same as the sale-condition overload, but it reports the purchase price and central purchase
   * reference and obeys stopOnPurchaseConditionManagerError.
   */
  protected void checkManagerResult(ManagerResult result, WarunekZakupu purchaseCondition)
  {
    if (!result.isError())
      return;
    String msg = Messages.tr("Błąd podczas dodawania warunku zakupu dla towaru o indeksie {0} (cena: {1}, identyfikator warunku: {2}): {3}", purchaseCondition.getSartindex(), purchaseCondition.getDcenazak(), Objects.toString(purchaseCondition.getLwarzakcentrref(), "<null>"), result.message());
    if (stopOnPurchaseConditionManagerError)
      throw new RuntimeException(msg);
    else
      imp.getLogger().logWarning(msg);
  }

  @Override
  public void write(Object entity) throws Exception
  {
    Towar towar = (Towar)entity;
    // The product lookup comes first, because the sale, purchase and offer steps copy the product
    // id it fills in.
    makeLookupsTowar(towar);
    makeLookupsWarunkiSprzedazy(towar);
    makeLookupsWarunkiZakupu(towar);
    makeLookupsOferty(towar);
    products.add((Towar)towar.clone());
  }

  @Override
  public void close() throws Exception
  {
    // productLookup is taken from the import and is not closed here.
    imp.getImportController().unregisterCommitObserver(this);
    ResourceCloser.close(companyDao);
    ResourceCloser.close(promotionLookup);
    ResourceCloser.close(paymentLookup);
    ResourceCloser.close(priceListLookup);
  }

  @Override
  public void beforeCommit() throws Exception
  {
    //do nic
  }

  @Override
  public void afterCommit()
  {
    //do nic
  }

  @Override
  public Set<String> getModifiedTables()
  {
    // A new set is built on each call, naming the four tables that this writer's conditions touch.
    Set<String> tables = new HashSet<String>();
    tables.add("warsprz");
    tables.add("warzak");
    tables.add("warsprzoverlayed");
    tables.add("warzakoverlayed");
    return tables;
  }
}
