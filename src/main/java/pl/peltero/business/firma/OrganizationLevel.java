/*
 * Orders the three organization levels by the integer 1, 2, 3 and resolves the level in two ways.
 * getOrganizationLevel reads a setup text value and maps it to a level through a fixed table of
 * Polish names. getLevel finds a level from a product index's length through a map built from the
 * lengths ProductIndexConfig reports for each level. Both maps are built lazily on first use and
 * then kept.
 */
package pl.peltero.business.firma;

import com.google.common.collect.ImmutableMap;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

import pl.peltero.business.towar.ProductIndexConfig;
import pl.peltero.db.misc.NewSetupKey;

public enum OrganizationLevel {
	Store( 1 ),
	RegionalHq( 2 ),
	MainHq( 3 );

	private final Integer level;
	/**
	 * The index-length map is built in a local variable and assigned only once complete, so a
	 * reader that sees it non-null sees all three entries.
	 */
	private static volatile Map<Integer, OrganizationLevel> indexLenMap;
	private static Map<String, OrganizationLevel> organizationLevelCache;

	private static final String mainHqTypeName = "Centrala g\u0142\u00f3wna"; //"Centrala główna"
	private static final String regionalHqTypeName = "Centrala regionalna"; //"Centrala regionalna"
	private static final String pointOfSaleTypeName = "Punkt sprzeda\u017cy"; //"Punkt sprzedaży"

	public static String getLevelName() {
		try {
			// Reads the level name from a four-part setup key path; any failure, checked or not,
			// is rethrown as a RuntimeException.
			return new NewSetupKey().get( "Parametry programu", "Struktura organizacyjna", "Poziomy hierarchii", "Poziom" ).getString();
		} catch ( Exception e ) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	private static void initOrganizationLevelCache() {
		if( organizationLevelCache != null ) {
			return;
		}
		organizationLevelCache =
			ImmutableMap.of(
				mainHqTypeName, MainHq,
				regionalHqTypeName, RegionalHq,
				pointOfSaleTypeName, Store
			);
	}

	@NonNull
	public static OrganizationLevel getOrganizationLevel() {
		initOrganizationLevelCache();
		// Only the name-to-level table is cached; the setup value is read again on every call, and
		// a name outside the table throws.
		OrganizationLevel result = organizationLevelCache.get( getLevelName() );
		if( result != null ) {
			return result;
		}
		throw new RuntimeException( "Nieznany poziom organizacyjny." );
	}

	public static OrganizationLevel getLevel( int productIndexLength ) throws SQLException {
		initIndexConfig();
		// Returns null when the length matches none of the three configured lengths.
		return indexLenMap.get( productIndexLength );
	}

	public static OrganizationLevel getLevel( @NonNull String productIndex ) throws SQLException {
		return getLevel( productIndex.length() );
	}

	public Integer getValue() {
		return level;
	}

	public boolean isHigherThan( OrganizationLevel ol ) {
		// Null counts as not lower, so it returns false; MainHq.isHigherThan(Store) compares 3 > 1
		// and gives true.
		if( ol == null ) {
			return false;
		}
		return this.level > ol.level;
	}

	private OrganizationLevel( Integer level ) {
		this.level = level;
	}

	private static void initIndexConfig() throws SQLException {
		if( indexLenMap != null ) {
			return;
		}
		Map<Integer, OrganizationLevel> map = new HashMap<Integer, OrganizationLevel>();
		// If two configured lengths are equal, the later put wins, so MainHq would replace an
		// earlier level with the same length.
		map.put( ProductIndexConfig.pointOfSaleLength(), Store );
		map.put( ProductIndexConfig.regionalLength(), RegionalHq );
		map.put( ProductIndexConfig.mainLength(), MainHq );
		indexLenMap = map;
	}

}
