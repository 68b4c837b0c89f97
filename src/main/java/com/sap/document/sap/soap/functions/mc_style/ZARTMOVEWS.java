/*
 * Declares the client-side interface for the SAP operation ZpoiArtMoveWs; callers get an
 * implementation as a proxy from ZARTMOVEWS_Service.getBinding. JAX-WS builds the request wrapper
 * ZpoiArtMoveWs from the five input arguments and, when the reply arrives, copies the four
 * elements of ZpoiArtMoveWsResponse into the Holder arguments.
 */
package com.sap.document.sap.soap.functions.mc_style;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.ws.Holder;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * SAP service ZARTMOVEWS, operation ZpoiArtMoveWs (wrapped document/literal); SAP answers in the holders.
 */
@WebService(name = "ZARTMOVEWS", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style")
public interface ZARTMOVEWS {

    @WebMethod(operationName = "ZpoiArtMoveWs")
    @RequestWrapper(localName = "ZpoiArtMoveWs", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", className = "com.sap.document.sap.soap.functions.mc_style.ZpoiArtMoveWs")
    @ResponseWrapper(localName = "ZpoiArtMoveWsResponse", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", className = "com.sap.document.sap.soap.functions.mc_style.ZpoiArtMoveWsResponse")
    public void zpoiArtMoveWs(
        @WebParam(name = "IDataOper", targetNamespace = "")
        String iDataOper,
        @WebParam(name = "INrRef", targetNamespace = "")
        String iNrRef,
        @WebParam(name = "IPozycje", targetNamespace = "")
        ZpoiArtMoveLines iPozycje,
        @WebParam(name = "IPrzyczy", targetNamespace = "")
        String iPrzyczy,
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
