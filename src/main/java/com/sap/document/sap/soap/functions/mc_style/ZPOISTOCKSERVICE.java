/*
 * Declares the client-side interface for the SAP operation ZpoiStock; callers get an
 * implementation as a proxy from ZPOISTOCKSERVICE_Service.getBinding. Input is two structures, a
 * ZpoiStockHdr header and a ZpoiStockLineT table, sent in the ZpoiStock wrapper, and the reply
 * fills four Holders.
 */
package com.sap.document.sap.soap.functions.mc_style;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.ws.Holder;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * SAP service ZPOISTOCKSERVICE, operation ZpoiStock (wrapped document/literal); SAP answers in the holders.
 */
@WebService(name = "ZPOISTOCKSERVICE", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style")
public interface ZPOISTOCKSERVICE {

    @WebMethod(operationName = "ZpoiStock")
    @RequestWrapper(localName = "ZpoiStock", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", className = "com.sap.document.sap.soap.functions.mc_style.ZpoiStock")
    @ResponseWrapper(localName = "ZpoiStockResponse", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", className = "com.sap.document.sap.soap.functions.mc_style.ZpoiStockResponse")
    public void zpoiStock(
        @WebParam(name = "Hdr", targetNamespace = "")
        ZpoiStockHdr hdr,
        @WebParam(name = "Line", targetNamespace = "")
        ZpoiStockLineT line,
        @WebParam(name = "EErrorMessage", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eErrorMessage,
        @WebParam(name = "EErrorType", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eErrorType,
        @WebParam(name = "ENrIdoc", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eNrIdoc,
        @WebParam(name = "EStatus", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eStatus);

}
