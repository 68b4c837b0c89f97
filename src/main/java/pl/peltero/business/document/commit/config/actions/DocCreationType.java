/*
 * Two document creation modes keyed by a boolean: false means one document for the whole supply,
 * and true means one document per position.
 */
package pl.peltero.business.document.commit.config.actions;

public enum DocCreationType {
    SingleDocumentForSupply(false),
    SingleDocumentForPosition(true);

    private boolean val;

    public boolean val() {
        return val;
    }

    private DocCreationType(boolean val) {
        this.val = val;
    }

    /**
     * Maps a setting flag back to its mode, the inverse of val().
     */
    public static DocCreationType getDocCreationType(boolean val) {
        if (!val) {
            return SingleDocumentForSupply;
        }
        if (val) {
            return SingleDocumentForPosition;
        }
        return null;
    }
}
