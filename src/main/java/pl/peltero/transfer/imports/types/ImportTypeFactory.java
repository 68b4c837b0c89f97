package pl.peltero.transfer.imports.types;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.transfer.imports.types.CGCR.ImportTypeCGCR;
import pl.peltero.transfer.imports.types.CNPS.ImportTypeCNPS;
import pl.peltero.transfer.imports.types.PSCN.ImportTypePSCN;
import pl.peltero.transfer.imports.types.PSXN.ImportTypePSXN;
import pl.peltero.transfer.imports.types.XNPS.ImportTypeXNPS;

public final class ImportTypeFactory {

    /**
     * Created eagerly when the class loads, so every import type is registered before the first
     * call to getInstance.
     */
    private static final ImportTypeFactory instance = new ImportTypeFactory();

    /**
     * Zwraca instancję singletona
     *
     * @return Instancja singletona
     */
    public static ImportTypeFactory getInstance() {
        return instance;
    }

    /**
     * Pobiera typ importu o podanej nazwie.
     *
     * @param name Nazwa importu
     * @return Import o podanej nazwie.
     */
    public IImportType getImportType(String name) {
        // Returns null for a name that was never registered.
        return importTypeMap.get(name);
    }

    /**
     * Rejestruje dostepny typ importu.
     *
     * @param importType Importowany typ
     */
    private void registerImportType(IImportType importType) {
        // Keyed by getName(); a second type with the same name replaces the first.
        importTypeMap.put(importType.getName(), importType);
    }

    /**
     * Czy import o danej nazwie jest juz zarejestrowana?
     *
     * @param id Nazwa importu
     * @return `true` jesli zarejestrowany
     */
    public boolean isRegistered(String id) {
        return importTypeMap.containsKey(id);
    }

    /**
     * Pobiera listę obsługiwanych typów importów
     *
     * @return Zwraca kolekcje obsugiwanych typów.
     */
    public Collection<IImportType> getRegisteredTypes() {
        // Returns the map's live values view, not a copy.
        return importTypeMap.values();
    }

    /**
     * Wewnetrzna mapa importów.
     */
    private final Map<String, IImportType> importTypeMap = new HashMap<String, IImportType>();

    /**
     * The full list of known import types; a type missing here cannot be found by name.
     */
    private ImportTypeFactory() {
        registerImportType(new ImportTypeCNPS());
        registerImportType(new ImportTypeCGCR());
        registerImportType(new ImportTypePSCN());
        registerImportType(new ImportTypeXNPS());
        registerImportType(new ImportTypePSXN());
    }
}
