package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.PortalToken;

/**
 * Turns the portal token XML (the Token element under the root) into a token and validates it
 * before returning.
 */
public class PortalTokenResponseParser implements ResponseParser<PortalToken> {
    @Override
    public PortalToken parse(InputStream is) throws Exception {
        XmlParser parser = new XmlParser(new InputStreamReader(is, StandardCharsets.UTF_8));
        PortalToken result = new PortalToken();
        result.setToken(parser.getNodeStringValue("/*/Token"));
        result.validate();
        return result;
    }
}
