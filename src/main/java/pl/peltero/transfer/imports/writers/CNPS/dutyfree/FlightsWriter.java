/*
 * Applies imported flight records to the Flights table one entity at a time. A record whose
 * activity status is 2 deletes its row by flight number; any other is upserted with its
 * destination airport, and its Base64 payload is then decoded into the row's AdditionalData CLOB.
 * init must prepare the three queries before write is called, and close releases them. As with the
 * airports writer, the first non-delete record a writer instance handles sets the
 * flights-to-cash-register property to true, and later records skip that step.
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
import pl.peltero.transfer.imports.entities.dutyfree.Flight;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class FlightsWriter implements IEntityWriter {

    @Override
    public void init(Import imp) throws Exception {
        session = imp.getSession();
        mergeFlightsQuery = session.createNamedFieldQuery(getMergeFlightsSql());
        deleteFlightQuery = session.createNamedFieldQuery(getDeleteFlightsSql());
        selectAdditionalDataQuery = session.createNamedFieldQuery(getSelectAdditionalDataSql());
    }

    @Override
    public void write(Object entity) throws Exception {
        // An entity that is not a Flight fails this cast with ClassCastException.
        Flight flight = (Flight) entity;

        // A null status throws here. Deletes return early, so they leave both the CLOB and the
        // property alone.
        if(flight.getActivitystatus().intValue() == Deleted) {
            deleteFlightQuery.setString("FlightNumber", flight.getFlightnumber());
            deleteFlightQuery.execute();
            return;
        }

        mergeFlightsQuery.setString("FlightNumber", flight.getFlightnumber());
        // The parameter name differs from the column; the merge SQL maps DestinationAirport onto
        // DestinationAirportCode.
        mergeFlightsQuery.setString("DestinationAirport", flight.getDestinationairport());
        // The merge must run before the CLOB write, because that write selects the row by flight
        // number and needs the row to exist.
        mergeFlightsQuery.execute();

        selectAdditionalDataQuery.setString("FlightNumber", flight.getFlightnumber());
        // The decoded data replaces the stored value on every non-delete record: the merge left an
        // empty CLOB in the row.
        LobAccessor.setClob(selectAdditionalDataQuery, "AdditionalData", Base64.decode(flight.getAdditionaldata()));

        // The flag belongs to this writer instance, so a new writer sets the property again on its
        // first non-delete record.
        if(isPropertyUpdated) {
            return;
        }

        // If lockNoWait or setBoolean throws, the flag stays false and the exception leaves write,
        // so the next record retries. The try-with-resources closes the property session in both
        // cases.
        try(PropertiesSession properties = new PropertiesSession(session)) {
            properties.lockNoWait(PropertyTypes.SendingFlightsToCashRegisterRequired.getGuid());
            properties.setBoolean(true, PropertyTypes.SendingFlightsToCashRegisterRequired.getGuid());
            isPropertyUpdated = true;
        }
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(mergeFlightsQuery);
        ResourceCloser.close(deleteFlightQuery);
        ResourceCloser.close(selectAdditionalDataQuery);
    }

    String getDeleteFlightsSql() {
        // Deleting a flight number with no row removes nothing and raises no error from the SQL
        // itself.
        return "delete from Flights where FlightNumber = :FlightNumber";
    }

    /**
     * Upsert keyed on FlightNumber. The DestinationAirport parameter fills the
     * DestinationAirportCode column, and new and updated rows get an empty CLOB.
     */
    String getMergeFlightsSql() {
        return "\n merge into Flights f\n " +
                "using\n (\n select\n " +
                "\t:FlightNumber FlightNumber\n " +
                "\t, :DestinationAirport DestinationAirport\n " +
                "from Dual\n ) Data\n on\n (\n " +
                "\tf.FlightNumber = Data.FlightNumber\n )\n " +
                "when matched then\n update set\n " +
                "\tf.DestinationAirportCode = Data.DestinationAirport\n " +
                "\t, f.AdditionalData = empty_clob()\n " +
                "when not matched then\n insert\n (\n " +
                "\tFlightNumber\n " +
                "\t, DestinationAirportCode\n " +
                "\t, AdditionalData\n )\n " +
                "values\n (\n " +
                "\tData.FlightNumber\n " +
                "\t, Data.DestinationAirport\n " +
                "\t, empty_clob()\n )";
    }

    String getSelectAdditionalDataSql() {
        // Selects the row just merged so that LobAccessor can fill its AdditionalData column.
        return "select AdditionalData from Flights where FlightNumber = :FlightNumber";
    }


    private NamedFieldQuery mergeFlightsQuery = null;
    private NamedFieldQuery deleteFlightQuery = null;
    private NamedFieldQuery selectAdditionalDataQuery = null;
    private ISession session = null;
    private boolean isPropertyUpdated = false;

    /**
     * Activity status value that marks a record for deletion; any other value leads to an upsert.
     */
    private static int Deleted = 2;
}
