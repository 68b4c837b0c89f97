/*
 * Groups the purchase prices of a single product under its index, as the unit nested in
 * PurchaseConditions; validation runs the inherited check and then every PurchasePrice in order.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment;

import java.sql.SQLException;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class ProductPurchasePrice extends BaseEntity
{
	@EntityValidation(notNull = true)
	String productIndex;

	@EntityValidation(notNull = true)
	List<PurchasePrice> purchasePrices;

	public String getProductIndex()
	{
		return productIndex;
	}

	public void setProductIndex(String productIndex)
	{
		this.productIndex = productIndex;
	}

	public List<PurchasePrice> getPurchasePrices()
	{
		return purchasePrices;
	}

	public void setPurchasePrices(List<PurchasePrice> purchasePrices)
	{
		this.purchasePrices = purchasePrices;
	}

	@Override
	public void validate() throws SQLException
	{
		super.validate();
		// Each PurchasePrice.validate() rejects past or reversed date ranges and empty variant
		// lists, so the first such price aborts the whole product.
		for (PurchasePrice purchasePrice : purchasePrices)
			purchasePrice.validate();
	}
}
