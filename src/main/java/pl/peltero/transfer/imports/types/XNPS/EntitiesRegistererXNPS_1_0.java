/*
 * Maps each entity collection a XNPS 1.0 file can carry, fourteen registrations in all, to a
 * handler and writer: documents, orders, avisos, order and document status updates, franchise
 * holder reckon-ups, document info and cancellations, reference sales, products, HQ products, raw
 * mega-promotions and return order position statuses. Every registration ties a value of the type
 * attribute on an entities element to an EntitiesHandler. That handler gets the child element name
 * and an inner handler built with a new writer and the current import. The class is reachable only
 * from its own package, where ImportTypeXNPS registers it as version 1.0.
 */
package pl.peltero.transfer.imports.types.XNPS;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.handlers.AvisoHandler;
import pl.peltero.transfer.imports.handlers.DocumentInfoHandler;
import pl.peltero.transfer.imports.handlers.EntitiesHandler;
import pl.peltero.transfer.imports.handlers.StatusPrzetwarzaniaDokumentuHandler;
import pl.peltero.transfer.imports.handlers.StatusRealizacjiZamowienHandler;
import pl.peltero.transfer.imports.handlers.TowarHandler;
import pl.peltero.transfer.imports.handlers.dokument.XNPS.DocumentCancellationCommandHandler;
import pl.peltero.transfer.imports.handlers.dokument.XNPS.DokumentHandler;
import pl.peltero.transfer.imports.handlers.hqproducts.HqProductHandler;
import pl.peltero.transfer.imports.handlers.megapromocje.RawMegaPromotionHandler;
import pl.peltero.transfer.imports.handlers.referencesale.ReferenceSaleHandler;
import pl.peltero.transfer.imports.handlers.returnorderpositionsstatus.ReturnOrderPositionsStatusHandler;
import pl.peltero.transfer.imports.handlers.sap.FranchiseHolderReckonUpHandler;
import pl.peltero.transfer.imports.handlers.zamowienie.ZamowienieHandler;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.types.IEntitiesRegisterer;
import pl.peltero.transfer.imports.writers.CNPS.towar.TowarWriter;
import pl.peltero.transfer.imports.writers.XNPS.AvisoWriter;
import pl.peltero.transfer.imports.writers.XNPS.FranchiseHolderReckonUpWriter;
import pl.peltero.transfer.imports.writers.XNPS.ReferenceSaleWriter;
import pl.peltero.transfer.imports.writers.XNPS.StatusPrzetwarzaniaDokumentuWriter;
import pl.peltero.transfer.imports.writers.XNPS.StatusRealizacjiZamowienWriter;
import pl.peltero.transfer.imports.writers.XNPS.document.DocumentCancellationCommandWriter;
import pl.peltero.transfer.imports.writers.XNPS.document.DocumentInfoWriter;
import pl.peltero.transfer.imports.writers.XNPS.document.DokumentWriter;
import pl.peltero.transfer.imports.writers.XNPS.hqproducts.HqProductWriter;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.MegaPromocjaWriter;
import pl.peltero.transfer.imports.writers.XNPS.returnorderpositionsstatus.ReturnOrderPositionsStatusWriter;
import pl.peltero.transfer.imports.writers.XNPS.zamowienie.OrderWriter;
import pl.peltero.transfer.imports.writers.common.megapromocje.RawMegaPromotionWriter;

final class EntitiesRegistererXNPS_1_0 implements IEntitiesRegisterer {
    public void registerEntities(IHandlerRegisterer registerer, Import imp) throws Exception {
        // Documents arrive under either a Polish or an English collection name, with matching
        // child element names; both go to the XNPS DokumentHandler, each with a separate
        // DokumentWriter instance.
        registerer.register("entities", "type", "dokumenty", new EntitiesHandler("dokument", new DokumentHandler(new DokumentWriter(), imp)));
        registerer.register("entities", "type", "documents", new EntitiesHandler("document", new DokumentHandler(new DokumentWriter(), imp)));
        registerer.register("entities", "type", "zamowienia", new EntitiesHandler("zamowienie", new ZamowienieHandler(new OrderWriter(), imp)));
        registerer.register("entities", "type", "aviso", new EntitiesHandler("aviso", new AvisoHandler(new AvisoWriter(), imp)));
        // This and the next registration both use the child element name status; only the
        // collection type value tells them apart, and each has its own handler and writer.
        registerer.register("entities", "type", "statusy realizacji zamowien", new EntitiesHandler("status", new StatusRealizacjiZamowienHandler(new StatusRealizacjiZamowienWriter(), imp)));
        registerer.register("entities", "type", "statusy przetwarzania dokumentow", new EntitiesHandler("status", new StatusPrzetwarzaniaDokumentuHandler(new StatusPrzetwarzaniaDokumentuWriter(), imp)));
        registerer.register("entities", "type", "franchise holder reckon up", new EntitiesHandler("reckonup", new FranchiseHolderReckonUpHandler(new FranchiseHolderReckonUpWriter(), imp)));
        registerer.register("entities", "type", "documents info", new EntitiesHandler("document_info", new DocumentInfoHandler(new DocumentInfoWriter(), imp)));
        registerer.register("entities", "type", "document cancellations", new EntitiesHandler("cancellation", new DocumentCancellationCommandHandler(new DocumentCancellationCommandWriter(), imp)));
        registerer.register("entities", "type", "reference sale", new EntitiesHandler("referencesale", new ReferenceSaleHandler(new ReferenceSaleWriter(), imp)));
        // Products here use TowarWriter from the CNPS writers package.
        registerer.register("entities", "type", "towary", new EntitiesHandler("towar", new TowarHandler(new TowarWriter(), imp)));
        registerer.register("entities", "type", "hq_products", new EntitiesHandler("hqproduct", new HqProductHandler(new HqProductWriter(), imp)));
        // The raw mega-promotion writer is built around a MegaPromocjaWriter created here, so both
        // belong to this registration alone.
        registerer.register("entities", "type", "raw_megapromotions", new EntitiesHandler("rawmegapromotion", new RawMegaPromotionHandler(new RawMegaPromotionWriter(new MegaPromocjaWriter()), imp)));
        registerer.register("entities", "type", "return order positions status", new EntitiesHandler("return_order_status", new ReturnOrderPositionsStatusHandler(new ReturnOrderPositionsStatusWriter(), imp)));
    }
}
