/*
 * Holds one product's assortment assignment as received over XML: the product index, activity
 * status, order limit, sale conditions, purchase conditions and optional allowed sale prices. JAXB
 * binds the fields directly through field access. Their @EntityValidation annotations declare
 * required values and bounds, which EntityValidator reads by reflection. validate checks the
 * recipient rule first, then the inherited check, then the allowed prices, and finally calls
 * validate on every sale and purchase condition. Exceptions propagate, so the first failure stops
 * the whole record with an InvalidDataException.
 */
package pl.peltero.transfer.webservices.entities.productassortment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.i18n.Messages;
import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class ProductAssortment extends BaseEntity {

	/**
	 * Declared optional, but validate requires it whenever completeExport is explicitly false.
	 */
	@EntityValidation(notNull=false)
	@XmlElement(required = true, nillable = true)
	String recipientGuid;
	
	@EntityValidation(notNull=true)
	@XmlElement(required = true, nillable = true)
	Boolean completeExport;
	
	/**
	 * On a String, EntityValidator applies the bounds to its length, so the index must have 1 to
	 * 15 characters; "ABC" measures 3.0 and passes.
	 */
	@EntityValidation(notNull=true, minVal=1, maxVal=15)
	@XmlElement(required = true, nillable = true)
	String productIndex;

	@EntityValidation(notNull=true)
	@XmlElement(required = true, nillable = true)
	Integer activityStatus;

	/**
	 * Optional, but when present it must lie between 1 and 999999; 0 is rejected.
	 */
	@EntityValidation(notNull=false, minVal=1, maxVal=999999)
	@XmlElement(required = true, nillable = true)
	Integer maximalOrderQuantity;
	
	/**
	 * notNull rejects only a null list, not an empty one; with an empty list validate has no sale
	 * conditions to check.
	 */
	@EntityValidation(notNull=true)
	private List<SaleCondition> saleConditions = new ArrayList<SaleCondition>();
	
	/**
	 * This list has no annotation, so validateAllowedSalePrices is the only check applied to it.
	 */
	private List<Double> allowedSalePrices = new ArrayList<Double>();

	@EntityValidation(notNull=true)
	private List<PurchaseCondition> purchaseConditions = new ArrayList<PurchaseCondition>();
	
	@XmlElement(nillable = true)
	Double saleRateFactor;
	
	
	public String getRecipientGuid() { return recipientGuid; }
	public void setRecipientGuid(String recipientGroup) { this.recipientGuid = recipientGroup; }
	public Boolean getCompleteExport() { return completeExport; }
	public void setCompleteExport(Boolean completeExport) { this.completeExport = completeExport; }
	public String getProductIndex() { return productIndex; }
	public void setProductIndex(String productIndex) { this.productIndex = productIndex; }
	public Integer getActivityStatus() { return activityStatus; }
	public void setActivityStatus(Integer activityStatus) { this.activityStatus = activityStatus; }
	public Integer getMaximalOrderQuantity() { return maximalOrderQuantity; }
	public void setMaximalOrderQuantity(Integer maximalOrderQuantity) { this.maximalOrderQuantity = maximalOrderQuantity; }
	public List<SaleCondition> getSaleConditions() { return saleConditions; }
	public void setSaleConditions(List<SaleCondition> saleConditions) { this.saleConditions = saleConditions; }
	public List<Double> getAllowedSalePrices() { return allowedSalePrices; }
	public void setAllowedSalePrices(List<Double> allowedSalePrices) { this.allowedSalePrices = allowedSalePrices; }
	public List<PurchaseCondition> getPurchaseConditions() { return purchaseConditions; }
	public void setPurchaseConditions(List<PurchaseCondition> purchaseConditions) { this.purchaseConditions = purchaseConditions; }
	public Double getSaleRateFactor() { return saleRateFactor; }
	public void setSaleRateFactor(Double saleRateFactor) { this.saleRateFactor = saleRateFactor; }
	
	@Override
	public void validate() throws SQLException {
		// A null completeExport skips this rule, because Boolean.FALSE.equals(null) is false; only
		// an explicit false demands a recipient.
		if (Boolean.FALSE.equals(getCompleteExport()) && (getRecipientGuid() == null)) 
			throw new InvalidDataException(Messages.tr("Nie podano grupy sklepów będącej odbiorcą przypisania do asortymentu"));
		
		super.validate();
		
		validateAllowedSalePrices();
		
		for (SaleCondition sc : saleConditions)
			sc.validate();
		
		for (PurchaseCondition pc : purchaseConditions)
			pc.validate();
	}

	/**
	 * A null list is accepted, and so is an empty one. Each element must lie within 0.01 to
	 * 9999.99 inclusive: 0.005 fails, 0.01 passes, 10000.0 fails.
	 */
	private void validateAllowedSalePrices() {
		if (allowedSalePrices == null)
			return;
		
		for (Double salePrice : allowedSalePrices)
			if ((salePrice.doubleValue() < 0.01) || (salePrice.doubleValue() > 9999.99))
				throw new InvalidDataException(this, "Wartość pola 'allowedSalePrices' musi należeć do przedzialu <0.01;9999.99>");
	}

}
