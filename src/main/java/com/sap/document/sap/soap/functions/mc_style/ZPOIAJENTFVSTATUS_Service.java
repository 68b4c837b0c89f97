/*
 * Client entry point for SAP service ZPOIAJENTFVSTATUS; SapService loads the WSDL from the class
 * path and sets the address.
 */
package com.sap.document.sap.soap.functions.mc_style;

import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "ZPOIAJENTFVSTATUS", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style")
public class ZPOIAJENTFVSTATUS_Service extends SapService {

    public ZPOIAJENTFVSTATUS_Service() {
        super("ZPOIAJENTFVSTATUS");
    }

    @WebEndpoint(name = "BINDING")
    public ZPOIAJENTFVSTATUS getBINDING() {
        // This port is named BINDING in upper case, so {1} in sap.url becomes BINDING here.
        return getPort("BINDING", ZPOIAJENTFVSTATUS.class);
    }

}
