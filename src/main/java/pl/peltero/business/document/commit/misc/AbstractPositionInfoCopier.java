/*
 * Copies the additional-info values of the listed types from a source position to a destination
 * position; types not in the set are left untouched.
 */
package pl.peltero.business.document.commit.misc;

import java.util.Set;

import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionInfoCollection;

/**
 * Klasa zawierająca metody statyczne kopiujące dane dodatkowe pozycji między pozycjami dokumentów
 *
 */
public class AbstractPositionInfoCopier
{
  public static void copyInfos(AbstractPosition dstPosition, AbstractPosition srcPosition, Set<String> infoTypes)
  {
    AbstractPositionInfoCollection srcInfos = srcPosition.getPositionInfoCollection();
    AbstractPositionInfoCollection dstInfos = dstPosition.getPositionInfoCollection();

    for (String type : infoTypes)
    {
      // Each listed type must resolve to an info entry on both positions; the value string is
      // passed over as is.
      String srcValue = srcInfos.getPositionInfo(type).getValue();
      dstInfos.getPositionInfo(type).setValue(srcValue);
    }
  }

}
