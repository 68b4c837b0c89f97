/*
 * Creates DocumentHeader instances through its two constructors, with or without an initial ref.
 */
package pl.peltero.business.document.commit.entities;

public class BasicDocumentHeaderCreator implements IDocumentHeaderCreator 
{
   public DocumentHeader newDocumentHeader() {
      return new DocumentHeader();
   }

   public DocumentHeader newDocumentHeader(Long ref) {
      return new DocumentHeader(ref);
   }
}
