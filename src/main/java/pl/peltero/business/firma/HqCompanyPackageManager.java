/*
 * Wraps the procedures of the database package firma_pkg, one prepared StoredProc per procedure,
 * all created from the given session when the object is built. Each public method binds its
 * integer arguments by position onto its own reused StoredProc and executes it, returning nothing.
 * The prepared calls are the object's only state, so the order is construct, call any methods any
 * number of times, then close, which releases all eight. Per-store operations take the store
 * number as an int; the remaining ones take no arguments.
 */
package pl.peltero.business.firma;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.ResourceCloser;

/**
 * Manager pakietu firma_pkg (centrala)
 * 
 */
public class HqCompanyPackageManager implements AutoCloseable {

    private StoredProc rebuildCumulativeViews;
    private StoredProc fixStoreTablesNoArgumentsVersion;
    private StoredProc fixStoreTables;
    private StoredProc checkStoreTablesExistence;
    private StoredProc checkStoreTables;
    private StoredProc dropStoreTables;
    private StoredProc createStoreTables;
    private StoredProc getStoreNumberString;

    // @formatter:off
    private static final String REBUILD_CUMULATE_VIEWS_SQL        = "{call firma_pkg.rebuildCumulativeViews()}";

    /**
     * The no-argument and two-argument fixStoreTables calls are separate prepared statements, each
     * backing its own Java overload.
     */
    private static final String FIX_STORE_TABLES_NO_ARGUMENTS_SQL = "{call firma_pkg.fixStoreTables()}";

    private static final String FIX_STORE_TABLES_SQL              = "{call firma_pkg.fixStoreTables(?, ?)}";

    private static final String CHECK_STORE_TABLES_EXISTENCE_SQL = "{call firma_pkg.checkStoreTablesExistence()}";

    private static final String CHECK_STORE_TABLES_SQL            = "{call firma_pkg.checkStoreTables(?)}";

    private static final String DROP_STORE_TABLES_SQL             = "{call firma_pkg.dropStoreTables(?)}";

    private static final String CREATE_STORE_TABLES_SQL           = "{call firma_pkg.createStoreTables(?)}";

    private static final String GET_STORE_NUMBER_STRING_SQL       = "{call firma_pkg.getStoreNumberString(?)}";
    // @formatter:on

    public HqCompanyPackageManager (ISession session) throws SQLException {
        // Prepares all eight calls eagerly, so a failure on any of them surfaces as an
        // SQLException from the constructor rather than at first use.
        rebuildCumulativeViews        = session.createStoredProc(REBUILD_CUMULATE_VIEWS_SQL);
        fixStoreTablesNoArgumentsVersion = session.createStoredProc(FIX_STORE_TABLES_NO_ARGUMENTS_SQL);
        fixStoreTables                = session.createStoredProc(FIX_STORE_TABLES_SQL);
        checkStoreTablesExistence     = session.createStoredProc(CHECK_STORE_TABLES_EXISTENCE_SQL);
        checkStoreTables              = session.createStoredProc(CHECK_STORE_TABLES_SQL);
        dropStoreTables               = session.createStoredProc(DROP_STORE_TABLES_SQL);
        createStoreTables             = session.createStoredProc(CREATE_STORE_TABLES_SQL);
        getStoreNumberString          = session.createStoredProc(GET_STORE_NUMBER_STRING_SQL);
    }

    public void rebuildCumulativeViews() throws SQLException {
        // Executes with no bound parameters; nothing from the procedure is read back here.
        rebuildCumulativeViews.execute();
    }
    
    /**
     * Wywoluje firma_pkg.fixStoreTables bez argumentow
     */
    public void fixStoreTables() throws SQLException {
        fixStoreTablesNoArgumentsVersion.execute();
    }

    /**
     * Wywoluje firma_pkg.fixStoreTables dla podanego sklepu; flaga przekazywana jako 1/0
     */
    public void fixStoreTables( int storeNumber, boolean rebuildCumulativeViews ) throws SQLException {
        // The counter is pre-incremented, so the store number binds to placeholder 1 and the flag
        // to placeholder 2, matching the order in FIX_STORE_TABLES_SQL.
        int column = 0;
        fixStoreTables.setInt( ++column, storeNumber );
        fixStoreTables.setInt( ++column, rebuildCumulativeViews ? 1 : 0 );
        fixStoreTables.execute();
    }

    public void checkStoreTablesExistence() throws SQLException {
        checkStoreTablesExistence.execute();
    }

    public void checkStoreTables( int storeNumber ) throws SQLException {
        // The same StoredProc is reused on every call, so binding parameter 1 here overwrites the
        // store number left from the previous call before executing.
        checkStoreTables.setInt( 1, storeNumber );
        checkStoreTables.execute();
    }

    public void dropStoreTables( int storeNumber ) throws SQLException {
        dropStoreTables.setInt( 1, storeNumber );
        dropStoreTables.execute();
    }

    public void createStoreTables( int storeNumber ) throws SQLException {
        createStoreTables.setInt( 1, storeNumber );
        createStoreTables.execute();
    }

    public void getStoreNumberString( int storeNumber ) throws SQLException {
        // Binds and executes only; this method reads no output from the call and returns nothing
        // to its caller.
        getStoreNumberString.setInt( 1, storeNumber );
        getStoreNumberString.execute();
    }

    @Override
    public void close() throws SQLException {
        // Each prepared call is passed to ResourceCloser separately, in the order they were
        // created.
        ResourceCloser.close( rebuildCumulativeViews );
        ResourceCloser.close( fixStoreTablesNoArgumentsVersion );
        ResourceCloser.close( fixStoreTables );
        ResourceCloser.close( checkStoreTablesExistence );
        ResourceCloser.close( checkStoreTables );
        ResourceCloser.close( dropStoreTables );
        ResourceCloser.close( createStoreTables );
        ResourceCloser.close( getStoreNumberString );
    }

}
