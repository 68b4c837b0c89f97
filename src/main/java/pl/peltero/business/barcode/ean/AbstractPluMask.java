/*
 * Holds an ordered list of PLU fields and runs every operation across them in list order. It
 * renders values into a code, builds the mask text, matches, validates and extracts values.
 * Subclasses fill the field list. Other masks, such as db and full forms, can be linked under
 * names.
 */
package pl.peltero.business.barcode.ean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.peltero.business.barcode.ean.fields.PluField;
import pl.peltero.business.barcode.ean.fields.PluValidateException;
import pl.peltero.business.barcode.ean.fields.ValuePluField;

public class AbstractPluMask {
	public String getPluString(Map<Character, Long> values) throws PluException {
		StringBuffer sb = new StringBuffer();
		for (PluField f : fields) {
			// Each field gets the text rendered so far and a read-only view of the values, so a
			// later field can depend on earlier output without changing the map.
			sb.append(f.toPluString(Collections.unmodifiableMap(values), sb.toString()));
		}
		return sb.toString();
	}

	public String getMaskString() {
		StringBuffer sb = new StringBuffer();
		for (PluField f : fields) {
			sb.append(f.toMaskString());
		}
		return sb.toString();
	}

	/**
	 * Returns the first value field with that letter, or null when none has it.
	 */
	public ValuePluField findValueField(char c) {
		for (PluField f : fields) {
			if (ValuePluField.class.isInstance(f)) {
				if (((ValuePluField) f).getMaskChar() == c) {
					return (ValuePluField) f;
				}
			}
		}
		return null;
	}

	public Map<Character, Long> extractValues(String plu) {
		Map<Character, Long> values = new HashMap<Character, Long>();
		for (PluField f : fields) {
			// Every field writes into one shared map, keyed by mask letter.
			f.extractValue(plu, values);
		}
		return values;
	}

	public boolean isMatched(String plu) {
		// Stops at the first field that does not match.
		for (PluField f : fields) {
			if (!f.isMatched(plu)) {
				return false;
			}
		}
		return true;
	}

	public void validate(String plu) throws PluValidateException {
		for (PluField f : fields) {
			// The first failing field's exception propagates, and later fields are not checked.
			f.validate(plu);
		}
	}

	public AbstractPluMask getExtensionMask(String maskName) {
		return extensionMasks.get(maskName);
	}

	public void setExtensionMask(String maskName, AbstractPluMask mask) {
		extensionMasks.put(maskName, mask);
	}

	/**
	 * Recomputed from the fields' mask strings on each call.
	 */
	public int getLength() {
		return getMaskString().length();
	}

	/**
	 * Linked masks by name; an unknown name gives null.
	 */
	private Map<String, AbstractPluMask> extensionMasks = new HashMap<String, AbstractPluMask>();
	protected List<PluField> fields = new ArrayList<PluField>();
}
