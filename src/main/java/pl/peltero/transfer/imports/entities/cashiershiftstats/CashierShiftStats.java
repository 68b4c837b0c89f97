/*
 * Holds one imported summary row: a list of CashierShiftOpStats children plus nineteen nullable
 * scalars, namely Double times and amounts and Integer second counts and counters. clear() empties
 * the child list in place and nulls every scalar, so one instance can be refilled per row. The
 * list is shared by reference: the getter returns it live, the setter swaps it, and clear() then
 * acts on whichever list is current.
 */
package pl.peltero.transfer.imports.entities.cashiershiftstats;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class CashierShiftStats extends BaseImportEntity {

	/**
	 * Created empty with the object, so getOperations() returns an empty list, not null, until
	 * setOperations() replaces it.
	 */
	private List<CashierShiftOpStats> operations = new ArrayList<CashierShiftOpStats>();
	/**
	 * date, minbegintime, maxendtime and maxlastoperationtime are plain Double values; no date
	 * type or conversion is used here, so their meaning rests on whoever fills them.
	 */
	private Double date;
	private Double minbegintime;
	private Double maxendtime;
	/**
	 * The time counters are Integer, so null means not supplied while zero is a real value;
	 * nothing keeps them non-negative.
	 */
	private Integer sumworktimeinsec;
	private Integer sumbreaktimeinsec;
	private Integer sumidletimeinsec;
	private Integer sumenteredpositionstimeinsec;
	private Integer sumscannedpositionstimeinsec;
	private Integer sumfirstpaymenttimeinsec;
	private Integer sumremainingpaymentstimeinsec;
	private Integer sumchangetimeinsec;
	/**
	 * Counters with no bounds check; any int or null is stored.
	 */
	private Integer sumcustomercount;
	private Integer sumarticlecount;
	/**
	 * Money sums are kept as Double with no rounding applied in this class.
	 */
	private Double sumturnover;
	private Double sumnonfiscalturnover;
	private Double sumdrawerinconsistencyvalue;
	private Double sumnextshiftsubsidy;
	private Double maxlastoperationtime;
	private Integer shitfscount;

	@Override
	public void clear() {

		// Empties the current list in place rather than replacing it, so a caller still holding
		// that list from getOperations() sees it emptied too; if setOperations() stored null or an
		// unmodifiable list, this call throws.
		operations.clear();
		date = null;
		minbegintime = null;
		maxendtime = null;
		sumworktimeinsec = null;
		sumbreaktimeinsec = null;
		sumidletimeinsec = null;
		sumenteredpositionstimeinsec = null;
		sumscannedpositionstimeinsec = null;
		sumfirstpaymenttimeinsec = null;
		sumremainingpaymentstimeinsec = null;
		sumchangetimeinsec = null;
		sumcustomercount = null;
		sumarticlecount = null;
		sumturnover = null;
		sumnonfiscalturnover = null;
		sumdrawerinconsistencyvalue = null;
		sumnextshiftsubsidy = null;
		maxlastoperationtime = null;
		shitfscount = null;

	}

	/**
	 * Returns the live list, not a copy, so items added through it belong to this object and are
	 * removed by clear().
	 */
	public List<CashierShiftOpStats> getOperations() {
		return operations;
	}

	/**
	 * Stores the given reference as is; a later clear() empties that same list, including for
	 * whoever passed it in.
	 */
	public void setOperations(List<CashierShiftOpStats> operations) {
		this.operations = operations;
	}

	public Double getDate() {
		return date;
	}

	public void setDate(Double date) {
		this.date = date;
	}

	public Double getMinbegintime() {
		return minbegintime;
	}

	public void setMinbegintime(Double minBeginTime) {
		this.minbegintime = minBeginTime;
	}

	public Double getMaxendtime() {
		return maxendtime;
	}

	public void setMaxendtime(Double maxendtime) {
		this.maxendtime = maxendtime;
	}

	public Integer getSumworktimeinsec() {
		return sumworktimeinsec;
	}

	public void setSumworktimeinsec(Integer sumworktimeinsec) {
		this.sumworktimeinsec = sumworktimeinsec;
	}

	public Integer getSumbreaktimeinsec() {
		return sumbreaktimeinsec;
	}

	public void setSumbreaktimeinsec(Integer sumbreaktimeinsec) {
		this.sumbreaktimeinsec = sumbreaktimeinsec;
	}

	public Integer getSumidletimeinsec() {
		return sumidletimeinsec;
	}

	public void setSumidletimeinsec(Integer sumidletimeinsec) {
		this.sumidletimeinsec = sumidletimeinsec;
	}

	public Integer getSumenteredpositionstimeinsec() {
		return sumenteredpositionstimeinsec;
	}

	public void setSumenteredpositionstimeinsec(Integer sumenteredpositionstimeinsec) {
		this.sumenteredpositionstimeinsec = sumenteredpositionstimeinsec;
	}

	public Integer getSumscannedpositionstimeinsec() {
		return sumscannedpositionstimeinsec;
	}

	public void setSumscannedpositionstimeinsec(Integer sumscannedpositionstimeinsec) {
		this.sumscannedpositionstimeinsec = sumscannedpositionstimeinsec;
	}

	public Integer getSumfirstpaymenttimeinsec() {
		return sumfirstpaymenttimeinsec;
	}

	public void setSumfirstpaymenttimeinsec(Integer sumfirstpaymenttimeinsec) {
		this.sumfirstpaymenttimeinsec = sumfirstpaymenttimeinsec;
	}

	public Integer getSumremainingpaymentstimeinsec() {
		return sumremainingpaymentstimeinsec;
	}

	public void setSumremainingpaymentstimeinsec(Integer sumremainingpaymentstimeinsec) {
		this.sumremainingpaymentstimeinsec = sumremainingpaymentstimeinsec;
	}

	public Integer getSumchangetimeinsec() {
		return sumchangetimeinsec;
	}

	public void setSumchangetimeinsec(Integer sumchangetimeinsec) {
		this.sumchangetimeinsec = sumchangetimeinsec;
	}

	public Integer getSumcustomercount() {
		return sumcustomercount;
	}

	public void setSumcustomercount(Integer sumcustomercount) {
		this.sumcustomercount = sumcustomercount;
	}

	public Integer getSumarticlecount() {
		return sumarticlecount;
	}

	public void setSumarticlecount(Integer sumarticlecount) {
		this.sumarticlecount = sumarticlecount;
	}

	public Double getSumturnover() {
		return sumturnover;
	}

	public void setSumturnover(Double sumturnover) {
		this.sumturnover = sumturnover;
	}

	public Double getSumnonfiscalturnover() {
		return sumnonfiscalturnover;
	}

	public void setSumnonfiscalturnover(Double sumnonfiscalturnover) {
		this.sumnonfiscalturnover = sumnonfiscalturnover;
	}

	public Double getSumdrawerinconsistencyvalue() {
		return sumdrawerinconsistencyvalue;
	}

	public void setSumdrawerinconsistencyvalue(Double sumdrawerinconsistencyvalue) {
		this.sumdrawerinconsistencyvalue = sumdrawerinconsistencyvalue;
	}

	public Double getSumnextshiftsubsidy() {
		return sumnextshiftsubsidy;
	}

	public void setSumnextshiftsubsidy(Double sumnextshiftsubsidy) {
		this.sumnextshiftsubsidy = sumnextshiftsubsidy;
	}

	public Double getMaxlastoperationtime() {
		return maxlastoperationtime;
	}

	public void setMaxlastoperationtime(Double maxlastoperationtime) {
		this.maxlastoperationtime = maxlastoperationtime;
	}

	public Integer getShitfscount() {
		return shitfscount;
	}

	public void setShitfscount(Integer shitfscount) {
		this.shitfscount = shitfscount;
	}

}
