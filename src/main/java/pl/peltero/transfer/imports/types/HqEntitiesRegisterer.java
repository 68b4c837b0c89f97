package pl.peltero.transfer.imports.types;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dictionaries.Dictionary;
import pl.peltero.transfer.imports.handlers.DocumentContractorHandler;
import pl.peltero.transfer.imports.handlers.EntitiesHandler;
import pl.peltero.transfer.imports.handlers.GenericEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.handlers.TowarHandler;
import pl.peltero.transfer.imports.handlers.dictionaries.DictionaryValueHandler;
import pl.peltero.transfer.imports.handlers.dokument.DokumentHandler;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.writers.PSCN.DocumentContractorWriter;
import pl.peltero.transfer.imports.writers.PSCN.dictionaries.DictionaryWriter;
import pl.peltero.transfer.imports.writers.PSCN.dokument.DokumentWriter;
import pl.peltero.transfer.imports.writers.common.PointOfSaleProductWriter;

/**
 * Shared registrations of handlers for headquarters imports. Each call binds an "entities" element
 * whose type attribute equals the given value. The first EntitiesHandler argument names the child
 * element of each entry, and every handler gets its own new writer.
 */
public class HqEntitiesRegisterer {

	/**
	 * Rejestracja handlera do pobierania dokumentów o ile valueProperty=type a
	 * attributeProperty=dokumenty
	 * 
	 * @param handlerRegisterer
	 *            miejsce rejestracji
	 * @param imp
	 *            źródło zależności
	 * @throws Exception
	 */
	public static void registerDocumentHandler(final IHandlerRegisterer handlerRegisterer, final Import imp)
			throws Exception {
		// Documents arrive as "dokument" children of an "entities" element with type "dokumenty".
		handlerRegisterer.register("entities", "type", "dokumenty",
				new EntitiesHandler("dokument", new DokumentHandler(new DokumentWriter(), imp)));
	}

	/**
	 * Rejestracja handlera do pobierania/importu towarów o ile
	 * valueProperty=type a attributeProperty=towary
	 * 
	 * @param handlerRegisterer
	 *            miejsce rejestracji
	 * @param imp
	 *            źródło zależności
	 * @throws Exception
	 */
	public static void registerProductHandler(final IHandlerRegisterer handlerRegisterer, final Import imp)
			throws Exception {
		// Products use the point-of-sale product writer rather than the headquarters one.
		handlerRegisterer.register("entities", "type", "towary",
				new EntitiesHandler("towar", new TowarHandler(new PointOfSaleProductWriter(), imp)));
	}

	/**
	 * Rejestracja handlera do pobierania/importu kontrahentów dokumentów o ile
	 * valueProperty=type a attributeProperty=document_contractors
	 * 
	 * @param handlerRegisterer
	 *            miejsce rejestracji
	 * @param imp
	 *            źródło zależności
	 * @throws Exception
	 */
	public static void registerDocumentContractorHandler(final IHandlerRegisterer handlerRegisterer, final Import imp)
			throws Exception {
		handlerRegisterer.register("entities", "type", "document_contractors",
				new EntitiesHandler("documentContractor", new DocumentContractorHandler(
						new DocumentContractorWriter(), imp)));
	}

	
	/**
	 * Rejestracja handlera do pobierania/importu słowników o ile
	 * valueProperty=type a attributeProperty=dictionaries
	 * 
	 * @param handlerRegisterer
	 *            miejsce rejestracji
	 * @param imp
	 *            źródło zależności
	 * @throws Exception
	 */
	public static void registerDictionaryHandler(final IHandlerRegisterer handlerRegisterer, final Import imp)
			throws Exception {
		// Dictionaries use an anonymous GenericEntityHandler filled into a new Dictionary
		// instance.
		handlerRegisterer.register("entities", "type", "dictionaries",
				new EntitiesHandler("dictionary", new GenericEntityHandler<Dictionary>(
																								new DictionaryWriter(),
																								imp,
																								new Dictionary()) {
					@Override
					public void registerNodeHandlers(final IHandlerRegisterer handlers) throws Exception {
						// Nested "dictionaryvalue" elements are added to the value list of the
						// dictionary being parsed.
						handlers.register(
											"dictionaryvalues",
											new SimpleListHandler("dictionaryvalue",
																	new DictionaryValueHandler(
																								entity.getDictionaryvalues())));
					}

					@Override
					public boolean canProcess() {
						// Always true, so no dictionary entry is skipped.
						return true;
					}
				}));
	}
}
