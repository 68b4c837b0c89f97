/*
 * Parses an import file path made of a main folder, a numeric company folder and a file name into
 * a description of import type, optional import number and optional guid. The file name is matched
 * against regex masks from the "Akceptowane typy" setup keys, and named groups of the first
 * matching mask supply those values. Parsing returns null for paths that are not import files and
 * throws for ones that are inconsistent.
 */
package pl.peltero.transfer.imports;

import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.transfer.imports.types.IImportType;
import pl.peltero.transfer.imports.types.ImportTypeFactory;

public class FileDescription {

	private String fileName;
	private String importFolder;
	private Integer importNumber;
	private String guid;
	private IImportType importType;
	private String mainImportFolder;
	private boolean sequential;

	/**
	 * Parsuje podaną ścieżkę pliku importowego
	 * 
	 * @param fullFileName
	 *            - potencjalna ścieżka pliku importowego
	 */
	public static FileDescription parse(String fullFileName) {
		// Splits on backslashes: "IMP\00000012\file.xml" gives "IMP", "00000012" and "file.xml";
		// with more than two separators the middle part keeps its inner backslashes and then fails
		// the numeric folder check.
		int firstSeparator = fullFileName.indexOf("\\");
		int lastSeparator = fullFileName.lastIndexOf("\\");
		if (firstSeparator < lastSeparator) {
			return parse(
				fullFileName.substring(0, firstSeparator),	// folder główny importu
				fullFileName.substring(firstSeparator + 1, lastSeparator),	// folder podrzędny
				fullFileName.substring(lastSeparator + 1)	// nazwa pliku
			);
		} else {
			throw new RuntimeException("Niepoprawna ścieżka pliku importowego: " + fullFileName);
		}

	}

	/**
	 * Parsuje ścieżkę pliku importowego podaną w częściach
	 * 
	 * @param mainFolderName
	 *            - folder główny importu
	 * @param folderName
	 *            - folder podrzędny (numer sklepu)
	 * @param fileName
	 *            - nazwa pliku
	 */
	public static FileDescription parse(String mainFolderName, String folderName, String fileName) {

		// jeśli folder nie zawiera numeru firmy -> nie jest to ścieżka importowa
		Long folderCompanyNumber = null;
		try {
			folderCompanyNumber = Long.parseLong(folderName);
		} catch (NumberFormatException e) {
			return null;
		}

		FileDescription fileDesc = null;

		Matcher mask = getMask(fileName);
		if (mask == null) {
			return null;
		} else {
			String sImportType = getGroup(mask, "importType");
			Integer importNumber = null;
			String sImportNumber = getGroup(mask, "importNumber");
			// When present and matched, the number group must be a decimal that fits in an int, or
			// NumberFormatException propagates.
			if (sImportNumber != null) {
				importNumber = Integer.parseInt(sImportNumber);
			}
			String guid = getGroup(mask, "guid");
			String companyNumber = getGroup(mask, "companyNumber");

			IImportType importType = ImportTypeFactory.getInstance().getImportType(sImportType);
			if (importType == null) {
				throw new RuntimeException("Nieznany typ importu (" + sImportType + ").");
			} else if (!companyNumberIsValid(folderCompanyNumber, companyNumber)) {
				throw new RuntimeException("Niezgodny numer sklepu w nazwie pliku (" + companyNumber + ") z nazwą katalogu (" + folderName + ").");
			} else if(ImportTypeFactory.getInstance().isRegistered(sImportType)) {
				// A missing guid group, or one that took no part in the match, makes the file
				// sequential.
				fileDesc = new FileDescription(mainFolderName, folderName, fileName, importType, importNumber, guid, guid == null);
			}
		}
		
		return fileDesc;
	}
	
	private static boolean companyNumberIsValid(Long folderCompanyNumber, String companyNumber) {
		// Compares as numbers after unboxing, so leading zeros do not matter: folder "00000012"
		// and group "012" both give 12. A mask without a company group always passes.
		return companyNumber == null || folderCompanyNumber == Long.parseLong(companyNumber);
	}

	/**
	 * Matcher.group throws IllegalArgumentException for a group name the pattern does not define;
	 * that becomes null, as does a defined group that did not participate.
	 */
	private static String getGroup(Matcher mask, String groupName) {

		try {
			return mask.group(groupName);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static Matcher getMask(String fileName) {
		try {
			SetupKey acceptedTypesKey = new NewSetupKey().get("Parametry programu").get("Importy").get("Akceptowane typy");
                    Pattern pattern = null;
                    Matcher matcher = null;
                    // Masks are tried in the order getChildren returns, skipping children named
                    // ".info", and the first whose find() succeeds wins; find accepts a match
                    // anywhere in the name, so a mask needing a whole-name match must anchor
                    // itself.
                    for (SetupKey importKey : acceptedTypesKey.getChildren()) {
                        if (!importKey.getName().equals(".info")) {
                            for (SetupKey maskKey : importKey.get("Maski").getChildren()) {
                                pattern = Pattern.compile(maskKey.getName());
                                matcher = pattern.matcher(fileName);
                                if (matcher.find()) {
                                    return matcher;
                                }
                            }
                        }

                    }
			return null;
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * For descriptions without a real file: folder and file name get fixed texts, the main folder
	 * stays null, and the description is sequential with no guid.
	 */
	public FileDescription(IImportType importType, Integer importNumber) {
		importFolder = "<unknown-folder>";
		fileName = "<unknown-filename>";
		this.importType = importType;
		this.importNumber = importNumber;
		this.guid = null;
		this.sequential = true;
	}

	public FileDescription(String mainImportFolder, String importFolder, String fileName, IImportType importType, Integer importNumber, String guid,
			boolean sequential) {
		this.mainImportFolder = mainImportFolder;
		this.importFolder = importFolder;
		this.fileName = fileName;
		this.importType = importType;
		this.importNumber = importNumber;
		this.guid = guid;
		this.sequential = sequential;

		// Non-sequential files must sit in a folder that parses to zero, such as "00000000"; a
		// non-numeric folder throws NumberFormatException.
		if (!sequential) {
			if (Integer.parseInt(importFolder) != 0)
				throw new RuntimeException("Pliki importowane niesekwencyjnie powinny znajdować się w katalogu 00000000.");
		}
	}

	public String getFileName() {
		return fileName;
	}

	public String getImportFolder() {
		return importFolder;
	}

	public Integer getImportNumber() {
		return importNumber;
	}

	public String getGuid() {
		return guid;
	}

	public IImportType getImportType() {
		return importType;
	}

	public String getMainImportFolder() {
		return mainImportFolder;
	}

	public boolean isSequential() {
		return sequential;
	}

	@Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            sb.append(mainImportFolder);
            sb.append("][");
            sb.append(importFolder);
            sb.append("][");
            sb.append(importType.getName());
            sb.append("][");
            sb.append((importNumber != null) ? importNumber.toString() : "null");
            sb.append("]");

            return sb.toString();
	}
}
