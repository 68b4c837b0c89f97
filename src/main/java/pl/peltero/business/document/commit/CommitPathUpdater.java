package pl.peltero.business.document.commit;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jregex.Matcher;
import jregex.Pattern;

import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.common.IAccessRights;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StringTools;

/**
 * Extends a header's commit path with suffixes for the user's granted rights, matched against the
 * regex from the document type definition. The match fields are set once and never cleared, so a
 * second call on the same instance keeps the first call's results.
 */
class CommitPathUpdater {
	private String partialMatchSuffix;
	private String fullMatchSuffix;

	/**
	 * Returns rights' suffixes granted to user.
	 * The ordering is important. The first element is most significant suffix.
	 * The last element is least significant suffix.
	 */
	private List<String> getGrantedSuffixes(IAccessRights ar) {
		// The suffixes are added in the fixed order D, K, E, S, M, I, A. In the search, the first
		// suffix in this order that fits wins.
		List<String> list= new LinkedList<String>();

		if (ar.isAccessGranted(DocumentCommitAccessRights.COMMITTING_AS_DIRECTOR))
			list.add("D");
		if (ar.isAccessGranted(DocumentCommitAccessRights.COMMITTING_AS_MANAGER))
			list.add("K");
		if (ar.isAccessGranted(DocumentCommitAccessRights.COMMITTING_AS_CASHREGISTERMANAGER))
			list.add("E");
		if (ar.isAccessGranted(DocumentCommitAccessRights.COMMITTING_AS_SENIORCASHIER))
			list.add("S");
		if (ar.isAccessGranted(DocumentCommitAccessRights.COMMITTING_AS_WAREHOUSEMAN))
			list.add("M");
		if (ar.isAccessGranted(DocumentCommitAccessRights.COMMITTING_AS_INFORMATIONCLERK))
			list.add("I");
		if (ar.isAccessGranted(DocumentCommitAccessRights.COMMITTING_OF_AUTOMATICDOCUMENTS))
			list.add("A");

		return list;
	}

	/**
	 * Updates CommitPath field for this document header.
	 * The return value is true when CommitPath is updated completly.
	 */
	public boolean updateCommitPath(DocumentHeader header, DocumentCommitContext context) {
		return updateCommitPath(header, context.getAccessRights(), context.getConfig().isCommitPathIgnored());
	}

	/**
	 * Checks if there's exact match for the path.
	 * If not, then it saves a recent partialy longest match into partialMatchSuffix.
	 * When it finds a full match then it saves the fullMatchSuffix. 
	 */
	void partiallyMatch(List<String> rightsList,  String commitPath, String currentMatch, Matcher matcher) {
		// Depth-first search that stops once a full match is found. Example: pattern "DK", empty
		// path, rights D and K. "D" matches only as a prefix, so the search goes deeper. "DD"
		// fails, "DK" matches fully, and fullMatchSuffix becomes "DK".
		boolean matchesPrefix= false;
		for (Iterator<String> it = rightsList.iterator(); it.hasNext() && fullMatchSuffix == null; ) {
			String suffix = it.next();
			matcher.setTarget(commitPath + currentMatch + suffix);
			if (matcher.matches())
				fullMatchSuffix= currentMatch + suffix;
			else if (!currentMatch.contains(suffix) && matcher.matchesPrefix()) {
				matchesPrefix= true;
				partiallyMatch(rightsList, commitPath, currentMatch + suffix, matcher);
			}
		}

		// Records the first non-empty branch that no suffix can extend. This is not necessarily
		// the longest one.
		if (!matchesPrefix && !StringTools.isNullOrEmpty(currentMatch) && partialMatchSuffix == null)
			partialMatchSuffix= currentMatch;
	}

	public boolean updateCommitPath(DocumentHeader header, IAccessRights accessRights, Boolean isCommitPathIgnored) {
		// Only Boolean TRUE skips the update; null counts as not ignored.
		if (new Boolean(true).equals(isCommitPathIgnored)) {
			return true;
		}
		
		String definitionCommitPath = DocumentTypeDefinitions.getInstance().get(header.getType()).getCommitPath();
		String documentCommitPath = header.getCommitPath();

		Pattern pattern = new Pattern(definitionCommitPath);
		Matcher matcher = pattern.matcher();

		matcher.setTarget(documentCommitPath); 
		// A path that already matches the whole pattern means the document was committed before.
		if (matcher.matches())
			throw new DocumentCommitError(Messages.tr("Dokument jest ju\u017c zaksi\u0119gowany."));

		partiallyMatch(getGrantedSuffixes(accessRights), documentCommitPath, "", matcher);
				
		if (partialMatchSuffix == null && fullMatchSuffix == null)
			throw new DocumentCommitError(Messages.tr("Brak uprawnie\u0144 do ksi\u0119gowania dokumentu ({0}:{1}).", header.getType(), header.getDokRef()));

		// Returns true only for a full match. A partial suffix is still stored, but the result is
		// false.
		if (fullMatchSuffix != null) {
			header.setCommitPath(documentCommitPath + fullMatchSuffix);
			return true;
		}
		else {
			header.setCommitPath(documentCommitPath + partialMatchSuffix);
			return false;
		}
	}
}
