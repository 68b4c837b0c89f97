/*
 * Holds one imported row of two GUID strings, an Integer count, two Double sums and a Long
 * paymentid, all nullable; clear() nulls each of the six fields.
 */
package pl.peltero.transfer.imports.entities.cashiershiftstats;

import pl.peltero.transfer.imports.BaseImportEntity;

public class CashierShiftOpStats extends BaseImportEntity
{
	private String operationguid;
	private String paymentguid;
	private Integer sumcount;
	/**
	 * sumvalue and sumnativevalue are stored exactly as set, with no rounding or conversion
	 * between them.
	 */
	private Double sumvalue;
	private Double sumnativevalue;
	private Long paymentid;

	public CashierShiftOpStats()
	{
		// Puts a new instance in the same state clear() leaves, so a fresh object and a reused one
		// look alike to the code that fills them.
		clear();
	}

	@Override
	public void clear()
	{
		operationguid = null;
		paymentguid = null;
		sumcount = null;
		sumvalue = null;
		sumnativevalue = null;
		paymentid = null;
	}

	public String getOperationguid()
	{
		return operationguid;
	}

	public void setOperationguid(String operationguid)
	{
		this.operationguid = operationguid;
	}

	public String getPaymentguid()
	{
		return paymentguid;
	}

	public void setPaymentguid(String paymentguid)
	{
		this.paymentguid = paymentguid;
	}

	public Integer getSumcount()
	{
		return sumcount;
	}

	public void setSumcount(Integer sumcount)
	{
		this.sumcount = sumcount;
	}

	public Double getSumvalue()
	{
		return sumvalue;
	}

	public void setSumvalue(Double sumvalue)
	{
		this.sumvalue = sumvalue;
	}

	public Double getSumnativevalue()
	{
		return sumnativevalue;
	}

	public void setSumnativevalue(Double sumnativevalue)
	{
		this.sumnativevalue = sumnativevalue;
	}

	public Long getPaymentid()
	{
		return paymentid;
	}

	public void setPaymentid(Long paymentid)
	{
		this.paymentid = paymentid;
	}

}
