/*
 * Wires the CGCR 1.0 file format to its parsing handlers and database writers. Each register call
 * pairs the element name "entities" and its attribute "type" with one attribute value and the
 * handler for that kind of section. Most handlers are wrapped in an EntitiesHandler that is given
 * the name of the child element. The inner handler then converts each entity and passes it to its
 * own writer, which receives the import object for the session and context. Each call to
 * registerEntities builds fresh handler and writer instances, so nothing is shared between
 * imports.
 */
package pl.peltero.transfer.imports.types.CGCR;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.mergedproducts.MergedProduct;
import pl.peltero.transfer.imports.handlers.AtrybutyTypeTowaryHandler;
import pl.peltero.transfer.imports.handlers.EntitiesHandler;
import pl.peltero.transfer.imports.handlers.FirmaHandler;
import pl.peltero.transfer.imports.handlers.GamaHandler;
import pl.peltero.transfer.imports.handlers.GenericEntityHandler;
import pl.peltero.transfer.imports.handlers.GoldDaneWagoweHandler;
import pl.peltero.transfer.imports.handlers.GrupaTowarowaHandler;
import pl.peltero.transfer.imports.handlers.KlasaTowaruHandler;
import pl.peltero.transfer.imports.handlers.LinkGrupaFirmaHandler;
import pl.peltero.transfer.imports.handlers.OfertaHandler;
import pl.peltero.transfer.imports.handlers.PlatnoscHandler;
import pl.peltero.transfer.imports.handlers.PoziomNarzutuHandler;
import pl.peltero.transfer.imports.handlers.ProductPictureHandler;
import pl.peltero.transfer.imports.handlers.ProductStoreDetailHandler;
import pl.peltero.transfer.imports.handlers.PromocjaHandler;
import pl.peltero.transfer.imports.handlers.TowarHandler;
import pl.peltero.transfer.imports.handlers.WarunekSprzedazyHandler;
import pl.peltero.transfer.imports.handlers.WarunekZakupuHandler;
import pl.peltero.transfer.imports.handlers.ZmianaVATHandler;
import pl.peltero.transfer.imports.handlers.companyAttributes.CompanyAttributesHandler;
import pl.peltero.transfer.imports.handlers.megapromocje.MegaPromocjaHandler;
import pl.peltero.transfer.imports.handlers.productFeatures.ProductFeaturesHandler;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.types.IEntitiesRegisterer;
import pl.peltero.transfer.imports.writers.CGCR.AtrybutTowaryWriter;
import pl.peltero.transfer.imports.writers.CGCR.CenyWriter;
import pl.peltero.transfer.imports.writers.CGCR.FirmaWriter;
import pl.peltero.transfer.imports.writers.CGCR.GamaWriter;
import pl.peltero.transfer.imports.writers.CGCR.GoldDaneWagoweWriter;
import pl.peltero.transfer.imports.writers.CGCR.GrupaTowarowaWriter;
import pl.peltero.transfer.imports.writers.CGCR.KlasaTowaruWriter;
import pl.peltero.transfer.imports.writers.CGCR.LinkGrupaFirmaWriter;
import pl.peltero.transfer.imports.writers.CGCR.OfertaWriter;
import pl.peltero.transfer.imports.writers.CGCR.PoziomNarzutuWriter;
import pl.peltero.transfer.imports.writers.CGCR.ProductStoreDetailsWriter;
import pl.peltero.transfer.imports.writers.CGCR.PromocjaWriter;
import pl.peltero.transfer.imports.writers.CGCR.SupplierWriter;
import pl.peltero.transfer.imports.writers.CGCR.WarunekSprzedazyWriter;
import pl.peltero.transfer.imports.writers.CGCR.WarunekZakupuWriter;
import pl.peltero.transfer.imports.writers.CGCR.ZmianaVATWriter;
import pl.peltero.transfer.imports.writers.CGCR.companyAttributes.CompanyAttributesWriter;
import pl.peltero.transfer.imports.writers.CGCR.megapromocje.MegaPromocjaWriter;
import pl.peltero.transfer.imports.writers.CGCR.mergedProducts.MergedProductsDao;
import pl.peltero.transfer.imports.writers.CGCR.productFeatures.ProductFeatureDefinitionWriter;
import pl.peltero.transfer.imports.writers.CGCR.productFeatures.ProductFeatureObjectDeletionWriter;
import pl.peltero.transfer.imports.writers.CGCR.productFeatures.ProductFeaturePredefinedValueWriter;
import pl.peltero.transfer.imports.writers.CGCR.productFeatures.ProductGroupFeaturesValuesWriter;
import pl.peltero.transfer.imports.writers.CGCR.productFeatures.ProductsFeaturesValueWriter;
import pl.peltero.transfer.imports.writers.CGCR.productFeatures.StoreProductFeatureValueWriter;
import pl.peltero.transfer.imports.writers.CGCR.towar.ProductPictureWriter;
import pl.peltero.transfer.imports.writers.CGCR.towar.TowarWriter;
import pl.peltero.transfer.imports.writers.common.DatabaseStatsRefresher;
import pl.peltero.transfer.imports.writers.common.PlatnoscWriter;
import pl.peltero.transfer.imports.writers.common.mergedproducts.MergedProductWriter;

/**
 * Package-private, so it is reached only through the version map that ImportTypeCGCR fills.
 */
final class EntitiesRegistererCGCR_1_0 implements IEntitiesRegisterer {

	@Override
	public void registerEntities(
			IHandlerRegisterer registerer, Import importObject) throws Exception {
		
		// The pattern for every wrapped section: the attribute value "platnosci" selects an
		// EntitiesHandler that handles the "platnosc" children, each passed to a PlatnoscHandler
		// that writes through a PlatnoscWriter.
		registerer.register("entities", "type", "platnosci", new EntitiesHandler("platnosc", new PlatnoscHandler(new PlatnoscWriter(), importObject)));
		// Product master data is handled by the plain TowarHandler, unlike the "ceny" section
		// below, which also uses the child name "towar" but a different TowarHandler class.
		registerer.register("entities", "type", "towary", new EntitiesHandler("towar", new TowarHandler(new TowarWriter(), importObject)));
		registerer.register("entities", "type", "product store details", new EntitiesHandler("productstoredetail", new ProductStoreDetailHandler(new ProductStoreDetailsWriter(), importObject)));
		// The attribute section is registered without an EntitiesHandler wrapper, so
		// AtrybutyTypeTowaryHandler handles the section element itself.
		registerer.register("entities", "type", "atrybuty", new AtrybutyTypeTowaryHandler(new AtrybutTowaryWriter(), importObject));
		// FirmaHandler is reused for stores, suppliers, company groups and head offices; only the
		// supplier section gets a different writer, SupplierWriter.
		registerer.register("entities", "type", "sklepy", new EntitiesHandler("sklep", new FirmaHandler(new FirmaWriter(), importObject)));
		registerer.register("entities", "type", "dostawcy", new EntitiesHandler("dostawca", new FirmaHandler(new SupplierWriter(), importObject)));
		registerer.register("entities", "type", "grupy_firm", new EntitiesHandler("grupa_firm", new FirmaHandler(new FirmaWriter(), importObject)));
		// Links between company groups and companies have their own handler and writer, separate
		// from the FirmaHandler sections.
		registerer.register("entities", "type", "powiazania_grupa_firma", new EntitiesHandler("powiazanie_grupy", new LinkGrupaFirmaHandler(new LinkGrupaFirmaWriter(), importObject)));
        // Product features are also registered unwrapped, and the one handler gets six writers
        // covering definitions, predefined values, group values, product values, object deletion
        // and store product values.
        registerer.register("entities", "type", "product features", new ProductFeaturesHandler(new ProductFeatureDefinitionWriter(), new ProductFeaturePredefinedValueWriter(),
                new ProductGroupFeaturesValuesWriter(), new ProductsFeaturesValueWriter(), new ProductFeatureObjectDeletionWriter(), new StoreProductFeatureValueWriter(), importObject));
		registerer.register("entities", "type", "klasy", new EntitiesHandler("definicja_klasy", new KlasaTowaruHandler(new KlasaTowaruWriter(), importObject)));
		// The sales conditions, purchase conditions and prices sections wrap their writers in a
		// DatabaseStatsRefresher; the other sections pass their writers directly.
		registerer.register("entities", "type", "warunki sprzedazy", new EntitiesHandler("warunek_sprzedazy", new WarunekSprzedazyHandler(new DatabaseStatsRefresher(new WarunekSprzedazyWriter()), importObject)));
		registerer.register("entities", "type", "warunki zakupu", new EntitiesHandler("warunek_zakupu", new WarunekZakupuHandler(new DatabaseStatsRefresher(new WarunekZakupuWriter()), importObject)));
		// Uses the TowarHandler from the handlers.ceny package by its full name, because the plain
		// TowarHandler imported above belongs to the "towary" section.
		registerer.register("entities", "type", "ceny", new EntitiesHandler("towar", new pl.peltero.transfer.imports.handlers.ceny.TowarHandler(new DatabaseStatsRefresher(new CenyWriter()), importObject)));
		// The promotion, VAT change, markup level, product group, range and offer sections below
		// all follow the same wrapped pattern, each with its own handler and writer.
		registerer.register("entities", "type", "promocje", new EntitiesHandler("promocja", new PromocjaHandler(new PromocjaWriter(), importObject)));
		registerer.register("entities", "type", "zmiany_vat", new EntitiesHandler("zmiana_vat", new ZmianaVATHandler(new ZmianaVATWriter(), importObject)));
		registerer.register("entities", "type", "poziomy_narzutow", new EntitiesHandler("poziom_narzutu", new PoziomNarzutuHandler(new PoziomNarzutuWriter(), importObject)));
		registerer.register("entities", "type", "grupy towarowe", new EntitiesHandler("grupa_towarowa", new GrupaTowarowaHandler(new GrupaTowarowaWriter(), importObject)));
		registerer.register("entities", "type", "gamy", new EntitiesHandler("gama", new GamaHandler(new GamaWriter(), importObject)));
		registerer.register("entities", "type", "oferty", new EntitiesHandler("oferta", new OfertaHandler(new OfertaWriter(), importObject)));
		// Weight data for the "gold dane wagowe" section arrives as "dane_wagowe" elements.
		registerer.register("entities", "type", "gold dane wagowe", new EntitiesHandler("dane_wagowe", new GoldDaneWagoweHandler(new GoldDaneWagoweWriter(), importObject)));		
		// Megapromotions use their own handler and writer, separate from the "promocje" section
		// above.
		registerer.register("entities", "type", "megapromocje", new EntitiesHandler("megapromocja", new MegaPromocjaHandler(new MegaPromocjaWriter(), importObject)));
        // Company features arrive as "company_attributes" elements.
        registerer.register("entities", "type", "company features", new EntitiesHandler("company_attributes", new CompanyAttributesHandler(new CompanyAttributesWriter(), importObject)));
        // Head offices reuse FirmaHandler with FirmaWriter, like stores and company groups.
        registerer.register("entities", "type", "centrale", new EntitiesHandler("centrala", new FirmaHandler(new FirmaWriter(), importObject)));
        // The only generic handler: getSession is called while registering, so the import object
        // must already hold a session here. The DAO built on that session is handed to the writer,
        // and a fresh MergedProduct instance is passed to the handler.
        registerer.register("entities", "type", "merged products", new EntitiesHandler("mergedproduct", new GenericEntityHandler(
                new MergedProductWriter(new MergedProductsDao(importObject.getSession())), importObject, new MergedProduct())));
        // Product images arrive as "image" elements.
        registerer.register("entities", "type", "productimages", new EntitiesHandler("image", new ProductPictureHandler(new ProductPictureWriter(), importObject)));
	}
}
