/*
 * Turns a retail price change on a product into a repricing-record (Ppa) position in the cached
 * dataset. handleDifference compares the two prices, reads the product's current stock through
 * StockDao and builds the position. close releases the StockDao opened in the constructor.
 */
package pl.peltero.business.document.commit;

import java.sql.SQLException;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.config.documenttypes.IRepricingRecordConfig;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.Ppa;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.common.market.stock.oracle.StockDao;
import pl.peltero.db.ICloseableQuery;
import pl.peltero.db.ISession;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.Tools;

public class SalePriceHandler implements ICloseableQuery {

  private StockDao stockDao;

  public SalePriceHandler(ISession session) {
    stockDao = new StockDao(session);
  }

  public void handleDifference(IRepricingRecordConfig repricingConfig, ICachedDataset cache, Long towarRef,
                               Double ilosc, Double cenaDet1, Double cenaDet2) {
    // Prices are compared after rounding to four decimals. For example, 10.00001 and 10.00004 both
    // become 10.0, so no position is made.
    if (Tools.round(cenaDet1, 4) == Tools.round(cenaDet2, 4))
      return;

    Product product;
    double stock;
    try {
      product = cache.getProduct(towarRef);
      // Stock is read for the product's last stock date. Any SQL error here aborts the commit with
      // a critical error.
      stock = stockDao.getCurrentStock(product.getLastStockDate(), product.getTowarRef());
    } catch (SQLException e) {
      throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
    }

    Ppa ppa = createPpaPosition(repricingConfig, stock, towarRef, ilosc, cenaDet1, cenaDet2);
    cache.getPpaPositions().add(ppa);
  }

  @Override
  public void close() throws SQLException {
    ResourceCloser.close(stockDao);
  }

  private Ppa createPpaPosition(IRepricingRecordConfig repricingConfig, double stock, Long towarRef, Double ilosc,
                                Double cenaDet1, Double cenaDet2) {
    Ppa ppa = new Ppa();

    ppa.setTowarRef(towarRef);

    // The configuration picks the repricing subtype from the stock level, starting from the
    // standard RepricingRecord subtype.
    int mappedSubtype = repricingConfig
            .getRepricingSubtypeMappingForNegativeStock(stock, DocumentTypes.RepricingRecord_Document.subType());
    ppa.setPpaType(DocumentTypes.get(DocumentTypes.RepricingRecord_Document.type(), mappedSubtype));

    // The stored quantity is made positive. For a zero or negative quantity the sign flips and the
    // two prices swap. For example, ilosc -3 with prices 5 and 7 gives ilosc 3, cenaDet 7 and
    // poprCenaDet 5.
    if (ilosc > 0) {
      ppa.setIlosc(ilosc);
      ppa.setCenaDet(cenaDet1);
      ppa.setPoprCenaDet(cenaDet2);
    } else {
      ppa.setIlosc(-ilosc);
      ppa.setCenaDet(cenaDet2);
      ppa.setPoprCenaDet(cenaDet1);
    }

    return ppa;
  }

}
