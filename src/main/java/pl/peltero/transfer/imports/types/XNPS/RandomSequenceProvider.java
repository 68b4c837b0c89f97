/*
 * Puts no order on files: sorting leaves the list as given, every file counts as first, and any
 * two files count as successive once their import types are the same reference.
 */
package pl.peltero.transfer.imports.types.XNPS;

import java.util.List;

import pl.peltero.tools.Assert;
import pl.peltero.transfer.imports.FileDescription;
import pl.peltero.transfer.imports.ISequenceProvider;

public class RandomSequenceProvider implements ISequenceProvider {
    public void sortFiles(List<FileDescription> files) {
    }

    public boolean isFirst(FileDescription fileDesc) {
        return true;
    }

    public boolean isSuccessive(FileDescription f1, FileDescription f2) {
        Assert.assertTrue(f1.getImportType() == f2.getImportType());
        return true;
    }
}
