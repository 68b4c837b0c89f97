/*
 * Sequence rules for types whose files need no order: list order is kept and every file counts as
 * first and successive.
 */
package pl.peltero.transfer.imports;

import java.util.List;

import pl.peltero.tools.Assert;

public class RandomSequenceProvider implements ISequenceProvider {

	@Override
	public void sortFiles(List<FileDescription> list) {
	}

	@Override
	public boolean isFirst(FileDescription fileDesc) {
		return true;
	}

	@Override
	public boolean isSuccessive(FileDescription f1, FileDescription f2) {
		Assert.assertTrue(f1.getImportType() == f2.getImportType());
		return true;
	}

}
