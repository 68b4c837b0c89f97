package pl.peltero.transfer.webservices.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

/**
 * Harmonogram dostaw.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SupplySchedule extends BaseEntity {
	/** Numer sklepu, dla którego obowiązuje harmonogram. */
	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private Integer storeNumber;
	
	/** Kontrahent będący dostawcą. */
	@EntityValidation(notNull = true)
	@XmlElement(nillable = false, required = true)
	private Contractor supplier;
	
	/** Daty dostaw. */
	@EntityValidation(notNull = true)
	@XmlElement(nillable = false, required = true)
	private List<Date> supplyDates = new ArrayList<Date>();
	
	/**
	 * Pobiera numer sklepu.
	 * @return numer sklepu.
	 */
	public Integer getStoreNumber() { return storeNumber; }

	/**
	 * Pobiera dostawcę.
	 * @return dostawca.
	 */
	public Contractor getSupplier() { return supplier; }
	
	/**
	 * Pobiera listę dat dostaw.
	 * @return lista dat dostaw.
	 */
	public List<Date> getSupplyDates() { return supplyDates; }
}
