/*
 * Carries the outcome of a document validation: a status and the set of product indexes found
 * unlisted.
 */
package pl.peltero.transfer.webservices.documents;

import java.util.HashSet;
import java.util.Set;

public class ValidationResult {
    ValidationStatus status;

    public ValidationStatus getStatus() {
        return status;
    }

    public void setStatus(ValidationStatus status) {
        this.status = status;
    }

    public Set<String> getUnlistedProductIndexes() {
        return unlistedProductIndexes;
    }

    public void setUnlistedProductIndexes(Set<String> unlistedProductIndexes) {
        this.unlistedProductIndexes = unlistedProductIndexes;
    }

    /**
     * Starts empty rather than null, so callers can add to the live set that the getter returns.
     */
    Set<String> unlistedProductIndexes = new HashSet<String>();
}
