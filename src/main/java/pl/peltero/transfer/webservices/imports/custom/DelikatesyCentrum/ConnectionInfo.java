/*
 * Builds the request URL and Basic-auth token for one configured web service from its setup key, a
 * store number and a date. Both are computed once in the constructor and stay fixed. The token has
 * the form that HttpReader.read takes as its auth argument.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Date;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Base64;
import pl.peltero.tools.convert.DateTime;

public class ConnectionInfo {
    private final URL url;
    private final String authorization;

    ConnectionInfo(String service, String portalStoreNumber, Date date) throws MalformedURLException, SQLException {
        // Null store number or date is rejected before the setup key is read.
        if (portalStoreNumber == null)
            throw new IllegalArgumentException(Messages.tr("Brak wymaganego symbolu sklepu"));

        if (date == null)
            throw new IllegalArgumentException(Messages.tr("Nieprawidłowa data"));

        SetupKey webServiceKey = (new NewSetupKey()).get("Parametry programu", "Importy", "WebService", service);
        String domain = webServiceKey.get("url").getString();

        String dateString = DateTime.getDateTimeString(date, "yyyy-MM-dd");
        // Gives domain/S/yyyy-MM-dd. All three arguments are strings, so MessageFormat inserts the
        // store number as text without number grouping.
        url = new URL(MessageFormat.format("{0}/{1}/{2}", new Object[] {domain, portalStoreNumber, dateString}));

        String login = webServiceKey.get("login").getString();
        String password = webServiceKey.get("hasło").getString();
        // Login and password are joined with a colon and then Base64-encoded. HttpReader adds the
        // "Basic " prefix.
        authorization = Base64.encode(login + ":" + password);
    }

    URL getUrl() {
        return url;
    }

    String getAuthorization() {
        return authorization;
    }

}
