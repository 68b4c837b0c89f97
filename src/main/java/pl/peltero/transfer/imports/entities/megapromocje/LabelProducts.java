/*
 * Holds two lists of index strings, article and group, that start empty and are compared element
 * by element in order by equals.
 */
package pl.peltero.transfer.imports.entities.megapromocje;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pl.peltero.transfer.imports.BaseImportEntity;

public class LabelProducts extends BaseImportEntity {

	private List<String> articleindexes = new ArrayList<String>();
	private List<String> groupindexes = new ArrayList<String>();

	@Override
	public void clear() {
		// Empties the current lists in place, so a list handed in through a setter or taken from a
		// getter is emptied as well.
		articleindexes.clear();
		groupindexes.clear();
	}

	public List<String> getArticleindexes() {
		return articleindexes;
	}

	public void setArticleindexes(List<String> articleindexes) {
		this.articleindexes = articleindexes;
	}

	public List<String> getGroupindexes() {
		return groupindexes;
	}

	public void setGroupindexes(List<String> groupindexes) {
		this.groupindexes = groupindexes;
	}

	@Override
	public boolean equals(Object object) {
		LabelProducts rhs = (LabelProducts)object;
		return Objects.equals(articleindexes, rhs.articleindexes)
				&& Objects.equals(groupindexes, rhs.groupindexes);

	}
}
