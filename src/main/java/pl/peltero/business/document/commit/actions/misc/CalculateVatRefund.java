/*
 * Reduces the header's Wartosc by a commission percentage read once from program settings, and
 * stores the result rounded with BusinessTools.roundMoney.
 */
package pl.peltero.business.document.commit.actions.misc;

import java.sql.SQLException;

import pl.peltero.business.BusinessTools;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.db.misc.NewSetupKey;

public final class CalculateVatRefund implements IOnEnd
{
  @SuppressWarnings("unused")
  public CalculateVatRefund() throws SQLException
  {
    this.taxFreeRefundPercent = new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Zwrot VAT dla podróżnych").get("Procentowa wartość prowizji").getDouble();
  }

  private Double taxFreeRefundPercent;

  @SuppressWarnings("MagicNumber")
  @Override
  public void onEnd(DocumentCommitContext context, ICachedDataset cache)
  {
    DocumentHeader header = cache.getDocumentHeader();
    Double wartosc = header.getWartosc();

    // For example a Wartosc of 200.0 with a 15 percent commission gives 200.0 * 85 / 100 = 170.0;
    // a null Wartosc or setting fails on unboxing.
    wartosc = wartosc * (100.0 - this.taxFreeRefundPercent) / 100.0;

    header.setWartosc(BusinessTools.roundMoney(wartosc));
  }
}
