/*
 * Applies imported airport records to the Airports table one entity at a time. A record whose
 * activity status is 2 deletes its row by code; any other is upserted, and its Base64 payload is
 * then decoded into the row's AdditionalData CLOB. init must prepare the three queries before
 * write is called, and close releases them. On the first non-delete record, a writer instance also
 * sets the flights-to-cash-register property to true and remembers that it did, so later records
 * skip the property session.
 */
package pl.peltero.transfer.imports.writers.CNPS.dutyfree;

import pl.peltero.business.PropertyTypes;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.LobAccessor;
import pl.peltero.db.misc.PropertiesSession;
import pl.peltero.tools.Base64;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dutyfree.Airport;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class AirportsWriter implements IEntityWriter {

    @Override
    public void init(Import imp) throws Exception {
        session = imp.getSession();
        mergeAirportsQuery = session.createNamedFieldQuery(getMergeAirportsSql());
        deleteAirportQuery = session.createNamedFieldQuery(getDeleteAirportsSql());
        selectAdditionalDataQuery = session.createNamedFieldQuery(getSelectAdditionalDataSql());
    }

    @Override
    public void write(Object entity) throws Exception {
        // An entity that is not an Airport fails this cast with ClassCastException.
        Airport airport = (Airport) entity;

        // A null status throws here. Deletes return early, so they never touch the CLOB or the
        // property.
        if(airport.getActivitystatus().intValue() == Deleted) {
            deleteAirportQuery.setString("AirportCode", airport.getAirportcode());
            deleteAirportQuery.execute();
            return;
        }

        mergeAirportsQuery.setString("AirportCode", airport.getAirportcode());
        mergeAirportsQuery.setString("CountryIsoCode", airport.getCountryisocode());
        // The merge must run before the CLOB write, because that write selects the row by code and
        // needs the row to exist.
        mergeAirportsQuery.execute();

        selectAdditionalDataQuery.setString("AirportCode", airport.getAirportcode());
        // The decoded data replaces the stored value on every non-delete record: the merge left an
        // empty CLOB in the row.
        LobAccessor.setClob(selectAdditionalDataQuery, "AdditionalData", Base64.decode(airport.getAdditionaldata()));

        // The flag belongs to this writer instance, so a new writer sets the property again on its
        // first non-delete record.
        if(isPropertyUpdated) {
            return;
        }

        // If lockNoWait or setBoolean throws, the flag stays false and the exception leaves write,
        // so the next record tries again. The try-with-resources closes the property session
        // either way.
        try(PropertiesSession properties = new PropertiesSession(session)) {
            properties.lockNoWait(PropertyTypes.SendingFlightsToCashRegisterRequired.getGuid());
            properties.setBoolean(true, PropertyTypes.SendingFlightsToCashRegisterRequired.getGuid());
            isPropertyUpdated = true;
        }
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(mergeAirportsQuery);
        ResourceCloser.close(deleteAirportQuery);
        ResourceCloser.close(selectAdditionalDataQuery);
    }

    String getDeleteAirportsSql() {
        // Deleting a code that has no row removes nothing and raises no error from the SQL itself.
        return "\n delete from Airports where AirportCode = :AirportCode";
    }

    /**
     * Upsert keyed on AirportCode; new and updated rows get an empty CLOB so the data can be written
     * afterwards.
     */
    String getMergeAirportsSql() {
        return "\n merge into Airports a\n " +
                "using\n (\n select\n " +
                "\t:AirportCode AirportCode\n " +
                "\t, :CountryIsoCode CountryIsoCode\n " +
                "from Dual\n ) Data\n on\n (\n " +
                "\ta.AirportCode = Data.AirportCode\n )\n " +
                "when matched then\n update set\n " +
                "\ta.CountryIsoCode = Data.CountryIsoCode\n " +
                "\t, a.AdditionalData = empty_clob()\n " +
                "when not matched then\n insert\n (\n " +
                "\tAirportCode\n \t, CountryIsoCode\n " +
                "\t, AdditionalData\n )\n " +
                "values\n (\n \tData.AirportCode\n\t" +
                ", Data.CountryIsoCode\n \t" +
                ", empty_clob()\n )";
    }

    String getSelectAdditionalDataSql() {
        // Selects the row just merged so that LobAccessor can fill its AdditionalData column.
        return "\n select AdditionalData from Airports where AirportCode = :AirportCode";
    }


    private NamedFieldQuery mergeAirportsQuery = null;
    private NamedFieldQuery deleteAirportQuery = null;
    private NamedFieldQuery selectAdditionalDataQuery = null;
    private boolean isPropertyUpdated = false;
    private ISession session = null;

    /**
     * Activity status value that marks a record for deletion; any other value leads to an upsert.
     */
    private static int Deleted = 2;
}
