/*
 * Defines a supply advice (aviso) document received through the web-service import. It holds
 * header fields bound from XML and a list of SupplyAvisoPosition lines. validate() runs the
 * inherited checks on the header first, then validates each position in list order, and the first
 * exception ends the call.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class SupplyAviso extends BaseEntity {
	
	/**
	 * Limited by the annotation to a non-null alphanumeric value with bounds 1 and 10.
	 */
	@EntityValidation(notNull = true, minVal = 1, maxVal = 10, regex = "[a-zA-Z0-9]+")
	@XmlElement(required=true,nillable=false)
	private String avisoNumber;
	
	@EntityValidation(notNull = true)
	@XmlElement(required=true,nillable=true)
	private Integer storeNumber;
	
	@EntityValidation(notNull = true, minVal = 1, maxVal = 10)
	@XmlElement(required=true,nillable=false)
	private String supplierShortName;
	
	@EntityValidation(notNull = true)
	@XmlElement(required=true,nillable=false)
	private Date documentDate;
	
	@EntityValidation(notNull = true)
	@XmlElement(required=true,nillable=false)
	private Date deliveryDate;
		
	/**
	 * Starts as an empty list. The annotation marks it as required with a lower bound of 1.
	 */
	@EntityValidation(notNull=true, minVal = 1)
	private List<SupplyAvisoPosition> positions = new ArrayList<>();
	
	@Override
	public void validate() throws SQLException {
		// Header checks run before any position checks, so a bad header is reported even when
		// positions are also invalid.
		super.validate();
		
		// Dereferences positions, so the list must be non-null when the loop is reached. Each
		// position runs its own validate, and a failure stops the remaining positions from being
		// checked.
		for(SupplyAvisoPosition pos: positions)
			pos.validate();
	}
	
	public String getAvisoNumber() {
		return avisoNumber;
	}

	public void setAvisoNumber(String avisoNumber) {
		this.avisoNumber = avisoNumber;
	}

	public Integer getStoreNumber() {
		return storeNumber;
	}

	public void setStoreNumber(Integer storeNumber) {
		this.storeNumber = storeNumber;
	}

	public String getSupplierShortName() {
		return supplierShortName;
	}

	public void setSupplierShortName(String supplier) {
		this.supplierShortName = supplier;
	}

	public Date getDocumentDate() {
		return documentDate;
	}

	public void setDocumentDate(Date documentDate) {
		this.documentDate = documentDate;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public List<SupplyAvisoPosition> getPositions() {
		return positions;
	}

	public void setPositions(List<SupplyAvisoPosition> positions) {
		this.positions = positions;
	}
}
