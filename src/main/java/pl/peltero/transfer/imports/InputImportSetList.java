/*
 * Builds the list of import files described by an XML document: for each main_import_folder it
 * finds the folder's name, then walks import_folders and each folder's import_files, turning every
 * file entry into a FileDescription from the main folder name, folder name and file name. Entries
 * for which FileDescription.parse returns null are left out.
 */
package pl.peltero.transfer.imports;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.peltero.tools.XmlParser;

public class InputImportSetList extends ArrayList<FileDescription> {
	private static final long serialVersionUID = -4185081510237023853L;

	public InputImportSetList(final Document document) {
		super();

		getFilesFromXML(document);
	}

	private void getFilesFromXML(final Document doc) {
		final XmlParser parser = new XmlParser(doc);
		final String expression = "main_import_folders/main_import_folder";
		for (final Node mainImportFolderNode: parser.getNodeList(expression)) {
			// Wyciągnięcie nazwy katalogu głównego importów
			// ================================================
			final NodeList mainImportFolderNodes = mainImportFolderNode.getChildNodes();
			// Stays null when the folder has no name child and is then passed to
			// FileDescription.parse as null; only the first name child is used.
			String mainFolderName = null;
			for (int nodeIndex = 0; nodeIndex < mainImportFolderNodes.getLength(); nodeIndex++) {
				final Node child = mainImportFolderNodes.item(nodeIndex);
				if (child.getNodeName().equals("name")) {
					mainFolderName = child.getChildNodes().item(0).getNodeValue();
					break;
				}
			}


			// A second pass over the same children means the name is known whatever its position
			// relative to import_folders.
			for (int nodeIndex = 0; nodeIndex < mainImportFolderNodes.getLength(); nodeIndex++) {
				final Node node = mainImportFolderNodes.item(nodeIndex);
				if (node.getNodeName().equals("import_folders")) {
					final Node importFoldersNode = node;
					final NodeList importFoldersNodes = importFoldersNode.getChildNodes();

					for (int folderIndex = 0; folderIndex < importFoldersNodes.getLength(); folderIndex++) {
						// Every child of import_folders is visited; text nodes between elements
						// have no children, so the loops below do nothing for them.
						final NodeList importFolderNodes = importFoldersNodes.item(folderIndex).getChildNodes();

						String folderName = null;

						// Wyciąganie nazwy importfolderu
						// ==============================
						for (int childIndex = 0; childIndex < importFolderNodes.getLength(); childIndex++) {
							final Node child = importFolderNodes.item(childIndex);
							if (child.getNodeName().equals("name")) {
								folderName = child.getChildNodes().item(0).getNodeValue();
								break;
							}
						}

						for (int childIndex = 0; childIndex < importFolderNodes.getLength(); childIndex++) {
							final Node child = importFolderNodes.item(childIndex);
							if (child.getNodeName().equals("import_files")) {
								final NodeList importFilesNodes = child.getChildNodes();

								for (int fileIndex = 0; fileIndex < importFilesNodes.getLength(); fileIndex++) {
									// Only element children of import_files are read; the first
									// child of each holds the file name.
									if (importFilesNodes.item(fileIndex).getNodeType() != Node.ELEMENT_NODE) continue;
									String fileName = importFilesNodes.item(fileIndex).getChildNodes().item(0).getNodeValue();
									FileDescription fileDesc = FileDescription.parse(mainFolderName, folderName, fileName);
									if (fileDesc != null) add(fileDesc);
								}
							}
						}
					}
				}
			}
		}

	}
}
