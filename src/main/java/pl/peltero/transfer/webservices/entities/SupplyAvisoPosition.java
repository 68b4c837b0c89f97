package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

/**
 * A position of a supply aviso. With field access JAXB also binds measureUnitId and
 * sapMeasureUnitCode though they carry no annotations, so both are optional elements. validate()
 * then requires at least one of them. Quantity and the non-optional prices must appear in the XML
 * but may be nil; rejecting a nil value is left to the notNull rule. administrativePrice is the
 * only price without notNull, so it may be left out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SupplyAvisoPosition extends BaseEntity {
	/** Indeks produktu. */
	@EntityValidation(notNull = true, minVal = 1, maxVal = 15)
	@XmlElement(nillable = false, required = true)
	private String productIndex;
	
	/** Ilość produktu. */
	@EntityValidation(notNull = true, minVal = 0.001)
	@XmlElement(nillable = true, required = true)
	private Double quantity;
	
	/** Identyfikator jednostki miary produktu. */
	private Integer measureUnitId;
	/** Kod SAP jednostki miary produktu. */
	private String sapMeasureUnitCode;
	
	/** Cena administracyjna. */
	@EntityValidation(minVal = 0.01)
	private Double administrativePrice;
	
	/** Cena transferowa. */
	@EntityValidation(notNull = true, minVal = 0.01)
	@XmlElement(nillable = true, required = true)
	private Double transferPrice;
	
	/** Średnia cena ważona. */
	@EntityValidation(notNull = true, minVal = 0.01)
	@XmlElement(nillable = true, required = true)
	private Double weightedMeanPrice;
	
	/** Numer zamówienia. */
	@EntityValidation(notNull = true, minVal = 1, maxVal = 16)
	@XmlElement(nillable = false, required = true)
	private String orderNumber;
	
	/** Informacja dodatkowa o zamówieniu. */
	@EntityValidation(notNull = false, maxVal = 50)
	@XmlElement(nillable = true, required = true)
	private String orderSource;
	
	/* (non-Javadoc)
	 * @see pl.peltero.transfer.webservices.entities.BaseEntity#validate()
	 */
	public void validate() throws SQLException {
		// Base checks run first. If they throw, the unit rule below is never reached, so its
		// message appears only for entities that pass them.
		super.validate();
		
		// Either unit identifier is enough, and both may be given. An empty code counts as absent,
		// so measureUnitId null with code "" fails, while measureUnitId 5 with code null passes.
		// Which one is used when both are set is not decided here.
		if (measureUnitId == null && (sapMeasureUnitCode == null || sapMeasureUnitCode.length() == 0))
			throw new InvalidDataException(this, "Brak wymaganej wartości dla jednego z pól: measureUnitId, sapMeasureUnitCode");
	}

	/**
	 * Pobiera indeks produktu.
	 * @return indeks produktu.
	 */
	public String getProductIndex() { return productIndex; }
	/**
	 * Ustawia indeks produktu.
	 * @param productIndex nowy indeks produktu.
	 */
	public void setProductIndex(String productIndex) { this.productIndex = productIndex; }
	
	/**
	 * Pobiera ilość produktu.
	 * @return ilość produktu.
	 */
	public Double getQuantity() { return quantity; }
	/**
	 * Ustawia ilość produktu.
	 * @param quantity nowa ilość produktu.
	 */
	public void setQuantity(Double quantity) { this.quantity = quantity; }
	
	/**
	 * Pobiera identyfikator jednostki miary produktu.
	 * @return identyfikator jednostki miary produktu.
	 */
	public Integer getMeasureUnitId() { return measureUnitId; }
	/**
	 * Ustawia identyfikator jednostki miary produktu.
	 * @param measureUnitId nowy identyfikator jednostki miary produktu.
	 */
	public void setMeasureUnitId(Integer measureUnitId) { this.measureUnitId = measureUnitId; }
	
	/**
	 * Pobiera kod SAP jednostki miary produktu.
	 * @return kod SAP jednostki miary produktu.
	 */
	public String getSapMeasureUnitCode() { return sapMeasureUnitCode; }
	/**
	 * Ustawia kod SAP jednostki miary produktu.
	 * @param sapMeasureUnitCode nowy kod SAP jednostki miary produktu.
	 */
	public void setSapMeasureUnitCode(String sapMeasureUnitCode) { this.sapMeasureUnitCode = sapMeasureUnitCode; }
	
	/**
	 * Pobiera cenę administracyjną.
	 * @return cena administracyjna.
	 */
	public Double getAdministrativePrice() { return administrativePrice; }
	/**
	 * Ustawia cenę administracyjną.
	 * @param administrativePrice nowa cena administracyjna.
	 */
	public void setAdministrativePrice(Double administrativePrice) { this.administrativePrice = administrativePrice; }
	
	/**
	 * Pobiera cenę transferową.
	 * @return cena transferowa.
	 */
	public Double getTransferPrice() { return transferPrice; }
	/**
	 * Ustawia cenę transferową.
	 * @param transferPrice nowa cena transferowa.
	 */
	public void setTransferPrice(Double transferPrice) { this.transferPrice = transferPrice; }
	
	/**
	 * Pobiera średnią cenę ważoną.
	 * @return średnia cena ważona.
	 */
	public Double getWeightedMeanPrice() { return weightedMeanPrice; }
	/**
	 * Ustawia średnią cenę ważoną.
	 * @param weightedMeanPrice nowa średnia cena ważona.
	 */
	public void setWeightedMeanPrice(Double weightedMeanPrice) { this.weightedMeanPrice = weightedMeanPrice; }
	
	/**
	 * Pobiera numer zamówienia.
	 * @return numer zamówienia.
	 */
	public String getOrderNumber() { return orderNumber; }
	/**
	 * Ustawia numer zamówienia.
	 * @param orderNumber nowy numer zamówienia.
	 */
	public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }
	
	/**
	 * Pobiera informację dodatkową o zamówieniu.
	 * @return informacja dodatkowa o zamówieniu.
	 */
	public String getOrderSource() { return orderSource; }
	/**
	 * Ustawia informację dodatkową o zamówieniu.
	 * @param orderSource informacja dodatkowa o zamówieniu.
	 */
	public void setOrderSource(String orderSource) { this.orderSource = orderSource; }
}
