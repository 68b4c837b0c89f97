/*
 * Creates DocumentHeader instances, optionally with a given id.
 */
package pl.peltero.business.document.commit.entities;

public interface IDocumentHeaderCreator {
    DocumentHeader newDocumentHeader();
    DocumentHeader newDocumentHeader(Long id);
}
