/*
 * Holds which organization levels may not modify a record, decoded from and encoded to a bit mask.
 * Store is 1, regional HQ 2 and main HQ 4, so for example 5 means the store and main HQ are
 * blocked. The setters change single flags, getValue rebuilds the mask, and
 * isBlockedOnThisOrganizationLevel checks only the flag for the level configured for this
 * installation.
 */
package pl.peltero.business.firma;

import java.sql.SQLException;

public class ModificationBlockade {

	public static final int NoneBlocked = 0;
	public static final int StoreBlocked = 1;
	public static final int RegionalHqBlocked = 2;
	public static final int MainHqBlocked = 4;

	private boolean store;
	private boolean regionalHq;
	private boolean mainHq;

	public ModificationBlockade( Integer blockade ) {
		// A null mask is treated as 0, so nothing is blocked.
		if( blockade == null ) {
			blockade = 0;
		}
		// Each flag is tested by its own bit; for 6, store is false, while regionalHq and mainHq
		// are true.
		store = (blockade & StoreBlocked) != 0;
		regionalHq = (blockade & RegionalHqBlocked) != 0;
		mainHq = (blockade & MainHqBlocked) != 0;
	}

	public void setStoreBlocked( boolean blocked ) {
		store = blocked;
	}

	public void setRegionalHqBlocked( boolean blocked ) {
		regionalHq = blocked;
	}

	public void setMainHqBlocked( boolean blocked ) {
		mainHq = blocked;
	}

	public boolean isStoreBlocked() {
		return store;
	}

	public boolean isRegionalHqBlocked() {
		return regionalHq;
	}

	public boolean isMainHqBlocked() {
		return mainHq;
	}

	public int getValue() {
		int blockade = 0;
		// Adding works like a bitwise OR because the three flags are distinct powers of two; store
		// and mainHq set give 1 + 4 = 5.
		blockade += store ? StoreBlocked : 0;
		blockade += regionalHq ? RegionalHqBlocked : 0;
		blockade += mainHq ? MainHqBlocked : 0;
		return blockade;
	}

	public boolean isBlockedOnThisOrganizationLevel() throws SQLException {
		// The configured level is read on every call, so the answer follows the current setup
		// value.
		OrganizationLevel level = OrganizationLevel.getOrganizationLevel();
		switch( level ) {
			case Store:
				return store;
			case RegionalHq:
				return regionalHq;
			case MainHq:
				return mainHq;
		}
		// Reached only if the switch matches none of the three cases; it also satisfies the
		// compiler's need for a return.
		return false;
	}

}
