/*
 * After posting, the per-VAT net purchase totals stored on the imported document header are
 * compared with the footer totals now computed for the document, and the commit is blocked when
 * any rate differs by more than the configured tolerance. getImportedValueByVat parses the stored
 * string into a map from VAT code to value. onPosted walks the footer items and removes each
 * matched code from that map, then treats any codes left over as imported totals whose current
 * value is zero. All mismatches are collected first and reported together in one
 * DocumentCommitError.
 */
package pl.peltero.business.document.commit.actions.check;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentFooterItem;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DocumentInfo;
import pl.peltero.business.document.commit.entities.DocumentInfoCollection;
import pl.peltero.business.towar.VatRates;
import pl.peltero.i18n.Messages;

/**
 * Blokada zmiany wartosci zaimportowanego dokumentu.
 */
public final class CheckImportedDocumentValue implements IOnPosted {

  @Override
  public void onPosted(DocumentCommitContext context, ICachedDataset cache) {

    if(!enabled){
      return;
    }

    Map<Integer, Double> importedValueByVat = getImportedValueByVat(cache.getDocumentHeader());

    // No stored value means the document carries no imported totals, so there is nothing to
    // compare.
    if (importedValueByVat == null) {
      return;
    }

    List<IncorrectValueForVat> incorrectValueList = new ArrayList<IncorrectValueForVat>();

    for (Map.Entry<Integer, DocumentFooterItem> footerEntry : cache
        .getDocumentFooter().getFooterItems()
        .entrySet()) {
      // A footer VAT code absent from the imported data is compared against zero.
      Double value = importedValueByVat.get(footerEntry.getKey());
      if (value == null) {
        value = 0.0;
      }

      // acceptableDifference already includes the epsilon added by setAcceptableDifference; e.g.
      // tolerance 0.00 becomes 0.005, so imported 100.00 against current 100.004 passes while
      // 100.01 fails.
      if (Math.abs(value.doubleValue() - footerEntry.getValue().getNettoZak().doubleValue()) > acceptableDifference) {
        incorrectValueList.add(new IncorrectValueForVat(footerEntry.getKey(), value, footerEntry.getValue().getNettoZak()));
      }

      // Removing the matched code leaves only codes missing from the footer for the second loop;
      // the map was built fresh by getImportedValueByVat, so this changes no header data.
      importedValueByVat.remove(footerEntry.getKey());
    }

    for (Map.Entry<Integer, Double> valueEntry : importedValueByVat.entrySet()) {
      if (Math.abs(valueEntry.getValue().doubleValue()) > acceptableDifference) {
        // Codes present only in the imported data are reported with a current value of 0.0.
        incorrectValueList.add(new IncorrectValueForVat(valueEntry.getKey(), valueEntry.getValue(), 0.0));
      }
    }

    if (!incorrectValueList.isEmpty()) {
      throwError(incorrectValueList);
    }
  }

  private Map<Integer, Double> getImportedValueByVat(DocumentHeader documentHeader) {

    DocumentInfoCollection infoCollection = documentHeader.getDocumentInfoCollection();

    DocumentInfo info = infoCollection.getDocumentInfo(DocumentInfoTypes.PurchaseValueByVat);
    String valueByVatString = info.getValue();

    if (valueByVatString == null) {
      return null;
    }

    Map<Integer, Double> importedValueByVat = new HashMap<Integer, Double>();

    // Expected format is semicolon-separated code:value pairs, e.g. "1:100.50;2:20.00" gives
    // {1=100.5, 2=20.0}; empty segments such as one after a trailing separator are skipped, and a
    // repeated code keeps its last value.
    for (String element : valueByVatString.split(";")) {
      if (!element.isEmpty()) {

        String[] subelements = element.split(":");

        Integer vat = Integer.parseInt(subelements[0]);
        Double value = Double.parseDouble(subelements[1]);

        importedValueByVat.put(vat, value);
      }
    }

    return importedValueByVat;
  }

  private void throwError(List<IncorrectValueForVat> incorrectValueList) {
    StringBuilder errorString = new StringBuilder(Messages.tr("Zmiana wartości zaimportowanego dokumentu jest zablokowana.\n\nSumaryczne wartości netto:\n\n"));

    for (IncorrectValueForVat entry : incorrectValueList) {
      // The VAT code is turned into a displayable rate through VatRates, and both totals are
      // formatted with two decimals.
      String vatRateString = VatRates.getInstance().get(entry.vatCode).toString();
      errorString.append(Messages.tr("Dla stawki VAT: {0}\nZaimportowana: {1,number,0.00}\nAktualna: {2,number,0.00}\n\n", vatRateString, entry.correctValue, entry.currentValue));
    }

    throw new DocumentCommitError(errorString.toString());
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  public void setAcceptableDifference(Double acceptableDifference) {
    // The epsilon of half a cent keeps a difference equal to the tolerance at two decimals from
    // being reported; e.g. tolerance 0.01 is stored as 0.015.
    double epsilon = 0.005;

    this.acceptableDifference = acceptableDifference + epsilon;
  }

  private Boolean enabled;

  private Double acceptableDifference;

  /**
   * One mismatched VAT rate: correctValue is the imported total and currentValue the footer total.
   */
  private class IncorrectValueForVat {
    public final Integer vatCode;
    public final Double correctValue;
    public final Double currentValue;

    public IncorrectValueForVat(Integer vatCode, Double correctValue, Double currentValue) {
      this.vatCode = vatCode;
      this.correctValue = correctValue;
      this.currentValue = currentValue;
    }
  }
}
