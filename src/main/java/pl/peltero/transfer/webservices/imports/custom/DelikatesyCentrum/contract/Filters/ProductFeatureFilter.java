package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Filters;

import lombok.Getter;
import lombok.Setter;

/**
 * Filtr towarów po wartości cechy: nazwa cechy i szukana wartość.
 */
@Getter
@Setter
public class ProductFeatureFilter {

	/** nazwa cechy. */
	private String featureName;

	/** wartość cechy. */
	private String featureValue;

}
