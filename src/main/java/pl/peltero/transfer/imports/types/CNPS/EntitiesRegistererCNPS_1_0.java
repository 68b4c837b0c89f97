/*
 * Registers the handlers for version 1.0 of the CNPS import with an IHandlerRegisterer, making one
 * registration per type value under the "entities"/"type" pair. Each registration builds a writer
 * and wraps it in a handler bound to the current Import, and in most cases wraps that again in an
 * EntitiesHandler that carries the entity name. Two registrations are switched on or off by CNPS
 * setup keys that are read while registering. One writer reads a setup key lazily through a
 * lambda. The merged-product writer takes the import's session at registration time.
 */
package pl.peltero.transfer.imports.types.CNPS;

import java.sql.SQLException;

import pl.peltero.common.market.productProposition.entities.ProductProposition;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.InvalidateProductHierarchy;
import pl.peltero.transfer.imports.entities.Picture;
import pl.peltero.transfer.imports.entities.PriceList;
import pl.peltero.transfer.imports.entities.ProductComposition.ProductComposition;
import pl.peltero.transfer.imports.entities.ProductGroupLogisticData;
import pl.peltero.transfer.imports.entities.ProductLogisticData;
import pl.peltero.transfer.imports.entities.ProductTree;
import pl.peltero.transfer.imports.entities.ReturnReason;
import pl.peltero.transfer.imports.entities.country.Country;
import pl.peltero.transfer.imports.entities.documentCorrectionReasons.DocumentCorrectionReason;
import pl.peltero.transfer.imports.entities.dutyfree.Airport;
import pl.peltero.transfer.imports.entities.dutyfree.Flight;
import pl.peltero.transfer.imports.entities.mergedproducts.MergedProduct;
import pl.peltero.transfer.imports.handlers.ActivityStatusChangeCommandHandler;
import pl.peltero.transfer.imports.handlers.AtrybutyTypeTowaryHandler;
import pl.peltero.transfer.imports.handlers.CommissionGroupHandler;
import pl.peltero.transfer.imports.handlers.EntitiesHandler;
import pl.peltero.transfer.imports.handlers.FinancialTransactionTypeHandler;
import pl.peltero.transfer.imports.handlers.FirmaHandler;
import pl.peltero.transfer.imports.handlers.GenericEntityHandler;
import pl.peltero.transfer.imports.handlers.GoldDaneWagoweHandler;
import pl.peltero.transfer.imports.handlers.GrupaTowarowaHandler;
import pl.peltero.transfer.imports.handlers.KlasaTowaruHandler;
import pl.peltero.transfer.imports.handlers.KursPlatnosciHandler;
import pl.peltero.transfer.imports.handlers.MiddleManServicesConfigHandler;
import pl.peltero.transfer.imports.handlers.OfertaHandler;
import pl.peltero.transfer.imports.handlers.PlatnoscHandler;
import pl.peltero.transfer.imports.handlers.ProductPictureHandler;
import pl.peltero.transfer.imports.handlers.PromocjaHandler;
import pl.peltero.transfer.imports.handlers.SetupKeyHandler;
import pl.peltero.transfer.imports.handlers.StatusChangeHandler;
import pl.peltero.transfer.imports.handlers.TabelaNarzutowHandler;
import pl.peltero.transfer.imports.handlers.TowarHandler;
import pl.peltero.transfer.imports.handlers.UzytkownikHandler;
import pl.peltero.transfer.imports.handlers.WarunekSprzedazyHandler;
import pl.peltero.transfer.imports.handlers.WarunekZakupuHandler;
import pl.peltero.transfer.imports.handlers.WasteDisposalCostHandler;
import pl.peltero.transfer.imports.handlers.ZmianaVATHandler;
import pl.peltero.transfer.imports.handlers.companyAttributes.CompanyAttributesHandler;
import pl.peltero.transfer.imports.handlers.compositions.CompositionProductSetHandler;
import pl.peltero.transfer.imports.handlers.compositions.ProductCompositionProductSetLinkHandler;
import pl.peltero.transfer.imports.handlers.currency.BankHandler;
import pl.peltero.transfer.imports.handlers.currency.OfficialExchangeRateHandler;
import pl.peltero.transfer.imports.handlers.dokument.DokumentHandler;
import pl.peltero.transfer.imports.handlers.hqproducts.HqProductHandler;
import pl.peltero.transfer.imports.handlers.listyasortymentowe.ListaAsortymentowaHandler;
import pl.peltero.transfer.imports.handlers.megapromocje.MegaPromocjaHandler;
import pl.peltero.transfer.imports.handlers.productFeatures.ProductFeaturesHandler;
import pl.peltero.transfer.imports.handlers.sap.deliverySchedule.DeliveryScheduleHandler;
import pl.peltero.transfer.imports.handlers.zamowienie.ZamowienieHandler;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.types.IEntitiesRegisterer;
import pl.peltero.transfer.imports.writers.CNPS.ActivityStatusChangeCommandWriter;
import pl.peltero.transfer.imports.writers.CNPS.AtrybutTowaryWriter;
import pl.peltero.transfer.imports.writers.CNPS.CenyWriter;
import pl.peltero.transfer.imports.writers.CNPS.CommissionGroupWriter;
import pl.peltero.transfer.imports.writers.CNPS.FinancialTransactionTypeWriter;
import pl.peltero.transfer.imports.writers.CNPS.FirmaWriter;
import pl.peltero.transfer.imports.writers.CNPS.GoldDaneWagoweWriter;
import pl.peltero.transfer.imports.writers.CNPS.GrupaTowarowaWriter;
import pl.peltero.transfer.imports.writers.CNPS.KlasaTowaruWriter;
import pl.peltero.transfer.imports.writers.CNPS.KursPlatnosciWriter;
import pl.peltero.transfer.imports.writers.CNPS.LogisticData.ProductGroupLogisticDataWriter;
import pl.peltero.transfer.imports.writers.CNPS.LogisticData.ProductLogisticDataWriter;
import pl.peltero.transfer.imports.writers.CNPS.MiddleManServicesConfigWriter;
import pl.peltero.transfer.imports.writers.CNPS.PictureWriter;
import pl.peltero.transfer.imports.writers.CNPS.ProductComposition.ProductCompositionWriter;
import pl.peltero.transfer.imports.writers.CNPS.ProductTreeWriter;
import pl.peltero.transfer.imports.writers.CNPS.PromocjaWriter;
import pl.peltero.transfer.imports.writers.CNPS.ReturnReasonWriter;
import pl.peltero.transfer.imports.writers.CNPS.SetupKeyWriter;
import pl.peltero.transfer.imports.writers.CNPS.StatusChangeWriter;
import pl.peltero.transfer.imports.writers.CNPS.UsunietaGrupaTowarowaWriter;
import pl.peltero.transfer.imports.writers.CNPS.UzytkownikWriter;
import pl.peltero.transfer.imports.writers.CNPS.WarunekSprzedazyWriter;
import pl.peltero.transfer.imports.writers.CNPS.WarunekZakupuWriter;
import pl.peltero.transfer.imports.writers.CNPS.ZmianaVATWriter;
import pl.peltero.transfer.imports.writers.CNPS.asortmentList.ListaAsortymentowaWriter;
import pl.peltero.transfer.imports.writers.CNPS.companyAttributes.CompanyAttributesWriter;
import pl.peltero.transfer.imports.writers.CNPS.compositions.CompositionProductSetWriter;
import pl.peltero.transfer.imports.writers.CNPS.compositions.ProductCompositionProductSetLinkWriter;
import pl.peltero.transfer.imports.writers.CNPS.country.CountryWriter;
import pl.peltero.transfer.imports.writers.CNPS.currency.BankWriter;
import pl.peltero.transfer.imports.writers.CNPS.currency.OfficialExchangeRateWriter;
import pl.peltero.transfer.imports.writers.CNPS.deliverySchedule.DeliveryScheduleWriter;
import pl.peltero.transfer.imports.writers.CNPS.documentCorrectionReasons.DocumentCorrectionReasonsWriter;
import pl.peltero.transfer.imports.writers.CNPS.dokument.DokumentWriter;
import pl.peltero.transfer.imports.writers.CNPS.dutyfree.AirportsWriter;
import pl.peltero.transfer.imports.writers.CNPS.dutyfree.FlightsWriter;
import pl.peltero.transfer.imports.writers.CNPS.hqproducts.HqProductWriter;
import pl.peltero.transfer.imports.writers.CNPS.megapromocje.MegaPromocjaWriter;
import pl.peltero.transfer.imports.writers.CNPS.mergedproducts.MergedProductsDao;
import pl.peltero.transfer.imports.writers.CNPS.ofertadostawcy.OfertaDostawcyWriter;
import pl.peltero.transfer.imports.writers.CNPS.priceList.PriceListWriter;
import pl.peltero.transfer.imports.writers.CNPS.productFeatures.ProductFeatureDefinitionWriter;
import pl.peltero.transfer.imports.writers.CNPS.productFeatures.ProductFeatureObjectDeletionWriter;
import pl.peltero.transfer.imports.writers.CNPS.productFeatures.ProductFeaturePredefinedValueWriter;
import pl.peltero.transfer.imports.writers.CNPS.productFeatures.ProductGroupFeaturesValuesWriter;
import pl.peltero.transfer.imports.writers.CNPS.productFeatures.ProductsFeaturesValueWriter;
import pl.peltero.transfer.imports.writers.CNPS.productFeatures.StoreProductFeatureValueWriter;
import pl.peltero.transfer.imports.writers.CNPS.productproposition.ProductPropositionWriter;
import pl.peltero.transfer.imports.writers.CNPS.tabelanarzutow.TabelaNarzutowWriter;
import pl.peltero.transfer.imports.writers.CNPS.towar.InvalidateProductHierarchyWriter;
import pl.peltero.transfer.imports.writers.CNPS.towar.ProductPictureWriter;
import pl.peltero.transfer.imports.writers.CNPS.towar.TowarWriter;
import pl.peltero.transfer.imports.writers.CNPS.wasteDisposalCost.WasteDisposalCostWriter;
import pl.peltero.transfer.imports.writers.CNPS.zamowienie.OrderWriter;
import pl.peltero.transfer.imports.writers.common.DatabaseStatsRefresher;
import pl.peltero.transfer.imports.writers.common.PlatnoscWriter;
import pl.peltero.transfer.imports.writers.common.mergedproducts.MergedProductWriter;

/**
 * Package-private and without fields: ImportTypeCNPS creates it for version "1.0", and every
 * writer and handler it wires is created inside registerEntities, so each call produces a new,
 * independent set of handler instances.
 */
final class EntitiesRegistererCNPS_1_0 implements IEntitiesRegisterer {
    /**
     * Each brace block stands alone: it builds its own writer and handler and makes one register
     * call, and the braces let the blocks reuse the local name nazwaEncji. The setup-key switches
     * are read here, during registration, so a later change to them applies only to a later call.
     * If a key read, a constructor or register throws, the method stops midway: register has
     * already been called for the blocks before that point and is never called for the rest.
     */
    @Override
    public void registerEntities(IHandlerRegisterer registerer, Import imp) throws Exception {
        // Resolves the CNPS branch of the program parameters once. The "Ceny" and "Drzewo towarow
        // na kasie" switches below are both looked up relative to this node, while the product
        // logistic data block builds its own NewSetupKey and walks the same path again inside its
        // lambda.
        SetupKey cnpsImportKey = new NewSetupKey().get("Parametry programu")
                                                  .get("Importy")
                                                  .get("CNPS");

        // invalidate product hierarchy
        {
            // This block shows the shape most of the others follow: the entity name goes to
            // EntitiesHandler, the third register argument is the type value, and the inner
            // handler receives the writer together with the import. GenericEntityHandler also
            // takes a new instance of the entity class, here InvalidateProductHierarchy.
            final String nazwaEncji = "invalidate_product_hierarchy";
            final InvalidateProductHierarchyWriter towarWriter = new InvalidateProductHierarchyWriter();
            registerer.register("entities",
                                "type",
                                "invalidate product hierarchy",
                                new EntitiesHandler(nazwaEncji, new GenericEntityHandler<>(towarWriter, imp, new InvalidateProductHierarchy())));
        }

        // platnosci
        {
            final String nazwaEncji = "platnosc";
            // PlatnoscWriter comes from the common writers package, unlike most writers here,
            // which come from the CNPS writers package.
            final PlatnoscWriter writer = new PlatnoscWriter();
            registerer.register("entities",
                                "type",
                                "platnosci",
                                new EntitiesHandler(nazwaEncji, new PlatnoscHandler(writer, imp)));

        }

        // productpropositions
        {
            final String nazwaEncji = "productproposition";
            // The entity instance handed to the generic handler here is ProductProposition from
            // the common market package. Every other generic registration in this method uses a
            // class from the import entities package.
            final ProductPropositionWriter writer = new ProductPropositionWriter();
            registerer.register("entities",
                                "type",
                                "productpropositions",
                                new EntitiesHandler(nazwaEncji, new GenericEntityHandler<>(writer, imp, new ProductProposition())));
        }

        // towary
        {
            final String nazwaEncji = "towar";
            final TowarWriter towarWriter = new TowarWriter();
            registerer.register("entities",
                                "type",
                                "towary",
                                new EntitiesHandler(nazwaEncji, new TowarHandler(new DatabaseStatsRefresher(towarWriter), imp)));
        }
        {
            // Sklepy, dostawcy and centrale follow one pattern, FirmaHandler over FirmaWriter, and
            // differ only in entity name and type value. Each of the three blocks constructs its
            // own FirmaWriter instance rather than reusing one.
            final String nazwaEncji = "sklep";
            final FirmaWriter firmaWriter = new FirmaWriter();
            registerer.register("entities",
                                "type",
                                "sklepy",
                                new EntitiesHandler(nazwaEncji, new FirmaHandler(firmaWriter, imp)));
        }
        {
            final String nazwaEncji = "dostawca";
            final FirmaWriter firmaWriter = new FirmaWriter();
            registerer.register("entities",
                                "type",
                                "dostawcy",
                                new EntitiesHandler(nazwaEncji, new FirmaHandler(firmaWriter, imp)));
        }
        {
            // The entity name "tabela" is paired with the type value "tabele narzutow". Throughout
            // this method the entity name and the type value are separate strings, and they often
            // differ.
            final String nazwaEncji = "tabela";
            final TabelaNarzutowWriter writer = new TabelaNarzutowWriter();
            registerer.register("entities",
                                "type",
                                "tabele narzutow",
                                new EntitiesHandler(nazwaEncji, new TabelaNarzutowHandler(writer, imp)));
        }
        {
            // This block names its local encjaNazwa rather than nazwaEncji, but the value plays
            // the same entity-name role as in the other blocks.
            final String encjaNazwa = "commission_group";

            final CommissionGroupWriter commissionGroupWriter = new CommissionGroupWriter();
            registerer.register("entities",
                                "type",
                                "commission groups",
                                new EntitiesHandler(encjaNazwa, new CommissionGroupHandler(commissionGroupWriter, imp)));
        }
        {
            final String nazwaEncji = "oferta";
            final OfertaDostawcyWriter writer = new OfertaDostawcyWriter();
            registerer.register("entities",
                                "type",
                                "oferty",
                                new EntitiesHandler(nazwaEncji, new OfertaHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "grupa_towarowa";
            final GrupaTowarowaWriter writer = new GrupaTowarowaWriter();
            registerer.register("entities",
                                "type",
                                "grupy towarowe",
                                new EntitiesHandler(nazwaEncji, new GrupaTowarowaHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "warunek_sprzedazy";
            final WarunekSprzedazyWriter writer = new WarunekSprzedazyWriter();
            registerer.register("entities",
                                "type",
                                "warunki sprzedazy",
                                new EntitiesHandler(nazwaEncji, new WarunekSprzedazyHandler(new DatabaseStatsRefresher(writer), imp)));
        }
        {
            final String nazwaEncji = "warunek_zakupu";
            final WarunekZakupuWriter writer = new WarunekZakupuWriter();
            registerer.register("entities",
                                "type",
                                "warunki zakupu",
                                new EntitiesHandler(nazwaEncji, new WarunekZakupuHandler(new DatabaseStatsRefresher(writer), imp)));
        }
        {
            // AtrybutyTypeTowaryHandler is registered directly, without an EntitiesHandler and so
            // without any entity name. The product features handler below is registered the same
            // way, and every other registration in this method goes through EntitiesHandler.
            final AtrybutTowaryWriter writer = new AtrybutTowaryWriter();
            registerer.register("entities",
                                "type",
                                "atrybuty",
                                new AtrybutyTypeTowaryHandler(new DatabaseStatsRefresher(writer), imp));
        }
        {
            // One ProductFeaturesHandler receives six writers: for feature definitions, predefined
            // values, product group values, product values, object deletions and store product
            // values. All six are created inline and are not referenced anywhere else in this
            // method.
            registerer.register("entities",
                                "type",
                                "product features",
                                new ProductFeaturesHandler(new ProductFeatureDefinitionWriter(),
                                                           new ProductFeaturePredefinedValueWriter(),
                                                           new ProductGroupFeaturesValuesWriter(),
                                                           new ProductsFeaturesValueWriter(),
                                                           new ProductFeatureObjectDeletionWriter(),
                                                           new StoreProductFeatureValueWriter(),
                                                           imp));

        }
        {
            final String nazwaEncji = "definicja_klasy";
            final KlasaTowaruWriter klasaTowaruWriter = new KlasaTowaruWriter();
            registerer.register("entities",
                                "type",
                                "klasy",
                                new EntitiesHandler(nazwaEncji, new KlasaTowaruHandler(klasaTowaruWriter, imp)));
        }
        {
            final String nazwaEncji = "megapromocja";
            final MegaPromocjaWriter writer = new MegaPromocjaWriter();
            registerer.register("entities",
                                "type",
                                "megapromocje",
                                new EntitiesHandler(nazwaEncji, new MegaPromocjaHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "promocja";
            final PromocjaWriter writer = new PromocjaWriter();
            registerer.register("entities",
                                "type",
                                "promocje",
                                new EntitiesHandler(nazwaEncji, new PromocjaHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "uzytkownik";
            final UzytkownikWriter uzytkownikWriter = new UzytkownikWriter();
            registerer.register("entities",
                                "type",
                                "uzytkownicy",
                                new EntitiesHandler(nazwaEncji, new UzytkownikHandler(uzytkownikWriter, imp)));
        }
        {
            // Like "status_changes" below, this type value joins its words with an underscore
            // where most others use a space. The string is passed exactly as written.
            final String nazwaEncji = "zmiana_vat";
            final ZmianaVATWriter writer = new ZmianaVATWriter();
            registerer.register("entities",
                                "type",
                                "zmiany_vat",
                                new EntitiesHandler(nazwaEncji, new ZmianaVATHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "status_change";
            final StatusChangeWriter writer = new StatusChangeWriter();
            registerer.register("entities",
                                "type",
                                "status_changes",
                                new EntitiesHandler(nazwaEncji, new StatusChangeHandler(writer, imp)));
        }
        // The prices handler is registered only when the "Ceny"/"Włączony" key under the CNPS node
        // is true at registration time. When the key is false, this method registers nothing for
        // the "ceny" type value. The key is read here with the two-argument get form, while the
        // product tree switch below chains two get calls.
        if (cnpsImportKey.get("Ceny", "Włączony").getBoolean()) {
            final CenyWriter writer = new CenyWriter();
            registerer.register("entities",
                                "type",
                                "ceny",
                                new EntitiesHandler(new String[]{"towar", "ceny_towaru"}, new pl.peltero.transfer.imports.handlers.ceny.TowarHandler(new DatabaseStatsRefresher(writer),
                                                                                                                                                    imp)));
        }
        {
            final String nazwaEncji = "kurs";
            final KursPlatnosciWriter writer = new KursPlatnosciWriter();
            registerer.register("entities",
                                "type",
                                "kursy platnosci",
                                new EntitiesHandler(nazwaEncji, new KursPlatnosciHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "key";
            final SetupKeyWriter setupKeyWriter = new SetupKeyWriter();
            registerer.register("entities",
                                "type",
                                "konfiguracja",
                                new EntitiesHandler(nazwaEncji, new SetupKeyHandler(setupKeyWriter, imp)));
        }
        {
            // Second registration for the entity name "grupa_towarowa". It uses the same
            // GrupaTowarowaHandler class as "grupy towarowe" but with UsunietaGrupaTowarowaWriter,
            // so only the writer and the type value set the two blocks apart. A change to
            // GrupaTowarowaHandler therefore affects both registrations.
            final String nazwaEncji = "grupa_towarowa";
            final UsunietaGrupaTowarowaWriter writer = new UsunietaGrupaTowarowaWriter();
            registerer.register("entities",
                                "type",
                                "usuniete grupy towarowe",
                                new EntitiesHandler(nazwaEncji, new GrupaTowarowaHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "lista_asortymentowa";
            final ListaAsortymentowaWriter writer = new ListaAsortymentowaWriter();
            registerer.register("entities",
                                "type",
                                "listy asortymentowe",
                                new EntitiesHandler(nazwaEncji, new ListaAsortymentowaHandler(new DatabaseStatsRefresher(writer), imp)));
        }
        {
            final String nazwaEncji = "centrala";
            final FirmaWriter firmaWriter = new FirmaWriter();
            registerer.register("entities",
                                "type",
                                "centrale",
                                new EntitiesHandler(nazwaEncji, new FirmaHandler(firmaWriter, imp)));
        }
        // Second optional registration, switched by "Drzewo towarow na kasie"/"Włączony" under the
        // CNPS node and read at registration time. When the key is false, no handler is registered
        // for "product tree". The entity name "producttree" is written inline rather than held in
        // a local.
        if (cnpsImportKey.get("Drzewo towarow na kasie")
                         .get("Włączony")
                         .getBoolean()) {
            registerer.register("entities",
                                "type",
                                "product tree",
                                new EntitiesHandler("producttree", new GenericEntityHandler<>(new ProductTreeWriter(), imp, new ProductTree())));
        }
        {
            // Composition product sets and the links between product compositions and those sets
            // are two separate type values, each with its own handler and writer. Product
            // compositions themselves are registered further down through GenericEntityHandler.
            final String nazwaEncji = "compositionproductset";
            final CompositionProductSetWriter writer = new CompositionProductSetWriter();
            registerer.register("entities",
                                "type",
                                "CompositionProductSets",
                                new EntitiesHandler(nazwaEncji, new CompositionProductSetHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "productcompositionproductsetlink";
            final ProductCompositionProductSetLinkWriter writer = new ProductCompositionProductSetLinkWriter();
            registerer.register("entities",
                                "type",
                                "ProductCompositionProductSetLinks",
                                new EntitiesHandler(nazwaEncji, new ProductCompositionProductSetLinkHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "dane_wagowe";
            final GoldDaneWagoweWriter writer = new GoldDaneWagoweWriter();
            registerer.register("entities",
                                "type",
                                "gold dane wagowe",
                                new EntitiesHandler(nazwaEncji, new GoldDaneWagoweHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "zamowienie";
            final OrderWriter writer = new OrderWriter();
            registerer.register("entities",
                                "type",
                                "zamowienia",
                                new EntitiesHandler(nazwaEncji, new ZamowienieHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "dokument";
            final DokumentWriter writer = new DokumentWriter();
            registerer.register("entities",
                                "type",
                                "dokumenty",
                                new EntitiesHandler(nazwaEncji, new DokumentHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "middlemanservicesconfig";
            final MiddleManServicesConfigWriter writer = new MiddleManServicesConfigWriter();
            registerer.register("entities",
                                "type",
                                "konfiguracja operatorow EDI",
                                new EntitiesHandler(nazwaEncji, new MiddleManServicesConfigHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "warunek_kgo";
            final WasteDisposalCostWriter writer = new WasteDisposalCostWriter();
            registerer.register("entities",
                                "type",
                                "koszt gospodarowania odpadami",
                                new EntitiesHandler(nazwaEncji, new WasteDisposalCostHandler(writer, imp)));
        }
        {
            // Banks and official exchange rates use handlers and writers from the currency
            // packages and are registered as separate type values, "banks" and "exchangerates".
            final String nazwaEncji = "bank";
            final BankWriter writer = new BankWriter();
            registerer.register("entities",
                                "type",
                                "banks",
                                new EntitiesHandler(nazwaEncji, new BankHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "officialexchangerate";
            final OfficialExchangeRateWriter writer = new OfficialExchangeRateWriter();
            registerer.register("entities",
                                "type",
                                "exchangerates",
                                new EntitiesHandler(nazwaEncji, new OfficialExchangeRateHandler(writer, imp)));
        }
        {
            // From here to the end, most blocks give GenericEntityHandler the writer, the import
            // and a new instance of the matching entity class. The exceptions use type-specific
            // handlers: FinancialTransactionTypeHandler, ActivityStatusChangeCommandHandler,
            // HqProductHandler, CompanyAttributesHandler, ProductPictureHandler and the two
            // DeliveryScheduleHandler registrations.
            final String nazwaEncji = "returnreason";
            final ReturnReasonWriter writer = new ReturnReasonWriter();
            registerer.register("entities",
                                "type",
                                "returnreasons",
                                new EntitiesHandler(nazwaEncji, new GenericEntityHandler<>(writer, imp, new ReturnReason())));
        }
        {
            final String nazwaEncji = "financialtransactiontype";
            final FinancialTransactionTypeWriter writer = new FinancialTransactionTypeWriter();
            registerer.register("entities",
                                "type",
                                "financial transaction types",
                                new EntitiesHandler(nazwaEncji, new FinancialTransactionTypeHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "activitystatuschangecommand";
            final ActivityStatusChangeCommandWriter writer = new ActivityStatusChangeCommandWriter();
            registerer.register("entities",
                                "type",
                                "activity status change commands",
                                new EntitiesHandler(nazwaEncji, new ActivityStatusChangeCommandHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "hqproduct";
            final HqProductWriter writer = new HqProductWriter();
            registerer.register("entities",
                                "type",
                                "hq_products",
                                new EntitiesHandler(nazwaEncji, new HqProductHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "company_attributes";
            final CompanyAttributesWriter writer = new CompanyAttributesWriter();
            registerer.register("entities",
                                "type",
                                "company features",
                                new EntitiesHandler(nazwaEncji, new CompanyAttributesHandler(writer, imp)));
        }
        {
            // Product images use ProductPictureHandler and ProductPictureWriter with the entity
            // name "image". The "pictures" registration further down is a separate one, going
            // through GenericEntityHandler with PictureWriter and the entity name "picture".
            final String nazwaEncji = "image";
            final ProductPictureWriter writer = new ProductPictureWriter();
            registerer.register("entities",
                                "type",
                                "productimages",
                                new EntitiesHandler(nazwaEncji, new ProductPictureHandler(writer, imp)));
        }
        {
            final String nazwaEncji = "country";
            final CountryWriter writer = new CountryWriter();
            registerer.register("entities",
                                "type",
                                "countries",
                                new EntitiesHandler(nazwaEncji, new GenericEntityHandler<>(writer, imp, new Country())));
        }
        {
            final String nazwaEncji = "airport";
            final AirportsWriter writer = new AirportsWriter();
            registerer.register("entities",
                                "type",
                                "airports",
                                new EntitiesHandler(nazwaEncji, new GenericEntityHandler<>(writer, imp, new Airport())));
        }
        {
            final String nazwaEncji = "flight";
            final FlightsWriter writer = new FlightsWriter();
            registerer.register("entities",
                                "type",
                                "flights",
                                new EntitiesHandler(nazwaEncji, new GenericEntityHandler<>(writer, imp, new Flight())));
        }
        {
            final String nazwaEncji = "documentcorrectionreason";
            final DocumentCorrectionReasonsWriter writer = new DocumentCorrectionReasonsWriter();
            registerer.register("entities",
                                "type",
                                "documentCorrectionReasons",
                                new EntitiesHandler(nazwaEncji, new GenericEntityHandler<>(writer, imp, new DocumentCorrectionReason())));
        }
        {
            final String nazwaEncji = "mergedproduct";
            // MergedProductWriter comes from the common writers package but is built on the CNPS
            // MergedProductsDao, which is constructed here from imp.getSession(). The import must
            // therefore already provide its session when registerEntities is called.
            final MergedProductWriter writer = new MergedProductWriter(new MergedProductsDao(imp.getSession()));
            registerer.register("entities",
                                "type",
                                "merged products",
                                new EntitiesHandler(nazwaEncji, new GenericEntityHandler<>(writer, imp, new MergedProduct())));

        }
        // Declared at method level, outside any brace block, so that both delivery schedule
        // registrations below share the entity name "ztermsht". It stays in scope to the end of
        // the method, which is why the later blocks name their local entityName: Java rejects a
        // block-local nazwaEncji while this one is in scope. The earlier blocks could use that
        // name because their braces closed before this declaration.
        final String nazwaEncji = "ztermsht";
        {
            // "sap delivery schedule" and "delivery schedule" use the same entity name, handler
            // class and writer class. Each builds its own DeliveryScheduleWriter and
            // DeliveryScheduleHandler instance, so only the type value tells the two registrations
            // apart.
            final DeliveryScheduleWriter writer = new DeliveryScheduleWriter();
            registerer.register("entities",
                                "type",
                                "sap delivery schedule",
                                new EntitiesHandler(nazwaEncji, new DeliveryScheduleHandler(writer, imp)));
        }
        {
            registerer.register("entities",
                                "type",
                                "delivery schedule",
                                new EntitiesHandler(nazwaEncji, new DeliveryScheduleHandler(new DeliveryScheduleWriter(), imp)));
        }
        {
            // Product compositions go through GenericEntityHandler with a new ProductComposition
            // instance, separately from the composition product set and link types registered
            // earlier.
            final String entityName = "product_composition";
            final ProductCompositionWriter writer = new ProductCompositionWriter();
            registerer.register("entities",
                                "type",
                                "product compositions",
                                new EntitiesHandler(entityName, new GenericEntityHandler<>(writer, imp, new ProductComposition())));
        }
        {
            final String entityName = "picture";
            final PictureWriter writer = new PictureWriter();
            registerer.register("entities",
                                "type",
                                "pictures",
                                new EntitiesHandler(entityName, new GenericEntityHandler<>(writer, imp, new Picture())));
        }
        {
            // The "product group modification" and "product modification" type values pair the
            // entity names "product_group" and "product" with ProductGroupLogisticDataWriter and
            // ProductLogisticDataWriter respectively, each through GenericEntityHandler.
            final String entityName = "product_group";
            final ProductGroupLogisticDataWriter writer = new ProductGroupLogisticDataWriter();
            registerer.register("entities",
                                "type",
                                "product group modification",
                                new EntitiesHandler(entityName, new GenericEntityHandler<>(writer, imp, new ProductGroupLogisticData())));
        }
        {
            final String entityName = "product";
            // ProductLogisticDataWriter is given a lambda rather than a value. The "Dane
            // logistyczne"/"Domyślny sposób zamawiania" key under the CNPS parameters is therefore
            // not read during registration but whenever the writer invokes the lambda. Each
            // invocation builds a new NewSetupKey, walks the full path with the varargs get, and
            // takes the result as an int through getInt.
            final ProductLogisticDataWriter writer = new ProductLogisticDataWriter(() -> {
                try {
                    return new NewSetupKey().get("Parametry programu", "Importy", "CNPS", "Dane logistyczne", "Domyślny sposób zamawiania")
                                            .getInt();
                } catch (SQLException e) {
                    // The checked SQLException from the key read is rethrown inside an unchecked
                    // RuntimeException, with the original as its cause. A failed read therefore
                    // surfaces wherever the writer invokes the lambda, not from registerEntities.
                    throw new RuntimeException(e);
                }
            });
            registerer.register("entities",
                                "type",
                                "product modification",
                                new EntitiesHandler(entityName, new GenericEntityHandler<>(writer, imp, new ProductLogisticData())));
        }
        {
            // Price lists are the last registration and follow the generic pattern with a new
            // PriceList instance, the writer and the import.
            final String entityName = "price_list";
            final PriceListWriter writer = new PriceListWriter();
            registerer.register("entities",
                                "type",
                                "price list",
                                new EntitiesHandler(entityName, new GenericEntityHandler<>(writer, imp, new PriceList())));
        }
    }
}
