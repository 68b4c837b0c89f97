/*
 * Builds an XML document that describes a set of files to import. Files are nested as main import
 * folder, then import folder, then import group (type), and each file gets an index, name, numeric
 * status, reason text and sequential flag. The constructor sorts the input by location and type,
 * and each type's sequence provider orders its own run. The sorted list is then walked once,
 * appending nodes and asking getStatus about each file. getStatus reads setup keys and the
 * database, and chains files within a group through the last file found importable. The document
 * is complete after construction, and getDocumentAsString only serialises it.
 */
package pl.peltero.transfer.imports;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import jregex.Pattern;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

import pl.peltero.db.ISession;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ChangeMonitor;
import pl.peltero.tools.StackTrace;
import pl.peltero.transfer.imports.types.IImportType;

/**
 * Class generating import set in the form of conventional XML document (instance of
 * oracle.xml.parser.v2.XMLDocument). Input needed: List of FileDescription objects.
 */
public class OutputImportSetDocument {

	/**
	 * Codes written into the status element. NOT_IMPORTABLE is the default, and DUPLICATED or
	 * REIMPORTABLE is set only when a file's number is not above its predecessor's.
	 */
	private static final int DUPLICATED = -1;
	private static final int NOT_IMPORTABLE = 0;
	private static final int IMPORTABLE = 1;
	private static final int REIMPORTABLE = 2;

	private XMLDocument doc;
	private IImportInfoProvider importInfoProvider;

	/**
	 * All work, including database lookups, happens here, so a database failure in getStatus can
	 * surface from the constructor as a RuntimeException.
	 */
	public OutputImportSetDocument(ISession session, List<FileDescription> list) {
		importInfoProvider = new ImportInfoProvider(session);
		doc = new XMLDocument();
		createDocumentFromList(list);
	}

	/**
	 * Splits the location-sorted list into runs that share the type and both folders, and sorts
	 * each run with that type's sequence provider. Example: A/001/T#3, A/001/T#1, A/002/T#2 gives
	 * runs [#1,#3] and [#2].
	 */
	private List<FileDescription> getSortedList(List<FileDescription> inputList) {
		List<FileDescription> resultList = new LinkedList<FileDescription>();
		LinkedList<FileDescription> list = new LinkedList<FileDescription>(inputList);
		Collections.sort(list, new LocationAndTypeComparator());
		List<FileDescription> tempList = null;
		IImportType currentImportType = null;
		IImportType lastImportType = null;
		ChangeMonitor importImportFolderMonitor = null;
		ChangeMonitor importMainImportFolderMonitor = null;
		ListIterator<FileDescription> it = list.listIterator();
		// Monitors are seeded from the first file; on an empty list they stay null, but the loop
		// below then never runs.
		if(it.hasNext()) {
			FileDescription firstFile = list.get(it.nextIndex());
			importImportFolderMonitor =
					new ChangeMonitor(firstFile.getImportFolder());
			importMainImportFolderMonitor =
					new ChangeMonitor(firstFile.getMainImportFolder());
		}
		while(it.hasNext()) {
			FileDescription fileDesc = it.next();
			currentImportType = fileDesc.getImportType();
			// On the first file lastImportType is null, so a new run always starts and tempList is
			// never null at the add below.
			if(currentImportType != lastImportType
					|| importImportFolderMonitor.isChanged(fileDesc.getImportFolder())
					|| importMainImportFolderMonitor.isChanged(fileDesc.getMainImportFolder())) {
				if(tempList != null) {
					lastImportType.getSequenceProvider().sortFiles(tempList);
					resultList.addAll(tempList);
				}
				tempList = new LinkedList<FileDescription>();
			}
			tempList.add(fileDesc);
			lastImportType = currentImportType;
		}
		if(lastImportType != null && tempList != null) {
			lastImportType.getSequenceProvider().sortFiles(tempList);
		}
		// The loop flushes a run only when the next one starts, so the final run is appended here;
		// on empty input the result stays empty.
		if(tempList != null && currentImportType != null) {
			currentImportType.getSequenceProvider().sortFiles(tempList);
			resultList.addAll(tempList);
		}
		return resultList;
	}

	private void createDocumentFromList(List<FileDescription> list) {
		list = getSortedList(list);

		// Set the version and encoding of the xml-document.
		doc.setVersion("1.0");
		doc.setEncoding("windows-1250");

		// Root element, appended to the document once filled
		Node mainImportFoldersNode = doc.createElement("main_import_folders");
		Node mainImportFolderNode = null,
		     importFoldersNode = null,
		     importFolderNode = null,
		     importGroupsNode = null,
		     importGroupNode = null,
		     importFilesNode = null;
		// Position of the file within its current import group, starting at 1.
		int index = 0;
		String mainFolderName = null;
		String folderName = null;
		IImportType importType = null;
		ListIterator<FileDescription> it = list.listIterator();
		// Last file in the current group whose status was IMPORTABLE; reset at every new group so
		// getStatus falls back to the database.
		FileDescription lastImportedFile = null;
		while(it.hasNext()) {
			FileDescription fileDesc = it.next();
			if(!fileDesc.getMainImportFolder().equalsIgnoreCase(
					fileDesc.getImportType().getSourceFolderName())) {
				// Skip files lying outside the source folder of their type
				continue;
			}
			// A change at an outer level clears the inner trackers, so inner groups reopen even
			// when folder or type values repeat under a new parent.
			if(!fileDesc.getMainImportFolder().equals(mainFolderName)) {
				mainFolderName = fileDesc.getMainImportFolder();
				mainImportFolderNode = mainImportFoldersNode.appendChild(doc.createElement("main_import_folder"));
				mainImportFolderNode.appendChild(doc.createElement("name")).appendChild(doc.createTextNode(mainFolderName));
				importFoldersNode = mainImportFolderNode.appendChild(doc.createElement("import_folders"));
				folderName = null;
				importType = null;
				lastImportedFile = null;
			}
			if(!fileDesc.getImportFolder().equals(folderName)) {
				folderName = fileDesc.getImportFolder();
				importFolderNode = importFoldersNode.appendChild(doc.createElement("import_folder"));
				importFolderNode.appendChild(doc.createElement("name")).appendChild(doc.createTextNode(folderName));
				importGroupsNode = importFolderNode.appendChild(doc.createElement("import_groups"));
				importType = null;
				lastImportedFile = null;
			}
			if(!fileDesc.getImportType().equals(importType)) {
				importType = fileDesc.getImportType();
				importGroupNode = importGroupsNode.appendChild(doc.createElement("import_group"));
				importGroupNode.appendChild(doc.createElement("name")).appendChild(doc.createTextNode(importType.getName()));
				importFilesNode = importGroupNode.appendChild(doc.createElement("import_files"));
				index = 0;
				lastImportedFile = null;
			}
			index += 1;
			// Only IMPORTABLE advances the chain. Example: with #4 last imported, files #5, #5, #6
			// give importable, duplicated (or reimportable), importable, since #6 is compared with
			// the first #5.
			ImportabilityStatus importability = getStatus(fileDesc, lastImportedFile);
			if(importability.getStatus() == IMPORTABLE) {
				lastImportedFile = fileDesc;
			}
			Node n = importFilesNode.appendChild(doc.createElement("import_file"));
			n.appendChild(doc.createElement("index")).appendChild(doc.createTextNode(Integer.toString(index)));
			n.appendChild(doc.createElement("name")).appendChild(doc.createTextNode(fileDesc.getFileName()));
			n.appendChild(doc.createElement("status")).appendChild(doc.createTextNode(Integer.toString(importability.getStatus())));
			n.appendChild(doc.createElement("reason")).appendChild(doc.createTextNode(importability.getReason()));
			n.appendChild(doc.createElement("sequential")).appendChild(doc.createTextNode(fileDesc.isSequential() ? "1" : "0"));
		}
		// The root is attached after the loop; with no eligible files it is an empty
		// main_import_folders element.
		doc.appendChild(mainImportFoldersNode);
	}

	/**
	 * Checks the folder name, finds a predecessor, then lets the type's sequence provider decide;
	 * any early return keeps NOT_IMPORTABLE with a reason.
	 */
	private ImportabilityStatus getStatus(FileDescription fileDesc, FileDescription lastImportedFile) {
		ImportabilityStatus result = new ImportabilityStatus();

		// Folder name digits number.
		int folderNameLength;
		try {
			folderNameLength =
					new NewSetupKey().get("Parametry programu").get("Importy").get("Ilość cyfr w nazwie folderu importu").getInt();
		} catch(SQLException e) {
			throw new RuntimeException(StackTrace.toString(e));
		}
		// In the regex, {} means number of repetitions.
		Pattern pattern = new Pattern("\\d{" + folderNameLength + "}");
		if(!pattern.matches(fileDesc.getImportFolder())) {
			result.setReason("Nazwa katalogu: " + fileDesc.getImportFolder() + " jest nieprawidłowa. Nazwa powinna składać się z "
					+
					folderNameLength + " cyfr.");
			return result;
		}

		// Non-sequential files at the start of a group keep a null predecessor and skip the
		// database lookup.
		if(lastImportedFile == null && fileDesc.isSequential()) {
			Long firmaRef;
			try {
				firmaRef = new Long(ImportPartLookup.getInstance().getFirmaRef(fileDesc.getImportType().getSourceFirmaType(),
						fileDesc.getImportFolder(),
						true));
			} catch(SQLException e) {
				// A failed firm lookup only marks this file, while the lookup of the last imported
				// file below aborts the whole document.
				result.setReason(e.getMessage());
				return result;
			}

			try {
				lastImportedFile = importInfoProvider.getLastImportedFile(firmaRef, fileDesc.getImportType());
			} catch(SQLException e) {
				throw new RuntimeException(StackTrace.toString(e));
			}
		}
		Assert.assertTrue(lastImportedFile == null
				|| fileDesc.getImportType() == lastImportedFile.getImportType());

		// Calls from createDocumentFromList always pass this check, because files failing it are
		// skipped there.
		if(fileDesc.getMainImportFolder().equalsIgnoreCase(
				fileDesc.getImportType().getSourceFolderName())) {
			// For a random-order type both provider checks return true, so such files are
			// importable once the folder name passes.
			if(fileDesc.getImportType().getSequenceProvider().isFirst(fileDesc) && lastImportedFile == null) {
				result.setStatus(IMPORTABLE);
			} else if(lastImportedFile != null &&
					fileDesc.getImportType().getSequenceProvider().isSuccessive(fileDesc, lastImportedFile)) {
				result.setStatus(IMPORTABLE);
			} else {
				// Error or non-sequential import (restore)
				int importNumber = fileDesc.getImportNumber();
				int expectedImportNumber;

				// Example: a predecessor numbered 7 makes 8 the expected number; with no
				// predecessor it is 1.
				if(lastImportedFile == null) {
					expectedImportNumber = 1;
				} else {
					expectedImportNumber = lastImportedFile.getImportNumber();
					expectedImportNumber += 1;
				}

				// Stays false when the setup has no key for this type or no duplication entry
				// under it.
				boolean allowImportDuplication = false;
				try {
					String importName = fileDesc.getImportType().getName();
					SetupKey importKey =
							new NewSetupKey().get("Parametry programu").get("Importy");
					if(importKey.hasKey(importName)) {
						importKey = importKey.get(importName);
						if(importKey.hasKey("Zezwalaj na powtórzenie importu")) {
							allowImportDuplication =
									importKey.get("Zezwalaj na powtórzenie importu").getBoolean();
						}
					}
				} catch(SQLException e) {
					result.setReason(e.getMessage());
					return result;
				}

				// A gap such as #9 after #7 gets this reason and stays NOT_IMPORTABLE; a lower
				// number with duplication allowed gets no reason.
				if(!allowImportDuplication || importNumber >= expectedImportNumber) {
					result.setReason("Niepoprawny numer importu. Numer importu: " + importNumber
							+ " Spodziewany import nr: "+
							expectedImportNumber);
				}

				// Only numbers not above the predecessor's count as duplicates; a file with no
				// predecessor keeps NOT_IMPORTABLE.
				if(lastImportedFile != null
						&& fileDesc.getImportNumber() <= lastImportedFile.getImportNumber()) {
					// Duplication
					if(allowImportDuplication) {
						result.setStatus(REIMPORTABLE);
					} else {
						result.setStatus(DUPLICATED);
					}
				}
			}
		} else {
			result.setReason("Plik w katalogu nieodpowiednim dla swojego typu. Obecny katalog: "
					+ fileDesc.getMainImportFolder() +
					" Sugerowana lokalizacja: " + fileDesc.getImportType().getSourceFolderName());
		}

		return result;
	}

	public String getDocumentAsString() throws Exception {
		StringWriter stringWriter = new StringWriter();

		// Print the document to the string writer.
		doc.print(new PrintWriter(stringWriter));

		return stringWriter.toString();
	}

	/**
	 * Defaults to NOT_IMPORTABLE with an empty reason, so a result given only a reason reports
	 * status 0.
	 */
	private class ImportabilityStatus {

		private int status = NOT_IMPORTABLE;
		private String reason = "";

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}

	}

	/**
	 * Orders case-sensitively by main folder, import folder, then type name; ties keep input order
	 * because Collections.sort is stable.
	 */
	private class LocationAndTypeComparator implements Comparator<FileDescription> {

		@Override
		public int compare(FileDescription f1, FileDescription f2) {
			int mainFolder = f1.getMainImportFolder().compareTo(f2.getMainImportFolder());
			if(mainFolder != 0) {
				return mainFolder;
			}
			int folder = f1.getImportFolder().compareTo(f2.getImportFolder());
			if(folder != 0) {
				return folder;
			}
			int type = f1.getImportType().getName().compareTo(f2.getImportType().getName());
			if(type != 0) {
				return type;
			}
			return 0;
		}
	}


}
