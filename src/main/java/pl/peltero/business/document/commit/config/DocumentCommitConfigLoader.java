/*
 * Opens the default commit-actions XML resource for a document type from the classpath, named
 * after the type and subtype, with the sub-subtype added for corrections.
 */
package pl.peltero.business.document.commit.config;

import java.io.InputStream;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.DocumentTypes;

public final class DocumentCommitConfigLoader {

	private static final String configPath = "/document/commitactions/default/";

	public static InputStream getConfiguration(DocumentType type)
	{
		// A non-correction type 3 with subtype 2 resolves to
		// /document/commitactions/default/3.2.xml; getResourceAsStream returns null when no such
		// resource exists.
		String filename = type.getType().toString() + "." + type.getSubType().toString() + ".";
		if(type.getType().equals(DocumentTypes.Correction.type()))
			filename = filename + type.getSubSubType().toString() + ".";
		filename = filename + "xml"; 
		return DocumentCommitConfigLoader.class.getResourceAsStream(configPath + filename);
	}
}
