/*
 * Describes a promotion with purchase and sale periods, flags, an optional group hierarchy and a
 * list of product positions, as bound from XML or filled through setters. validate runs the
 * inherited annotation checks, then the date rules, then the hierarchy segment lengths. Last come
 * each position's own validate and a duplicate-product check. Each of this class's own rules that
 * fails throws InvalidDataException naming this entity, which stops the later checks. The message
 * therefore reflects only the first rule broken in that order.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class SimplePromotion extends BaseEntity {

	@EntityValidation(notNull = true, maxVal = 38)
	@XmlElement(required = true)
	private String guid;

	@EntityValidation(notNull = true, maxVal = 40)
	@XmlElement(required = true)
	private String name;
	
	@EntityValidation(notNull = true, maxVal = 20)
	@XmlElement(required = true)
	private String recipientShortName;
	
	@EntityValidation(notNull = true)
	@XmlElement(required = true)
	private Date purchaseConditionDateFrom;
	
	@EntityValidation(notNull = true)
	@XmlElement(required = true)
	private Date purchaseConditionDateTo;
	
	@EntityValidation(notNull = true)
	@XmlElement(required = true)
	private Date saleConditionDateFrom;
	
	@EntityValidation(notNull = true)
	@XmlElement(required = true)
	private Date saleConditionDateTo;
	
	@EntityValidation(notNull = true)
	@XmlElement(required = true)
	private Boolean flyer;
	
	@EntityValidation(notNull = true)
	@XmlElement(required = true)
	private ModificationBlockade modificationBlockade;
	
	@EntityValidation(notNull = true)
	@XmlElement(required = true)
	private Boolean printPromotionLabel;
	
	@EntityValidation(notNull = false)
	@XmlElement(required = false)
	private Boolean excludeFromOrderProposedQuantity;
	
	@EntityValidation(notNull = false, maxVal = 10)
	@XmlElement(required = false)
	private String promotionNumber;
	
	/**
	 * Holds group names separated by '|'. The annotation bounds the whole string, and validate
	 * bounds each segment separately.
	 */
	@EntityValidation(notNull = false, maxVal = 200)
	@XmlElement(required = false)
	private String hierarchy;

	@EntityValidation(notNull = true)
	@XmlElement(required = true)
	private List<SimplePromotionPosition> positions = new ArrayList<SimplePromotionPosition>();

	@Override
	public void validate() throws SQLException {
		super.validate();
		
		// The reference point is today's date as passed through trimDate. An end date equal to it
		// passes, because before is strict.
		Date now = DateTime.trimDate(new Date());
		// Only the end dates are compared with now, so a period that has already begun is accepted
		// as long as it has not ended.
		if (purchaseConditionDateTo.before(now))
			throw new InvalidDataException(this, "Warunek zakupu nie może być z przeszłości.");
		if (saleConditionDateTo.before(now))
			throw new InvalidDataException(this, "Warunek sprzedaży nie może być z przeszłości.");
		// Begin and end may be the same day; only a begin strictly after the end is rejected.
		if (purchaseConditionDateFrom.after(purchaseConditionDateTo))
			throw new InvalidDataException(this, "Data rozpoczęcia warunku zakupu nie może być późniejsza niż data zakończenia.");
		if (saleConditionDateFrom.after(saleConditionDateTo))
			throw new InvalidDataException(this, "Data rozpoczęcia warunku sprzedaży nie może być późniejsza niż data zakończenia.");
		
		if (!StringTools.isNullOrEmpty(hierarchy)) {
			// split takes a regular expression, so the pipe is escaped; a bare "|" would split
			// between every character. split drops trailing empty segments, so "A|B|" gives "A"
			// and "B". With "Dairy|Cheese" each segment is checked alone, so the whole string may
			// exceed 40 characters as long as every group stays within it.
			for (String groupName : hierarchy.split("\\|")) {
				if (groupName.length() > 40) {
					throw new InvalidDataException(this, "Nazwa grupy nie może być dłuższa niż 40 znaków.");
				}
			}
		}
		
		// Product indexes are compared with String equality, so "A1" and "a1" count as different
		// products.
		Set<String> productIndexes = new HashSet<>();
		for (SimplePromotionPosition position : positions) {
			// Each position is validated before its index is recorded, so a position that fails
			// its own checks is reported ahead of a duplicate. For indexes "X", "Y", "X", the
			// third add returns false and the message names X.
			position.validate();
			if (!productIndexes.add(position.getProductIndex())) {
				throw new InvalidDataException(this, MessageFormat.format("Zduplikowana pozycja promocji dla towaru o indeksie \"{0}\"", position.getProductIndex()));
			}
		}
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRecipientShortName() {
		return recipientShortName;
	}

	public void setRecipientShortName(String recipientShortName) {
		this.recipientShortName = recipientShortName;
	}

	public Date getPurchaseConditionDateFrom() {
		return purchaseConditionDateFrom;
	}

	public void setPurchaseConditionDateFrom(Date purchaseConditionDateFrom) {
		this.purchaseConditionDateFrom = purchaseConditionDateFrom;
	}

	public Date getPurchaseConditionDateTo() {
		return purchaseConditionDateTo;
	}

	public void setPurchaseConditionDateTo(Date purchaseConditionDateTo) {
		this.purchaseConditionDateTo = purchaseConditionDateTo;
	}

	public Date getSaleConditionDateFrom() {
		return saleConditionDateFrom;
	}

	public void setSaleConditionDateFrom(Date saleConditionDateFrom) {
		this.saleConditionDateFrom = saleConditionDateFrom;
	}

	public Date getSaleConditionDateTo() {
		return saleConditionDateTo;
	}

	public void setSaleConditionDateTo(Date saleConditionDateTo) {
		this.saleConditionDateTo = saleConditionDateTo;
	}

	public Boolean getFlyer() {
		return flyer;
	}

	public void setFlyer(Boolean flyer) {
		this.flyer = flyer;
	}

	public ModificationBlockade getModificationBlockade() {
		return modificationBlockade;
	}

	public void setModificationBlockade(ModificationBlockade modificationBlockade) {
		this.modificationBlockade = modificationBlockade;
	}

	public Boolean getPrintPromotionLabel() {
		return printPromotionLabel;
	}

	public void setPrintPromotionLabel(Boolean printPromotionLabel) {
		this.printPromotionLabel = printPromotionLabel;
	}

	public Boolean getExcludeFromOrderProposedQuantity() {
		return excludeFromOrderProposedQuantity;
	}

	public void setExcludeFromOrderProposedQuantity(Boolean excludeFromOrderProposedQuantity) {
		this.excludeFromOrderProposedQuantity = excludeFromOrderProposedQuantity;
	}

	public String getPromotionNumber() {
		return promotionNumber;
	}

	public void setPromotionNumber(String promotionNumber) {
		this.promotionNumber = promotionNumber;
	}

	public String getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}

	public List<SimplePromotionPosition> getPositions() {
		return positions;
	}

	public void setPositions(List<SimplePromotionPosition> positions) {
		this.positions = positions;
	}
	
}
