/*
 * Top-level set of purchase conditions for one recipient, holding a ProductPurchasePrice per
 * product; validate() cascades from here down through prices to their variants.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment;

import java.sql.SQLException;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class PurchaseConditions extends BaseEntity
{
	@EntityValidation(notNull = true)
	private String recipientShortName;

	@EntityValidation(notNull = true)
	private List<ProductPurchasePrice> productPurchasePrices;

	public String getRecipientShortName()
	{
		return recipientShortName;
	}

	public void setRecipientShortName(String recipientShortName)
	{
		this.recipientShortName = recipientShortName;
	}

	public List<ProductPurchasePrice> getPurchasePrices()
	{
		return productPurchasePrices;
	}

	public void setPurchasePrices(List<ProductPurchasePrice> purchasePrices)
	{
		this.productPurchasePrices = purchasePrices;
	}

	@Override
	public void validate() throws SQLException
	{
		super.validate();
		// Iterates in list order and stops at the first product that fails.
		for (ProductPurchasePrice purchasePrice : productPurchasePrices)
			purchasePrice.validate();
	}
}
