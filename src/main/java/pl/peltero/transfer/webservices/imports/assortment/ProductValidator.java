/*
 * Validates a requested product activity status for three kinds of assortment entity. Each public
 * overload extracts the status, stock-management flag and product index from its entity and
 * delegates to one shared check, which either rejects the status, downgrades it to
 * ordering-blocked with a warning, or returns it unchanged.
 */
package pl.peltero.transfer.webservices.imports.assortment;

import java.sql.SQLException;

import pl.peltero.business.towar.ProductActivityStatus;
import pl.peltero.common.productActivityStatuses.IProductActivityStatusDao;
import pl.peltero.transfer.webservices.entities.AssortmentPosition;
import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.productassortment.ProductAssortment;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

public class ProductValidator
{
	/**
	 * Takes the stock-management flag from the entity's own product info. The other overloads
	 * receive it from the caller.
	 */
	public static Integer getValidActivityStatus(IProductActivityStatusDao productActivityStatusDao, AssortmentPosition entity, Result result) throws SQLException
	{
		return getValidActivityStatus(productActivityStatusDao, entity, 
				entity.getActivityStatus(), entity.getProductInfo().getStockManagement(), entity.getProductIndex(), result);
	}
	
	public static Integer getValidActivityStatus(IProductActivityStatusDao productActivityStatusDao, ProductAssortment entity, Boolean stockManagement, Result result) throws SQLException
	{
		return getValidActivityStatus(productActivityStatusDao, entity, 
				entity.getActivityStatus(), stockManagement, entity.getProductIndex(), result);
	}
	
	public static Integer getValidActivityStatus(IProductActivityStatusDao productActivityStatusDao, 
			pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.AssortmentPosition entity, Boolean stockManagement, Result result) throws SQLException
	{
		return getValidActivityStatus(productActivityStatusDao, entity, 
				entity.getProductActivityStatus(), stockManagement, entity.getProductIndex(), result);
	}
	
	private static Integer getValidActivityStatus(IProductActivityStatusDao productActivityStatusDao, BaseEntity entity, Integer productStatus, Boolean stockManagement, String productIndex, Result result) throws SQLException
	{
		if (!productActivityStatusDao.statusExists(productStatus))
			throw new InvalidDataException(entity, "Błędny status aktywności towaru o indeksie " + productIndex);

		if (stockManagement != null)
		{
			if (!productActivityStatusDao.isValidForProduct(productStatus, stockManagement))
			{
				result.getWarningMessages().add("Status aktywności dla towaru o indeksie " + productIndex + " jest niepoprawny i zostanie zmieniony na 'zablokowany do zamawiania'.");
				return ProductActivityStatus.ORDERING_BLOCKED.integerVal();
			}
		}
		
		return productStatus;
	}
}
