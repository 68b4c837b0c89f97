/*
 * Gives each deleted-object kind a text name and an integer type code. get resolves a name back to
 * its constant through a static map, filled once from values() when the enum class initialises. An
 * unknown name, null included, makes get throw a RuntimeException with a translated message.
 */
package pl.peltero.business.features;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum DeletedObjectType {
	CompanyFeatureDefinition("definition", 5),
	CompanyFeature("feature", 6);

	private Integer type;
	private String name;
	private static Map<String, DeletedObjectType> values;
	static {
		values = new HashMap<String, DeletedObjectType>();
		for (DeletedObjectType type : DeletedObjectType.values()) {
			values.put(type.getName(), type);
		}
	}

	private DeletedObjectType(String name, int type) {
		this.type = type;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Integer getType() {
		return type;
	}

	public static DeletedObjectType get(String name) {
		DeletedObjectType object = values.get(name);
		if (object == null) {
			throw new RuntimeException(Messages.tr("[DeletedObjectType] : Nieznany typ towaru (name = {0})!", name));
		}
		return object;
	}	
}
