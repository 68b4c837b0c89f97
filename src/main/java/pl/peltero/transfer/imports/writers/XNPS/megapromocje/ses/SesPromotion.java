/*
 * Mutable record for one product's SES promotion data, filled by SesDataGetter and read by
 * SesPromotionDataWriter, which maps each field to a column of promotion_product_data. All fields
 * start null. SesDataGetter itself never sets price or percentageOff, so they stay null unless its
 * value setter fills them. Equality compares all eleven fields.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Objects;

public class SesPromotion {

	/**
	 * Written to the layout_number column; holds the first SES_ tag text or an empty string.
	 */
	private String tag;
	private Long promotionId;
	private SesPromotionType promotionType;
	/**
	 * Product identifier; SesDataGetter makes one record per index.
	 */
	private String productIndex;
	private Date beginDate;
	private Date endDate;
	/**
	 * Written as a timestamp, while the begin and end dates are written as dates.
	 */
	private Date modificationTime;
	/**
	 * Exposed through getRequiredQunatity and setRequiredQunatity, so callers must use those
	 * accessor names.
	 */
	private Double requiredQuantity;
	private Double promotedQuantity;
	/**
	 * Written to the new_price column.
	 */
	private Double price;
	/**
	 * Written to the discount_percent column.
	 */
	private Double percentageOff;

	public void setPromotionId(Long promotionId) {
		this.promotionId = promotionId;
	}

	public Long getPromotionId() {
		return this.promotionId;
	}

	public String getTag() {
		return this.tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public SesPromotionType getPromotionType() {
		return this.promotionType;
	}

	public void setPromotionType(SesPromotionType promotionType) {
		this.promotionType = promotionType;
	}

	public String getProductIndex() {
		return this.productIndex;
	}

	public void setProductIndex(String productIndex) {
		this.productIndex = productIndex;
	}

	public Date getBeginDate() {
		return this.beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getModificationTime() {
		return this.modificationTime;
	}

	public void setModificationTime(Date modificationTime) {
		this.modificationTime = modificationTime;
	}

	public Double getRequiredQunatity() {
		return this.requiredQuantity;
	}

	public void setRequiredQunatity(Double requiredQunatity) {
		this.requiredQuantity = requiredQunatity;
	}

	public Double getPrice() {
		return this.price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getPercentageOff() {
		return this.percentageOff;
	}

	public void setPercentageOff(Double percentageOff) {
		this.percentageOff = percentageOff;
	}

	public void setPromotedQuantity(Double promotedQuantity) {
		this.promotedQuantity = promotedQuantity;
	}

	public Double getPromotedQuantity() {
		return this.promotedQuantity;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		// instanceof is false for null, so equals(null) returns false.
		if(!(obj instanceof SesPromotion)) return false;

		SesPromotion other = (SesPromotion)obj;
		// Objects.equals treats two nulls as equal; the enum type is compared by identity.
		return Objects.equals(this.beginDate, other.beginDate) &&
			Objects.equals(this.endDate, other.endDate) &&
			Objects.equals(this.modificationTime, other.modificationTime) &&
			Objects.equals(this.percentageOff, other.percentageOff) &&
			Objects.equals(this.price, other.price) &&
			Objects.equals(this.productIndex, other.productIndex) &&
			Objects.equals(this.promotedQuantity, other.promotedQuantity) &&
			Objects.equals(this.promotionId, other.promotionId) &&
			this.promotionType == other.promotionType &&
			Objects.equals(this.requiredQuantity, other.requiredQuantity) &&
			Objects.equals(this.tag, other.tag);
	}

	@Override
	public String toString() {

		// MessageFormat applies locale formatting to numbers and dates, so a promotionId of 12345
		// can print as 12,345 in an English locale, and null arguments print as null.
		return MessageFormat.format("SesPromotion: ['tag': {0}, 'beginDate': {1}, 'endDate': {2}, 'price': {3}, 'percentageOff': {4}, 'promotionId': {5}, 'requiredQuantity': {6}, 'promotedQuantity': {7}, 'productIndex': {8}, 'promotionType': {9}, 'modificationTime': {10} ]",
			this.tag,
			this.beginDate,
			this.endDate,
			this.price,
			this.percentageOff,
			this.promotionId,
			this.requiredQuantity,
			this.promotedQuantity,
			this.productIndex,
			this.promotionType,
			this.modificationTime
		);
	}
}
