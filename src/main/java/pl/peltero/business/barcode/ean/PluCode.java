/*
 * Represents one PLU code as a mask plus a map from mask letters to numeric values. A code is
 * built either by parsing a string or from a mask and an N value. When parsing, the configuration
 * picks the single matching mask, validates it and extracts values. The same values can then be
 * rendered through the mask itself or through its linked db or full mask.
 */
package pl.peltero.business.barcode.ean;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public class PluCode {
	public String getString() throws PluException {
		return mask.getPluString(values);
	}

	public PluCode(PluConfig config, PluMask mask, long n) throws PluException {
		this.config = config;
		this.mask = mask;
		this.values = new HashMap<Character, Long>();
		this.values.put('N', n);
		// The result is discarded; the call makes construction fail with PluException when the
		// mask has no db form.
		asDbPlu();
	}

	/**
	 * Loads the default configuration from program setup, hence the SQLException and
	 * PluConfigException.
	 */
	public PluCode(String plu) throws SQLException, PluException, PluConfigException {
		this(plu, PluConfig.getDefaultConfig());
	}

	public PluCode(String plu, PluConfig config) throws PluException {
		this.config = config;
		setPlu(plu);
	}

	protected void setPlu(String plu) throws PluException {
		// Throws PluException when no mask or several masks fit; validation runs before values are
		// extracted.
		mask = config.matchPlu(plu);
		mask.validate(plu);
		values = mask.extractValues(plu);
	}

	public String asDbPlu() throws PluException {
		AbstractPluMask dbMask = mask.getDbMask();
		if (dbMask == null)
			throw new PluException(Messages.tr("Maska ''{0}'' nie posiada jednoznacznej postaci bazodanowej.", mask.getMaskString()));
		// Renders the same values in the db mask's layout, so the output can differ from
		// getString.
		return dbMask.getPluString(values);
	}

	public String asFullPlu() throws PluException {
		AbstractPluMask fullMask = mask.getFullMask();
		if (fullMask == null)
			throw new PluException(Messages.tr("Maska ''{0}'' nie posiada jednoznacznej postaci pe\u0142nej.", mask.getMaskString()));
		return fullMask.getPluString(values);
	}

	public PluMask getMask() {
		return mask;
	}

	public void setValue(char id, long value) {
		values.put(id, Long.valueOf(value));
	}

	/**
	 * Returns 0 for letters with no value, so absence and zero look the same.
	 */
	public long getValue(char id) {
		Long result = values.get(id);
		if (result == null)
			return 0;
		else
			return result.longValue();
	}

	/**
	 * Returns the character 0 when parsing or loading the configuration fails; every exception is
	 * swallowed.
	 */
	public static char getPluCodeKind(String plu) {
		char result = 0;
		try {
			result = (new PluCode(plu)).getMask().getKind();
		} catch (Exception ex) {
		}
		return result;
	}

	private PluConfig config = null;
	private PluMask mask = null;
	private Map<Character, Long> values;
}
