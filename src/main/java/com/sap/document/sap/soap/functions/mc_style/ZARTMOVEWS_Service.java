/*
 * Client entry point for SAP service ZARTMOVEWS; SapService supplies the class-path WSDL and the
 * endpoint address.
 */
package com.sap.document.sap.soap.functions.mc_style;

import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "ZARTMOVEWS", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style")
public class ZARTMOVEWS_Service extends SapService {

    public ZARTMOVEWS_Service() {
        super("ZARTMOVEWS");
    }

    @WebEndpoint(name = "binding")
    public ZARTMOVEWS getBinding() {
        // The address is sap.url formatted with {0}=ZARTMOVEWS and {1}=binding.
        return getPort("binding", ZARTMOVEWS.class);
    }

}
