/*
 * Lists document categories, each with an integer code and a Polish description, and turns a
 * stored code back into its category through a map built at class load.
 */
package pl.peltero.business.document;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum DocumentCategory {
    Financial(1, "księgowa"),
    Warehouse(2, "magazynowa"),
    Other(3, "inna"),
    Cash(4, "kasowa");

    private Integer category;
    public Integer intValue() { return category; }
    private String description;
    public String description() { return description; }

    /**
     * Resolves the code through the map; null or any code other than 1 to 4 misses and throws a
     * RuntimeException, e.g. get(4) returns Cash.
     */
    public static DocumentCategory get(final Integer documentCategory) {
        final DocumentCategory result = documentCategories.get(documentCategory);
        if(result == null)
            throw new RuntimeException(Messages.tr("Brak kategorii dokumentu o kodzie {0}", documentCategory));
        return result;
    }
    private DocumentCategory(final Integer category, final String description) {
        this.category = category;
        this.description = description;
    }

    /**
     * Filled from values() keyed by intValue(), so codes must stay unique, or a later constant
     * replaces an earlier one in the map.
     */
    private static final Map<Integer, DocumentCategory> documentCategories;
    static {
        documentCategories = new HashMap<>();
        for(DocumentCategory documentCategory : values()) {
            documentCategories.put(documentCategory.intValue(), documentCategory);
        }
    }
}
