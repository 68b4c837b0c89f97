/*
 * Decides whether a position differs from its popr values.
 */
package pl.peltero.business.document.commit.misc;

import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.tools.Tools;

/**
 * Klasa zawierająca metody statyczne określające bieżący stan pozycji
 *
 */
public final class AbstractPositionStatus
{
  private AbstractPositionStatus()
  {
  }

  public static boolean isPositionModified(AbstractPosition abstractPosition)
  {
    // A missing popr purchase price compares as 0.
    double votOrg = abstractPosition.getPoprCenaZak() == null ? 0 : Tools.round(abstractPosition.getPoprCenaZak(), 4);
    // The position counts as modified when its quantity is nonzero or its prices or VAT differ
    // from the popr values. Quantity is compared at 3 places, retail price at 2 and purchase price
    // at 4. So 9.994 and 9.99 give the same retail price.
    return Tools.round(abstractPosition.getIlosc(), 3) != 0.0
        || Tools.round(abstractPosition.getCenaDet(), 2) != Tools.round(abstractPosition.getPoprCenaDet(), 2)
        || Tools.round(abstractPosition.getCenaZak(), 4) != votOrg || !abstractPosition.getVat().equals(abstractPosition.getPoprVat());
  }

}
