/*
 * Holds one way of buying a product from a supplier: the supplier's product index, net purchase
 * price, unit of measure as a JmCode, conversion factor, logistic minimum, clearance flag and a
 * catalog net price. It adds no validate() of its own, so PurchasePrice.validatePurchaseVariants
 * runs just the inherited BaseEntity check for it.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import pl.peltero.business.towar.JmCode;
import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

/**
 * FIELD access binds the private fields directly, so the parameter name jmCode in
 * setMeasureUnitCode has no effect on the XML element name, which stays measureUnitCode.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PurchaseVariant extends BaseEntity
{
	@EntityValidation(notNull = true)
	private String supplierProductIndex;

	@EntityValidation(notNull = true)
	private Double purchasePrice;

	@EntityValidation(notNull = true)
	private JmCode measureUnitCode;

	/**
	 * No range is placed on the factor in this class, so zero or negative values are not rejected
	 * here.
	 */
	@EntityValidation(notNull = true)
	private Double orderToSaleMeasureUnitFactor;

	@EntityValidation(notNull = true)
	private Double logisticMinimum;

	@EntityValidation(notNull = true)
	private Boolean clearanceSale;

	/**
	 * Every field, this one included, is marked notNull = true, unlike the optional fields in
	 * PurchasePrice.
	 */
	@EntityValidation(notNull = true)
	private Double catalogNetPurchasePrice;

	/**
	 * Zamawiany indeks towaru.
	 */
	public String getSupplierProductIndex()
	{
		return supplierProductIndex;
	}

	public void setSupplierProductIndex(String supplierProductIndex)
	{
		this.supplierProductIndex = supplierProductIndex;
	}

	/**
	 * Cena zakupu netto
	 */
	public Double getPurchasePrice()
	{
		return purchasePrice;
	}

	public void setPurchasePrice(Double purchasePrice)
	{
		this.purchasePrice = purchasePrice;
	}

	/**
	 * Kod zasadniczej jednostki miary towaru.
	 */
	public JmCode getMeasureUnitCode()
	{
		return measureUnitCode;
	}

	public void setMeasureUnitCode(JmCode jmCode)
	{
		this.measureUnitCode = jmCode;
	}

	/**
	 * Współczynnik przeliczenia jednostki zasadniczej - jednostka dodatkowa
	 */
	public Double getOrderToSaleMeasureUnitFactor()
	{
		return orderToSaleMeasureUnitFactor;
	}

	public void setOrderToSaleMeasureUnitFactor(Double orderToSaleMeasureUnitFactor)
	{
		this.orderToSaleMeasureUnitFactor = orderToSaleMeasureUnitFactor;
	}

	/**
	 * Minimum logistyczne.
	 */
	public Double getLogisticMinimum()
	{
		return logisticMinimum;
	}

	public void setLogisticMinimum(Double logisticMinimum)
	{
		this.logisticMinimum = logisticMinimum;
	}

	/**
	 * Sprzedaż likwidacyjna.
	 */
	public Boolean getClearanceSale()
	{
		return clearanceSale;
	}

	public void setClearanceSale(Boolean clearanceSale)
	{
		this.clearanceSale = clearanceSale;
	}

	public void setCatalogNetPurchasePrice(Double catalogNetPurchasePrice)
	{
		this.catalogNetPurchasePrice = catalogNetPurchasePrice;
	}

	public Double getCatalogNetPurchasePrice()
	{
		return catalogNetPurchasePrice;
	}
}
