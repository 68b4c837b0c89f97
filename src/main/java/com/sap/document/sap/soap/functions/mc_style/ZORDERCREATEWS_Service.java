/*
 * Client entry point for SAP service ZORDERCREATEWS; SapService supplies the class-path WSDL and
 * the endpoint address.
 */
package com.sap.document.sap.soap.functions.mc_style;

import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "ZORDERCREATEWS", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style")
public class ZORDERCREATEWS_Service extends SapService {

    public ZORDERCREATEWS_Service() {
        super("ZORDERCREATEWS");
    }

    @WebEndpoint(name = "binding")
    public ZORDERCREATEWS getBinding() {
        // The address is sap.url formatted with {0}=ZORDERCREATEWS and {1}=binding.
        return getPort("binding", ZORDERCREATEWS.class);
    }

}
