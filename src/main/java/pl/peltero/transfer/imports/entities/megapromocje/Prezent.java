package pl.peltero.transfer.imports.entities.megapromocje;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

/** A gift of a promotion benefit, known by its name. */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
public class Prezent extends BaseImportEntity {
	private String nazwa;

	@Override
	public void clear() {
		nazwa = null;
	}
}
