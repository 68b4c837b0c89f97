package com.sap.document.sap.soap.functions.mc_style;

import java.text.MessageFormat;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;

/**
 * Common part of the SAP service clients. The WSDL (sap.wsdl) is read from the class path, so SAP
 * need not serve one. The address of a port comes from the system property sap.url, a pattern in
 * which {0} stands for the service name and {1} for the port name.
 */
abstract class SapService extends Service {
    static final String NAMESPACE = "urn:sap-com:document:sap:soap:functions:mc-style";

    SapService(String serviceName) {
        super(SapService.class.getResource("sap.wsdl"), new QName(NAMESPACE, serviceName));
    }

    <T> T getPort(String portName, Class<T> sei) {
        T port = getPort(new QName(NAMESPACE, portName), sei);
        ((BindingProvider)port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
            MessageFormat.format(System.getProperty("sap.url", "http://localhost:8089/sap/{0}"), getServiceName().getLocalPart(), portName));
        return port;
    }
}
