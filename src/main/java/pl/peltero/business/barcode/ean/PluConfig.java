/*
 * Parses a multi-line PLU configuration into masks, links each mask to a db and a full
 * counterpart, and picks the mask for an incoming code. The configuration read from program setup
 * is cached statically until reset. Each non-comment line is a kind character, optional '*' (full)
 * and '+' (db) flags and separators, then the mask text. load must run before matchPlu or
 * findMask, which search the sorted list it builds.
 */
package pl.peltero.business.barcode.ean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;

public class PluConfig {
	private static PluConfig defaultConfig;

	/**
	 * The first call reads the setup key and parses it; later calls return the cached object until
	 * resetDefaultConfig clears it.
	 */
	public static PluConfig getDefaultConfig() throws SQLException, PluConfigException {
		if (defaultConfig == null) {
			String configStr = new NewSetupKey().get("Parametry programu").get("Towary").get("PLU").get("Konfiguracja")
					.getString();
			defaultConfig = new PluConfig(configStr);
		}
		return defaultConfig;
	}

	public static void resetDefaultConfig() {
		defaultConfig = null;
	}

	public PluConfig(String configStr) throws PluConfigException {
		load(configStr);
	}

	public void load(String conf) throws PluConfigException {
		// Clears previous masks so a reload replaces them rather than appending.
		masks.clear();

		List<PluMask> fullMasks = new ArrayList<PluMask>();
		List<PluMask> dbMasks = new ArrayList<PluMask>();
		PluMask mask;
		StringTokenizer t = new StringTokenizer(conf, "\n");
		while (t.hasMoreTokens()) {
			// trim also drops a trailing carriage return, so CRLF text works; lines are uppercased
			// before parsing.
			String s = t.nextToken().trim().toUpperCase();
			// Blank lines and lines starting with '#' are skipped.
			if (s.length() == 0 || s.charAt(0) == '#')
				continue;
			mask = parseLine(s);
			masks.add(mask);
			if (mask.isFull())
				fullMasks.add(mask);
			if (mask.isDb())
				dbMasks.add(mask);
		}
		Collections.sort(masks);
		// The candidate lists use reversed natural order, so masks without a prefix come first
		// and, among masks with the same prefix, narrower N fields come first. This lets matchMask
		// settle on the narrowest sufficient N width.
		Collections.sort(fullMasks, Collections.reverseOrder());
		Collections.sort(dbMasks, Collections.reverseOrder());

		Iterator<PluMask> i = masks.iterator();
		while (i.hasNext()) {
			mask = i.next();

			List<PluMask> matchedMasks = null;

			boolean hasPfx = mask.hasPrefix();
			// A prefixed mask first looks for a counterpart with the same prefix, and an
			// unprefixed one first accepts any prefix; only an empty result triggers the other
			// rule.
			matchedMasks = matchMask(mask, dbMasks, hasPfx);
			if (matchedMasks.isEmpty())
				matchedMasks = matchMask(mask, dbMasks, !hasPfx);
			// A link is set only when exactly one candidate remains. A tie leaves the mask without
			// a db form, so asDbPlu fails for it later.
			if (matchedMasks.size() == 1) {
				mask.setDbMask(matchedMasks.get(0));
			}

			matchedMasks = matchMask(mask, fullMasks, hasPfx);
			if (matchedMasks.isEmpty())
				matchedMasks = matchMask(mask, fullMasks, !hasPfx);
			if (matchedMasks.size() == 1) {
				mask.setFullMask(matchedMasks.get(0));
			}

		}
	}

	protected PluMask parseLine(String l) throws PluConfigException {
		l = l.toUpperCase();
		boolean isFull = false;
		boolean isDb = false;
		// Fewer than two characters cannot hold both a kind and a mask.
		if (l.length() < 2)
			throw new PluConfigException(Messages.tr("B\u0142\u0105d parsowania konfiguracji PLU ''{0}''.", l));
		// Example: W*:29NNNNNK gives kind W, full flag set, db flag clear and mask text 29NNNNNK;
		// ':' and other non-alphanumerics are skipped.
		char kind = l.charAt(0);
		for (int i = 1; i < l.length(); i++) {
			char c = l.charAt(i);
			switch (c) {
			case '*':
				isFull = true;
				break;
			case '+':
				isDb = true;
				break;
			default:
				if (Character.isDigit(c) || Character.isLetter(c)) {
					PluMask mask = new PluMask(l.substring(i), isDb, isFull, kind);
					return mask;
				}
			}
		}
		// Reached when no letter or digit follows the kind, as in W*+.
		throw new PluConfigException(Messages.tr("B\u0142\u0105d parsowania konfiguracji PLU ''{0}''.", l));
	}

	/**
	 * Candidates must share the kind and have an N field at least as wide. The first accepted
	 * candidate fixes the width, and only later ones of that exact width join it.
	 */
	protected List<PluMask> matchMask(PluMask mask, List<PluMask> masksToMatch, boolean matchPrefix) {
		List<PluMask> matchedMasks = new ArrayList<PluMask>();
		Iterator<PluMask> i = masksToMatch.iterator();
		while (i.hasNext()) {
			PluMask maskToMatch = i.next();
			if (maskToMatch.getKind() != mask.getKind())
				continue;
			if (maskToMatch.getNWidth() >= mask.getNWidth()) {
				if (!matchPrefix || maskToMatch.getPrefix().equals(mask.getPrefix())) {
					if (matchedMasks.isEmpty() || matchedMasks.get(0).getNWidth() == maskToMatch.getNWidth())
						matchedMasks.add(maskToMatch);
				}
			}
		}
		return matchedMasks;
	}

	/**
	 * Among same-length masks that match, the fewest significant digits wins. A match with 6
	 * replaces earlier matches with 8, one with 8 after a 6 is skipped, and two at 6 make the code
	 * ambiguous.
	 */
	public PluMask matchPlu(String plu) throws PluException {
		int length = plu.length();
		List<PluMask> matchedMasks = new ArrayList<PluMask>();
		Iterator<PluMask> i = masks.iterator();
		while (i.hasNext()) {
			PluMask mask = i.next();
			if (mask.getLength() != length)
				continue;
			if (mask.isMatched(plu)) {
				if (!(matchedMasks.isEmpty())) {
					int mainFieldsWidth = matchedMasks.get(0).getSignificantDigitsNumber();
					if (mask.getSignificantDigitsNumber() < mainFieldsWidth) {
						matchedMasks.clear();
					} else if (mask.getSignificantDigitsNumber() > mainFieldsWidth) {
						continue;
					}
				}
				matchedMasks.add(mask);
			}
		}
		if (matchedMasks.size() > 1)
			throw new PluException(Messages.tr("Plu ''{0}'' nie mo\u017cna jednoznacznie dopasowa\u0107 do maski. {1}", plu, matchedMasks.toString()));
		if (matchedMasks.isEmpty())
			throw new PluException(Messages.tr("Plu ''{0}'' nie pasuje do \u017cadnej maski.", plu));
		return matchedMasks.get(0);
	}

	public boolean isMask(String maskStr) {
		try {
			// Fails on unparsable text or a bad mask character; only success matters, and the
			// parsed mask is dropped.
			parseLine("X:" + maskStr);
			return true;
		} catch (PluConfigException ex) {
			return false;
		}
	}

	public PluMask findMask(String maskStr) throws PluConfigException {
		// sztuczny rodzaj maski, aby parseLine przyjal sam ciag maski
		maskStr = "X:" + maskStr;
		// Reparsing normalises the text to the mask string built from its fields before comparing.
		maskStr = (parseLine(maskStr)).getMaskString();
		Iterator<PluMask> i = masks.iterator();
		while (i.hasNext()) {
			PluMask m = i.next();
			if (m.getMaskString().equals(maskStr.toUpperCase()))
				return m;
		}
		// null when no loaded mask has the same mask string.
		return null;
	}

	public List<PluMask> getMasks() {
		// Read-only view over the live list, so it also shows masks from later loads.
		return Collections.unmodifiableList(masks);
	}

	List<PluMask> masks = new ArrayList<PluMask>();
}
