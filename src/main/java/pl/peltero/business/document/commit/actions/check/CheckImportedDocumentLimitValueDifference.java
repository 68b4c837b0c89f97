/*
 * During the check phase, each non-removed original position's current quantity is compared with
 * its imported maximum quantity, and the difference is priced at the purchase price. At the first
 * position whose absolute value difference exceeds the configured limit, the user is asked to
 * confirm one parameter, and the commit does not fail. The check is skipped in any of these cases:
 * it was disabled by the setter, that parameter already has a value in the commit config, the
 * configuration reports itself disabled for this session and header, or no limit is set.
 */
package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.actions.IImportedDocumentDifferencesConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Tools;

/**
 * Ignorowanie różnic wartości między pozycjami zaimportowanego <br />
 * dokumentu a aktualnymi.<br />
 * <br />
 * Kontrola sprawdza czy na którejkolwiek pozycji dokumentu różnica ilości <br />
 * pomnożona przez cenę zakupu nie przekracza tolerancji wartościowej.<br />
 * Jeśli przekracza, wymagane jest potwierdzenie użytkownika.<br />
 */
public final class CheckImportedDocumentLimitValueDifference implements IOnCheck {

  @Override
  public void onCheck(
      DocumentCommitContext context,
      ICachedDataset cache,
      CheckInfo checkInfo) {

    if (!enabled) {
      return;
    }

    // A non-null value for the same parameter that this check requests below means a decision
    // already exists, so no confirmation is requested again.
    if (context.getConfig()
        .getIgnorePositionsWithValueDifferenceGreaterThanLimit() != null) {
      return;
    }

    if (!configuration.isEnabled(context.getSession(),
        cache.getDocumentHeader())) {
      return;
    }

    // The configuration must be set before the first enabled call; a null limit leaves nothing to
    // test against, so the check ends.
    Double limitValue = configuration.getLimitValueDifference();

    if (limitValue == null) {
      return;
    }

    for (AbstractPosition position : cache.getOriginalDocumentPositions()) {

      if (position.isRemoved()) {
        continue;
      }

      // A missing maximum quantity counts as zero, so the whole current quantity becomes the
      // difference.
      double originalQuantity = 0.0;

      if (position.getMaxIlosc() != null) {
        originalQuantity = Tools.round(position.getMaxIlosc(), 3);
      }

      double currentQuantity = Tools.round(position.getIlosc(), 3);
      // Quantities are rounded to 3 decimals and the value to 2 before comparing; e.g. max 10,
      // current 12.5 and purchase price 4.00 give difference 2.5 and value 10.00, which exceeds a
      // limit of 5. The sign is dropped, so decreases count like increases.
      double differenceQuantity = Tools.round(currentQuantity - originalQuantity, 3);
      double differenceValue =
          Math.abs(Tools.round(differenceQuantity * position.getCenaZak().doubleValue(), 2));

      // Tylko w przypadku pierwszej pozycji z different > limitValue
      // dodamy do listy dozwolonych wyjątków
      if (differenceValue > limitValue) {
        checkInfo.getRequiredConfig().addConfirmationParam(
            "ignorePositionsWithValueDifferenceGreaterThanLimit",
            Messages.tr(
                "Dokument zawiera pozycje o różnicy wartości większej niż wartość graniczna.\n" +
                    "Księgowanie wycofa zmiany ilości na tych pozycjach.\n" +
                    "Czy chcesz kontynuować?"
            ),
            true);

        return;
      }
    }

  }

  public void setConfiguration(IImportedDocumentDifferencesConfig configuration) {
    this.configuration = configuration;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  private IImportedDocumentDifferencesConfig configuration;
  private Boolean enabled = true;

}
