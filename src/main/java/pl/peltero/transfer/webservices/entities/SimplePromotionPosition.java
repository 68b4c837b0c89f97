/*
 * One product line of a promotion, with optional prices, an optional purchase condition and
 * display flags. validate applies the inherited annotation checks, then the purchase condition's
 * checks, but only when a condition is present. SimplePromotion calls this for each position
 * before comparing product indexes.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class SimplePromotionPosition extends BaseEntity {

	/**
	 * Identifies the product; SimplePromotion rejects two positions with the same value.
	 */
	@EntityValidation(notNull = true, maxVal = 40)
	@XmlElement(required = true)
	private String productIndex;
	
	/**
	 * Both prices are optional, but when given the annotation bounds them between 0.01 and
	 * 999,999.99. This class does not compare salePrice with maxSalePrice.
	 */
	@EntityValidation(notNull = false, minVal = 0.01, maxVal = 999_999.99)
	@XmlElement(required = false, nillable = true)
	private Double salePrice;
	
	@EntityValidation(notNull = false, minVal = 0.01, maxVal = 999_999.99)
	@XmlElement(required = false, nillable = true)
	private Double maxSalePrice;
	
	/**
	 * Optional nested block. When it is null, none of its own bounds are checked, because validate
	 * skips it.
	 */
	@EntityValidation(notNull = false)
	@XmlElement(required = false, nillable = true)
	private SimplePromotionPurchaseCondition purchaseCondition;
	
	@EntityValidation(notNull = false)
	@XmlElement(required = false, nillable = true)
	private Boolean inOut;
	
	@EntityValidation(notNull = false)
	@XmlElement(required = false, nillable = true)
	private Integer flyerPageNumber;
	
	@EntityValidation(notNull = false)
	@XmlElement(required = false, nillable = true)
	private Boolean productWithPhoto;

	@EntityValidation(notNull = false)
	@XmlElement(required = false, nillable = true)
	private String promotionGroup;
	
	@Override
	public void validate() throws SQLException {
		super.validate();
		// The null guard is what makes the purchase condition optional. Without it, a position
		// that has no condition would fail with a NullPointerException.
		if (purchaseCondition != null)
			purchaseCondition.validate();
	}

	public String getProductIndex() {
		return productIndex;
	}

	public void setProductIndex(String productIndex) {
		this.productIndex = productIndex;
	}

	public Double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(Double salePrice) {
		this.salePrice = salePrice;
	}

	public Double getMaxSalePrice() {
		return maxSalePrice;
	}

	public void setMaxSalePrice(Double maxSalePrice) {
		this.maxSalePrice = maxSalePrice;
	}

	public SimplePromotionPurchaseCondition getPurchaseCondition() {
		return purchaseCondition;
	}

	public void setPurchaseCondition(SimplePromotionPurchaseCondition purchaseCondition) {
		this.purchaseCondition = purchaseCondition;
	}

	public Boolean getInOut() {
		return inOut;
	}

	public void setInOut(Boolean inOut) {
		this.inOut = inOut;
	}

	public Integer getFlyerPageNumber() {
		return flyerPageNumber;
	}

	public void setFlyerPageNumber(Integer flyerPageNumber) {
		this.flyerPageNumber = flyerPageNumber;
	}

	public Boolean getProductWithPhoto() {
		return productWithPhoto;
	}

	public void setProductWithPhoto(Boolean productWithPhoto) {
		this.productWithPhoto = productWithPhoto;
	}

	public String getPromotionGroup() {
		return promotionGroup;
	}

	public void setPromotionGroup(String promotionGroup) {
		this.promotionGroup = promotionGroup;
	}
	
}
