/*
 * Defines the product record received through the web-service import, bound from XML field by
 * field, and checks it before use. validate() first runs the inherited checks. It then applies a
 * fixed chain of private checks, and the first failure throws InvalidDataException. Two of the
 * checks measure hierarchyIndex against lengths from TowarCode.getFullGrIndexLength. One reads the
 * minimum product level from a NewSetupKey entry, so the outcome depends on database
 * configuration. Nested SimplifiedPlu entries are validated as part of the same call. Getters and
 * setters store and return fields as they are, with no conversion.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.business.towar.TowarCode;
import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class SimplifiedProduct extends BaseEntity { 

	@EntityValidation(notNull = true, minVal = 1, maxVal = 80)
	@XmlElement(required = true, nillable = false)
	private String name;
	
	@EntityValidation(notNull = true, minVal = 1, maxVal = 40)
	@XmlElement(required = true, nillable = false)
	private String receiptName;
	
	/**
	 * Its length must equal a full group index length for some level from 1 to 5, and it must
	 * reach the configured minimum level; see validateGroupIndexLength and validateHierarchyLevel.
	 */
	@EntityValidation(notNull = true, minVal = 1, maxVal = 20)
	@XmlElement(required = true, nillable = false)
	private String hierarchyIndex;
	
	/**
	 * Compared with the literal "FinancialTransaction" in validateFinancialTransaction. The same
	 * key is used in SimplifiedProductTypeToProductTypeConverter.
	 */
	@EntityValidation(notNull = true)
	@XmlElement(required = true, nillable = false)
	private String productType;
    
	@EntityValidation(notNull = true)
	@XmlElement(required = true, nillable = false)
	private Integer activityStatus;
	
	/**
	 * Must resolve through VatRates.tryGet, or validateVatRate rejects the product.
	 */
	@EntityValidation(notNull = true)
	@XmlElement(required = true, nillable = false)
	private Integer vatRateId;
	
	/**
	 * At least one of pluCode, a non-empty pluCodes, or symbol must be given; validatePluOrSymbol
	 * enforces this.
	 */
	@EntityValidation(maxVal = 100)
	private String pluCode;
	
	private Integer pluMeasureUnit;
	
	@EntityValidation(maxVal = 255)
	private String symbol;
	
	@EntityValidation(maxVal = 80)
	private String brand;
	
	private Integer brandId;
	
	@EntityValidation(maxVal = 99999)
	private Integer width;
	
	@EntityValidation(maxVal = 99999)
	private Integer height;
	
	@EntityValidation(maxVal = 99999)
	private Integer depth;

	@EntityValidation(minVal = 0, maxVal = 99999.99)
	private Double weight;
	
	private Integer weightMeasureUnit;

	@EntityValidation(notNull = true, minVal = 0, maxVal = 1)
	@XmlElement(required = true, nillable = false)
    private Integer outOfAssortment;
    
	@EntityValidation(notNull = true, minVal = 4, maxVal = 4)
	@XmlElement(required = true, nillable = false)
    private String distributionChannel;

	@EntityValidation(notNull = false, minVal = 0.01, maxVal = 99999.99)
	private Double purchasePrice;
	
	@EntityValidation(notNull = false, minVal = 0.01, maxVal = 99999.99)
	private Double salePrice;
	
	private String productIndex;
    
	private String originalProductIndex;
    
    private String warrantyForCompanies;
    
    private String warrantyForPersons;
    
    private String doorToDoorWarranty;
    
    private String wasteDisposalCost;
    
    private String ergoHestiaGroup;
    
    private String ergoHestiaSubGroup;
    
    private String accessories;
    
    private String accessoriesGroup;
    
    private String seasonalGroup;
    
    private String priceFromGroup;
    
    private String priceToGroup;
    
    private String eCode;
    
    private String productIdFeature;
    
    private String exclusivenessGroup;
    
	/**
	 * Starts as an empty list rather than null. This lets validatePluCodes iterate even when no
	 * codes were sent.
	 */
	private List<SimplifiedPlu> pluCodes = new ArrayList<>();
	
	@EntityValidation(notNull = false, minVal = 0, maxVal = 1)
	private Integer stockHandling;
	
	@EntityValidation(notNull = false, minVal = 0, maxVal = 1)
	private Integer blockedForExport;
	
	private Date modificationTime;
	
	private Date creationTime;
	
	@EntityValidation(notNull = false, minVal = 0, maxVal = 1)
	private Integer manualDiscountDisallowed;
	
	@EntityValidation(notNull = false, minVal = 0, maxVal = 1)
	private Integer openSalePrice;
	
	@EntityValidation(notNull = false, minVal = 0, maxVal = 1)
	private Integer splitPayment;
	
	private Integer labelMeasureUnit;
	
	private Double labelFactor;
	
    private String predecessor;
    
    /**
     * Required only when productType is "FinancialTransaction"; otherwise it may be null or empty.
     */
    private String financialTransactionGuid;
    
    @Override
	public void validate() throws SQLException {
    	// Runs the inherited checks before the product-specific ones. If they throw, none of the
    	// checks below run.
    	super.validate();

        // The order matters. The first failing check throws, so only one error is reported per
        // call. Both hierarchy checks call hierarchyIndex.length(), so hierarchyIndex must be
        // non-null by this point.
        validatePluOrSymbol();
		validateGroupIndexLength();
		validateHierarchyLevel();
		validateVatRate();
		validatePluCodes();
		validateFinancialTransaction();
	}
	
	private void validatePluOrSymbol() {
		// Fails only when all three identifiers are absent. For example, pluCode "" with an empty
		// pluCodes and symbol null is rejected, while the same product with symbol "X1" passes.
		if (hasNoPlu() && StringTools.isNullOrEmpty(getSymbol()))
			throw new InvalidDataException("Wymagane jest podanie kodu EAN lub symbolu towaru");
	}
	
	private boolean hasNoPlu() {
		// Treats a null list the same as an empty one, so a caller that set pluCodes to null still
		// gets the missing-identifier error instead of a crash here.
		return StringTools.isNullOrEmpty(getPluCode()) &&
				(getPluCodes() == null || getPluCodes().isEmpty());
	}
	
	private void validateGroupIndexLength() throws SQLException {
		// Collects the full index lengths for levels 1 to 5 into a set, so several levels with the
		// same length count once. A hierarchyIndex passes if its length equals any of them. As a
		// made-up example, if the lengths were 2, 4, 6, 8 and 10, an index of length 5 would fail.
		final int MAX_HIERARCHY_LEVELS = 5;
		HashSet<Integer> allowedIndexLen = new HashSet<Integer>();
		for (int code=1; code <= MAX_HIERARCHY_LEVELS; code++)
			allowedIndexLen.add( TowarCode.getFullGrIndexLength(code) );
		
		// The error message lists the allowed lengths from the set, so the caller sees which
		// lengths the configuration accepts.
		if (!allowedIndexLen.contains(hierarchyIndex.length())) {
			throw new InvalidDataException(this,
				"Błędna długość indeksu grupy. Dozwolone długości: " + allowedIndexLen);
		}
	}
	
	private void validateHierarchyLevel() throws SQLException {
		// Reads the lowest level at which products may be created from program configuration on
		// every call. A read failure surfaces as the declared SQLException.
		int minLevel = new NewSetupKey().get("Parametry programu", "Towary", "Zakładanie towarów",
				"Poziom zakładania towarów").getInt();
		// Rejects an index shorter than the full index length of the configured minimum level. It
		// only compares lengths; it does not check whether the group exists.
		if (hierarchyIndex.length() < TowarCode.getFullGrIndexLength(minLevel)) {
			throw new InvalidDataException(this,
					"Konfiguracja programu pozwala na zakładanie towarów na " + minLevel + " poziomie");
		}
	}
	
	private void validateVatRate() {
		// tryGet returns null for an unknown id, and null is what triggers the rejection.
		VatRate vatRate = VatRates.getInstance().tryGet(vatRateId);
		if (vatRate == null)
			throw new InvalidDataException(this, "Brak stawki VAT o kodzie: " + vatRateId + ".");
	}
	
	
	private void validatePluCodes() throws SQLException {
		// Validates each nested code in list order and stops at the first exception. The loop
		// dereferences pluCodes, so it needs the list to be non-null.
		for(SimplifiedPlu plu: pluCodes)
			plu.validate();
	}
	
	private void validateFinancialTransaction() {
        // Calls equals on productType, so productType must be non-null. The match is exact and
        // case-sensitive. Any other type skips the GUID requirement.
        if (getProductType().equals("FinancialTransaction") && StringTools.isNullOrEmpty(getFinancialTransactionGuid()))
            throw new InvalidDataException(this, "Dla typu 'Transakcja finansowa' nie zdefiniowano typu transakcji.");
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReceiptName() {
		return receiptName;
	}

	public void setReceiptName(String receiptName) {
		this.receiptName = receiptName;
	}

	public String getHierarchyIndex() {
		return hierarchyIndex;
	}

	public void setHierarchyIndex(String hierarchyIndex) {
		this.hierarchyIndex = hierarchyIndex;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public Integer getActivityStatus() {
		return activityStatus;
	}

	public void setActivityStatus(Integer activityStatus) {
		this.activityStatus = activityStatus;
	}

	public Integer getVatRateId() {
		return vatRateId;
	}

	public void setVatRateId(Integer vatRateId) {
		this.vatRateId = vatRateId;
	}

	public String getPluCode() {
		return pluCode;
	}

	public void setPluCode(String pluCode) {
		this.pluCode = pluCode;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public Integer getBrandId() {
		return brandId;
	}

	public void setBrandId(Integer brandId) {
		this.brandId = brandId;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getDepth() {
		return depth;
	}

	public void setDepth(Integer depth) {
		this.depth = depth;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public Integer getWeightMeasureUnit() {
		return weightMeasureUnit;
	}

	public void setWeightMeasureUnit(Integer weightMeasureUnit) {
		this.weightMeasureUnit = weightMeasureUnit;
	}

	public Integer getOutOfAssortment() {
		return outOfAssortment;
	}

	public void setOutOfAssortment(Integer outOfAssortment) {
		this.outOfAssortment = outOfAssortment;
	}

	public String getDistributionChannel() {
		return distributionChannel;
	}

	public void setDistributionChannel(String distributionChannel) {
		this.distributionChannel = distributionChannel;
	}

	public Double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public Double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(Double salePrice) {
		this.salePrice = salePrice;
	}

	public String getProductIndex() {
		return productIndex;
	}
	
	public void setProductIndex(String productIndex) {
		this.productIndex = productIndex;
	}

	public String getOriginalProductIndex() {
		return originalProductIndex;
	}
	
	public void setOriginalProductIndex(String originalProductIndex) {
		this.originalProductIndex = originalProductIndex;
	}
	
	public Integer getPluMeasureUnit() {
		return pluMeasureUnit;
	}

	public void setPluMeasureUnit(Integer pluMeasureUnit) {
		this.pluMeasureUnit = pluMeasureUnit;
	}
	
	public String getWarrantyForCompanies() {
		return warrantyForCompanies;
	}

	public void setWarrantyForCompanies(String warrantyForCompanies) {
		this.warrantyForCompanies = warrantyForCompanies;
	}

	public String getWarrantyForPersons() {
		return warrantyForPersons;
	}

	public void setWarrantyForPersons(String warrantyForPersons) {
		this.warrantyForPersons = warrantyForPersons;
	}

	public String getDoorToDoorWarranty() {
		return doorToDoorWarranty;
	}

	public void setDoorToDoorWarranty(String doorToDoorWarranty) {
		this.doorToDoorWarranty = doorToDoorWarranty;
	}
	
	public List<SimplifiedPlu> getPluCodes() {
		return pluCodes;
	}

	public void setPluCodes(List<SimplifiedPlu> pluCodes) {
		this.pluCodes = pluCodes;
	}
	
	public Integer getStockHandling() {
		return stockHandling;
	}

	public void setStockHandling(Integer stockHandling) {
		this.stockHandling = stockHandling;
	}
	
	
	public Integer getBlockedForExport() {
		return blockedForExport;
	}

	public void setBlockedForExport(Integer blockedForExport) {
		this.blockedForExport = blockedForExport;
	}
	
	public Date getModificationTime() {
		return modificationTime;
	}

	public void setModificationTime(Date modificationTime) {
		this.modificationTime = modificationTime;
	}

	public Date getCreationTime() {
		return this.creationTime;
	}

	public void setCreationTime(Date value) {
		this.creationTime = value;
	}
	
	public Integer getManualDiscountDisallowed() {
		return manualDiscountDisallowed;
	}

	public void setManualDiscountDisallowed(Integer value) {
		this.manualDiscountDisallowed = value;
	}
	
	public Integer getOpenSalePrice() {
		return openSalePrice;
	}

	public void setOpenSalePrice(Integer value) {
		this.openSalePrice = value;
	}
	
	public Integer getSplitPayment() {
		return splitPayment;
	}

	public void setSplitPayment(Integer value) {
		this.splitPayment = value;
	}
	
	public Integer getLabelMeasureUnit() {
		return labelMeasureUnit;
	}

	public void setLabelMeasureUnit(Integer value) {
		this.labelMeasureUnit = value;
	}
	
	public Double getLabelFactor() {
		return labelFactor;
	}
	
	public void setLabelFactor(Double value) {
		this.labelFactor = value;
	}
	
	public String getPredecessor() {
		return predecessor;
	}
	
	public void setPredecessor(String value) {
		this.predecessor = value;
	}
	
	public String getWasteDisposalCost() {
		return wasteDisposalCost;
	}
	
	public void setWasteDisposalCost(String value) {
		this.wasteDisposalCost = value;
	}
	
	public String getErgoHestiaGroup() {
		return ergoHestiaGroup;
	}
	
	public void setErgoHestiaGroup(String value) {
		this.ergoHestiaGroup = value;
	}
	
	public String getErgoHestiaSubGroup() {
		return ergoHestiaSubGroup;
	}
	
	public void setErgoHestiaSubGroup(String value) {
		this.ergoHestiaSubGroup = value;
	}
	
	public String getAccessories() {
		return accessories;
	}
	
	public void setAccessories(String value) {
		this.accessories = value;
	}
	
	public String getAccessoriesGroup() {
		return accessoriesGroup;
	}
	
	public void setAccessoriesGroup(String value) {
		this.accessoriesGroup = value;
	}
	
	public String getSeasonalGroup() {
		return seasonalGroup;
	}
	
	public void setSeasonalGroup(String value) {
		this.seasonalGroup = value;
	}
	
	public String getPriceFromGroup() {
		return priceFromGroup;
	}
	
	public void setPriceFromGroup(String value) {
		this.priceFromGroup = value;
	}
	
	public String getPriceToGroup() {
		return priceToGroup;
	}
	
	public void setPriceToGroup(String value) {
		this.priceToGroup = value;
	}
	
	public String geteCode() {
		return eCode;
	}
	
	public void seteCode(String value) {
		this.eCode = value;
	}
	
	public String getProductIdFeature() {
		return productIdFeature;
	}
	
	public void setProductIdFeature(String value) {
		this.productIdFeature = value;
	}
	
	public String getExclusivenessGroup() {
		return exclusivenessGroup;
	}
	
	public void setExclusivenessGroup(String value) {
		this.exclusivenessGroup = value;
	}

	public String getFinancialTransactionGuid() {
        return financialTransactionGuid;
    }

    public void setFinancialTransactionGuid(final String financialTransactionGuid) {
        this.financialTransactionGuid = financialTransactionGuid;
    }
}
