/*
 * Maps the integer commit codes stored for documents to the three commit states. The static block
 * runs after the constants exist and fills a code-keyed map once, so get resolves a code in one
 * lookup.
 */
package pl.peltero.business.document;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum CommitStatus
{
    Corrected(1),
    Committed(2),
    Uncommitted(3); 
    
    public Integer status() { return status; }
    /**
     * A null or unknown code misses the map and throws a RuntimeException with a Messages.tr text;
     * get(2) returns Committed, while get(4) throws.
     */
    public static CommitStatus get(Integer status) { 
        CommitStatus commitStatus = values.get(status);
        if (commitStatus == null) {
            throw new RuntimeException(Messages.tr("Brak statusu księgowania: {0}", status));
        }
        return commitStatus;
    }
    private CommitStatus(Integer status) { this.status = status; }

    private Integer status;
    private static Map<Integer, CommitStatus> values;
    static {
        values = new HashMap<Integer, CommitStatus>();
        for(CommitStatus status : values()) {
            values.put(status.status(), status);
        }
    }
}
