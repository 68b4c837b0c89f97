package pl.peltero.transfer.webservices.entities.custom.HDS;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

/**
 * Niedostarczony dokument.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HdsUndeliveredDocument", namespace="CustomHds")
public class UndeliveredDocument extends BaseEntity {
	/** Unikatowy identyfikator sklepu. */
	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private String storeGuid;

	/** Typ dokumentu. */
	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private Integer documentType;

	/** Podtyp dokumentu. */
	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private Integer documentSubType;

	/** Unikatowy identyfikator kontrahenta. */
	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private String contractorGuid;

	/** Numer dokumentu zewnętrznego. */
	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = true)
	private String externalDocumentNumber;

	/** Data dokumentu zewnętrznego. */
	@EntityValidation(notNull = false)
	@XmlElement(nillable = true, required = true)
	private Date externalDocumentDate;
	
	/**
	 * Pobiera unikatowy identyfikator sklepu.
	 * @return unikatowy identyfikator sklepu.
	 */
	public String getStoreGuid() { return storeGuid; }
	/**
	 * Ustawia unikatowy identyfikator sklepu.
	 * @param storeGuid nowy unikatowy identyfikator sklepu.
	 */
	public void setStoreGuid(String storeGuid) { this.storeGuid = storeGuid; }

	/**
	 * Pobiera typ dokumentu.
	 * @return typ dokumentu.
	 */
	public Integer getDocumentType() { return documentType; }
	/**
	 * Ustawia typ dokumentu.
	 * @param documentType nowy typ dokumentu.
	 */
	public void setDocumentType(Integer documentType) { this.documentType = documentType; }

	/**
	 * Pobiera podtyp dokumentu.
	 * @return podtyp dokumentu.
	 */
	public Integer getDocumentSubType() { return documentSubType; }
	/**
	 * Ustawia podtyp dokumentu.
	 * @param documentSubType nowy podtyp dokumentu.
	 */
	public void setDocumentSubType(Integer documentSubType) { this.documentSubType = documentSubType; }

	/**
	 * Pobiera unikatowy identyfikator kontrahenta.
	 * @return unikatowy identyfikator kontrahenta.
	 */
	public String getContractorGuid() { return contractorGuid; }
	/**
	 * Ustawia unikatowy identyfikator kontrahenta.
	 * @param contractorGuid nowy unikatowy identyfikator kontrahenta.
	 */
	public void setContractorGuid(String contractorGuid) { this.contractorGuid = contractorGuid; }

	/**
	 * Pobiera numer dokumentu zewnętrznego.
	 * @return numer dokumentu zewnętrznego.
	 */
	public String getExternalDocumentNumber() { return externalDocumentNumber; }
	/**
	 * Ustawia numer dokumentu zewnętrznego.
	 * @param externalDocumentNumber nowy numer dokumentu zewnętrznego.
	 */
	public void setExternalDocumentNumber(String externalDocumentNumber) { this.externalDocumentNumber = externalDocumentNumber; }

	/**
	 * Pobiera datę dokumentu zewnętrznego.
	 * @return data dokumentu zewnętrznego.
	 */
	public Date getExternalDocumentDate() { return externalDocumentDate; }
	/**
	 * Ustawia datę dokumentu zewnętrznego.
	 * @param externalDocumentDate nowa data dokumentu zewnętrznego.
	 */
	public void setExternalDocumentDate(Date externalDocumentDate) { this.externalDocumentDate = externalDocumentDate; }
}
