/*
 * Declares the client-side interface for the SAP operation ZpoiAjentStatus; callers get an
 * implementation as a proxy from ZPOIAJENTFVSTATUS_Service.getBINDING. Unlike the other SAP
 * operations here, it takes only plain strings, nine of them with no line tables. JAX-WS wraps
 * them in ZpoiAjentStatus and copies the four elements of ZpoiAjentStatusResponse into the Holder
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
 * SAP service ZPOIAJENTFVSTATUS, operation ZpoiAjentStatus (wrapped document/literal); SAP answers in the holders.
 */
@WebService(name = "ZPOIAJENTFVSTATUS", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style")
public interface ZPOIAJENTFVSTATUS {

    @WebMethod(operationName = "ZpoiAjentStatus")
    @RequestWrapper(localName = "ZpoiAjentStatus", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", className = "com.sap.document.sap.soap.functions.mc_style.ZpoiAjentStatus")
    @ResponseWrapper(localName = "ZpoiAjentStatusResponse", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", className = "com.sap.document.sap.soap.functions.mc_style.ZpoiAjentStatusResponse")
    public void zpoiAjentStatus(
        @WebParam(name = "IAjent", targetNamespace = "")
        String iAjent,
        @WebParam(name = "IData", targetNamespace = "")
        String iData,
        @WebParam(name = "IGodz", targetNamespace = "")
        String iGodz,
        @WebParam(name = "IIp", targetNamespace = "")
        String iIp,
        @WebParam(name = "INrIdoc", targetNamespace = "")
        String iNrIdoc,
        @WebParam(name = "IRozliczenie", targetNamespace = "")
        String iRozliczenie,
        @WebParam(name = "IStatus", targetNamespace = "")
        String iStatus,
        @WebParam(name = "IUsr", targetNamespace = "")
        String iUsr,
        @WebParam(name = "IUsrName", targetNamespace = "")
        String iUsrName,
        @WebParam(name = "EErrorMessage", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eErrorMessage,
        @WebParam(name = "EErrorType", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eErrorType,
        @WebParam(name = "ENrIdoc", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eNrIdoc,
        @WebParam(name = "EStatus", targetNamespace = "", mode = WebParam.Mode.OUT)
        Holder<String> eStatus);

}
