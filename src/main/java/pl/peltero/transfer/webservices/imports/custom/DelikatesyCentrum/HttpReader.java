/*
 * Sends an authenticated GET on a prepared HttpURLConnection and hands the decoded body to a
 * ResponseParser. makeRequest turns any status other than 200 into an exception that includes the
 * error body. preprocessStream rejects empty bodies and unwraps gzip. read closes the stream and
 * disconnects whether parsing succeeds or fails.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import pl.peltero.i18n.Messages;

public class HttpReader {
    public static <R> R read(HttpURLConnection connection, String auth, ResponseParser<R> responseParser) throws Exception {
        // The stream is closed by try-with-resources, and the finally block disconnects even when
        // makeRequest or parse throws.
        try (InputStream response = makeRequest(connection, auth)) {
            return responseParser.parse(response);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The connection must not be connected yet, because the method and headers have to be set
     * before connect.
     */
    protected static InputStream makeRequest(HttpURLConnection connection, String auth) throws IOException{
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Authorization", "Basic " + auth);
        connection.connect();

        String encoding = connection.getContentEncoding();
        int status = connection.getResponseCode();
        // Only 200 counts as success, so other 2xx codes such as 204 are also reported as errors.
        if (status != HttpURLConnection.HTTP_OK) {
            InputStream rawError = connection.getErrorStream();
            PushbackInputStream errorBody = rawError == null ? null : new PushbackInputStream(rawError);
            // Peeks at one byte so that a missing or empty error body reports "brak". Otherwise
            // preprocessStream would throw its empty-response error in place of the status
            // message.
            int firstError = errorBody == null ? -1 : errorBody.read();
            if (firstError != -1)
                errorBody.unread(firstError);
            // The error body is decoded with the same Content-Encoding rules as a normal body and
            // then read in full as UTF-8.
            InputStream error = firstError == -1 ? null : preprocessStream(errorBody, encoding);
            throw new RuntimeException(Messages.tr("Błąd podczas zapytania do {0}. Status: {1}. Komunikat: {2}.", connection.getURL(), status, error == null ? "brak" : new String(error.readAllBytes(), StandardCharsets.UTF_8)));
        }
        return preprocessStream(connection.getInputStream(), encoding);
    }

    private static InputStream preprocessStream(InputStream is, String encoding) throws IOException {
        if (is == null)
            return null;

        // A stream that ends before its first byte is rejected as an empty response (available()
        // may be 0 while the body is still on its way).
        PushbackInputStream body = new PushbackInputStream(is);
        int first = body.read();
        if (first == -1)
            throw new RuntimeException(Messages.tr("Otrzymano pustą odpowiedź od serwera."));
        body.unread(first);
        is = body;

        // Only gzip and identity (assumed when the header is absent) are accepted. Any other Content-Encoding throws.
        if ("gzip".equals(encoding)) {
            try {
                // The GZIPInputStream constructor reads the gzip header, so a corrupt header fails
                // here. The wrapped stream is closed before rethrowing.
                return new GZIPInputStream(is);
            } catch (IOException e) {
                is.close();
                throw e;
            }
        }
        // Matching is exact and case-sensitive, so "GZIP" falls through to the unknown-encoding
        // error.
        if (encoding == null || encoding.equals("identity"))
            return is;

        throw new RuntimeException(Messages.tr("Nieznane kodowanie. Akceptowane typy to Content-Encoding: gzip, identity."));
    }
}
