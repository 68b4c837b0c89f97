/*
 * Parses mask text into an ordered list of PLU fields. It records what configuration matching
 * uses: kind, db and full flags, the N value field, the first all-zero constant run and the count
 * of significant digits. A constant run at the start is the prefix. Masks define the order
 * PluConfig sorts them in and hold their db and full counterparts as named extension masks.
 */
package pl.peltero.business.barcode.ean;

import pl.peltero.business.barcode.ean.fields.CtrlDigitPluField;
import pl.peltero.business.barcode.ean.fields.StaticPluField;
import pl.peltero.business.barcode.ean.fields.UpceCtrlDigitField;
import pl.peltero.business.barcode.ean.fields.ValuePluField;
import pl.peltero.i18n.Messages;

public class PluMask extends AbstractPluMask implements Comparable<PluMask> {
	/**
	 * Keys under which linked masks are stored in the extension map.
	 */
	public static final String FullExtendMaskName = "full";
	public static final String DbExtendMaskName = "db";
	public static final String WeightExtendMaskName = "weight";

	/**
	 * Field for the last run of N letters; it is null when the mask has none, and then getNWidth
	 * is 0.
	 */
	protected ValuePluField nField;
	protected StaticPluField zeroField;
	protected boolean db;
	protected boolean full;
	protected char kind;
	/**
	 * Counts mask letters only; constant digits add nothing.
	 */
	protected int significantDigitsNumber;

	public PluMask(String mask, boolean db, boolean full, char kind) throws PluConfigException {
		this.db = db;
		this.full = full;
		this.kind = kind;
		int length = mask.length();
		significantDigitsNumber = 0;
		// Example: 29NNNNNK yields static field 29, a five-wide N value field and a K check field,
		// with prefix 29, 6 significant digits and no zero field.
		for (int i = 0; i < length;) {
			// K and V each take one position and never group, so KK gives two check fields.
			if (mask.charAt(i) == 'K' || mask.charAt(i) == 'V') {
				fields.add(new CtrlDigitPluField(i, mask.charAt(i)));
				i++;
				significantDigitsNumber++;
			} else if (mask.charAt(i) == 'E') {
				fields.add(new UpceCtrlDigitField(i, mask.charAt(i)));
				i++;
				significantDigitsNumber++;
			} else if (Character.isLetter(mask.charAt(i))) {
				char fieldChar = mask.charAt(i);
				int fieldStart = i;
				int fieldWidth = 0;
				do {
					fieldWidth++;
				} while (++i < length && mask.charAt(i) == fieldChar);
				if (fieldWidth > 0) {
					ValuePluField field = new ValuePluField(fieldStart, fieldWidth, fieldChar);
					if (fieldChar == 'N')
						nField = field;
					fields.add(field);
					significantDigitsNumber += fieldWidth;
				}
			} else if (Character.isDigit(mask.charAt(i))) {
				int fieldStart = i;
				int fieldEnd = i;
				boolean zeroField = true;
				// Consecutive digits form one constant field; the first run made only of zeros
				// becomes zeroField, as with 00 in NN00NNK.
				while (i < length && Character.isDigit(mask.charAt(i))) {
					if (mask.charAt(i) != '0')
						zeroField = false;
					fieldEnd++;
					i++;
				}
				if (fieldEnd > fieldStart) {
					StaticPluField field = new StaticPluField(fieldStart, mask.substring(fieldStart, fieldEnd));
					if (zeroField && this.zeroField == null)
						this.zeroField = field;
					fields.add(field);
				}
			} else {
				// Any character that is neither letter nor digit, such as a space or '-', rejects
				// the whole mask.
				throw new PluConfigException(Messages.tr("Nieprawid\u0142owy znak ({0}) w masce ''{1}''.", Character.valueOf(mask.charAt(i)), mask));
			}
		}
	}

	public boolean hasPrefix() {
		return !(fields.isEmpty()) && StaticPluField.class.isInstance(fields.get(0));
	}

	public String getPrefix() {
		// The prefix is the text of a leading constant field, empty otherwise.
		if (fields.isEmpty() || !(fields.get(0) instanceof StaticPluField))
			return "";
		return fields.get(0).toMaskString();
	}

	public StaticPluField getZeroField() {
		return zeroField;
	}

	public int getZeroWidth() {
		if (zeroField != null)
			return zeroField.getWidth();
		else
			return 0;
	}

	public boolean isDb() {
		return db;
	}

	public boolean isFull() {
		return full;
	}

	public ValuePluField getNField() {
		return nField;
	}

	public int getNWidth() {
		if (nField != null)
			return nField.getWidth();
		else
			return 0;
	}

	public char getKind() {
		return kind;
	}

	public AbstractPluMask getDbMask() {
		return getExtensionMask(DbExtendMaskName);
	}

	public void setDbMask(AbstractPluMask mask) {
		setExtensionMask(DbExtendMaskName, mask);
	}

	public AbstractPluMask getFullMask() {
		return getExtensionMask(FullExtendMaskName);
	}

	public void setFullMask(AbstractPluMask mask) {
		setExtensionMask(FullExtendMaskName, mask);
	}

	public int getSignificantDigitsNumber() {
		return significantDigitsNumber;
	}

	/**
	 * The argument acts as the left-hand side, so an ascending sort gives: prefixed masks before
	 * unprefixed ones, wider N fields first, prefixes in descending text order and wider zero
	 * fields first. Then come masks without the full flag, then masks without the db flag. Value
	 * fields other than N are not compared.
	 */
	public int compareTo(PluMask lhs) {
		PluMask rhs = this;
		String lhsPfx = lhs.getPrefix();
		String rhsPfx = rhs.getPrefix();
		if (lhsPfx.length() == 0 && rhsPfx.length() > 0)
			return -1;
		if (lhsPfx.length() > 0 && rhsPfx.length() == 0)
			return 1;
		if (lhs.getNWidth() != rhs.getNWidth())
			return lhs.getNWidth() - rhs.getNWidth();
		int cmp = lhsPfx.compareTo(rhsPfx);
		if (cmp != 0)
			return cmp;
		if (rhs.getZeroWidth() != lhs.getZeroWidth()) {
			return lhs.getZeroWidth() - rhs.getZeroWidth();
		}
		if (lhs.isFull() && !rhs.isFull())
			return -1;
		if (!lhs.isFull() && rhs.isFull())
			return 1;
		if (lhs.isDb() && !rhs.isDb())
			return -1;
		if (!lhs.isDb() && rhs.isDb())
			return 1;
		return 0;
	}

	/**
	 * Two masks are equal when compareTo finds no difference in prefix, N width, zero width or
	 * flags, even if their other fields differ.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof PluMask))
			return false;
		return compareTo((PluMask) obj) == 0;
	}

	/**
	 * The mask text, which also appears in PluConfig's ambiguity message.
	 */
	public String toString() {
		return getMaskString();
	}
}
