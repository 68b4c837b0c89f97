/*
 * At the end of a commit, walks every document info definition. For each one it copies the value
 * in the header's entry for the definition's originalValue key into the entry for its finalValue
 * key, overwriting what that entry held.
 */
package pl.peltero.business.document.commit.actions.misc;

import pl.peltero.business.document.DocumentInfoDefinition;
import pl.peltero.business.document.DocumentInfoDefinitions;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DocumentInfoCollection;

public final class CopyDocumentInfoOriginalValues implements IOnEnd
{
  @Override
  public void onEnd(DocumentCommitContext context, ICachedDataset cache)
  {
    this.copyValues(cache);
  }

  private void copyValues(ICachedDataset cache)
  {
    DocumentHeader documentHeader = cache.getDocumentHeader();

    this.processDocumentInfo(documentHeader);
  }

  private void processDocumentInfo(DocumentHeader documentHeader)
  {
    DocumentInfoCollection collection = documentHeader.getDocumentInfoCollection();

    // Iterates the global definition list rather than the collection, so every defined pair is
    // copied even if the document never set it.
    for (DocumentInfoDefinition d : DocumentInfoDefinitions.get())
    {
      this.applyInputValueToSourceDocumentInfo(collection, d);
    }
  }

  private void applyInputValueToSourceDocumentInfo(DocumentInfoCollection collection, DocumentInfoDefinition definition)
  {
    // Both lookups are dereferenced directly, so the collection must return an entry for both keys
    // of each definition.
    String inputValue = collection.getDocumentInfo(definition.originalValue).getValue();

    collection.getDocumentInfo(definition.finalValue).setValue(inputValue);
  }
}
