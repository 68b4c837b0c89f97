/*
 * Client entry point for SAP service ZINVENTCREATEWS; SapService loads the WSDL from the class
 * path and sets the endpoint address.
 */
package com.sap.document.sap.soap.functions.mc_style;

import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "ZINVENTCREATEWS", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style")
public class ZINVENTCREATEWS_Service extends SapService {

    public ZINVENTCREATEWS_Service() {
        super("ZINVENTCREATEWS");
    }

    @WebEndpoint(name = "binding")
    public ZINVENTCREATEWS getBinding() {
        // The address is sap.url formatted with {0}=ZINVENTCREATEWS and {1}=binding, and it is
        // read on every call.
        return getPort("binding", ZINVENTCREATEWS.class);
    }

}
