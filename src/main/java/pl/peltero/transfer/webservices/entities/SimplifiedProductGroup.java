/*
 * Defines the product group record received through the web-service import, holding a name and a
 * hierarchy index bound from XML fields. validate() runs the inherited checks. It then requires
 * the whole hierarchyIndex to match a regular expression read from NewSetupKey configuration, so
 * the accepted format is set in the database, not in code.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class SimplifiedProductGroup extends BaseEntity {
	
	@EntityValidation(notNull = true, minVal = 1, maxVal = 80)
	@XmlElement(required = true, nillable = false)
	private String name;
	
	@EntityValidation(notNull = true, minVal = 1, maxVal = 20)
	@XmlElement(required = true, nillable = false)
	private String hierarchyIndex;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getHierarchyIndex() {
		return hierarchyIndex;
	}
	
	public void setHierarchyIndex(String hierarchyIndex) {
		this.hierarchyIndex = hierarchyIndex;
	}
	
	@Override
    public void validate() throws SQLException {
		super.validate();
		// Runs after the inherited checks, so the pattern is tested only on records that passed
		// them.
		ensureCorrectHierarchyIndexPattern();
    }
	
	private void ensureCorrectHierarchyIndexPattern() {
		String regex;
		try {
			// The pattern is read on every validation, so a configuration change applies without a
			// restart.
			regex = new NewSetupKey().get(
					"Parametry programu",
					"Importy",
					"WebService",
					"Uproszczony zapis towarów",
					"Regex grupy towarowej").getString();
			// Pattern.matches needs the whole index to match, not just a substring.
			if(Pattern.matches(regex, getHierarchyIndex()) == false)
				throw new InvalidDataException("Nieprawidłowy format kodu hierarchii produktów");
		} catch (SQLException e) {
			// Only a configuration read failure reaches here. InvalidDataException is unchecked
			// (SimplifiedProduct throws it from methods without a throws clause), so a format
			// mismatch passes through this catch unchanged.
			throw new RuntimeException("Błąd odczytu klucza konfiguracji 'Regex grupy towarowej'");
		}
	}
}
