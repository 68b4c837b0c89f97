/*
 * Resolves a company named in an import document to a SimpleCompany by trying three sources in
 * turn. It first matches the GUID in the company DAO. If the setup key is enabled, it next matches
 * suppliers by TIN and creates a placeholder supplier when none is found. Last, it falls back to
 * the unknown-contractor company provided by UnknownFirmSupplier. Placeholder suppliers are
 * inserted through FirmInserter and tagged with the "Niekompletna firma" attribute set to "TAK".
 * The attribute type GUID and the unknown company are cached in fields once they have been
 * fetched.
 */
package pl.peltero.transfer.imports.writers.PSCN.firm;

import java.sql.SQLException;

import pl.peltero.business.firma.ActivityStatus;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.common.headquarters.companyattribute.CompanyAttributeDao;
import pl.peltero.common.headquarters.companyattribute.ICompanyAttributeDao;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.docentities.Firma;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;
import pl.peltero.transfer.imports.writers.common.Company.SimpleCompany;

public final class PscnFirmLookup implements AutoCloseable {
  private final Import imp;
  private final ICompanyDao companyDao;
  private final ICompanyAttributeDao companyAttributeDao;
  private final FirmInserter firmInserter;
  private final UnknownFirmSupplier unknownFirmSupplier;
  /**
   * This is read once in the constructor, so a changed setup key affects only instances created
   * afterwards.
   */
  private final boolean shouldLookupSuppliersForTin;
  private String incompleteCompanyAttributeTypeGuid;
  private SimpleCompany unknownCompany;

  private static final String incompleteCompanyAttributeName = "Niekompletna firma";

  public PscnFirmLookup(Import imp) throws SQLException {
    this.imp = imp;
    this.companyDao = imp.getCachedCompanyDao();
    this.companyAttributeDao = new CompanyAttributeDao(imp.getSession());
    this.firmInserter = new FirmInserter(imp.getSession());
    this.unknownFirmSupplier = new UnknownFirmSupplier(imp);
    this.shouldLookupSuppliersForTin =
        new NewSetupKey()
            .get(
                "Parametry programu",
                "Importy",
                "PSCN",
                "Nieznane firmy",
                "Wyszukuj i zakładaj dostawców po NIP")
            .getBoolean();
  }

  @Override
  public void close() throws Exception {
    ResourceCloser.close(companyAttributeDao);
    ResourceCloser.close(firmInserter);
  }

  /**
   * The wrapper carries only a GUID, with no TIN or type, so the TIN step always returns null for
   * it. The result is then either the GUID match or the unknown company.
   */
  public SimpleCompany lookupByGuid(String guid) throws SQLException {
    var company = new Firma();
    company.setGuid(guid);
    return lookup(company);
  }

  /**
   * Each later step runs only when the step before it returned null.
   */
  public SimpleCompany lookup(Firma company) throws SQLException {
    var lookupData = doLookupByGuid(company);
    if (lookupData == null) {
      lookupData = doLookupByTinAndType(company);
    }
    if (lookupData == null) {
      lookupData = doLookupUnknownFirm();
    }
    return lookupData;
  }

  private SimpleCompany doLookupByGuid(Firma company) throws SQLException {
    var guid = company.getGuid();
    if (StringTools.isNullOrEmpty(guid)) {
      return null;
    }
    if (guid.equals("{9BDCA892-0C0C-4400-B84F-E24837AB8283}")) {
      // this GUID is ignored here
      return null;
    }
    return companyDao.getCompany(guid);
  }

  /**
   * Only the supplier type takes part; any other type returns null here and falls through to the
   * unknown company. A GUID is required because the newly inserted row is read back by it.
   */
  private SimpleCompany doLookupByTinAndType(Firma company) throws SQLException {
    if (!shouldLookupSuppliersForTin) {
      return null;
    }
    if (company.getGuid() == null || company.getTin() == null || company.getTyp() == null) {
      return null;
    }
    if (company.getTyp() != TypFirmy.Dostawca.intVal()) {
      return null;
    }
    var found = companyDao.getCompanyByTinAndType(company.getTin(), TypFirmy.getTypFirmy(company.getTyp()));
    if (found != null) {
      return found;
    }
    // After the insert, the company is read back through the DAO so the caller gets the same kind
    // of object as the other paths give. Assert fails if that read finds nothing.
    createSupplierFromTin(company);
    var inserted = companyDao.getCompany(company.getGuid());
    Assert.assertNotNull(inserted,"Missing inserted unknown supplier wih GUID: " + company.getGuid());
    return inserted;
  }

  private void createSupplierFromTin(Firma company) throws SQLException {
    // The attribute type is resolved before the insert, so a missing type fails before any row is
    // written.
    initAttributeTypeGuid();
    var fullCompany = new pl.peltero.transfer.imports.entities.Firma();
    fullCompany.setGuid(company.getGuid());
    fullCompany.setBytypfirmy(company.getTyp());
    fullCompany.setSnip(company.getTin());
    fullCompany.setSnazwa(Messages.tr("Nieznany dostawca (NIP {0})", company.getTin()));
    fullCompany.setSkrnazwa(generateShortName(company));
    fullCompany.setBystatusaktywnosci(ActivityStatus.BlokExport.status());
    firmInserter.executeAndFill(fullCompany, imp.getUzytkownikRef(), imp.getCzasImportu());
    companyAttributeDao.saveAttributeValue(
            fullCompany.getLfirmaref(), incompleteCompanyAttributeTypeGuid, "TAK", imp.getCzasImportu());
  }

  /**
   * The GUID is cached once found. A null result is not cached, so every later call queries again
   * and throws again.
   */
  private void initAttributeTypeGuid() throws SQLException {
    if (incompleteCompanyAttributeTypeGuid != null) {
      return;
    }
    incompleteCompanyAttributeTypeGuid =
            companyAttributeDao.getAttributeTypeGuid(incompleteCompanyAttributeName);
    if (incompleteCompanyAttributeTypeGuid == null) {
      throw new RuntimeException(
              Messages.tr(
                      "Nie istnieje typ atrybutu firmy \"{0}\", "
                              + "a jest włączony klucz:\n"
                              + "\\Parametry programu\\Importy\\PSCN\\Nieznane firmy\\Wyszukuj i zakładaj dostawców po NIP\"",
                      incompleteCompanyAttributeName));
    }
  }

  /**
   * The TIN becomes the short name unless getCompanyId finds an id for this TIN and type. In that
   * case the DAO generates a unique short name for the type instead.
   */
  private String generateShortName(Firma firma) throws SQLException {
    var type = TypFirmy.getTypFirmy(firma.getTyp());
    var shortNameWithTinExists = companyDao.getCompanyId(firma.getTin(), type) != null;
    if (!shortNameWithTinExists) {
      return firma.getTin();
    }
    return companyDao.generateUniqueShortName(type);
  }

  /**
   * A null result is not cached, so the next call fetches again.
   */
  private SimpleCompany doLookupUnknownFirm() throws SQLException {
    if (unknownCompany == null) {
      unknownCompany = companyDao.getCompany(unknownFirmSupplier.getGuid());
    }
    return unknownCompany;
  }
}
