/*
 * Adjusts the activity status of an incoming Towar before it is written, using stock figures from
 * the product DAO and the set of known statuses from the status DAO. A null status becomes
 * ORDERING_AND_DELIVERY_BLOCKED. When stock-based changes are enabled, a DELETED product is set to
 * FROZEN if its stock is not zero. A status not found by the status DAO is replaced with BLOCKED
 * and a warning is logged.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.SQLException;

import pl.peltero.business.towar.ProductActivityStatus;
import pl.peltero.common.ILogger;
import pl.peltero.common.productActivityStatuses.IProductActivityStatusDao;
import pl.peltero.i18n.Messages;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;

public class ProductActivityStatusChanger {


	/**
	 * Copies the two DAOs and the stock-change switch from the context; later calls use only these
	 * copies.
	 */
	public ProductActivityStatusChanger(ProductActivityStatusChangerContext context) {
		this.productDao = context.productDao;
		this.productActivityStatusDao = context.productActivityStatusDao;
		this.changeBaseOnStockEnabled = context.changeBaseOnStockEnabled;
	}

	// A product marked as deleted is frozen instead while it still has stock.
	public void changeBasedOnStock(Towar product) throws SQLException{
		if(!changeBaseOnStockEnabled)
			return;
		if(product.getNstatusaktywnosci() != ProductActivityStatus.DELETED.integerVal())
			return;
		// Multi-price and regular products use different stock queries. Any non-zero value freezes
		// the product, so a stock of -2.0 freezes it just as 5.0 does.
		if(product.getBwielecen() && productDao.getCurrentStockForMultipriceProducts(product.getSartindex())!=0d){
			product.setNstatusaktywnosci(ProductActivityStatus.FROZEN.integerVal());
			return;
		}
		if(!product.getBwielecen() && productDao.getCurrentStockForRegularProduct(product.getSartindex())!=0d){
			product.setNstatusaktywnosci(ProductActivityStatus.FROZEN.integerVal());
			return;
		}
	}

	public void setStatusIfNull(Towar product) {
		if(product.getNstatusaktywnosci()==null)
			product.setNstatusaktywnosci(ProductActivityStatus.ORDERING_AND_DELIVERY_BLOCKED.integerVal());
	}

	public void changeUnknownStatusIfNeeded(Towar product, ILogger logger) throws SQLException{
		// The warning is logged only after the status has been replaced, and it names the product
		// by its article index.
		if(!productActivityStatusDao.statusExists(product.getNstatusaktywnosci())){
			product.setNstatusaktywnosci(ProductActivityStatus.BLOCKED.integerVal());
			logger.logWarning(getUnknowStatusErrorMsg(product.getSartindex()));
		}
	}

	public String getUnknowStatusErrorMsg(String productIndex) {
		return Messages.tr("Towar o indeksie {0} zostasnie zablokowany z powodu nieznanego statusu aktywności", productIndex);
	}

	private IProductDao productDao;
	private IProductActivityStatusDao productActivityStatusDao;
	private Boolean changeBaseOnStockEnabled;
}
