/*
 * Supplies the JAX-WS Service that builds ForcomWebService proxies for the ForcomWebServicePort
 * port. A static block parses a fixed local file path into the default WSDL URL once, at class
 * load, and keeps any MalformedURLException for later. The constructors without a URL obtain that
 * default through __getWsdlLocation, which rethrows the kept failure. The other constructors take
 * the caller's WSDL URL, optionally with a service name and features, and getForcomWebServicePort
 * asks Service.getPort for the proxy.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ForcomWebServiceService", 
                  wsdlLocation = "file:/D:/Projekty/Centrala_19_2/Java/src/pl/peltero/transfer/webservices/forcomwebserviceclient/ForcomWebService.wsdl",
                  targetNamespace = "http://imports.webservices.transfer.peltero.pl/") 
public class ForcomWebServiceService extends Service {

    private final static URL WSDL_LOCATION;
    private final static WebServiceException WSDL_EXCEPTION;

    private final static QName SERVICE = new QName("http://imports.webservices.transfer.peltero.pl/", "ForcomWebServiceService");
    private final static QName ForcomWebServicePort = new QName("http://imports.webservices.transfer.peltero.pl/", "ForcomWebServicePort");
    static {
        URL url = null;
        WebServiceException exception = null;
        try {
            // The URL is only parsed here, not opened. A missing file surfaces later, when a
            // constructor passes the URL on to Service.
            url = new URL("file:/D:/Projekty/Centrala_19_2/Java/src/pl/peltero/transfer/webservices/forcomwebserviceclient/ForcomWebService.wsdl");
        } catch (MalformedURLException e) {
            // Wrapping the failure instead of throwing lets class loading succeed, so constructors
            // given their own URL still work even when this default URL is malformed.
            exception = new WebServiceException(e);
        }
        WSDL_LOCATION = url;
        WSDL_EXCEPTION = exception;
    }

    public ForcomWebServiceService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public ForcomWebServiceService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ForcomWebServiceService() {
        super(__getWsdlLocation(), SERVICE);
    }
    
    public ForcomWebServiceService(WebServiceFeature ... features) {
        super(__getWsdlLocation(), SERVICE, features);
    }

    public ForcomWebServiceService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public ForcomWebServiceService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }    

    /**
     *
     * @return
     *     returns ForcomWebService
     */
    @WebEndpoint(name = "ForcomWebServicePort")
    public ForcomWebService getForcomWebServicePort() {
        // The port QName must name a port in the WSDL this Service was built from; the proxy's
        // operations come from the ForcomWebService interface.
        return super.getPort(ForcomWebServicePort, ForcomWebService.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ForcomWebService
     */
    @WebEndpoint(name = "ForcomWebServicePort")
    public ForcomWebService getForcomWebServicePort(WebServiceFeature... features) {
        return super.getPort(ForcomWebServicePort, ForcomWebService.class, features);
    }

    // Rethrows the failure from building the default WSDL URL, if there was one.
    private static URL __getWsdlLocation() {
        if (WSDL_EXCEPTION != null) {
            throw WSDL_EXCEPTION;
        }
        return WSDL_LOCATION;
    }

}
