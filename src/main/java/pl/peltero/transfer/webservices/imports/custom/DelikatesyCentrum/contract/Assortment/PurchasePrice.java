/*
 * Holds one supplier's purchase condition for a product: a validity window, at least one purchase
 * variant and optional promotion and ordering details. validate() runs the inherited check, then
 * the date rules, then the presence of variants, then each variant's own validate(); failures
 * surface as InvalidDataException, with a Polish message naming the supplier when the dates are at
 * fault. The window must not end before today and must not end before it starts.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class PurchasePrice extends BaseEntity
{
	@EntityValidation(notNull = true)
	private String supplierShortName;

	@EntityValidation(notNull = true)
	private Date dateFrom;

	@EntityValidation(notNull = true)
	private Date dateTo;

	@EntityValidation(notNull = true)
	private List<PurchaseVariant> purchaseVariantList;

	@EntityValidation(notNull = false)
	private Double suggestedPrice;

	/**
	 * nillable = true with required = false lets JAXB accept either an omitted element or one
	 * marked xsi:nil, and both leave the field null. The same pairing applies to each optional
	 * field below.
	 */
	@EntityValidation(notNull = false, maxVal = 38)
	@XmlElement(nillable = true, required = false)
	private String promotionGuid;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = false)
	private Boolean inOut;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = false)
	private Integer flyerPageNumber;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = false)
	private Boolean productWithPhoto;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = false)
	private String promotionGroup;

	@EntityValidation(notNull = false, maxVal = 10)
	@XmlElement(nillable = true, required = false)
	private String deliveryDepartment;

	@EntityValidation(notNull = false, maxVal = 38)
	@XmlElement(nillable = true, required = false)
	private String assortmentListGuid;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = false)
	private Double suggestedOrderQuantity;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = false)
	private String priceListGuid;

	public String getSupplierShortName()
	{
		return supplierShortName;
	}

	public void setSupplierShortName(String supplierShortName)
	{
		this.supplierShortName = supplierShortName;
	}

	public Date getDateFrom()
	{
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom)
	{
		this.dateFrom = dateFrom;
	}

	public Date getDateTo()
	{
		return dateTo;
	}

	public void setDateTo(Date dateTo)
	{
		this.dateTo = dateTo;
	}

	public List<PurchaseVariant> getPurchaseVariantList()
	{
		return purchaseVariantList;
	}

	public void setPurchaseVariantList(List<PurchaseVariant> purchaseVariantList)
	{
		this.purchaseVariantList = purchaseVariantList;
	}

	public Double getSuggestedPrice()
	{
		return suggestedPrice;
	}

	public void setSuggestedPrice(Double suggestedPrice)
	{
		this.suggestedPrice = suggestedPrice;
	}

	public String getPromotionGuid()
	{
		return promotionGuid;
	}

	public void setPromotionGuid(String promotionGuid)
	{
		this.promotionGuid = promotionGuid;
	}

	public Boolean getInOut()
	{
		return inOut;
	}

	public void setInOut(Boolean inOut)
	{
		this.inOut = inOut;
	}

	public Integer getFlyerPageNumber()
	{
		return flyerPageNumber;
	}

	public void setFlyerPageNumber(Integer flyerPageNumber)
	{
		this.flyerPageNumber = flyerPageNumber;
	}

	public Boolean getProductWithPhoto()
	{
		return productWithPhoto;
	}

	public void setProductWithPhoto(Boolean productWithPhoto)
	{
		this.productWithPhoto = productWithPhoto;
	}

	public String getPromotionGroup()
	{
		return promotionGroup;
	}

	public void setPromotionGroup(String promotionGroup)
	{
		this.promotionGroup = promotionGroup;
	}

	public String getDeliveryDepartment()
	{
		return deliveryDepartment;
	}

	public void setDeliveryDepartment(String deliveryDepartment)
	{
		this.deliveryDepartment = deliveryDepartment;
	}

	public String getAssortmentListGuid()
	{
		return assortmentListGuid;
	}

	public void setAssortmentListGuid(String assortmentListGuid)
	{
		this.assortmentListGuid = assortmentListGuid;
	}

	public Double getSuggestedOrderQuantity()
	{
		return suggestedOrderQuantity;
	}

	public void setSuggestedOrderQuantity(Double suggestedOrderQuantity)
	{
		this.suggestedOrderQuantity = suggestedOrderQuantity;
	}

	public String getPriceListGuid()
	{
		return priceListGuid;
	}

	public void setPriceListGuid(String priceListGuid)
	{
		this.priceListGuid = priceListGuid;
	}

	@Override
	public void validate() throws SQLException
	{
		super.validate();

		// validateIfAtLeastOneVariantIsPresent must stay ahead of validatePurchaseVariants: the
		// loop there has no null check, so reversing them would turn a missing list into a
		// NullPointerException instead of the intended message.
		validateDates();
		validateIfAtLeastOneVariantIsPresent();
		validatePurchaseVariants();
	}

	private void validatePurchaseVariants() throws SQLException
	{
		// Relies on the presence check having already thrown for a null or empty list.
		for (final PurchaseVariant purchaseVariant : purchaseVariantList)
			purchaseVariant.validate();
	}

	private void validateIfAtLeastOneVariantIsPresent()
	{
		// An empty list fails just like a missing one, so every accepted price carries at least
		// one variant.
		if (purchaseVariantList == null || purchaseVariantList.isEmpty())
			throw new InvalidDataException("Należy podać co najmniej jeden wariant.");
	}

	private void validateDates()
	{
		// today is DateTime.trimDate applied to the current moment, and only strict before()
		// comparisons follow, so a dateTo equal to that value is accepted.
		Date today = DateTime.trimDate(new Date());
		// The past check comes first, so it wins when both rules fail. Example: with today the
		// 10th, dateFrom the 20th and dateTo the 5th, the past message is thrown; with dateTo the
		// 15th the first test passes and the second fails because the 15th is before the 20th.
		if (dateTo.before(today))
			throw new InvalidDataException(String.format("Warunek zakupu od dostawcy \"%s\" jest z przeszłości.",
					supplierShortName));
		else if (dateTo.before(dateFrom))
			throw new InvalidDataException(String.format("W warunku zakupu od dostawcy \"%s\" data do następuje przed datą od.",
					supplierShortName));
	}
}
