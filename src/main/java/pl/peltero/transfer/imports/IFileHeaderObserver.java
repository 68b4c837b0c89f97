package pl.peltero.transfer.imports;

/**
 * Interfejs obserwatora, który jest powiadamiany o
 * zakończeniu parsowania nagłówka pliku importu.
 */
public interface IFileHeaderObserver {

    /**
     * Failures can be reported only as ImportException.
     */
    public void onHeaderParsed(FileHeaderData headerData) throws ImportException;

}
