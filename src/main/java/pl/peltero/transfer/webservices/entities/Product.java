/*
 * Holds one product record received through the web-service import, bound from XML by JAXB, and
 * checks it before it is saved. The entry point is validate(). It first calls prepareEntity(),
 * which turns a product of type 101 into an ordinary product without stock management. It then
 * calls setDefaultValues() to fill in missing optional fields and runs the inherited checks. After
 * that it checks index lengths, the product type and its type-specific rules, and PLU uniqueness.
 * It validates each child list and ends with the limits read from the program setup keys. Any
 * failure throws InvalidDataException naming this entity, and no later check runs.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import pl.peltero.business.towar.ProductIndexConfig;
import pl.peltero.business.towar.StockProductTypes;
import pl.peltero.business.towar.TowarCode;
import pl.peltero.business.towar.TowarType;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class Product extends BaseEntity {

	/**
	 * The fields marked nillable = false must appear in the XML with a value. Their
	 * EntityValidation limits (1 to 15 characters here) are read as annotations, not by code in
	 * this class.
	 */
	@EntityValidation(notNull = true, minVal = 1, maxVal = 15)
	@XmlElement(nillable = false, required = true)
	private String productIndex;

	@EntityValidation(notNull = true, minVal = 1, maxVal = 20)
	@XmlElement(nillable = false, required = true)
	private String hierarchyIndex;

	@EntityValidation(notNull = true, minVal = 1, maxVal = 80)
	@XmlElement(nillable = false, required = true)
	private String hierarchyName;

	@EntityValidation(notNull = true, minVal = 1, maxVal = 80)
	@XmlElement(nillable = false, required = true)
	private String name;

	@EntityValidation(notNull = true, minVal = 1, maxVal = 40)
	@XmlElement(nillable = false, required = true)
	private String receiptName;

	/**
	 * The value sent here is the raw integer type code. prepareEntity() may rewrite it, and
	 * validate() maps it to a TowarType.
	 */
	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private Integer productType;

	/**
	 * saleMeasureUnitId and sapSaleMeasureUnitCode are alternatives: validate() rejects the
	 * product only when both are missing and the code is blank after trimming.
	 */
	private Integer saleMeasureUnitId;

	private String sapSaleMeasureUnitCode;

	/**
	 * The field is declared not-null, but setDefaultValues() sets it to false before the inherited
	 * checks run, so an absent value passes.
	 */
	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private Boolean weighted;

	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private Integer activityStatus;

	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private Boolean discountable;

	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private Integer supplySource;

	/**
	 * The XML element must be present but may be nil. Whether a nil value is rejected depends on
	 * the setup keys read in validateAccordingToConfig().
	 */
	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = true)
	private Integer accountingGroupNumber;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = true)
	private Integer commissionGroupNumber;

	/**
	 * Unboxed in validate(). Only the ZWYKLY and PRASA types may have it set to true.
	 */
	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private Boolean multiPrice;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = true)
	private Boolean ownProduct;

	/**
	 * The base and label units are optional. When they are missing, setDefaultValues() copies the
	 * sale unit id and SAP code into them.
	 */
	private Integer baseMeasureUnitId;

	private String sapBaseMeasureUnitCode;

	private Integer labelMeasureUnitId;

	private String sapLabelMeasureUnitCode;

	/**
	 * The conversion factors default to 1 when absent, so the sale, base and label quantities then
	 * match one to one.
	 */
	private Double saleToBaseMeasureUnitFactor;

	private Double saleToLabelMeasureUnitFactor;

	@EntityValidation(maxVal = 80)
	private String brand;

	private Double margin;

	/**
	 * For an OPAKOWANIE-type product this must be null or empty. validate() rejects a package
	 * product that points to another package.
	 */
	@EntityValidation(maxVal = 15)
	private String packageProductIndex;

	@EntityValidation(maxVal = 38)
	private String mainSupplierGuid;

	private Boolean electronicLabel;

	private Integer meanCalculationPeriod;

	private Boolean label;

	private Integer labelType;

	private Boolean ticket;

	private Integer ticketType;

	@EntityValidation(maxVal = 13)
	private String isbn;

	private Double firstOrderQuantity;

	private Integer minStockInDays;

	private Integer optStockInDays;

	@EntityValidation(minVal = 0)
	private Double minStockInSaleUnit;

	private Boolean salePriceOpen;

	@EntityValidation(maxVal = 255)
	private String info;

	@EntityValidation(maxVal = 14)
	private String pkwiu;

	private Integer width;

	private Integer height;

	private Integer depth;

	private Double volume;

	private Integer freshnessInDays;

	private Integer orderingMethod;

	@EntityValidation(maxVal = 10)
	private String orderingMethodParams;

	/**
	 * validate() requires this to be non-empty when the type is FINANCIALTRANSACTION.
	 */
	@EntityValidation(maxVal = 4)
	private String financialTransactionType;

	@EntityValidation(maxVal = 2048)
	private String ingredients;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = true)
	private Integer saleAgeLimit;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = true)
	private Integer purchaseAgeLimit;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = true)
	private Integer weighttype;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = true)
	private Boolean increasedRisk;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = true)
	private Boolean selfServiceNotAllowed;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = true)
	private Boolean quantityRequired;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = true)
	private Integer securityWeight;

	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = true)
	private Integer weightTolerance;

	private Double weight;

	private Boolean multipleIssues;

	private Integer alternativeVatRate;

	private Integer warehouseFreshnessInDays;

	@EntityValidation(maxVal = 999999)
	private Double maximalStock;

	private Boolean orderingMandatory;

	private Integer excludedFromSetCompensation;

	private String classificationCode;

	/**
	 * The lists start empty, not null, so the loops in validate() work when the XML has no items.
	 * A setter can still replace a list with null.
	 */
	@EntityValidation(notNull = true)
	private List<VatRate> vatRateList = new ArrayList<VatRate>();

	@EntityValidation(notNull = true)
	private List<MeasureUnit> measureUnitList = new ArrayList<MeasureUnit>();

	@EntityValidation(notNull = true)
	private List<Plu> pluList = new ArrayList<Plu>();

	@EntityValidation(notNull = true)
	private List<ProductSetItem> productSetItemList = new ArrayList<ProductSetItem>();

	/**
	 * Holds every TowarType except the five removed in the static block below. A productType that
	 * maps to one of those five fails validate() with the wrong-type message.
	 */
	@XmlTransient
	private static Set<TowarType> allowedProductTypes = EnumSet
			.allOf(TowarType.class);

	static {
		allowedProductTypes.removeAll(EnumSet.of(TowarType.ZASTEPCZY,
				TowarType.TOWARGRUPUJACY, TowarType.PALIWO,
				TowarType.KARTAPODARUNKOWA,
                TowarType.INSURANCE));
	}

	/**
	 * Fills in each optional field that is still null with a fixed default or with a value taken
	 * from the sale unit. It never overwrites a value that was supplied. Example: with
	 * saleMeasureUnitId = 5 and no base or label ids, both become 5 and both factors become 1.0.
	 * If only sapSaleMeasureUnitCode was sent, the base and label ids stay null while their SAP
	 * codes copy the sale code.
	 */
	private void setDefaultValues() {
		if (baseMeasureUnitId == null)
			baseMeasureUnitId = saleMeasureUnitId;
		if (sapBaseMeasureUnitCode == null)
			sapBaseMeasureUnitCode = sapSaleMeasureUnitCode;
		if (labelMeasureUnitId == null)
			labelMeasureUnitId = saleMeasureUnitId;
		if (sapLabelMeasureUnitCode == null)
			sapLabelMeasureUnitCode = sapSaleMeasureUnitCode;
		if (saleToBaseMeasureUnitFactor == null)
			saleToBaseMeasureUnitFactor = 1d;
		if (saleToLabelMeasureUnitFactor == null)
			saleToLabelMeasureUnitFactor = 1d;
		if (margin == null)
			margin = 10d;
		if (electronicLabel == null)
			electronicLabel = false;
		if (meanCalculationPeriod == null)
			meanCalculationPeriod = 7;
		if (firstOrderQuantity == null)
			firstOrderQuantity = 1d;
		if (minStockInDays == null)
			minStockInDays = 1;
		if (optStockInDays == null)
			optStockInDays = 7;
		if (label == null)
			label = true;
		if (labelType == null)
			labelType = 1;
		if (ticket == null)
			ticket = false;
		if (ticketType == null)
			ticketType = 1;
		if (salePriceOpen == null)
			salePriceOpen = false;
		if (weighted == null) {
			weighted = false;
		}
	}

	/**
	 * Runs last in validate(), after the type and child checks. Each setup key is read from
	 * configuration on every call, so a change to the settings takes effect on the next import
	 * without a restart.
	 */
	private void validateAccordingToConfig() throws SQLException {
		// Root of the per-field import settings. Each field node below it holds an enabled flag
		// and a required-value sub-flag.
		SetupKey importSelectedFieldsKey = new NewSetupKey().get("Parametry programu").get("Importy").get("WebService").get("Zapis towarów").get("Import wybranych pól");
		SetupKey key  = importSelectedFieldsKey.get("Numer grupy księgowej");
		// A group number is rejected as missing only when the field is enabled for import, its
		// required flag is set, and the value is null. If either flag is off, a null passes.
		if(key.getBoolean() && key.get("Wymagana wartość").getBoolean() && accountingGroupNumber == null)
			throw new InvalidDataException(this, "Brak numeru grupy księgowej");

		key = importSelectedFieldsKey.get("Numer grupy prowizyjnej");
		if(key.getBoolean() && key.get("Wymagana wartość").getBoolean() && commissionGroupNumber == null)
			throw new InvalidDataException(this, "Brak numeru grupy prowizyjnej");

		// Both names are checked against the configured maximum as well as the fixed annotation
		// limit. The tighter of the two limits wins in practice.
		validateNameLength(name.length(), "Długość nazwy");
		validateNameLength(receiptName.length(), "Długość krótkiej nazwy");
	}

	/**
	 * Reads the maximum length from the Towary setup key named by descriptionName and fails only
	 * when currentLength is strictly greater. Example: with a maximum of 40, a 40-character
	 * receipt name passes and a 41-character one throws, naming both numbers.
	 */
	private void validateNameLength(final int currentLength, final String descriptionName) throws SQLException {
		int maxAllowedNameLength = new NewSetupKey().get("Parametry programu", "Towary", descriptionName).getInt();
		if (currentLength > maxAllowedNameLength) {
			throw new InvalidDataException(this, String.format("%s towaru przekracza maksymalną dozwoloną ilość znaków [maks: %d, aktualna: %d]", descriptionName, maxAllowedNameLength, currentLength));
		}
	}

	// A SAP composed product is imported as a regular product without stock management
	void prepareEntity() {
		if (productType != null && productType == sapComposedProductType) {
			sapOperationTypeForSales = "S003";
			sapOperationTypeForReturns = "K003";
			// Rewritten before validate() looks up the TowarType, so type 101 never reaches the
			// allowed-types check itself.
			productType = TowarType.ZWYKLY.integerVal();
			stockManagement = false;
		} else {
			sapOperationTypeForSales = null;
			sapOperationTypeForReturns = null;
			stockManagement = null;
		}
	}

	/**
	 * The order of steps matters. prepareEntity() must run before the type lookup so that type 101
	 * is accepted. setDefaultValues() must run before super.validate() so that the inherited
	 * checks see the filled-in defaults.
	 */
	@Override
	public void validate() throws SQLException {
		prepareEntity();
		setDefaultValues();
		super.validate();
		if (saleMeasureUnitId == null && (sapSaleMeasureUnitCode == null || sapSaleMeasureUnitCode.trim().length() == 0))
			throw new InvalidDataException(this, "Brak wymaganej wartości dla jednego z pól: saleMeasureUnitId, sapSaleMeasureUnitCode");
		// Collects the full group-index lengths for levels 1 to 5. A HashSet drops any repeated
		// lengths, and the set is printed in the error message. The hierarchy index must match one
		// of these lengths exactly.
		HashSet<Integer> allowedIndexLen = new HashSet<Integer>();
		for (int i = 1; i < 6; ++i)
			allowedIndexLen.add(TowarCode.getFullGrIndexLength(i));
		if (!allowedIndexLen.contains(hierarchyIndex.length()))
			throw new InvalidDataException(this, "Błędna długość indeksu grupy. Dozwolone długości: " + allowedIndexLen);
		// The product index must have exactly the configured local length. A shorter or longer
		// index is rejected, with no padding applied.
		Integer allowedProductIndexLength = ProductIndexConfig.localLength();
		if (allowedProductIndexLength != productIndex.length())
			throw new InvalidDataException(this, "Błędna długość indeksu towaru. Dozwolona długość: " + allowedProductIndexLength.toString());

		// The configured minimum creation level sets the shortest hierarchy index allowed.
		// Example: if the minimum is level 3, an index at the full length of level 1 or 2 is
		// rejected, while one at level 3 or deeper passes.
		int minLevel = new NewSetupKey().get("Parametry programu", "Towary", "Zakładanie towarów", "Poziom zakładania towarów").getInt();
		if (hierarchyIndex.length() < TowarCode.getFullGrIndexLength(minLevel))
			throw new InvalidDataException(this, "Konfiguracja programu pozwala na zakładanie towarów na " + minLevel + " poziomie");

		TowarType towarType = null;
		// An unknown type code makes getTowarType throw a RuntimeException. It is caught here and
		// leaves towarType null, so the else branch below reports the raw productType value.
		try {
			towarType = TowarType.getTowarType(productType);
		} catch (RuntimeException t) {

		}

		if (towarType != null && allowedProductTypes.contains(towarType)) {
			// Null here means prepareEntity() did not force a value. The stock flag then follows
			// StockProductTypes for the resolved type, while a type-101 product keeps false.
			if (stockManagement == null)
				stockManagement = StockProductTypes.isStockProduct(towarType);

			if (towarType == TowarType.FINANCIALTRANSACTION && StringTools.isNullOrEmpty(financialTransactionType))
				throw new InvalidDataException(this, "Brak typu transakcji finansowej");
			// multiPrice is declared not-null and is unboxed here. For any type other than ZWYKLY
			// or PRASA, true is rejected and false passes.
			if (towarType != TowarType.ZWYKLY && towarType != TowarType.PRASA && multiPrice)
				throw new InvalidDataException(this, Messages.tr("Obsługa wielu cen sprzedaży jest dostępna tylko dla towarów o typie 'zwykły' i 'prasa'."));
			if (towarType == TowarType.OPAKOWANIE && !StringTools.isNullOrEmpty(packageProductIndex))
				throw new InvalidDataException(this, Messages.tr("Próba dowiązania opakowania z towarem typu opakowanie."));

			// PLU codes are compared with equals(). The first repeated code, including a second
			// null code, stops validation before any child is validated.
			Set<String> pluSet = new HashSet<String>();
			for (Plu p: pluList) {
				if (pluSet.contains(p.getPluCode()))
					throw new InvalidDataException(this, "Zduplikowany kod plu dla towaru");
				pluSet.add(p.getPluCode());
			}
			// Child entities are validated in a fixed order: VAT rates, measure units, PLUs, then
			// set items. The first failure throws, so later lists and the configuration checks are
			// not reached.
			for (VatRate vr: vatRateList)
				vr.validate();
			for (MeasureUnit mu: measureUnitList)
				mu.validate();
			for (Plu p: pluList)
				p.validate();
			for (ProductSetItem p: productSetItemList)
				p.validate();
			validateAccordingToConfig();
		} else {
			throw new InvalidDataException(this, "Błędny typ towaru (" + productType + ")");
		}
	}

	public String getProductIndex() {
		return productIndex;
	}

	public void setProductIndex(String productIndex) {
		this.productIndex = productIndex;
	}

	public String getHierarchyIndex() {
		return hierarchyIndex;
	}

	public void setHierarchyIndex(String hierarchyIndex) {
		this.hierarchyIndex = hierarchyIndex;
	}

	public String getHierarchyName() {
		return hierarchyName;
	}

	public void setHierarchyName(String hierarchyName) {
		this.hierarchyName = hierarchyName;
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

	public Integer getProductType() {
		return productType;
	}

	public void setProductType(Integer productType) {
		this.productType = productType;
	}

	public Integer getSaleMeasureUnitId() {
		return saleMeasureUnitId;
	}

	public void setSaleMeasureUnitId(Integer saleMeasureUnitId) {
		this.saleMeasureUnitId = saleMeasureUnitId;
	}

	public String getSapSaleMeasureUnitCode() {
		return sapSaleMeasureUnitCode;
	}

	public void setSapSaleMeasureUnitCode(String sapSaleMeasureUnitCode) {
		this.sapSaleMeasureUnitCode = sapSaleMeasureUnitCode;
	}

	public Boolean getWeighted() {
		return weighted;
	}

	public void setWeighted(Boolean weighted) {
		this.weighted = weighted;
	}

	public Integer getActivityStatus() {
		return activityStatus;
	}

	public void setActivityStatus(Integer activityStatus) {
		this.activityStatus = activityStatus;
	}

	public Boolean getDiscountable() {
		return discountable;
	}

	public void setDiscountable(Boolean discountable) {
		this.discountable = discountable;
	}

	public Integer getSupplySource() {
		return supplySource;
	}

	public void setSupplySource(Integer supplySource) {
		this.supplySource = supplySource;
	}

	public Integer getAccountingGroupNumber() {
		return accountingGroupNumber;
	}

	public void setAccountingGroupNumber(Integer accountingGroupNumber) {
		this.accountingGroupNumber = accountingGroupNumber;
	}

	public Integer getCommissionGroupNumber() {
		return commissionGroupNumber;
	}

	public void setCommissionGroupNumber(Integer commissionGroupNumber) {
		this.commissionGroupNumber = commissionGroupNumber;
	}

	public Boolean getMultiPrice() {
		return multiPrice;
	}

	public Boolean getOwnProduct() {
		return ownProduct;
	}

	public void setOwnProduct(Boolean ownProduct) {
		this.ownProduct = ownProduct;
	}

	public void setMultiPrice(Boolean multiPrice) {
		this.multiPrice = multiPrice;
	}

	public Integer getBaseMeasureUnitId() {
		return baseMeasureUnitId;
	}

	public void setBaseMeasureUnitId(Integer baseMeasureUnitId) {
		this.baseMeasureUnitId = baseMeasureUnitId;
	}

	public String getSapBaseMeasureUnitCode() {
		return sapBaseMeasureUnitCode;
	}

	public void setSapBaseMeasureUnitCode(String sapBaseMeasureUnitCode) {
		this.sapBaseMeasureUnitCode = sapBaseMeasureUnitCode;
	}

	public Integer getLabelMeasureUnitId() {
		return labelMeasureUnitId;
	}

	public void setLabelMeasureUnitId(Integer labelMeasureUnitId) {
		this.labelMeasureUnitId = labelMeasureUnitId;
	}

	public String getSapLabelMeasureUnitCode() {
		return sapLabelMeasureUnitCode;
	}

	public void setSapLabelMeasureUnitCode(String sapLabelMeasureUnitCode) {
		this.sapLabelMeasureUnitCode = sapLabelMeasureUnitCode;
	}

	public Double getSaleToBaseMeasureUnitFactor() {
		return saleToBaseMeasureUnitFactor;
	}

	public void setSaleToBaseMeasureUnitFactor(Double saleToBaseMeasureUnitFactor) {
		this.saleToBaseMeasureUnitFactor = saleToBaseMeasureUnitFactor;
	}

	public Double getSaleToLabelMeasureUnitFactor() {
		return saleToLabelMeasureUnitFactor;
	}

	public void setSaleToLabelMeasureUnitFactor(Double saleToLabelMeasureUnitFactor) {
		this.saleToLabelMeasureUnitFactor = saleToLabelMeasureUnitFactor;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public Double getMargin() {
		return margin;
	}

	public void setMargin(Double margin) {
		this.margin = margin;
	}

	public String getPackageProductIndex() {
		return packageProductIndex;
	}

	public void setPackageProductIndex(String packageProductIndex) {
		this.packageProductIndex = packageProductIndex;
	}

	public String getMainSupplierGuid() {
		return mainSupplierGuid;
	}

	public void setMainSupplierGuid(String mainSupplierGuid) {
		this.mainSupplierGuid = mainSupplierGuid;
	}

	public Boolean getElectronicLabel() {
		return electronicLabel;
	}

	public void setElectronicLabel(Boolean electronicLabel) {
		this.electronicLabel = electronicLabel;
	}

	public Integer getMeanCalculationPeriod() {
		return meanCalculationPeriod;
	}

	public void setMeanCalculationPeriod(Integer meanCalculationPeriod) {
		this.meanCalculationPeriod = meanCalculationPeriod;
	}

	public Boolean getLabel() {
		return label;
	}

	public void setLabel(Boolean label) {
		this.label = label;
	}

	public Integer getLabelType() {
		return labelType;
	}

	public void setLabelType(Integer labelType) {
		this.labelType = labelType;
	}

	public Boolean getTicket() {
		return ticket;
	}

	public void setTicket(Boolean ticket) {
		this.ticket = ticket;
	}

	public Integer getTicketType() {
		return ticketType;
	}

	public void setTicketType(Integer ticketType) {
		this.ticketType = ticketType;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public Double getFirstOrderQuantity() {
		return firstOrderQuantity;
	}

	public void setFirstOrderQuantity(Double firstOrderQuantity) {
		this.firstOrderQuantity = firstOrderQuantity;
	}

	public Integer getMinStockInDays() {
		return minStockInDays;
	}

	public void setMinStockInDays(Integer minStockInDays) {
		this.minStockInDays = minStockInDays;
	}

	public Integer getOptStockInDays() {
		return optStockInDays;
	}

	public void setOptStockInDays(Integer optStockInDays) {
		this.optStockInDays = optStockInDays;
	}

	public Boolean getSalePriceOpen() {
		return salePriceOpen;
	}

	public void setSalePriceOpen(Boolean salePriceOpen) {
		this.salePriceOpen = salePriceOpen;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPkwiu() {
		return pkwiu;
	}

	public void setPkwiu(String pkwiu) {
		this.pkwiu = pkwiu;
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

	public Double getVolume() {
		return volume;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

	public Integer getFreshnessInDays() {
		return freshnessInDays;
	}

	public void setFreshnessInDays(Integer freshnessInDays) {
		this.freshnessInDays = freshnessInDays;
	}

	public Integer getOrderingMethod() {
		return orderingMethod;
	}

	public void setOrderingMethod(Integer orderingMethod) {
		this.orderingMethod = orderingMethod;
	}

	public String getOrderingMethodParams() {
		return orderingMethodParams;
	}

	public void setOrderingMethodParams(String orderingMethodParams) {
		this.orderingMethodParams = orderingMethodParams;
	}

	public String getFinancialTransactionType() {
		return financialTransactionType;
	}

	public void setFinancialTransactionType(String financialTransactionType) {
		this.financialTransactionType = financialTransactionType;
	}

	public List<VatRate> getVatRateList() {
		return vatRateList;
	}

	public void setVatRateList(List<VatRate> vatRateList) {
		this.vatRateList = vatRateList;
	}

	public List<MeasureUnit> getMeasureUnitList() {
		return measureUnitList;
	}

	public void setMeasureUnitList(List<MeasureUnit> measureUnitList) {
		this.measureUnitList = measureUnitList;
	}

	public List<Plu> getPluList() {
		return pluList;
	}

	public void setPluList(List<Plu> pluList) {
		this.pluList = pluList;
	}

	public List<ProductSetItem> getProductSetItemList() {
		return productSetItemList;
	}

	public void setProductSetItemList(List<ProductSetItem> productSetItemList) {
		this.productSetItemList = productSetItemList;
	}

	public Double getMinStockInSaleUnit() {
		return minStockInSaleUnit;
	}

	public void setMinStockInSaleUnit(Double minStockInSaleUnit) {
		this.minStockInSaleUnit = minStockInSaleUnit;
	}

	public String getIngredients() {
		return ingredients;
	}

	public void setIngredients(String ingredients) {
		this.ingredients = ingredients;
	}

	public Integer getSaleAgeLimit() {
		return saleAgeLimit;
	}

	public void setSaleAgeLimit(Integer saleAgeLimit) {
		this.saleAgeLimit = saleAgeLimit;
	}

	public Integer getPurchaseAgeLimit() {
		return purchaseAgeLimit;
	}

	public void setPurchaseAgeLimit(Integer purchaseAgeLimit) {
		this.purchaseAgeLimit = purchaseAgeLimit;
	}

	public Integer getWeighttype() {
		return weighttype;
	}

	public void setWeighttype(Integer weighttype) {
		this.weighttype = weighttype;
	}

	public Boolean getIncreasedRisk() {
		return increasedRisk;
	}

	public void setIncreasedRisk(Boolean increasedRisk) {
		this.increasedRisk = increasedRisk;
	}

	public Boolean getSelfServiceNotAllowed() {
		return selfServiceNotAllowed;
	}

	public void setSelfServiceNotAllowed(Boolean selfServiceNotAllowed) {
		this.selfServiceNotAllowed = selfServiceNotAllowed;
	}

	public Boolean getQuantityRequired() {
		return quantityRequired;
	}

	public void setQuantityRequired(Boolean quantityRequired) {
		this.quantityRequired = quantityRequired;
	}

	public Integer getSecurityWeight() {
		return securityWeight;
	}

	public void setSecurityWeight(Integer securityWeight) {
		this.securityWeight = securityWeight;
	}

	public Integer getWeightTolerance() {
		return weightTolerance;
	}

	public void setWeightTolerance(Integer weightTolerance) {
		this.weightTolerance = weightTolerance;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public Boolean getMultipleIssues() {
		return multipleIssues;
	}

	public void setMultipleIssues(Boolean multipleIssues) {
		this.multipleIssues = multipleIssues;
	}

	public Integer getAlternativeVatRate() {
		return alternativeVatRate;
	}

	public void setAlternativeVatRate(Integer alternativeVatRate) {
		this.alternativeVatRate = alternativeVatRate;
	}

	public Integer getWarehouseFreshnessInDays() {
		return warehouseFreshnessInDays;
	}

	public void setWarehouseFreshnessInDays(Integer warehouseFreshnessInDays) {
		this.warehouseFreshnessInDays = warehouseFreshnessInDays;
	}

	public Double getMaximalStock() {
		return maximalStock;
	}

	public void setMaximalStock(Double maximalStock) {
		this.maximalStock = maximalStock;
	}

	public Boolean getOrderingMandatory() {
		return orderingMandatory;
	}

	public void setOrderingMandatory(Boolean orderingMandatory) {
		this.orderingMandatory = orderingMandatory;
	}

	public Integer getExcludedFromSetCompensation() {
		return excludedFromSetCompensation;
	}

	public void setExcludedFromSetCompensation(Integer excludedFromSetCompensation) {
		this.excludedFromSetCompensation = excludedFromSetCompensation;
	}

	public String getClassificationCode() {
		return classificationCode;
	}

	public void setClassificationCode(String classificationCode) {
		this.classificationCode = classificationCode;
	}

	public String getSapOperationTypeForSales() {
		return sapOperationTypeForSales;
	}

	public void setSapOperationTypeForSales(String sapOperationTypeForSales) {
		this.sapOperationTypeForSales = sapOperationTypeForSales;
	}

	public String getSapOperationTypeForReturns() {
		return sapOperationTypeForReturns;
	}

	public void setSapOperationTypeForReturns(String sapOperationTypeForReturns) {
		this.sapOperationTypeForReturns = sapOperationTypeForReturns;
	}

	/**
	 * Meaningful only after validate(). Before that it holds whatever prepareEntity() left, which
	 * is false, null, or the derived stock flag.
	 */
	public Boolean getStockManagement() {
		return stockManagement;
	}

	public void setStockManagement(Boolean stockManagement) {
		this.stockManagement = stockManagement;
	}

	public Integer getLinkedProductQuantity() {
		return linkedProductQuantity;
	}

	public void setLinkedProductQuantity(Integer linkedProductQuantity) {
		this.linkedProductQuantity = linkedProductQuantity;
	}

	/**
	 * These three fields are excluded from XML and filled only by prepareEntity() and validate().
	 * Their setters are overwritten on the next validate() call.
	 */
	@XmlTransient
	private String sapOperationTypeForSales;

	@XmlTransient
	private String sapOperationTypeForReturns;

	@XmlTransient
	private Boolean stockManagement;

	/**
	 * An optional quantity that the EntityValidation annotation limits to the range 1 to
	 * 999999999.
	 */
	@EntityValidation(minVal = 1, maxVal = 999999999)
	private Integer linkedProductQuantity;


	/**
	 * The incoming productType that prepareEntity() compares against. It is kept out of XML and
	 * never sent by clients as a field.
	 */
	@XmlTransient
	private static final int sapComposedProductType = 101;
}
