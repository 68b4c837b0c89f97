/*
 * Looks up a purchase price for each product on a document through the exactcenazak database
 * function at the commit date. It then writes that price into every position as the purchase price
 * and the currency purchase price, and, when configured, as the price before discount. onStart
 * builds the product-to-price map that onPosition reads, so onStart must run first for each
 * document. A false checkCondition leaves the map null and the positions untouched.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;

public final class UsePurchaseConditionPrice implements IOnStart, IOnPosition {

  /**
   * The commit time is passed as :ldata after longValue truncates it to a whole number.
   */
  private static final String SELECT_QUERY = "select exactcenazak(dp.LTOWARREF, :ldata) as dCenaZak, dp.lTowarRef from dokpoz dp where dp.ldokref = :ldokref";
  private Map<Long, Double> priceMap;

  @Override
  public void onStart(final DocumentCommitContext context, final ICachedDataset cache) {
    // Cleared at every start so a map built for an earlier document is never applied to this one.
    this.priceMap = null;

    if (!this.checkCondition.check()) {
      // nie wyliczamy cen jesli nie zostal spelniony warunek
      return;
    }

    this.priceMap = new HashMap<>();

    try (final NamedFieldQuery query = context.getSession().createNamedFieldQuery(UsePurchaseConditionPrice.SELECT_QUERY)) {
      query.setLong("ldokref", cache.getDocumentHeader().getDokRef());
      query.setLong("ldata", DateTime.getTDateTime(context.getCommitTime()).longValue());

      final BoxingResultSet rset = new BoxingResultSet(query.executeQuery());

      while (rset.next()) {
        final Long ltowarref = rset.getLongObject("lTowarRef");
        final Double cenaZak = rset.getDoubleObject("dCenaZak");
        // Positions that repeat a product overwrite the same key with a price computed from the
        // same arguments.
        this.priceMap.put(ltowarref, cenaZak);
      }
    }
    catch (final SQLException sqlError) {
      // SQL failures become a critical commit error that carries the stack trace text.
      throw new DocumentCommitCriticalError(StackTrace.toString(sqlError), sqlError);
    }
  }

  @Override
  public void onPosition(final DocumentCommitContext context, final ICachedDataset cache, final AbstractPosition position, final boolean originalPosition) {
    if (this.priceMap == null) {
      return;
    }

    // A product absent from the map, such as one not found in dokpoz when onStart ran, gets null
    // here.
    position.setCenaZak(this.priceMap.get(position.getTowarRef()));
    // The currency price copies the purchase price as it is, with no conversion.
    position.setCenaZakWaluta(position.getCenaZak());

    if (this.updatePriceBeforeDiscount) {
      position.setCenaPrzedRab(position.getCenaZak());
    }
  }


  public void setCheckCondition(final ICondition checkCondition) {
    this.checkCondition = checkCondition;
  }

  private ICondition checkCondition = ICondition.TRUE_CONDITION;

  public void setUpdatePriceBeforeDiscount(final Boolean val) {
    this.updatePriceBeforeDiscount = val;
  }

  /**
   * Defaults to false, so the price before discount stays unchanged unless configured.
   */
  private Boolean updatePriceBeforeDiscount = false;

}
