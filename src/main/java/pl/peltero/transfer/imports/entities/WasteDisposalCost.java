/*
 * Holds one cost record keyed by its own id and productid, with a sartindex string, a begin/end
 * date pair, net and gross Double values, and an Integer flag. Getters and setters store values as
 * given, and clear() nulls every field declared here.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class WasteDisposalCost extends BaseImportEntity
{
  /**
   * id and productid are fields of this class itself, not values forwarded to a base class as in
   * the condition entities.
   */
  private Long id;
  private String sartindex;
  /**
   * The Dates are shared mutable objects, and begindate is never checked to precede enddate.
   */
  private Date begindate;
  private Date enddate;
  /**
   * Net and gross are set independently, and neither is computed from the other here, so a record
   * may carry only one of them.
   */
  private Double nettvalue;
  private Double grossvalue;
  private Integer pricewithwdc;
  private Long productid;

  @Override
  public void clear()
  {
    id = null;
    sartindex = null;
    begindate = null;
    enddate = null;
    nettvalue = null;
    grossvalue = null;
    pricewithwdc = null;
    productid = null;

  }

  public Date getBegindate()
  {
    return begindate;
  }
  public void setBegindate(Date beginDate)
  {
    this.begindate = beginDate;
  }
  public Date getEnddate()
  {
    return enddate;
  }
  public void setEnddate(Date endDate)
  {
    this.enddate = endDate;
  }
  public Double getGrossvalue()
  {
    return grossvalue;
  }
  public void setGrossvalue(Double grossValue)
  {
    this.grossvalue = grossValue;
  }
  public Long getId()
  {
    return id;
  }
  public void setId(Long id)
  {
    this.id = id;
  }
  public Double getNettvalue()
  {
    return nettvalue;
  }
  public void setNettvalue(Double nettValue)
  {
    this.nettvalue = nettValue;
  }
  public Integer getPricewithwdc()
  {
    return pricewithwdc;
  }
  public void setPricewithwdc(Integer priceWithWDC)
  {
    this.pricewithwdc = priceWithWDC;
  }
  public String getSartindex()
  {
    return sartindex;
  }
  public void setSartindex(String sartindex)
  {
    this.sartindex = sartindex;
  }
  public Long getProductid()
  {
    return productid;
  }
  public void setProductid(Long productId)
  {
    this.productid = productId;
  }
}
