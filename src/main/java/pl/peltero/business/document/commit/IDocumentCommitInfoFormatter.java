package pl.peltero.business.document.commit;

import pl.peltero.business.document.commit.entities.DocumentHeader;

/**
 * Renders commit information about a whole document as text, e.g. the XML form in
 * XmlDocumentCommitInfoFormatter.
 */
public interface IDocumentCommitInfoFormatter {
	/**
	 * Formatuje informacje o zatwierdzaniu całego dokumentu do stringa
	 *
	 * @param documentHeader - naglowek zatwierdzanego dokumentu
	 * @return - informacje o zatwierdzenie dokumentu w formie tekstowej
	 */
	String format(DocumentHeader documentHeader);
}
