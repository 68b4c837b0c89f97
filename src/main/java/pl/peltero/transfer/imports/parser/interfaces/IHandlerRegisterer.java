package pl.peltero.transfer.imports.parser.interfaces;

/**
 * Klasa rejestrująca podsekcje XML'a
 */
public interface IHandlerRegisterer {
    /**
     * @param prefix prefix nazwy podsekcji np. dla Grupy to 'Grupa' - złączy to nazwe to np GrupaTowarowa
     * @param handler handler dla tej podsekcji
     */
    void register(String prefix, INodeHandler handler) throws Exception;

    /**
     * @param prefix prefix nazwy podsekcji np. dla Grupy to 'Grupa' - złączy to nazwe to np GrupaTowarowa
     * @param fieldName nazwa tworzonego obiektu IsIntermediateObject np. IsProduct itp
     * @param fieldGetterName nazwa metody której wywołaniem powie czy encja implementuje interfejs
     * @param handler handler dla tej podsekcji
     */
    void register(String prefix, String fieldName, String fieldGetterName, INodeHandler handler) throws Exception;
}
