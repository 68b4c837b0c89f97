/*
 * Maps each entity collection a PSXN 1.0 file can carry to the handler and writer that stores it:
 * orders, franchise holder reckon-up statuses, documents, products and document contractors. Each
 * registration pairs a value of the type attribute of an entities element with an EntitiesHandler
 * that is given the name of the child element it handles. Every inner handler gets its own writer
 * plus the current import. The document, order and contractor writers come from the PSCN writers
 * package, so those entities are written as in PSCN imports unless the setup switches orders to
 * SapOrderWriter.
 */
package pl.peltero.transfer.imports.types.PSXN;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.handlers.DocumentContractorHandler;
import pl.peltero.transfer.imports.handlers.EntitiesHandler;
import pl.peltero.transfer.imports.handlers.TowarHandler;
import pl.peltero.transfer.imports.handlers.dokument.DokumentHandler;
import pl.peltero.transfer.imports.handlers.sap.SapFranchiseHolderReckonUpStatusHandler;
import pl.peltero.transfer.imports.handlers.zamowienie.ZamowienieHandler;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.types.IEntitiesRegisterer;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.PSCN.DocumentContractorWriter;
import pl.peltero.transfer.imports.writers.PSCN.dokument.DokumentWriter;
import pl.peltero.transfer.imports.writers.PSCN.zamowienie.OrderWriter;
import pl.peltero.transfer.imports.writers.PSXN.SapFranchiseHolderReckonUpStatusWriter;
import pl.peltero.transfer.imports.writers.PSXN.SapOrderWriter;
import pl.peltero.transfer.imports.writers.common.PointOfSaleProductWriter;

public class EntitiesRegistererPSXN_1_0 implements IEntitiesRegisterer {

    public void registerEntities(IHandlerRegisterer registerer,
                                 Import imp) throws Exception {
        
        // The setup key is read each time registerEntities runs and picks the order writer for
        // this import only: true selects SapOrderWriter, false the PSCN OrderWriter.
        boolean useSapWriter = new NewSetupKey().get("Parametry programu").get("Importy").get("PSXN").get("Zamówienia").get("Import do tabeli SapOrder").getBoolean();
        IEntityWriter orderWriter = useSapWriter ? new SapOrderWriter() : new OrderWriter();
        
        registerer.register("entities",
                            "type",
                            "zamowienia",
                            new EntitiesHandler("zamowienie",
                                                new ZamowienieHandler(orderWriter, imp)));
        
        // Reckon-up statuses always use the SAP writer, whatever the setting read above.
        registerer.register("entities",
                            "type",
                            "franchise holder reckon up statuses",
                            new EntitiesHandler("reckonupstatus",
                                               new SapFranchiseHolderReckonUpStatusHandler(new SapFranchiseHolderReckonUpStatusWriter(),
                                                                                           imp)));
        
        registerer.register("entities",
                            "type",
                            "dokumenty",
                            new EntitiesHandler("dokument",
                                                new DokumentHandler(new DokumentWriter(),
                                                                    imp)));
        
        // Products are written through PointOfSaleProductWriter from the common writers package,
        // not through a PSCN writer.
        registerer.register("entities",
                            "type",
                            "towary",
                            new EntitiesHandler("towar",
                                                new TowarHandler(new PointOfSaleProductWriter(),
                                                                 imp)));
        
        registerer.register("entities",
                            "type",
                            "document_contractors",
                            new EntitiesHandler("documentContractor",
                                                new DocumentContractorHandler(new DocumentContractorWriter(),
                                                                              imp)));

    }
}
