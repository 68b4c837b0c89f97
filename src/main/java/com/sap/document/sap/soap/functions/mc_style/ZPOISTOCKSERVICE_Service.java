/*
 * Client entry point for SAP service ZPOISTOCKSERVICE; SapService supplies the class-path WSDL and
 * the endpoint address.
 */
package com.sap.document.sap.soap.functions.mc_style;

import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "ZPOISTOCKSERVICE", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style")
public class ZPOISTOCKSERVICE_Service extends SapService {

    public ZPOISTOCKSERVICE_Service() {
        super("ZPOISTOCKSERVICE");
    }

    @WebEndpoint(name = "binding")
    public ZPOISTOCKSERVICE getBinding() {
        // The address is sap.url formatted with {0}=ZPOISTOCKSERVICE and {1}=binding, and it is
        // read on every call.
        return getPort("binding", ZPOISTOCKSERVICE.class);
    }

}
