package pl.peltero.transfer.imports.writers.common.Company;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.business.firma.TypFirmy;

/**
 * One Firma row as the company lookups return it.
 */
@Getter
@Setter
public class SimpleCompany {
    private Long id;
    private String guid;
    private TypFirmy companyType;
}
