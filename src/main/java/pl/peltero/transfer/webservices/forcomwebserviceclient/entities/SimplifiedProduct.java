package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for simplifiedProduct complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="simplifiedProduct">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="receiptName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="hierarchyIndex" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="productType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="activityStatus" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="vatRateId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="pluCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="pluMeasureUnit" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="symbol" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="brand" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="brandId" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="width" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="height" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="depth" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="weight" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="weightMeasureUnit" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="outOfAssortment" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="distributionChannel" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="purchasePrice" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="salePrice" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="productIndex" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="originalProductIndex" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="warrantyForCompanies" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="warrantyForPersons" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="doorToDoorWarranty" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="wasteDisposalCost" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ergoHestiaGroup" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ergoHestiaSubGroup" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="accessories" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="accessoriesGroup" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="seasonalGroup" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="priceFromGroup" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="priceToGroup" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="eCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="productIdFeature" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="exclusivenessGroup" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="pluCodes" type="simplifiedPlu" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="stockHandling" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="blockedForExport" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="modificationTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="creationTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="manualDiscountDisallowed" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="openSalePrice" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="splitPayment" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="labelMeasureUnit" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="labelFactor" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="predecessor" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="successor" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="financialTransactionGuid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "simplifiedProduct", propOrder = {
	"name",
	"receiptName",
	"hierarchyIndex",
	"productType",
	"activityStatus",
	"vatRateId",
	"pluCode",
	"pluMeasureUnit",
	"symbol",
	"brand",
	"brandId",
	"width",
	"height",
	"depth",
	"weight",
	"weightMeasureUnit",
	"outOfAssortment",
	"distributionChannel",
	"purchasePrice",
	"salePrice",
	"productIndex",
	"originalProductIndex",
	"warrantyForCompanies",
	"warrantyForPersons",
	"doorToDoorWarranty",
	"wasteDisposalCost",
	"ergoHestiaGroup",
	"ergoHestiaSubGroup",
	"accessories",
	"accessoriesGroup",
	"seasonalGroup",
	"priceFromGroup",
	"priceToGroup",
	"eCode",
	"productIdFeature",
	"exclusivenessGroup",
	"pluCodes",
	"stockHandling",
	"blockedForExport",
	"modificationTime",
	"creationTime",
	"manualDiscountDisallowed",
	"openSalePrice",
	"splitPayment",
	"labelMeasureUnit",
	"labelFactor",
	"predecessor",
	"successor",
	"financialTransactionGuid"
})
public class SimplifiedProduct extends BaseEntity
{

	// Fields are bound directly because of FIELD access, so each field name becomes its XML
	// element name and the accessors below play no part in marshalling. Every field must also be
	// listed in propOrder above. That list fixes the element sequence, and a field left out of it
	// makes JAXBContext creation fail. Elements inherited from BaseEntity come before these.
	// required only marks the schema element as mandatory; the setter accepts null and nothing
	// here rejects it.
	@XmlElement(required = true)
	protected String name;
	@XmlElement(required = true)
	protected String receiptName;
	@XmlElement(required = true)
	protected String hierarchyIndex;
	@XmlElement(required = true)
	protected String productType;
	// activityStatus, vatRateId and outOfAssortment are primitives. They are therefore always
	// written, and they read back as 0 when the element is absent, so they cannot express "not
	// set". Switching one to Integer would let it be omitted, but its getter could then return
	// null.
	protected int activityStatus;
	protected int vatRateId;
	// The wrapper-typed fields from here on are optional. A null value leaves the element out of
	// the output, and a missing element leaves the field null.
	protected String pluCode;
	protected Integer pluMeasureUnit;
	protected String symbol;
	protected String brand;
	protected Integer brandId;
	// width, height and depth are ints, so fractional dimensions cannot be carried. weight is a
	// double with its own weightMeasureUnit code.
	protected Integer width;
	protected Integer height;
	protected Integer depth;
	protected Double weight;
	protected Integer weightMeasureUnit;
	protected int outOfAssortment;
	// Required in the schema like the other required strings, but the setter still accepts null.
	@XmlElement(required = true)
	protected String distributionChannel;
	// Prices are doubles, so decimal amounts carry binary rounding; for example, 0.1 + 0.2 yields
	// 0.30000000000000004. Round before comparing or summing them.
	protected Double purchasePrice;
	protected Double salePrice;
	protected String productIndex;
	protected String originalProductIndex;
	// The warranty fields and wasteDisposalCost are kept as text, so no numeric parsing or
	// checking happens here.
	protected String warrantyForCompanies;
	protected String warrantyForPersons;
	protected String doorToDoorWarranty;
	protected String wasteDisposalCost;
	protected String ergoHestiaGroup;
	protected String ergoHestiaSubGroup;
	protected String accessories;
	protected String accessoriesGroup;
	protected String seasonalGroup;
	protected String priceFromGroup;
	protected String priceToGroup;
	// The element name comes from the field, so it stays "eCode" even though the accessors are
	// getECode and setECode. Renaming the field would change the name on the wire.
	protected String eCode;
	protected String productIdFeature;
	protected String exclusivenessGroup;
	// nillable applies to list entries: a null item is written as an element with xsi:nil="true"
	// rather than skipped. An empty list writes no pluCodes elements at all.
	@XmlElement(nillable = true)
	protected List<SimplifiedPlu> pluCodes;
	// stockHandling, blockedForExport, manualDiscountDisallowed, openSalePrice and splitPayment
	// are Integer, so unlike the int fields above they may be absent and read back as null.
	protected Integer stockHandling;
	protected Integer blockedForExport;
	// Both timestamps use the xsd:dateTime lexical form, and XMLGregorianCalendar keeps any time
	// zone offset as part of the value rather than converting it.
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar modificationTime;
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar creationTime;
	protected Integer manualDiscountDisallowed;
	protected Integer openSalePrice;
	protected Integer splitPayment;
	protected Integer labelMeasureUnit;
	protected Double labelFactor;
	// predecessor and successor hold strings, not SimplifiedProduct references, so they cannot
	// form an object cycle during marshalling.
	protected String predecessor;
	protected String successor;
	// Plain text; its format is not checked here.
	protected String financialTransactionGuid;

	/**
	 * Gets the value of the name property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the receiptName property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getReceiptName() {
		return receiptName;
	}

	/**
	 * Sets the value of the receiptName property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setReceiptName(String value) {
		this.receiptName = value;
	}

	/**
	 * Gets the value of the hierarchyIndex property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getHierarchyIndex() {
		return hierarchyIndex;
	}

	/**
	 * Sets the value of the hierarchyIndex property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setHierarchyIndex(String value) {
		this.hierarchyIndex = value;
	}

	/**
	 * Gets the value of the productType property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getProductType() {
		return productType;
	}

	/**
	 * Sets the value of the productType property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setProductType(String value) {
		this.productType = value;
	}

	/**
	 * Gets the value of the activityStatus property.
	 *
	 */
	public int getActivityStatus() {
		return activityStatus;
	}

	/**
	 * Sets the value of the activityStatus property.
	 *
	 */
	public void setActivityStatus(int value) {
		this.activityStatus = value;
	}

	/**
	 * Gets the value of the vatRateId property.
	 *
	 */
	public int getVatRateId() {
		return vatRateId;
	}

	/**
	 * Sets the value of the vatRateId property.
	 *
	 */
	public void setVatRateId(int value) {
		this.vatRateId = value;
	}

	/**
	 * Gets the value of the pluCode property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getPluCode() {
		return pluCode;
	}

	/**
	 * Sets the value of the pluCode property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setPluCode(String value) {
		this.pluCode = value;
	}

	/**
	 * Gets the value of the pluMeasureUnit property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 */
	public Integer getPluMeasureUnit() {
		return pluMeasureUnit;
	}

	/**
	 * Sets the value of the pluMeasureUnit property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 */
	public void setPluMeasureUnit(Integer value) {
		this.pluMeasureUnit = value;
	}

	/**
	 * Gets the value of the symbol property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getSymbol() {
		return symbol;
	}

	/**
	 * Sets the value of the symbol property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setSymbol(String value) {
		this.symbol = value;
	}

	/**
	 * Gets the value of the brand property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * Sets the value of the brand property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setBrand(String value) {
		this.brand = value;
	}

	/**
	 * Gets the value of the brandId property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 */
	public Integer getBrandId() {
		return brandId;
	}

	/**
	 * Sets the value of the brandId property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 */
	public void setBrandId(Integer value) {
		this.brandId = value;
	}

	/**
	 * Gets the value of the width property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 */
	public Integer getWidth() {
		return width;
	}

	/**
	 * Sets the value of the width property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 */
	public void setWidth(Integer value) {
		this.width = value;
	}

	/**
	 * Gets the value of the height property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 */
	public Integer getHeight() {
		return height;
	}

	/**
	 * Sets the value of the height property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 */
	public void setHeight(Integer value) {
		this.height = value;
	}

	/**
	 * Gets the value of the depth property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 */
	public Integer getDepth() {
		return depth;
	}

	/**
	 * Sets the value of the depth property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 */
	public void setDepth(Integer value) {
		this.depth = value;
	}

	/**
	 * Gets the value of the weight property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Double }
	 */
	public Double getWeight() {
		return weight;
	}

	/**
	 * Sets the value of the weight property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Double }
	 */
	public void setWeight(Double value) {
		this.weight = value;
	}

	/**
	 * Gets the value of the weightMeasureUnit property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 */
	public Integer getWeightMeasureUnit() {
		return weightMeasureUnit;
	}

	/**
	 * Sets the value of the weightMeasureUnit property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 */
	public void setWeightMeasureUnit(Integer value) {
		this.weightMeasureUnit = value;
	}

	/**
	 * Gets the value of the outOfAssortment property.
	 *
	 */
	public int getOutOfAssortment() {
		return outOfAssortment;
	}

	/**
	 * Sets the value of the outOfAssortment property.
	 *
	 */
	public void setOutOfAssortment(int value) {
		this.outOfAssortment = value;
	}

	/**
	 * Gets the value of the distributionChannel property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getDistributionChannel() {
		return distributionChannel;
	}

	/**
	 * Sets the value of the distributionChannel property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setDistributionChannel(String value) {
		this.distributionChannel = value;
	}

	/**
	 * Gets the value of the purchasePrice property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Double }
	 */
	public Double getPurchasePrice() {
		return purchasePrice;
	}

	/**
	 * Sets the value of the purchasePrice property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Double }
	 */
	public void setPurchasePrice(Double value) {
		this.purchasePrice = value;
	}

	/**
	 * Gets the value of the salePrice property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Double }
	 */
	public Double getSalePrice() {
		return salePrice;
	}

	/**
	 * Sets the value of the salePrice property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Double }
	 */
	public void setSalePrice(Double value) {
		this.salePrice = value;
	}

	/**
	 * Gets the value of the productIndex property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getProductIndex() {
		return productIndex;
	}

	/**
	 * Sets the value of the productIndex property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setProductIndex(String value) {
		this.productIndex = value;
	}

	/**
	 * Gets the value of the originalProductIndex property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getOriginalProductIndex() {
		return originalProductIndex;
	}

	/**
	 * Sets the value of the originalProductIndex property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setOriginalProductIndex(String value) {
		this.originalProductIndex = value;
	}

	/**
	 * Gets the value of the warrantyForCompanies property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getWarrantyForCompanies() {
		return warrantyForCompanies;
	}

	/**
	 * Sets the value of the warrantyForCompanies property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setWarrantyForCompanies(String value) {
		this.warrantyForCompanies = value;
	}

	/**
	 * Gets the value of the warrantyForPersons property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getWarrantyForPersons() {
		return warrantyForPersons;
	}

	/**
	 * Sets the value of the warrantyForPersons property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setWarrantyForPersons(String value) {
		this.warrantyForPersons = value;
	}

	/**
	 * Gets the value of the doorToDoorWarranty property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getDoorToDoorWarranty() {
		return doorToDoorWarranty;
	}

	/**
	 * Sets the value of the doorToDoorWarranty property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setDoorToDoorWarranty(String value) {
		this.doorToDoorWarranty = value;
	}

	/**
	 * Gets the value of the wasteDisposalCost property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getWasteDisposalCost() {
		return wasteDisposalCost;
	}

	/**
	 * Sets the value of the wasteDisposalCost property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setWasteDisposalCost(String value) {
		this.wasteDisposalCost = value;
	}

	/**
	 * Gets the value of the ergoHestiaGroup property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getErgoHestiaGroup() {
		return ergoHestiaGroup;
	}

	/**
	 * Sets the value of the ergoHestiaGroup property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setErgoHestiaGroup(String value) {
		this.ergoHestiaGroup = value;
	}

	/**
	 * Gets the value of the ergoHestiaSubGroup property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getErgoHestiaSubGroup() {
		return ergoHestiaSubGroup;
	}

	/**
	 * Sets the value of the ergoHestiaSubGroup property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setErgoHestiaSubGroup(String value) {
		this.ergoHestiaSubGroup = value;
	}

	/**
	 * Gets the value of the accessories property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getAccessories() {
		return accessories;
	}

	/**
	 * Sets the value of the accessories property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setAccessories(String value) {
		this.accessories = value;
	}

	/**
	 * Gets the value of the accessoriesGroup property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getAccessoriesGroup() {
		return accessoriesGroup;
	}

	/**
	 * Sets the value of the accessoriesGroup property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setAccessoriesGroup(String value) {
		this.accessoriesGroup = value;
	}

	/**
	 * Gets the value of the seasonalGroup property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getSeasonalGroup() {
		return seasonalGroup;
	}

	/**
	 * Sets the value of the seasonalGroup property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setSeasonalGroup(String value) {
		this.seasonalGroup = value;
	}

	/**
	 * Gets the value of the priceFromGroup property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getPriceFromGroup() {
		return priceFromGroup;
	}

	/**
	 * Sets the value of the priceFromGroup property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setPriceFromGroup(String value) {
		this.priceFromGroup = value;
	}

	/**
	 * Gets the value of the priceToGroup property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getPriceToGroup() {
		return priceToGroup;
	}

	/**
	 * Sets the value of the priceToGroup property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setPriceToGroup(String value) {
		this.priceToGroup = value;
	}

	/**
	 * Gets the value of the eCode property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getECode() {
		return eCode;
	}

	/**
	 * Sets the value of the eCode property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setECode(String value) {
		this.eCode = value;
	}

	/**
	 * Gets the value of the productIdFeature property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getProductIdFeature() {
		return productIdFeature;
	}

	/**
	 * Sets the value of the productIdFeature property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setProductIdFeature(String value) {
		this.productIdFeature = value;
	}

	/**
	 * Gets the value of the exclusivenessGroup property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getExclusivenessGroup() {
		return exclusivenessGroup;
	}

	/**
	 * Sets the value of the exclusivenessGroup property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setExclusivenessGroup(String value) {
		this.exclusivenessGroup = value;
	}

	/**
	 * Gets the value of the pluCodes property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the pluCodes property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getPluCodes().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link SimplifiedPlu }
	 *
	 *
	 */
	public List<SimplifiedPlu> getPluCodes() {
		// This getter never returns null, and it hands back the stored list, so anything added to
		// it is marshalled. When a product arrives without pluCodes, the field stays null until
		// this getter is first called.
		if (pluCodes == null) {
			pluCodes = new ArrayList<SimplifiedPlu>();
		}
		return this.pluCodes;
	}

	/**
	 * Gets the value of the stockHandling property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 */
	public Integer getStockHandling() {
		return stockHandling;
	}

	/**
	 * Sets the value of the stockHandling property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 */
	public void setStockHandling(Integer value) {
		this.stockHandling = value;
	}

	/**
	 * Gets the value of the blockedForExport property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 */
	public Integer getBlockedForExport() {
		return blockedForExport;
	}

	/**
	 * Sets the value of the blockedForExport property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 */
	public void setBlockedForExport(Integer value) {
		this.blockedForExport = value;
	}

	/**
	 * Gets the value of the modificationTime property.
	 *
	 * @return
	 *     possible object is
	 *     {@link XMLGregorianCalendar }
	 */
	public XMLGregorianCalendar getModificationTime() {
		return modificationTime;
	}

	/**
	 * Sets the value of the modificationTime property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link XMLGregorianCalendar }
	 */
	public void setModificationTime(XMLGregorianCalendar value) {
		this.modificationTime = value;
	}

	/**
	 * Gets the value of the creationTime property.
	 *
	 * @return
	 *     possible object is
	 *     {@link XMLGregorianCalendar }
	 */
	public XMLGregorianCalendar getCreationTime() {
		return creationTime;
	}

	/**
	 * Sets the value of the creationTime property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link XMLGregorianCalendar }
	 */
	public void setCreationTime(XMLGregorianCalendar value) {
		this.creationTime = value;
	}

	/**
	 * Gets the value of the manualDiscountDisallowed property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 */
	public Integer getManualDiscountDisallowed() {
		return manualDiscountDisallowed;
	}

	/**
	 * Sets the value of the manualDiscountDisallowed property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 */
	public void setManualDiscountDisallowed(Integer value) {
		this.manualDiscountDisallowed = value;
	}

	/**
	 * Gets the value of the openSalePrice property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 */
	public Integer getOpenSalePrice() {
		return openSalePrice;
	}

	/**
	 * Sets the value of the openSalePrice property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 */
	public void setOpenSalePrice(Integer value) {
		this.openSalePrice = value;
	}

	/**
	 * Gets the value of the splitPayment property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 */
	public Integer getSplitPayment() {
		return splitPayment;
	}

	/**
	 * Sets the value of the splitPayment property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 */
	public void setSplitPayment(Integer value) {
		this.splitPayment = value;
	}

	/**
	 * Gets the value of the labelMeasureUnit property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 */
	public Integer getLabelMeasureUnit() {
		return labelMeasureUnit;
	}

	/**
	 * Sets the value of the labelMeasureUnit property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 */
	public void setLabelMeasureUnit(Integer value) {
		this.labelMeasureUnit = value;
	}

	/**
	 * Gets the value of the labelFactor property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Double }
	 */
	public Double getLabelFactor() {
		return labelFactor;
	}

	/**
	 * Sets the value of the labelFactor property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Double }
	 */
	public void setLabelFactor(Double value) {
		this.labelFactor = value;
	}

	/**
	 * Gets the value of the predecessor property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getPredecessor() {
		return predecessor;
	}

	/**
	 * Sets the value of the predecessor property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setPredecessor(String value) {
		this.predecessor = value;
	}

	/**
	 * Gets the value of the successor property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getSuccessor() {
		return successor;
	}

	/**
	 * Sets the value of the successor property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setSuccessor(String value) {
		this.successor = value;
	}

	/**
	 * Gets the value of the financialTransactionGuid property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getFinancialTransactionGuid() {
		return financialTransactionGuid;
	}

	/**
	 * Sets the value of the financialTransactionGuid property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setFinancialTransactionGuid(String value) {
		this.financialTransactionGuid = value;
	}

}
