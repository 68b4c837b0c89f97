/*
 * Inserts one company row into the FIRMA table and then stores that company's contact data through
 * ContactDataDao. The insert is a single named-parameter statement that the constructor prepares
 * and that is rebound on every call. Before binding, fillFirma fills in missing defaults: a new
 * reference from AutoIncGetter, a company number taken from the range configured for the company
 * type, the country "Polska" and priority 99. executeAndFill writes these defaults into the entity
 * it is given, so callers can read the generated values back afterwards. execute does the same
 * work on a clone, which leaves the caller's object untouched. The helpers are initialised against
 * the session in the constructor, and close releases all of them.
 */
package pl.peltero.transfer.imports.writers.PSCN.firm;

import java.sql.SQLException;
import java.util.Objects;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.platnosc.PlatnoscByIdLookup;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.Firma;
import pl.peltero.transfer.imports.writers.common.ContactDataDao;
import pl.peltero.transfer.imports.writers.common.firmy.GeneratorNumeruFirmy;

/**
 * One instance keeps one prepared statement and its helpers for its whole life, so it can serve
 * many inserts and needs closing once at the end.
 */
public final class FirmInserter implements AutoCloseable {
  private final ContactDataDao contactDataDao;
  private final NamedFieldQuery query;
  private final GeneratorNumeruFirmy numberGenerator;
  private final PlatnoscByIdLookup paymentLookup;

  public FirmInserter(ISession session) throws SQLException {
    // Three columns get fixed values in the SQL itself: byjednostkamacierzysta is 0, bexportuj is
    // 1 and blokalny is 0, so they have no setter below. When iidentyfiktowwdost is bound as null,
    // nvl stores 0 instead.
    query =
        session.createNamedFieldQuery(
            "\n"
                + " insert into FIRMA\n"
                + " (\n"
                + " \tbyjednostkamacierzysta,\n"
                + " \tlcentralaref,\n"
                + " \tnpodtyp,\n"
                + " \tnpriorytet,\n"
                + " \tsimie,\n"
                + " \tsident1,\n"
                + " \tsident2,\n"
                + " \tiidentyfiktowwdost,\n"
                + " \tsosobakontaktowa,\n"
                + " \tlplatnoscref,\n"
                + " \tlfirmaref,\n"
                + " \tsnazwa,\n"
                + " \tskrnazwa,\n"
                + " \tbytypfirmy,\n"
                + " \tinrfirmy,\n"
                + " \tsnip,\n"
                + " \tskraj,\n"
                + " \tsmiasto,\n"
                + " \tsulica,\n"
                + " \tskod,\n"
                + " \tsbank,\n"
                + " \tskonto,\n"
                + " \tspobox,\n"
                + " \tsuwagi,\n"
                + " \tbexportuj,\n"
                + " \tluzytkref,\n"
                + " \tczasmod,\n"
                + " \tnplatnikvat,\n"
                + " \tdatawyddoktozs,\n"
                + " \tspesel,\n"
                + " \tregon,\n"
                + " \tsnrdowtozs,\n"
                + " \tsdowtozswydanyprzez,\n"
                + " \tndniterminuplatn,\n"
                + " \tguid,\n"
                + " \tblokalny,\n"
                + " \tbystatusaktywnosci,\n"
                + " \tsnazwisko,\n"
                + "   skontoksiegowe,\n"
                + "   iidentyfikator,\n"
                + "   seuronipprefix,\n"
                + "   bdostawatylkodozamowienia,\n"
                + "   nsposobwysylaniazamowienia\n"
                + " )\n"
                + " values\n"
                + " (\n"
                + " \t0,\n"
                + " \t:lcentralaref,\n"
                + " \t:npodtyp,\n"
                + " \t:npriorytet,\n"
                + " \t:simie,\n"
                + " \t:sident1,\n"
                + " \t:sident2,\n"
                + " \tnvl(:iidentyfiktowwdost, 0),\n"
                + " \t:sosobakontaktowa,\n"
                + " \t:lplatnoscref,\n"
                + " \t:lfirmaref,\n"
                + " \t:snazwa,\n"
                + " \t:skrnazwa,\n"
                + " \t:bytypfirmy,\n"
                + " \t:inrfirmy,\n"
                + " \t:snip,\n"
                + " \t:skraj,\n"
                + " \t:smiasto,\n"
                + " \t:sulica,\n"
                + " \t:skod,\n"
                + " \t:sbank,\n"
                + " \t:skonto,\n"
                + " \t:spobox,\n"
                + " \t:suwagi,\n"
                + " \t1,\n"
                + " \t:luzytkref,\n"
                + " \t:czasmod,\n"
                + " \t:nplatnikvat,\n"
                + " \t:datawyddoktozs,\n"
                + " \t:spesel,\n"
                + " \t:regon,\n"
                + " \t:snrdowtozs,\n"
                + " \t:sdowtozswydanyprzez,\n"
                + " \t:ndniterminuplatn,\n"
                + " \t:guid,\n"
                + " \t0,\n"
                + " \t:bystatusaktywnosci,\n"
                + " \t:snazwisko,\n"
                + "   :skontoksiegowe,\n"
                + "   :iidentyfikator,\n"
                + "   :seuronipprefix,\n"
                + "   :bdostawatylkodozamowienia,\n"
                + "   :nsposobwysylaniazamowienia\n"
                + " )");

    contactDataDao = new ContactDataDao(session);
    numberGenerator = new GeneratorNumeruFirmy();
    // The number generator and the payment lookup must both be initialised with the session before
    // getNumber or executeAndFill use them.
    numberGenerator.init(session);
    paymentLookup = new PlatnoscByIdLookup();
    paymentLookup.init(session);
  }

  @Override
  public void close() throws Exception {
    ResourceCloser.close(query);
    ResourceCloser.close(contactDataDao);
    ResourceCloser.close(numberGenerator);
    ResourceCloser.close(paymentLookup);
  }

  /**
   * Every named parameter of the statement is bound again on each call, so no value carries over
   * from the previous row. The defaults are written into f itself, and PscnFirmLookup relies on
   * this to read the new lfirmaref afterwards.
   */
  public void executeAndFill(Firma f, long userRef, double time) throws SQLException {
    fillFirma(f);
    // Objects.toString with a default of "" turns a null part into empty text. For example,
    // skontocc "PL" and skonto "123" give "PL123", a null skontocc gives "123", and if both are
    // null the result is an empty string rather than null.
    String accountNumber =
        Objects.toString(f.getSkontocc(), "") + Objects.toString(f.getSkonto(), "");
    query.setLong("lcentralaref", null);
    query.setInt("npodtyp", f.getNpodtyp());
    query.setInt("npriorytet", f.getNpriorytet());
    query.setString("sident1", f.getSident1());
    query.setString("sident2", f.getSident2());
    query.setInt("iidentyfiktowwdost", f.getIidentyfiktowwdost());
    query.setString("sosobakontaktowa", f.getSosobakontaktowa());
    // The entity names its payment by GUID, and the lookup loaded in the constructor turns that
    // GUID into the database reference.
    query.setLong("lplatnoscref", paymentLookup.getPlatnoscRefById(f.getPlatnoscguid()));
    query.setLong("lfirmaref", f.getLfirmaref());
    query.setString("snazwa", f.getSnazwa());
    query.setString("skrnazwa", f.getSkrnazwa());
    query.setInt("bytypfirmy", f.getBytypfirmy());
    query.setInt("inrfirmy", f.getInrfirmy());
    query.setString("snip", f.getSnip());
    query.setString("skraj", f.getSkraj());
    query.setString("smiasto", f.getSmiasto());
    query.setString("sulica", f.getSulica());
    query.setString("skod", f.getSkod());
    query.setString("sbank", f.getSbank());
    query.setString("skonto", accountNumber);
    query.setString("spobox", f.getSpobox());
    query.setString("suwagi", f.getSuwagi());
    query.setLong("luzytkref", userRef);
    query.setDouble("czasmod", time);
    query.setInt("nplatnikvat", f.getNplatnikvat());
    // A date that is present is converted to a double by DateTime.getTDateTime, matching the
    // double used for czasmod. A missing date is bound as null.
    query.setDouble(
        "datawyddoktozs",
        f.getDatawyddoktozs() == null ? null : DateTime.getTDateTime(f.getDatawyddoktozs()));
    query.setString("spesel", f.getSpesel());
    query.setString("regon", f.getRegon());
    query.setString("snrdowtozs", f.getSnrdowtozs());
    query.setString("sdowtozswydanyprzez", f.getSdowtozswydanyprzez());
    query.setInt("ndniterminuplatn", f.getNdniterminuplatn());
    query.setString("guid", f.getGuid());
    query.setInt("bystatusaktywnosci", f.getBystatusaktywnosci());
    query.setString("snazwisko", f.getSnazwisko());
    query.setString("simie", f.getSimie());
    query.setString("skontoksiegowe", f.getSkontoksiegowe());
    query.setLong("iidentyfikator", f.getIidentyfikator());
    query.setString("seuronipprefix", f.getSeuronipprefix());
    query.setBoolean("bdostawatylkodozamowienia", f.getBdostawatylkodozamowienia());
    query.setInt("nsposobwysylaniazamowienia", f.getNsposobwysylaniazamowienia());
    query.execute();
    // Contact data is written only after the company row has been inserted, and it uses the
    // reference that fillFirma set on f.
    contactDataDao.updateContactData(f);
  }

  /**
   * Working on a clone keeps the caller's entity unchanged, so the generated reference and number
   * exist only on the discarded copy. A failed clone is rethrown as an unchecked exception whose
   * message holds the stack trace text.
   */
  public void execute(Firma firma, long userRef, double time) throws SQLException {
    Firma copy;
    try {
      copy = (Firma) firma.clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(StackTrace.toString(e));
    }
    executeAndFill(copy, userRef, time);
  }

  /**
   * Reads the Min and Max keys under Parametry programu / Firmy / Zakresy numeracji / the type's
   * name. It then asks the generator for a number for that type inside that inclusive-or-exclusive
   * range exactly as the generator defines it.
   */
  private int getNumber(TypFirmy firmType) throws SQLException {
    SetupKey key =
        new NewSetupKey()
            .get("Parametry programu")
            .get("Firmy")
            .get("Zakresy numeracji")
            .get(firmType.getName());
    int minNumber = key.get("Min").getInt();
    int maxNumber = key.get("Max").getInt();
    return numberGenerator.getNumer(firmType.intVal(), minNumber, maxNumber);
  }

  /**
   * Only missing values are filled in, and anything already set is kept. bytypfirmy is required
   * because the number range depends on it. For example, an entity with just a type and a name
   * leaves here with a new reference, a generated number, skraj "Polska" and npriorytet 99.
   */
  private void fillFirma(Firma f) throws SQLException {
    Assert.assertNotNull(f.getBytypfirmy());
    if (f.getLfirmaref() == null) f.setLfirmaref(new Long(AutoIncGetter.getInstance().get()));
    if (f.getInrfirmy() == null)
      f.setInrfirmy(new Integer(getNumber(TypFirmy.getTypFirmy(f.getBytypfirmy()))));
    if (f.getSkraj() == null) f.setSkraj("Polska");
    if (f.getNpriorytet() == null) f.setNpriorytet(new Integer(99));
  }
}
