/*
 * Describes one product line within an assortment: product index, activity status, optional main
 * supplier, class name and an optional list of purchase conditions. validate() runs the inherited
 * check and then each PurchasePrice's own validate(), which in turn checks dates and variants, so
 * a single bad price rejects the whole position.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment;

import java.sql.SQLException;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class AssortmentPosition extends BaseEntity
{
	@EntityValidation(notNull = true)
	private String productIndex;

	@EntityValidation(notNull = true)
	private Integer productActivityStatus;

	@EntityValidation(notNull = false)
	private String mainSupplierShortName;

	@EntityValidation(notNull = true)
	private String productClassName;

	/**
	 * Marked notNull = false, so a position may come without any purchase prices.
	 */
	@EntityValidation(notNull = false)
	private List<PurchasePrice> purchasePriceList;

	/**
	 * Indeks towaru.
	 */
	public String getProductIndex()
	{
		return productIndex;
	}

	public void setProductIndex(String productIndex)
	{
		this.productIndex = productIndex;
	}

	/**
	 * Status zasortowania.
	 */
	public Integer getProductActivityStatus()
	{
		return productActivityStatus;
	}

	public void setProductActivityStatus(Integer productActivityStatus)
	{
		this.productActivityStatus = productActivityStatus;
	}

	/**
	 * Skrót głównego dostawcy.
	 */
	public String getMainSupplierShortName()
	{
		return mainSupplierShortName;
	}

	public void setMainSupplierShortName(String mainSupplierShortName)
	{
		this.mainSupplierShortName = mainSupplierShortName;
	}

	public String getProductClassName()
	{
		return productClassName;
	}

	public void setProductClassName(String productClassName)
	{
		this.productClassName = productClassName;
	}

	/**
	 * Lista warunków zakupu.
	 */
	public List<PurchasePrice> getPurchasePriceList()
	{
		return purchasePriceList;
	}

	public void setPurchasePriceList(List<PurchasePrice> purchasePriceList)
	{
		this.purchasePriceList = purchasePriceList;
	}

	/**
	 * Order matters for which error surfaces first: the inherited check runs before any child
	 * PurchasePrice is examined.
	 */
	@Override
	public void validate() throws SQLException
	{
		super.validate();

		validatePurchasePrices();
	}

	private void validatePurchasePrices() throws SQLException
	{
		// A missing list is allowed, so return early instead of looping; an empty list passes the
		// same way because the loop does nothing.
		if (purchasePriceList == null)
			return;

		for (final PurchasePrice purchasePrice : purchasePriceList)
			purchasePrice.validate();
	}
}
