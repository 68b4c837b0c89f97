/*
 * Inserts one Towar row for a product not yet known, either an incomplete product seen during an
 * HQ import or a technical product or group from the store direction. The constructor reads the
 * enable flag, prepares a single insert statement, and loads store stock defaults and the default
 * markup level. execute clones the given Towar and fills its null fields according to the
 * direction. It then binds every named parameter and runs the insert. In the fromHq direction a
 * CgcrGroupPath is built so incomplete products can default into the incomplete group.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.firma.ImportDirection;
import pl.peltero.business.towar.JmCode;
import pl.peltero.business.towar.ProductActivityStatus;
import pl.peltero.business.towar.ReservedChars;
import pl.peltero.business.towar.StockProductTypes;
import pl.peltero.business.towar.TowarCharValidators;
import pl.peltero.business.towar.TowarType;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.CGCR.CgcrGroupPath;

/**
 * Tworzy towary niekompletne i techniczne.
 */
public final class HqUnknownProductInserter extends
    BaseUnknownProductInserter {
  /**
   * Prepared once and reused by each execute; every parameter is rebound on each call, so no value
   * carries over between products.
   */
  private final NamedFieldQuery query;

  // Parametry sklepu (towary)
  private final Integer setupDomyslnyOkresUsredniania;
  /**
   * Read once at construction and used only to fill null fields: for all products in the HQ path,
   * and only for byCode 6 in the store path.
   */
  private final Integer setupMinimalnyZapasWDniach;
  private final Integer setupMaksymalnyZapasWDniach;

  // Parametry programu (oferty)
  private final Long setupDefaultMarkupLevelRef;

  public HqUnknownProductInserter(final ImportDirection importDirection,
      final ISession session, final Long userId) throws SQLException {
    super(importDirection, session, userId);
    // When false, execute refuses products outside the fromStore direction with
    // NotExistingProductIndexException.
    setCreateIncompleteProductEnabled(new NewSetupKey().
        get("Parametry programu", "Importy", "Towary", "Zakładanie towaru niekompletnego").
        getBoolean());
    // Every named parameter here must be bound in execute; the activity-status column takes the
    // parameter status_aktywnosci.
    this.query = session.createNamedFieldQuery("\n"
        + " insert into Towar\n"
        + " (\n"
        + " lTowarRef\n"
        + " , sNazwa\n"
        + " , sKrNazwa\n"
        + " , sGrIndex\n"
        + " , sArtIndex\n"
        + " , lUzytkRef\n"
        + " , byCode\n"
        + " , czasMod\n"
        + " , lPoziomNarzutuRef\n"
        + " , byVat\n"
        + " , byTyp\n"
        + " , nJmSprz\n"
        + " , nMarza\n"
        + " , nOkresUsred\n"
        + " , nZapasDniMin\n"
        + " , nZapasDniOpt\n"
        + " , nJmPorown\n"
        + " , nJmBase\n"
        + " , nSposobZam\n"
        + " , dPrzelJmPorown\n"
        + " , dPrzelicznikSprz2Base\n"
        + " , nIloscPierwZam\n"
        + " , czasUtworzenia\n"
        + " , sInfo\n"
        + " , stockmanagement\n"
        + " , nStatusAktywnosci\n"
        + " , export_to_perspectiv\n"
        + " )" + "\n"
        + " values\n"
        + " (\n"
        + " :lTowarRef\n"
        + " , :sNazwa\n"
        + " , :sKrNazwa\n"
        + " , :sGrIndex\n"
        + " , :sArtIndex\n"
        + " , :lUzytkRef\n"
        + " , :byCode\n"
        + " , :czasMod\n"
        + " , :lPoziomNarzutuRef\n"
        + " , :byVat\n"
        + " , :byTyp\n"
        + " , :nJmSprz\n"
        + " , :nMarza\n"
        + " , :nOkresUsred\n"
        + " , :nZapasDniMin\n"
        + " , :nZapasDniOpt\n"
        + " , :nJmPorown\n"
        + " , :nJmBase\n"
        + " , :nSposobZam\n"
        + " , :dPrzelJmPorown\n"
        + " , :dPrzelicznikSprz2Base\n"
        + " , :nIloscPierwZam\n"
        + " , :czasUtworzenia\n"
        + " , :sInfo\n"
        + " , :stockmanagement\n"
        + " , :status_aktywnosci\n"
        + " , :export_to_perspectiv\n"
        + " )");

    // If a later setup read or the markup lookup fails, the already prepared insert is closed
    // before the exception propagates.
    try {
    this.setupDomyslnyOkresUsredniania =
        new Integer(new NewSetupKey().
            get("Parametry sklepu").
            get("Towary").
            get("Domyślny okres uśredniania").
            getInt());

    this.setupMinimalnyZapasWDniach =
        new Integer(new NewSetupKey().
            get("Parametry sklepu").
            get("Towary").
            get("Minimalny zapas w dniach").
            getInt());

    this.setupMaksymalnyZapasWDniach =
        new Integer(new NewSetupKey().
            get("Parametry sklepu").
            get("Towary").
            get("Maksymalny zapas w dniach").
            getInt());

    this.setupDefaultMarkupLevelRef = getDefaultMarkupLevelRef();

    // Only this direction reaches createIncompleteGroup, which needs groupPath.
    if (getImportDirection().equals(ImportDirection.fromHq)) {
      groupPath = new CgcrGroupPath(userId, session);
    }
    } catch (final SQLException | RuntimeException e) {
      ResourceCloser.close(this.query);
      throw e;
    }
  }

  @Override
  public void close() throws SQLException {
    ResourceCloser.close(this.query);
  }

  @Override
  public void execute(final Towar towar, final double time) throws Exception {
    // Defaults are written to a clone, so the caller's Towar keeps its original values.
    final Towar t;
    try {
      t = (Towar) towar.clone();
    } catch (final CloneNotSupportedException e) {
      // Rethrown unchecked, with the stack trace text as the message.
      throw new RuntimeException(StackTrace.toString(e));
    }

    if (getImportDirection().equals(ImportDirection.fromStore)) {
      fillProductFromStore(t);
    } else {
      if (!getCreateIncompleteProductEnabled()) {
        // Raised before anything is written, naming the art index of the product that was
        // requested.
        throw new NotExistingProductIndexException(Messages.tr(
            "Nie istnieje towar o indeksie {0}", towar.getSartindex()));
      }
      fillProductFromHq(t, getUserId());
    }

    this.query.setLong("lTowarRef", t.getLtowarref());
    // Names pass through ReservedChars conversion with the name and short-name validators before
    // binding.
    this.query.setString(
        "sNazwa",
        ReservedChars.convert(
            t.getSnazwa(), TowarCharValidators.getNameValidator()));
    this.query.setString("sKrNazwa", ReservedChars.convert(
        t.getSkrnazwa(),
        TowarCharValidators.getShortNameValidator()));
    this.query.setString("sGrIndex", t.getSgrindex());
    this.query.setString("sArtIndex", t.getSartindex());
    // The owning user comes from the constructor, not from the Towar.
    this.query.setLong("lUzytkRef", getUserId());
    this.query.setInt("byCode", t.getBycode());
    // The same time is bound again as czasUtworzenia below, so a new row's modification and
    // creation times are equal.
    this.query.setDouble("czasMod", time);
    this.query.setLong("lPoziomNarzutuRef", t.getLpoziomnarzuturef());
    this.query.setInt("byVat", t.getByvat());
    this.query.setInt("byTyp", t.getBytyp());
    this.query.setInt("nJmSprz", t.getNjmsprz());
    this.query.setDouble("nMarza", t.getNmarza());
    this.query.setInt("nOkresUsred", t.getNokresusred());
    this.query.setInt("nZapasDniMin", t.getNzapasdnimin());
    this.query.setInt("nZapasDniOpt", t.getNzapasdniopt());
    this.query.setInt("nJmPorown", t.getNjmporown());
    this.query.setInt("nJmBase", t.getNjmbase());
    this.query.setInt("nSposobZam", t.getNsposobzam());
    this.query.setDouble("dPrzelJmPorown", t.getDprzeljmporown());
    this.query.setDouble(
        "dPrzelicznikSprz2Base", t.getDprzeliczniksprz2base());
    this.query.setDouble("nIloscPierwZam", t.getNiloscpierwzam());
    this.query.setDouble("czasUtworzenia", time);
    this.query.setInt("status_aktywnosci", t.getNstatusaktywnosci());
    this.query.setString("sInfo", t.getSinfo());
    this.query.setBoolean(
        "export_to_perspectiv", t.getExporttoperspectiv());
    // Only byCode 6 rows can be stock-managed, decided by their type. For example, a technical
    // product from HeadquartersTechnicalProductSupplier (byCode 6, ZASTEPCZY) gets
    // isStockProduct(ZASTEPCZY), while a group row with byCode 1 gets false.
    final boolean stockManagement =
        t.getBycode().intValue() == 6
            ? StockProductTypes.isStockProduct(TowarType.getTowarType(t
                .getBytyp())) : false;
    this.query.setBoolean("stockmanagement", stockManagement);
    this.query.execute();
  }

  /**
   * Makes sure the incomplete group exists first, since its grindex is the fallback for sGrindex
   * below. Each remaining null field then gets a default from setup or a fixed one.
   */
  private void fillProductFromHq(final Towar t, final long userRef)
      throws SQLException {
    createIncompleteGroup();

    if (t.getLtowarref() == null)
      t.setLtowarref(new Long(AutoIncGetter.getInstance().get()));

    if (t.getLpoziomnarzuturef() == null)
      t.setLpoziomnarzuturef(this.setupDefaultMarkupLevelRef);

    if (t.getNmarza() == null)
      t.setNmarza(0.0);

    if (t.getNjmsprz() == null)
      t.setNjmsprz(JmCode.SZT.code());

    if (t.getNokresusred() == null)
      t.setNokresusred(this.setupDomyslnyOkresUsredniania);

    if (t.getNzapasdnimin() == null)
      t.setNzapasdnimin(this.setupMinimalnyZapasWDniach);

    if (t.getNzapasdniopt() == null)
      t.setNzapasdniopt(this.setupMaksymalnyZapasWDniach);

    if (t.getNjmporown() == null)
      t.setNjmporown(1);

    if (t.getNjmbase() == null)
      t.setNjmbase(1);

    if (t.getNsposobzam() == null)
      t.setNsposobzam(1);

    if (t.getDprzeljmporown() == null)
      t.setDprzeljmporown(1.0);

    if (t.getDprzeliczniksprz2base() == null)
      t.setDprzeliczniksprz2base(1.0);

    if (t.getNiloscpierwzam() == null)
      t.setNiloscpierwzam(1.0);

    // For example, art index "A1" with no name yields "Towar niekompletny (A1)".
    if (t.getSnazwa() == null)
      t.setSnazwa(String.format("Towar niekompletny (%s)", t.getSartindex()));

    if (t.getSkrnazwa() == null)
      t.setSkrnazwa("TOWAR_NIEKOMPLETNY");

    // incompleteGroupGrindex was loaded by the createIncompleteGroup call above.
    if (t.getSgrindex() == null)
      t.setSgrindex(incompleteGroupGrindex);

    if (t.getBycode() == null)
      t.setBycode(6);

    if (t.getBytyp() == null)
      t.setBytyp(TowarType.INCOMPLETE.integerVal());

    if (t.getByvat() == null)
      t.setByvat(VatRates.getInstance().getBasicVatRate().toInt());

    // New incomplete products default to the blocked activity status and, below, to being
    // exported.
    if (t.getNstatusaktywnosci() == null)
      t.setNstatusaktywnosci(ProductActivityStatus.BLOCKED.intVal());

    if (t.getExporttoperspectiv() == null)
      t.setExporttoperspectiv(true);
  }

  /**
   * The caller must supply name, short name, grindex, code and VAT. Rows with byCode 6 also need
   * an art index and get unit and stock defaults. Any other code must leave every product-specific
   * field null.
   */
  private void fillProductFromStore(final Towar t) throws SQLException {
    Assert.assertNotNull(t.getSnazwa());
    Assert.assertNotNull(t.getSkrnazwa());
    Assert.assertNotNull(t.getSgrindex());
    Assert.assertNotNull(t.getBycode());
    Assert.assertNotNull(t.getByvat());

    if (t.getLtowarref() == null)
      t.setLtowarref(new Long(AutoIncGetter.getInstance().get()));

    if (t.getLpoziomnarzuturef() == null)
      t.setLpoziomnarzuturef(this.setupDefaultMarkupLevelRef);

    if (t.getNmarza() == null)
      t.setNmarza(new Double(0.0));

    if (t.getExporttoperspectiv() == null)
      t.setExporttoperspectiv(true);

    // Unboxing cannot hit null here because byCode was asserted non-null above.
    if (t.getBycode().intValue() == 6) {
      Assert.assertNotNull(t.getSartindex());

      if (t.getNjmsprz() == null)
        t.setNjmsprz(JmCode.SZT.code());

      if (t.getNokresusred() == null)
        t.setNokresusred(this.setupDomyslnyOkresUsredniania);

      if (t.getNzapasdnimin() == null)
        t.setNzapasdnimin(this.setupMinimalnyZapasWDniach);

      if (t.getNzapasdniopt() == null)
        t.setNzapasdniopt(this.setupMaksymalnyZapasWDniach);

      if (t.getNjmporown() == null)
        t.setNjmporown(1);

      if (t.getNjmbase() == null)
        t.setNjmbase(1);

      if (t.getNsposobzam() == null)
        t.setNsposobzam(1);

      if (t.getDprzeljmporown() == null)
        t.setDprzeljmporown(1.0);

      if (t.getDprzeliczniksprz2base() == null)
        t.setDprzeliczniksprz2base(1.0);

      if (t.getNiloscpierwzam() == null)
        t.setNiloscpierwzam(1.0);

      // Store-side products default to the substitute type, the same type the technical product
      // lookup searches for.
      if (t.getBytyp() == null)
        t.setBytyp(TowarType.ZASTEPCZY.integerVal());
    } else {
      // Rows with a code other than 6 carry no product fields, such as the group rows
      // HeadquartersTechnicalProductSupplier creates.
      Assert.assertNull(t.getSartindex());
      Assert.assertNull(t.getBytyp());
      Assert.assertNull(t.getNjmsprz());
      Assert.assertNull(t.getNokresusred());
      Assert.assertNull(t.getNzapasdnimin());
      Assert.assertNull(t.getNzapasdniopt());
      Assert.assertNull(t.getNjmporown());
      Assert.assertNull(t.getNjmbase());
      Assert.assertNull(t.getNsposobzam());
      Assert.assertNull(t.getDprzeljmporown());
      Assert.assertNull(t.getDprzeliczniksprz2base());
      Assert.assertNull(t.getNiloscpierwzam());
    }
  }

  /**
   * Resolves the setup GUID to a PoziomNarzutu ref. A missing row throws a RuntimeException, which
   * the constructor's catch turns into closing the insert and rethrowing.
   */
  private Long getDefaultMarkupLevelRef() throws SQLException {
    final String markupGuid =
        new NewSetupKey().
            get("Parametry programu").
            get("Oferty").
            get("Domyślny poziom narzutu").
            getString();

    try (NamedFieldQuery q =
        session.createNamedFieldQuery("\n"
            + " select pn.lPoziomNarzutuRef\n" + " from PoziomNarzutu pn\n"
            + " where pn.guid = :guid");) {
      q.setString("guid", markupGuid);
      ResultSet rset = q.executeQuery();

      if (!rset.next()) {
        throw new RuntimeException("Nie znaleziono domyślnego poziomu narzutu.");
      }

      return new Long(rset.getLong(1));
    }
  }

}
