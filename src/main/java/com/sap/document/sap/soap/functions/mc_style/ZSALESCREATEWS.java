/*
 * Declares the client-side interface for the SAP operation ZpoiSalesCrWs; callers get an
 * implementation as a proxy from ZSALESCREATEWS_Service.getBinding. It sends three tables,
 * ZpoiSalesPaymentLines, ZpoiSalesLines and ZpoiVatLines, along with three strings in the
 * ZpoiSalesCrWs wrapper, and copies the four elements of ZpoiSalesCrWsResponse into the Holder
 * arguments.
 */
package com.sap.document.sap.soap.functions.mc_style;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.ws.Holder;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * SAP service ZSALESCREATEWS, operation ZpoiSalesCrWs (wrapped document/literal); SAP answers in the holders.
 */
@WebService(name = "ZSALESCREATEWS", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style")
public interface ZSALESCREATEWS {

    @WebMethod(operationName = "ZpoiSalesCrWs")
    @RequestWrapper(localName = "ZpoiSalesCrWs", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", className = "com.sap.document.sap.soap.functions.mc_style.ZpoiSalesCrWs")
    @ResponseWrapper(localName = "ZpoiSalesCrWsResponse", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", className = "com.sap.document.sap.soap.functions.mc_style.ZpoiSalesCrWsResponse")
    public void zpoiSalesCrWs(
        @WebParam(name = "IDataOper", targetNamespace = "")
        String iDataOper,
        @WebParam(name = "INrRef", targetNamespace = "")
        String iNrRef,
        @WebParam(name = "IPlatnosc", targetNamespace = "")
        ZpoiSalesPaymentLines iPlatnosc,
        @WebParam(name = "IPozycje", targetNamespace = "")
        ZpoiSalesLines iPozycje,
        @WebParam(name = "IUas", targetNamespace = "")
        String iUas,
        @WebParam(name = "IVat", targetNamespace = "")
        ZpoiVatLines iVat,
        @WebParam(name = "EErrorMessage", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eErrorMessage,
        @WebParam(name = "EErrorType", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eErrorType,
        @WebParam(name = "ENrIdoc", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eNrIdoc,
        @WebParam(name = "EStatus", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eStatus);

}
