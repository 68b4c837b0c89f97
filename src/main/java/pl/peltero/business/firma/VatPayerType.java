package pl.peltero.business.firma;

/**
 * Określa rodzaj rozliczenia podatku VAT wybrany dla firmy
 *
 */
public enum VatPayerType {

	NonPayer( 0 ),
	Payer( 1 ),
	LumpSumFarmer( 2 );

	private Integer type;

	public Integer type() {
		return type;
	}

	/**
	 * Returns the code, e.g. "2" for LumpSumFarmer, not the constant name.
	 */
	@Override
	public String toString() {
		return type.toString();
	}

	private VatPayerType( Integer type ) {
		this.type = type;
	}
}
