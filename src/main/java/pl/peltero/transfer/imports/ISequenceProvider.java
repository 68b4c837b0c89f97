package pl.peltero.transfer.imports;

import java.util.List;

/**
 * Interfejs serwisu dostarczającego informacji o sekwencji pliku albo o samej liście.
 */
public interface ISequenceProvider {

    /**
     * Sortuje listę plików w kolejności sekwencyjnego przetwarzania.
     */
    void sortFiles(List<FileDescription> fileList);

    /**
     * Sprawdza czy podany plik jest pierwszy w swojej sekwencji.
     */
    boolean isFirst(FileDescription fileDesc);

    /**
     * Sprawdza czy 2 podane pliki są kolejnymi w danej sekwencji.
     */
    boolean isSuccessive(FileDescription fileDesc1, FileDescription fileDesc2) ;
}
