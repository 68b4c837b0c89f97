/*
 * Immutable value key that compares by its parts, so it can serve in hash maps and sets; type and
 * subType must be non-null, while subSubType may be null.
 */
package pl.peltero.business.document;

/**
 * Identyfikator typu dokumentu, złożony z typu, podtypu i subsubtypu
 */
public final class DocumentType {
    public DocumentType(Integer type, Integer subType, Integer subSubType) {
        this.type = type;
        this.subType = subType;
        this.subSubType =   subSubType;
    }
    public DocumentType(Integer type, Integer subType) {
        this(type, subType, null);
    }
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DocumentType)) {
            return false;
        }
        DocumentType dt = (DocumentType)o;
        // type and subType are dereferenced directly, so a null in either throws
        // NullPointerException; subSubType matches only when both are null or both are equal.
        return type.equals(dt.type) && subType.equals(dt.subType) &&
               ((subSubType == null && dt.subSubType == null) ||
                (subSubType != null && subSubType.equals(dt.subSubType)));
    }
    @Override
    public int hashCode() {
        // XOR of the part hashes, with a null third part adding nothing, matching equals; Integer
        // hashes equal their values, so (1,2) hashes to 1^2 = 3 and (1,2,4) to 3^4 = 7.
        int hashCode = type.hashCode() ^ subType.hashCode();
        if (subSubType != null) {
            hashCode = hashCode  ^ subSubType.hashCode();
        }
        return hashCode;
    }
    @Override
    public String toString() {
        // Dotted form, e.g. type 1, subtype 2 gives "1.2", and adding subsubtype 3 gives "1.2.3".
        String result = type.toString() + "." + subType.toString();
        if (subSubType != null) {
            result += "." + subSubType.toString();
        }
        return result;
    }
    public Integer getType() {
        return type;
    }
    public Integer getSubType() {
        return subType;
    }
    public Integer getSubSubType() {
        return subSubType;
    }

    private final Integer type;
    private final Integer subType;
    private final Integer subSubType;
}
