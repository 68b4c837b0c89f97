package pl.peltero.transfer.imports;

import java.io.StringReader;

import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import pl.peltero.db.ISession;
import pl.peltero.db.Session;
import pl.peltero.db.misc.DatabaseFileDao;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;

/**
 * Class for import pre-processing
 */
class ImportPreprocessor {
	
	/**
	 * Analizuje plik z listą importów i przygotowuje plik odpowiedzi.
	 * 
	 * @param fileId
	 * Nazwa otrzymanego pliku (wejściowego)
	 * @param locale
	 * Lokalizacja używana w treści komunikatów
	 * @return Nazwa wygenerowanego pliku (wyjściowego)
	 */
	public String analyzeImportList(String fileId, String locale) {
    // Set first, so messages produced while parsing and building the answer use the requested
    // locale.
    Messages.setLocale(locale);
		// The answer is saved under the same id as the input file.
		String outputFileId = fileId;
		
  	try {
  		ISession session = new Session();
  		try {
    		DatabaseFileDao dao = new DatabaseFileDao(session);
    		try {
    			// wczytaj plik wejściowy do Document
    			Document doc = this.getDocumentFromString(dao.get(fileId));
  
    			// parsuj plik do InputImportSetList
  				InputImportSetList importSetList = new InputImportSetList(doc);
    
  				// wygeneruj pliku wyjściowy
  				OutputImportSetDocument outPutDocument = new OutputImportSetDocument(session, importSetList);
  				dao.save(outputFileId, "Struktura katalogów importowych", outPutDocument.getDocumentAsString());
    		} finally {
    			// The nested finally blocks close the dao before the session, even when parsing or
    			// saving fails.
    			dao.close();
    		}
  		} finally {
  			session.close();
  		}
  		
  	} catch (Throwable e) {
  		// Any failure, Errors included, is rethrown unchecked with the stack trace text as its
  		// message.
  		throw new RuntimeException(StackTrace.toString(e));
  	}
		return outputFileId;
	}

	/**
	 * Metoda wczytująca treść XML do obiektu Document.
	 * 
	 * @param content
	 * Treść pliku wejściowego
	 * @return Obiekt Document przechowujący strukturę XML pliku.
	 */
	public Document getDocumentFromString(String content) throws Exception {
		DOMParser parser = new DOMParser();
		// Every external entity or DTD reference resolves to empty content, so parsing never reads
		// external files or network resources.
		parser.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		InputSource in = new InputSource(new StringReader(content));
		parser.parse(in);
		return parser.getDocument();
	}

}
