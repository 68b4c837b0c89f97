/*
 * During the check phase, the product group of each resultant position is looked up and its
 * receipt-blockade feature is read. Products whose group has the value "tak", case ignored, are
 * collected and reported together in one DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.actions.check;

import java.util.Set;
import java.util.TreeSet;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StringTools;

/**
 * Sprawdzenie blokady przyjęć towarów na podstawie cechy grupy towarowej.
 */
public final class CheckProductDeliveryBlockade implements IOnCheck {

  @Override
  public void onCheck(
      DocumentCommitContext context,
      ICachedDataset cache,
      CheckInfo checkInfo) {

    // A TreeSet keeps the indexes sorted and drops duplicates, so a product on several positions
    // appears once in the message.
    Set<String> blockedProductIndexes =
        new TreeSet<String>();

    for (AbstractPosition position : cache.getResultantDocumentPositions()) {
      Product product = position.getProduct();

      Long productGroupId = cache.getProductGroupId(product.getGrIndex());
      String featureValue = cache.getProductFeatureValue(productGroupId, "Blokada przyjęć");

      // A blank or missing value, or any text other than "tak", leaves the product unblocked.
      if (!StringTools.isBlank(featureValue) && featureValue.equalsIgnoreCase("tak")) {
        blockedProductIndexes.add(product.getArtIndex());
      }
    }

    if (!blockedProductIndexes.isEmpty()) {
      throw new DocumentCommitCriticalError(
          Messages.tr("Towary z indeksami: {0} są zablokowane do przyjmowania. " +
              "Niepoprawna grupa towarowa.", blockedProductIndexes.toString()));
    }

    return;
  }
}
