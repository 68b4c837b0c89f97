/*
 * Writes the corrected document info values back to the source document at the end of the commit.
 * The source header is found through DocumentHeaderChooser using lookupBy. For every definition in
 * DocumentInfoDefinitions, the correction header's afterCorrection value is stored under the
 * source's finalValue key.
 */
package pl.peltero.business.document.commit.actions.correction;

import pl.peltero.business.document.DocumentInfoDefinition;
import pl.peltero.business.document.DocumentInfoDefinitions;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DocumentInfoCollection;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;

public final class CopyDocumentInfoCorrectionValues implements IOnEnd {

    /**
     * Lookup key for the chooser; it is null unless setLookupBy is called.
     */
    private String lookupBy = null;

    @Override
    public void onEnd(final DocumentCommitContext context, final ICachedDataset dataset) {
        this.copyCorrectedDocumentInfoValues(dataset);

    }

    public void setLookupBy(String lookupBy) {
        this.lookupBy = lookupBy;
    }

    private void copyCorrectedDocumentInfoValues(final ICachedDataset dataset) {
        DocumentHeaderChooser documentHeaderChooser = new DocumentHeaderChooser(dataset.getDocumentHeaderCache());

        DocumentHeader correctionHeader = dataset.getDocumentHeader();

        DocumentHeader sourceHeader = documentHeaderChooser.choose(correctionHeader, this.lookupBy);

        this.processDocumentInfoCorrections(sourceHeader, correctionHeader);
    }

    private void processDocumentInfoCorrections(final DocumentHeader sourceHeader, final DocumentHeader correctionHeader) {
        DocumentInfoCollection sourceInfoCollection = sourceHeader.getDocumentInfoCollection();
        DocumentInfoCollection correctionInfoCollection = correctionHeader.getDocumentInfoCollection();

        // Every definition is copied, changed or not, and a null after-correction value also
        // overwrites the source. Both collections must hold an entry for each key, because the
        // lookups are used directly.
        for(DocumentInfoDefinition d : DocumentInfoDefinitions.get()) {
            String infoValue = correctionInfoCollection.getDocumentInfo(d.afterCorrection).getValue();
            sourceInfoCollection.getDocumentInfo(d.finalValue).setValue(infoValue);
        }
    }
}
