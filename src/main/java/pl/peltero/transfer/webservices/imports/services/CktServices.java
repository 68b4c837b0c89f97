/*
 * Exposes seven SOAP operations that each pass their arguments unchanged to one shared
 * ServicesImplementation instance and return its result. The reads getProduct, getProducts,
 * getPropositionStatus, getEtaDeliveries and getPortalToken are not synchronized and may run
 * concurrently, while addProductToAssortment and createProductProposition are synchronized on the
 * service instance and so never overlap each other. Results and exceptions from the implementation
 * pass straight back to the caller.
 */
package pl.peltero.transfer.webservices.imports.services;

import java.util.Date;

import javax.jws.WebParam;
import javax.jws.WebService;

import org.slf4j.LoggerFactory;

import pl.peltero.transfer.imports.writers.common.ProductProposition.PropositionStatus;
import pl.peltero.transfer.webservices.imports.ForcomWebService;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.ServicesImplementation;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Filters.Filter;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.GetEtaDeliveriesResult;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.GetProductsResult;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.PortalToken;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Product;

@WebService(name = "ForcomWebService", serviceName = "ForcomWebServiceService", targetNamespace = "http://imports.webservices.transfer.peltero.pl/")
public class CktServices {

    /**
     * Created once per service instance and given a logger named after ForcomWebService, so its
     * log output appears under that category rather than this class.
     */
    private final ServicesImplementation servicesImplementation =
            new ServicesImplementation(LoggerFactory.getLogger(ForcomWebService.class));

    /**
     * Declared to throw Throwable so any error from the implementation, checked or not, propagates
     * unchanged.
     */
    public Product getProduct(
            @WebParam(name = "pluCode", mode = WebParam.Mode.IN) String pluCode)
            throws Throwable {
        return servicesImplementation.getProduct(pluCode);
    }

    public GetProductsResult getProducts(
            @WebParam(name = "productFilter", mode = WebParam.Mode.IN) Filter productFilter)
            throws Throwable {
        return servicesImplementation.getProducts(productFilter);
    }

    /**
     * Synchronized write: this and createProductProposition cannot overlap on the same instance,
     * though the unsynchronized reads may run alongside them.
     */
    public synchronized void addProductToAssortment(
            @WebParam(name = "productIndex", mode = WebParam.Mode.IN) String productIndex,
            @WebParam(name = "storeGuid", mode = WebParam.Mode.IN) String storeGuid)
                    throws Throwable {
        servicesImplementation.addProductToAssortment(productIndex, storeGuid);
    }

    public synchronized String createProductProposition(
            @WebParam(name = "productProposition", mode = WebParam.Mode.IN)
            Product productProposition,
            @WebParam(name = "storeGuid", mode = WebParam.Mode.IN) String storeGuid)
            throws Throwable {
        return servicesImplementation.createProductProposition(productProposition, storeGuid);
    }

    public PropositionStatus getPropositionStatus(
            @WebParam(name = "productIndex", mode = WebParam.Mode.IN) String productIndex)
            throws Throwable {
        return servicesImplementation.getPropositionStatus(productIndex);
    }

    /**
     * The date is passed through untouched; getEtaDeliveries and getPortalToken take the same two
     * parameters and differ only in which implementation method they call.
     */
    public GetEtaDeliveriesResult getEtaDeliveries(
            @WebParam(name = "portalStoreNumber", mode = WebParam.Mode.IN) String portalStoreNumber,
            @WebParam(name = "date", mode = WebParam.Mode.IN) Date date) throws Exception {
        return servicesImplementation.getEtaDeliveries(portalStoreNumber, date);
    }

    public PortalToken getPortalToken(
            @WebParam(name = "portalStoreNumber", mode = WebParam.Mode.IN) String portalStoreNumber,
            @WebParam(name = "date", mode = WebParam.Mode.IN) Date date) throws Exception {
        return servicesImplementation.getPortalToken(portalStoreNumber, date);
    }
}
