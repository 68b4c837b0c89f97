/*
 * Picks the web service implementation object for a chain name. When no name is given, the name is
 * read from setup, and any name without a matching case falls through to DummyServices.
 */
package pl.peltero.transfer.webservices.imports.services;

import java.sql.SQLException;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.StringTools;

public class ServiceFactory {
    public static Object getServiceImplementation(String chainName) throws SQLException {
        String chainNameValue = chainName;
        // A blank argument is replaced by the setup value at "Inne" / "Nazwa sieci", converted to
        // lower case. A non-blank argument is used as given, so "Ruch" falls to DummyServices
        // while "ruch" gives RuchServices.
        if (StringTools.isBlank(chainNameValue)) {
            chainNameValue = new NewSetupKey().get(
                    "Inne",
                    "Nazwa sieci"
            ).getString().toLowerCase();
        }

        switch (chainNameValue) {
            case "bigstar":
                return new BigStarServices();
            case "captainmike":
                return new CaptainMikeServices();
            case "delikatesycentrum":
                return new DelikatesyCentrumServices();
            case "ckt":
                return new CktServices();
            // Both labels share EurocashServices, which receives the matched chain name.
            case "duzyben":
            case "kontigo":
                return new EurocashServices(chainNameValue);
            case "hds":
                return new HdsServices();
            case "mediaexpert":
                return new MediaExpertServices();
            case "ruch":
                return new RuchServices();
            case "swiatprasy":
                return new SwiatPrasyServices();
            default:
                return new DummyServices();
        }
    }
}
