package pl.peltero.transfer.imports.entities.events;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.Uzytkownik;

/** An event of a given type (guid) at a time, by a user; the user object is filled in place. */
@Getter
@Setter
public class Event extends BaseImportEntity {
	private Long id;
	private String type;
	private Date time;
	private String description;
	private final Uzytkownik user = new Uzytkownik();

	@Override
	public void clear() {
		id = null;
		type = null;
		time = null;
		description = null;
		user.clear();
	}
}
