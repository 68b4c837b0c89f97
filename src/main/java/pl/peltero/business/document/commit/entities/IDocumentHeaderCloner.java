/*
 * Copies a DocumentHeader and returns the copy.
 */
package pl.peltero.business.document.commit.entities;

public interface IDocumentHeaderCloner {
    DocumentHeader cloneEntity(DocumentHeader documentHeader);
}
