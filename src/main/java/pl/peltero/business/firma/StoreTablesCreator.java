/*
 * Creates or drops the per-store database tables for a company record through
 * HqCompanyPackageManager. Both operations first resolve the company type from the record's type
 * code and reject any type outside the four in allowedFirmTypes. The instance holds one package
 * manager, so init(session) must run before create or drop, and close releases the manager
 * afterwards.
 */
package pl.peltero.business.firma;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.db.ISession;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.Firma;

public class StoreTablesCreator implements AutoCloseable {

	/**
	 * The set is filled once in the static block and never changed afterwards, so membership is
	 * fixed at four types.
	 */
	private static Set<TypFirmy> allowedFirmTypes = new HashSet<>();

	private HqCompanyPackageManager hqCompanyPackageManager;

	static {
		allowedFirmTypes.add( TypFirmy.Sklep );
		allowedFirmTypes.add( TypFirmy.CentrumDystrybucji );
		allowedFirmTypes.add( TypFirmy.MagazynObcy );
		allowedFirmTypes.add( TypFirmy.SklepMacierzysty );
	}

	public void init( ISession session ) throws SQLException {
		hqCompanyPackageManager = new HqCompanyPackageManager( session );
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close( hqCompanyPackageManager );
	}

	public final void create( Firma firma ) throws Exception {
		// An unknown type code throws a RuntimeException inside getTypFirmy before the
		// allowed-type check runs; an allowed type then passes the company number as the store
		// number.
		allowedFirmTypeAssert( TypFirmy.getTypFirmy( firma.getBytypfirmy() ) );
		hqCompanyPackageManager.createStoreTables( firma.getInrfirmy() );
	}

	public final void drop( Firma firma ) throws Exception {
		allowedFirmTypeAssert( TypFirmy.getTypFirmy( firma.getBytypfirmy() ) );
		hqCompanyPackageManager.dropStoreTables( firma.getInrfirmy() );
	}

	/**
	 * Static, so callers can test a type without an instance or an open session.
	 */
	public static boolean allowedFirmType( TypFirmy type ) {
		return allowedFirmTypes.contains( type );
	}

	private void allowedFirmTypeAssert( TypFirmy type ) throws NotAllowedFirmTypeException {
		if( !allowedFirmTypes.contains( type ) ) {
			throw new NotAllowedFirmTypeException( "Błędny typ firmy(sklepu): " + type.getName() );
		}
	}

	/**
	 * An inner class, not static, so each instance is tied to a StoreTablesCreator; it is checked,
	 * so create and drop must declare it.
	 */
	class NotAllowedFirmTypeException extends Exception {
		private static final long serialVersionUID = 4097358508544835531L;

		public NotAllowedFirmTypeException( String msg ) {
			super( msg );
		}
	}

}
