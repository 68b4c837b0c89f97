/*
 * Declares the client-side interface for the SAP operation ZpoiInventWs; callers get an
 * implementation as a proxy from ZINVENTCREATEWS_Service.getBinding. JAX-WS packs the five inputs,
 * including the ZpoiInwentLines table, into the ZpoiInventWs wrapper, and unpacks
 * ZpoiInventWsResponse into the four Holder arguments.
 */
package com.sap.document.sap.soap.functions.mc_style;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.ws.Holder;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * SAP service ZINVENTCREATEWS, operation ZpoiInventWs (wrapped document/literal); SAP answers in the holders.
 */
@WebService(name = "ZINVENTCREATEWS", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style")
public interface ZINVENTCREATEWS {

    @WebMethod(operationName = "ZpoiInventWs")
    @RequestWrapper(localName = "ZpoiInventWs", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", className = "com.sap.document.sap.soap.functions.mc_style.ZpoiInventWs")
    @ResponseWrapper(localName = "ZpoiInventWsResponse", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", className = "com.sap.document.sap.soap.functions.mc_style.ZpoiInventWsResponse")
    public void zpoiInventWs(
        @WebParam(name = "IDataDok", targetNamespace = "")
        String iDataDok,
        @WebParam(name = "INrInwent", targetNamespace = "")
        String iNrInwent,
        @WebParam(name = "IPozycje", targetNamespace = "")
        ZpoiInwentLines iPozycje,
        @WebParam(name = "IRefInwent", targetNamespace = "")
        String iRefInwent,
        @WebParam(name = "IUas", targetNamespace = "")
        String iUas,
        @WebParam(name = "EErrorMessage", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eErrorMessage,
        @WebParam(name = "EErrorType", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eErrorType,
        @WebParam(name = "ENrIdoc", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eNrIdoc,
        @WebParam(name = "EStatus", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eStatus);

}
