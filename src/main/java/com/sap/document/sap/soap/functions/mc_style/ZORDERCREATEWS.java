/*
 * Declares the client-side interface for the SAP operation ZpoiOrderCrWs; callers get an
 * implementation as a proxy from ZORDERCREATEWS_Service.getBinding. JAX-WS sends the four inputs,
 * including the ZpoiOrderLines table, in the ZpoiOrderCrWs wrapper and fills five Holders from
 * ZpoiOrderCrWsResponse, one more than the other SAP operations here.
 */
package com.sap.document.sap.soap.functions.mc_style;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.ws.Holder;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * SAP service ZORDERCREATEWS, operation ZpoiOrderCrWs (wrapped document/literal); SAP answers in the holders.
 */
@WebService(name = "ZORDERCREATEWS", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style")
public interface ZORDERCREATEWS {

    @WebMethod(operationName = "ZpoiOrderCrWs")
    @RequestWrapper(localName = "ZpoiOrderCrWs", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", className = "com.sap.document.sap.soap.functions.mc_style.ZpoiOrderCrWs")
    @ResponseWrapper(localName = "ZpoiOrderCrWsResponse", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", className = "com.sap.document.sap.soap.functions.mc_style.ZpoiOrderCrWsResponse")
    public void zpoiOrderCrWs(
        @WebParam(name = "IDataDok", targetNamespace = "")
        String iDataDok,
        @WebParam(name = "INrZapotrz", targetNamespace = "")
        String iNrZapotrz,
        @WebParam(name = "IPozycje", targetNamespace = "")
        ZpoiOrderLines iPozycje,
        @WebParam(name = "IUas", targetNamespace = "")
        String iUas,
        @WebParam(name = "DeliveryDate", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> deliveryDate,
        @WebParam(name = "EErrorMessage", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eErrorMessage,
        @WebParam(name = "EErrorType", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eErrorType,
        @WebParam(name = "ENrIdoc", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eNrIdoc,
        @WebParam(name = "EStatus", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eStatus);

}
