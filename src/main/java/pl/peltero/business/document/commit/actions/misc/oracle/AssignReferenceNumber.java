/*
 * At the end of the commit, for documents whose type is in the configured set (for a correction,
 * its subtype), gives qualifying positions consecutive reference numbers from a counter held in a
 * property. The property is locked, read, advanced once per numbered position and written back.
 * Any failure along the way becomes a critical commit error.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.util.Set;
import java.util.stream.Collectors;

import pl.peltero.business.PropertyTypes;
import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.db.misc.IPropertiesSession;

/**
 *<p>
 * Dla dokumentów, których typ (dla korekt - podtyp) należy do <code>documentsRecordedInDutyFreeZone</code>,
 * przypisuje pozycjom ze zmianą stanu i dodatnią ilością kolejne numery referencyjne z sekwencji
 * <code>DocumentReferenceSequence</code>.
 *</p>
 */

public final class AssignReferenceNumber implements IOnEnd{


    /**
     * GUID of the DocumentReferenceSequence property, which holds the next unused reference
     * number.
     */
    private static String PROPERTYID = PropertyTypes.DocumentReferenceSequence.getGuid();

    @Override
    public void onEnd(DocumentCommitContext context, ICachedDataset cache) {

        DocumentType documentType = cache.getDocumentHeader().getType();
        
        Integer type;
        // Corrections are classified by their subtype, so a correction of a listed type is
        // numbered too.
        if (documentType.getType().equals(DocumentTypes.Correction.type()))
            type = documentType.getSubType();
        else 
            type = documentType.getType();
        
        // The set comes from configuration through setDocumentsRecordedInDutyFreeZone and has no
        // default contents.
        if(!documentsRecordedInDutyFreeZone.contains(type)) return;
        
        try {
            IPropertiesSession property = context.getPropertiesSession();
            // The lock is taken before the read, so reading, advancing and storing the counter
            // happen under that lock.
            property.lock(PROPERTYID);
            long currentReferenceNumber = property.getLong(PROPERTYID);
            
            // Positions with a non-zero stock change and a positive quantity are numbered in list
            // order. For example, a stored value of 100 and three qualifying positions give 100,
            // 101 and 102, and 103 is stored.
            for (AbstractPosition position : cache.getResultantDocumentPositions().stream()
                        .filter(p -> p.getZmianaStanu() != 0 && p.getIlosc() > 0)
                        .collect(Collectors.toList()))
                position.setReferenceNumber(currentReferenceNumber++);
            // The stored value is the next unused number. With no qualifying positions, it is
            // written back unchanged.
            property.setLong(currentReferenceNumber, PROPERTYID);
        } catch (Exception ex) {
            // The class name is prefixed to the message so the failing action can be identified.
            throw new DocumentCommitCriticalError("[" + getClass().getName() + "] Błąd podczas przypisywania numeru referencyjnego: " + ex.getMessage(),ex);
        }
    }
    
    public void setDocumentsRecordedInDutyFreeZone(Set<Integer> documentsRecordedInDutyFreeZone) {
        this.documentsRecordedInDutyFreeZone = documentsRecordedInDutyFreeZone;
    }
    
    private Set<Integer> documentsRecordedInDutyFreeZone = null;
}
