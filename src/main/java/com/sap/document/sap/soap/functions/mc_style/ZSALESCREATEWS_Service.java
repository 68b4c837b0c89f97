/*
 * Client entry point for SAP service ZSALESCREATEWS; SapService supplies the class-path WSDL and
 * the endpoint address.
 */
package com.sap.document.sap.soap.functions.mc_style;

import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "ZSALESCREATEWS", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style")
public class ZSALESCREATEWS_Service extends SapService {

    public ZSALESCREATEWS_Service() {
        super("ZSALESCREATEWS");
    }

    @WebEndpoint(name = "binding")
    public ZSALESCREATEWS getBinding() {
        // The address is sap.url formatted with {0}=ZSALESCREATEWS and {1}=binding.
        return getPort("binding", ZSALESCREATEWS.class);
    }

}
