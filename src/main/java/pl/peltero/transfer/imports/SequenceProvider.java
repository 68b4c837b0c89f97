/*
 * Sequence rules for numbered imports: files are sorted by import number, numbering starts at 1,
 * and each file must follow its predecessor by exactly one.
 */
package pl.peltero.transfer.imports;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.peltero.tools.Assert;

public class SequenceProvider implements ISequenceProvider {

	private class ImportNumberComparator implements Comparator<FileDescription> {

		@Override
		public int compare(FileDescription f1, FileDescription f2) {
			// Both files must share the same type instance, as sorting happens within one type's
			// run.
			Assert.assertTrue(f1.getImportType() == f2.getImportType());
			// result can be negative. Handled by Collections.sort(...)
			return f1.getImportNumber() - f2.getImportNumber();
		}
	}

	@Override
	public void sortFiles(List<FileDescription> list) {
		Collections.sort(list, new ImportNumberComparator());
	}

	@Override
	public boolean isFirst(FileDescription fileDesc) {
		return fileDesc.getImportNumber() == 1;
	}

	@Override
	public boolean isSuccessive(FileDescription f1, FileDescription f2) {
		Assert.assertTrue(f1.getImportType() == f2.getImportType());
		// f1 is the candidate and f2 its predecessor, so f1 #5 follows f2 #4 but not the reverse.
		return f1.getImportNumber() == f2.getImportNumber() + 1;
	}
}
