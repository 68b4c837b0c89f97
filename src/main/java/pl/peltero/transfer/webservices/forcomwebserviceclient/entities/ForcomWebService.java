/*
 * Declares the SOAP operations of one remote port as a JAX-WS service endpoint interface, whose
 * proxy comes from ForcomWebServiceService.getForcomWebServicePort. Each call places its arguments
 * in the JAXB request bean named by @RequestWrapper and takes its answer from the bean named by
 * @ResponseWrapper. Of the 21 operations, 9 carry @WebMethod(exclude = true) and 12 remain in the
 * mapping. Most operations pair one payload object with an operationId string and answer with a
 * Result, but validateDocument, getProductIndex and createProductProposition take no operationId.
 * Nothing in these declarations keeps state between calls or fixes an order in which they must be
 * made.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://imports.webservices.transfer.peltero.pl/", name = "ForcomWebService")
@XmlSeeAlso({ObjectFactory.class})
public interface ForcomWebService {

    // Its one user asks validateDocument of the Ruch service, whose WSDL the proxy is built from; the
    // operations that service does not publish are excluded, or no proxy can be built.

    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "createProductResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CreateProductResponse")
    @RequestWrapper(localName = "createProduct", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CreateProduct")
    @WebMethod(exclude = true)
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/createProductRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/createProductResponse")
    public Result createProduct(
        @WebParam(name = "product", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SimplifiedProduct product,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Excluded, like createProduct above. If it were mapped, the Order and the operationId would
    // travel as unqualified child elements (targetNamespace "") of a createOrder element in the
    // service namespace, filled from the CreateOrder wrapper class.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "createOrderResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CreateOrderResponse")
    @RequestWrapper(localName = "createOrder", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CreateOrder")
    @WebMethod(exclude = true)
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/createOrderRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/createOrderResponse")
    public Result createOrder(
        @WebParam(name = "order", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.Order order,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Excluded. This is the only operation in the interface that answers with an XlProductStatus,
    // and it is keyed by a productIndex string instead of a payload object.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "checkProductStatusResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CheckProductStatusResponse")
    @RequestWrapper(localName = "checkProductStatus", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CheckProductStatus")
    @WebMethod(exclude = true)
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/checkProductStatusRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/checkProductStatusResponse")
    public XlProductStatus checkProductStatus(
        @WebParam(name = "productIndex", targetNamespace = "")
        java.lang.String productIndex,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // A mapped operation. The Document and the operationId go inside a createDocument element, and
    // the Result is read from the default return element of createDocumentResponse, which has no
    // namespace because of @WebResult. The wire element names come from the @WebParam name values,
    // not from the Java parameter names: renaming a parameter leaves the message unchanged, but
    // editing a name attribute changes it. The @Action values are the request and response action
    // URIs, used when WS-Addressing is enabled on the proxy.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "createDocumentResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CreateDocumentResponse")
    @RequestWrapper(localName = "createDocument", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CreateDocument")
    @WebMethod
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/createDocumentRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/createDocumentResponse")
    public Result createDocument(
        @WebParam(name = "document", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.Document document,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Excluded. It takes an HdsAssortment, which is a different type from the Assortment that the
    // mapped saveAssortment accepts, even though both are sent as an element named assortment.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "saveProductAssortmentResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SaveProductAssortmentResponse")
    @RequestWrapper(localName = "saveProductAssortment", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SaveProductAssortment")
    @WebMethod(exclude = true)
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/saveProductAssortmentRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/saveProductAssortmentResponse")
    public Result saveProductAssortment(
        @WebParam(name = "assortment", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.HdsAssortment assortment,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Excluded. setCurrentPurchasePrice below takes the same MePrice and operationId, and the two
    // differ only in their wrapper classes, element names and action URIs.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "setCurrentSalePriceResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SetCurrentSalePriceResponse")
    @RequestWrapper(localName = "setCurrentSalePrice", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SetCurrentSalePrice")
    @WebMethod(exclude = true)
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/setCurrentSalePriceRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/setCurrentSalePriceResponse")
    public Result setCurrentSalePrice(
        @WebParam(name = "mePrice", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.MePrice mePrice,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Excluded. Its parameters (a SimplifiedProduct and an operationId) match createProduct
    // exactly, so only the createProductForEsb element, its wrapper classes and its action URIs
    // tell the two apart on the wire.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "createProductForEsbResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CreateProductForEsbResponse")
    @RequestWrapper(localName = "createProductForEsb", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CreateProductForEsb")
    @WebMethod(exclude = true)
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/createProductForEsbRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/createProductForEsbResponse")
    public Result createProductForEsb(
        @WebParam(name = "product", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SimplifiedProduct product,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Excluded. It mirrors setCurrentSalePrice: the same MePrice element named mePrice, with its
    // own createSetCurrentPurchasePrice-style wrapper names and actions.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "setCurrentPurchasePriceResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SetCurrentPurchasePriceResponse")
    @RequestWrapper(localName = "setCurrentPurchasePrice", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SetCurrentPurchasePrice")
    @WebMethod(exclude = true)
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/setCurrentPurchasePriceRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/setCurrentPurchasePriceResponse")
    public Result setCurrentPurchasePrice(
        @WebParam(name = "mePrice", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.MePrice mePrice,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Excluded. It is one of three operations without an operationId: the request carries only a
    // pluCode string, and the reply is still a Result.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "getProductIndexResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.GetProductIndexResponse")
    @RequestWrapper(localName = "getProductIndex", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.GetProductIndex")
    @WebMethod(exclude = true)
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/getProductIndexRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/getProductIndexResponse")
    public Result getProductIndex(
        @WebParam(name = "pluCode", targetNamespace = "")
        java.lang.String pluCode
    );

    // Excluded, and it also takes no operationId. The request holds just a productProposition
    // element.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "createProductPropositionResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CreateProductPropositionResponse")
    @RequestWrapper(localName = "createProductProposition", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CreateProductProposition")
    @WebMethod(exclude = true)
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/createProductPropositionRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/createProductPropositionResponse")
    public Result createProductProposition(
        @WebParam(name = "productProposition", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ProductProposition productProposition
    );

    // Mapped. It accepts a full Product, whereas the excluded createProduct and
    // createProductForEsb accept only a SimplifiedProduct. Both kinds are sent under an element
    // named product, so the wrapper class determines which type is marshalled.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "storeProductResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.StoreProductResponse")
    @RequestWrapper(localName = "storeProduct", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.StoreProduct")
    @WebMethod
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/storeProductRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/storeProductResponse")
    public Result storeProduct(
        @WebParam(name = "product", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.Product product,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Mapped. The DocumentCancellation travels as an element named documentCancellation beside the
    // operationId, and the outcome comes back as the same Result type that the other write
    // operations return.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "cancelDocumentResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CancelDocumentResponse")
    @RequestWrapper(localName = "cancelDocument", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CancelDocument")
    @WebMethod
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/cancelDocumentRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/cancelDocumentResponse")
    public Result cancelDocument(
        @WebParam(name = "documentCancellation", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.DocumentCancellation documentCancellation,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Mapped. It sends a ReferenceSale under the element name referenceSale, with the usual
    // operationId, and is unwrapped from SaveReferenceSaleResponse into a Result.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "saveReferenceSaleResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SaveReferenceSaleResponse")
    @RequestWrapper(localName = "saveReferenceSale", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SaveReferenceSale")
    @WebMethod
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/saveReferenceSaleRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/saveReferenceSaleResponse")
    public Result saveReferenceSale(
        @WebParam(name = "referenceSale", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ReferenceSale referenceSale,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Mapped. The FranchiseHolderReckonUp payload and the operationId are wrapped in a
    // createFranchiseHolderReckonUp element, and the reply is read from
    // createFranchiseHolderReckonUpResponse.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "createFranchiseHolderReckonUpResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CreateFranchiseHolderReckonUpResponse")
    @RequestWrapper(localName = "createFranchiseHolderReckonUp", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CreateFranchiseHolderReckonUp")
    @WebMethod
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/createFranchiseHolderReckonUpRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/createFranchiseHolderReckonUpResponse")
    public Result createFranchiseHolderReckonUp(
        @WebParam(name = "franchiseHolderReckonUp", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.FranchiseHolderReckonUp franchiseHolderReckonUp,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Mapped. It is the only operation returning a ValidationResult, and the only mapped one with
    // no operationId. It takes the same Document type as createDocument, so a Document built for
    // one can be passed to the other unchanged.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "validateDocumentResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ValidateDocumentResponse")
    @RequestWrapper(localName = "validateDocument", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ValidateDocument")
    @WebMethod
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/validateDocumentRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/validateDocumentResponse")
    public ValidationResult validateDocument(
        @WebParam(name = "document", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.Document document
    );

    // Mapped. It accepts an Assortment, not the HdsAssortment of the excluded
    // saveProductAssortment. Swapping the two types would not match the SaveAssortment wrapper
    // class.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "saveAssortmentResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SaveAssortmentResponse")
    @RequestWrapper(localName = "saveAssortment", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SaveAssortment")
    @WebMethod
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/saveAssortmentRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/saveAssortmentResponse")
    public Result saveAssortment(
        @WebParam(name = "assortment", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.Assortment assortment,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Mapped. All promotions travel in one PromotionList object under the element name
    // promotionList, so a single call and a single Result cover the whole list.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "savePromotionsResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SavePromotionsResponse")
    @RequestWrapper(localName = "savePromotions", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SavePromotions")
    @WebMethod
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/savePromotionsRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/savePromotionsResponse")
    public Result savePromotions(
        @WebParam(name = "promotionList", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.PromotionList promotionList,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Mapped. The ExpectedOrder goes out as an expectedOrder element with the operationId, and the
    // Result is taken from saveExpectedOrderResponse.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "saveExpectedOrderResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SaveExpectedOrderResponse")
    @RequestWrapper(localName = "saveExpectedOrder", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SaveExpectedOrder")
    @WebMethod
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/saveExpectedOrderRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/saveExpectedOrderResponse")
    public Result saveExpectedOrder(
        @WebParam(name = "expectedOrder", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ExpectedOrder expectedOrder,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Mapped. It sends a SupplyAviso under the element name supplyAviso and answers with a Result,
    // following the same wrapped request/response pattern as the other write operations.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "createSupplyAvisoResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CreateSupplyAvisoResponse")
    @RequestWrapper(localName = "createSupplyAviso", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CreateSupplyAviso")
    @WebMethod
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/createSupplyAvisoRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/createSupplyAvisoResponse")
    public Result createSupplyAviso(
        @WebParam(name = "supplyAviso", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SupplyAviso supplyAviso,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Mapped. Together with createDocument and cancelDocument it forms the document operations
    // that take an operationId. Here the payload is a DocumentCorrection sent as
    // documentCorrection.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "correctDocumentResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CorrectDocumentResponse")
    @RequestWrapper(localName = "correctDocument", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.CorrectDocument")
    @WebMethod
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/correctDocumentRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/correctDocumentResponse")
    public Result correctDocument(
        @WebParam(name = "documentCorrection", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.DocumentCorrection documentCorrection,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );

    // Mapped. Like every mapped operation except validateDocument, it takes an operationId and
    // answers with a Result. Its payload is a ContractorAttribute sent as contractorAttribute.
    @WebResult(targetNamespace = "")
    @ResponseWrapper(localName = "saveContractorAttributeResponse", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SaveContractorAttributeResponse")
    @RequestWrapper(localName = "saveContractorAttribute", targetNamespace = "http://imports.webservices.transfer.peltero.pl/", className = "pl.peltero.transfer.webservices.forcomwebserviceclient.entities.SaveContractorAttribute")
    @WebMethod
    @Action(input = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/saveContractorAttributeRequest", output = "http://imports.webservices.transfer.peltero.pl/ForcomWebService/saveContractorAttributeResponse")
    public Result saveContractorAttribute(
        @WebParam(name = "contractorAttribute", targetNamespace = "")
        pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ContractorAttribute contractorAttribute,
        @WebParam(name = "operationId", targetNamespace = "")
        java.lang.String operationId
    );
}
