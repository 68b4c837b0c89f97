/*
 * Describes one supplier's purchase terms for a product: the supplier, the unit used for ordering,
 * the purchase price, a validity period, and the factor converting order units to sale units.
 * ProductAssortment.validate calls validate on each entry of its purchaseConditions list. validate
 * first runs the inherited check. It then looks the order unit code up in the MeasureUnits
 * singleton. Finally it validates the nested supplier and requires that supplier's contractor type
 * to be SUPPLIER.
 */
package pl.peltero.transfer.webservices.entities.productassortment;

import java.sql.SQLException;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.business.towar.MeasureUnits;
import pl.peltero.i18n.Messages;
import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.ContractorType;
import pl.peltero.transfer.webservices.entities.ContractorV2;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class PurchaseCondition extends BaseEntity {
	
	@EntityValidation(notNull=true)
	@XmlElement(required = true, nillable = true)
	private ContractorV2 supplier;
	
	@EntityValidation(notNull=true)
	@XmlElement(required = true, nillable = true)
	private Integer orderMeasureUnitCode;
	
	@EntityValidation(notNull=true)
	@XmlElement(required = true, nillable = true)
	private Double purchasePrice;
	
	/**
	 * Unlike most fields here, the dates may not be sent as XML nil.
	 */
	@EntityValidation(notNull=true)
	@XmlElement(required = true, nillable = false)
	private Date beginDate;
	
	@EntityValidation(notNull=true)
	@XmlElement(required = true, nillable = false)
	private Date endDate;
	
	/**
	 * The factor must be between 1 and 10000 inclusive; 0.5 or 10001 is rejected.
	 */
	@EntityValidation(notNull=true, minVal=1, maxVal=10000)
	@XmlElement(required = true, nillable = true)
	private Double orderToSaleMeasureUnitFactor;
	
	/**
	 * Optional; when given, its length must be 0 to 15, so an empty string passes the bound check.
	 */
	@EntityValidation(notNull=false, minVal=0, maxVal=15)
	@XmlElement(required = true, nillable = true)
	private String supplierIndex;

	public ContractorV2 getSupplier() {
		return supplier;
	}

	public void setSupplier(ContractorV2 supplier) {
		this.supplier = supplier;
	}

	public Integer getOrderMeasureUnitCode() {
		return orderMeasureUnitCode;
	}

	public void setOrderMeasureUnitCode(Integer orderMeasureUnitCode) {
		this.orderMeasureUnitCode = orderMeasureUnitCode;
	}

	public Double getOrderToSaleMeasureUnitFactor() {
		return orderToSaleMeasureUnitFactor;
	}

	public void setOrderToSaleMeasureUnitFactor(Double factor) {
		this.orderToSaleMeasureUnitFactor = factor;
	}

	public String getSupplierIndex() {
		return supplierIndex;
	}

	public void setSupplierIndex(String supplierIndex) {
		this.supplierIndex = supplierIndex;
	}

	public Double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	@Override
	public void validate() throws SQLException {
		// The inherited check runs first, so annotated field rules are applied before the unit
		// lookup and the supplier checks below.
		super.validate();
		
		Integer measureUnitId = getOrderMeasureUnitCode();
		// An unknown code stops validation here, before the supplier is examined.
		if (!MeasureUnits.getInstance().measureUnitExists(measureUnitId))
			throw new InvalidDataException(Messages.tr("Jednostka miary o kodzie {0} nie istnieje.", measureUnitId));
		
		// The supplier's own validation runs before the type test, so an invalid supplier is
		// reported for its data first. The call needs a non-null supplier, which the field's
		// notNull annotation declares.
		supplier.validate();
		if (supplier.getContractorType() != ContractorType.SUPPLIER)
			throw new InvalidDataException(Messages.tr("Błędny typ kontrahenta (wymagany jest dostawca)."));
	}
}
