/*
 * Left-pads a store number with '0' characters to a length read from the program setup.
 */
package pl.peltero.tools;

import java.sql.SQLException;

import pl.peltero.db.misc.NewSetupKey;

/**
 * Klasa służy uzyskaniu numeru sklepu paddedowanego.
 */
public class PaddedStoreNumberGetter
{
    public String getPaddedStoreNumber(Long storeNumber)
    {
        return StringTools.lpad(storeNumber.toString(), paddedStoreNumberLength, '0');
    }

    public PaddedStoreNumberGetter() throws SQLException
    {

    }

    /**
     * This initializer runs as part of the constructor, so each new instance reads the setup key
     * once.
     */
    private int paddedStoreNumberLength = new NewSetupKey().get( "Parametry programu", "Firmy",
            "Zakresy numeracji", "Sklep", "Długość numeru sklepu" ).getInt();


}
