/*
 * Numbers the kinds of import from 1 to 5; there is no lookup from number back to constant.
 */
package pl.peltero.transfer.webservices.imports;

public enum ImportType
{
	DOCUMENT(1),
	FRANCHISE_HOLDER_RECON_UP(2),
	DOCUMENT_CANCELLATION(3),
	ORDER(4),
	EXPECTED_ORDER(5);
	
	private Integer importType;
	
	private ImportType(Integer importType)
	{
		this.importType = importType;
	}
	
	public Integer getType()
	{
		return importType;
	}
}
