/*
 * Numeric export state codes. toString returns the code, so a constant can be concatenated
 * straight into SQL text.
 */
package pl.peltero.transfer.webservices.exports;

public enum ExportStatus
{
	NotExported(0),
	ExportError(1),
	Exported(2),
	CorrectionError(3),
	Corrected(4);

	private Integer status;
	
	public Integer status()
	{
		return status;
	}
	
	@Override
	public String toString()
	{
		return this.status.toString();
	}
	
	private ExportStatus(Integer status)
	{
		this.status = status;
	}
}
