/*
 * Lists the ways a promotion is accomplished, each with an integer code, and checks names read
 * from XML against those constants and a set of allowed prefixes.
 */
package pl.peltero.business.megapromocje;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.i18n.Messages;

public enum AccomplishmentType {
	Immediate(1), LoyaltyCard(2), Ticket(3);

	private Integer accomplishmentType;
	/**
	 * Names matched by these prefixes belong to no constant, so they have no integer code here.
	 */
	static private Set<String> allowedPrefixes = new HashSet<String>();

	static {
		allowedPrefixes.add("Wallet");
		allowedPrefixes.add("TempAcc");
		allowedPrefixes.add("VirtualAccount");
	}

	public Integer type() {
		return accomplishmentType;
	}

	/**
	 * Accepts a name equal to a constant name, such as Ticket, or one starting with an allowed
	 * prefix, such as WalletBonus. Anything else, including ticket in lower case, raises a
	 * RuntimeException, and a null name fails with a NullPointerException at the prefix check.
	 */
	public static void validate(String xmlName) {
		// czesc dozwolonych mozna wyluskac z enuma
		for (AccomplishmentType accomplishmentType : EnumSet.allOf(AccomplishmentType.class)) {
			if (accomplishmentType.name().equals(xmlName)) {
				return;
			}
		}
		// czesc bedzie wylapana tylko jako prefix
		for (String prefix : allowedPrefixes) {
			if (xmlName.startsWith(prefix)) {
				return;
			}
		}
		throw new RuntimeException(Messages.tr("Nieobsługiwany sposób realizacji promocji: {0}", xmlName));
	}

	AccomplishmentType(Integer accomplishmentType) {
		this.accomplishmentType = accomplishmentType;
	}

}
