/*
 * A plain data holder for one row of the Oferta table. The DAO's result-set mapper fills it, and
 * the DAO reads it back field by field when inserting or updating an offer. dataOd and dataDo are
 * int dates forming an inclusive span that the DAO's overlap queries compare. priceListId and
 * defaultGamaRef are Long, so unlike the primitive fields they can hold null.
 */
package pl.peltero.managers.oferty;

public class Oferta {
	/**
	 * Primary key of the Oferta row; the DAO uses it as the WHERE key for update, lookup and soft
	 * delete.
	 */
	private long lOfertaRef;
	/**
	 * Supplier ref; together with the dates and nPriorytet it drives the duplicate-priority check.
	 */
	private long lDostawcaRef;
	private String sNazwa;
	private int dataOd;
	private int dataDo;
	/**
	 * Written to and read from the dCzasMod column, which deleteOferta also fills from
	 * DateTime.getTDateTime.
	 */
	private double dCzasMod;
	private double exportModificationTime;
	private String GUID;
	private boolean bLokalny;
	/**
	 * Two non-deleted offers of one supplier with overlapping spans may not share this value, as
	 * enforced by checkDuplicatedPriority.
	 */
	private int nPriorytet;
	/**
	 * Mirrors the bDeleted column. deleteOferta sets that column in the table without touching
	 * this field.
	 */
	private boolean bDeleted;
	private int nRebateCalculationType;
	private long currencyId;
	private Long priceListId;
	/**
	 * Null is written as SQL NULL by the DAO's insert and update.
	 */
	private Long defaultGamaRef;
	private double defaultUpust1;
	private double defaultUpust2;
	private double defaultUpust3;
	private double defaultKoszty;
	private double defaultDeferredLogisticCost;
	private int defaultJmZam;
	private String defaultExtMagazyn;

	public Oferta() {
	}

	/**
	 * id and firmaId arrive as int and are widened to long. sNazwa, GUID, both time fields and
	 * bLokalny are not set, so they stay null, 0.0 or false.
	 */
	public Oferta(int id, int dataOd, int dataDo, int priorytet, int firmaId, boolean bDeleted, int nRebateCalculationType, 
			long currencyId, 
			Long defaultGamaRef, double defaultUpust1, double defaultUpust2, double defaultUpust3, double defaultKoszty, double defaultDeferredLogisticCost, int defaultJmZam, String defaultExtMagazyn, Long priceListId) {
		this.lOfertaRef = id;
		this.dataOd = dataOd;
		this.dataDo = dataDo;
		this.nPriorytet = priorytet;
		this.lDostawcaRef = firmaId;
		this.bDeleted = bDeleted;
		
		this.nRebateCalculationType = nRebateCalculationType;
		
		this.currencyId = currencyId;
		
		this.defaultGamaRef = defaultGamaRef;
		this.defaultUpust1 = defaultUpust1;
		this.defaultUpust2 = defaultUpust2;
		this.defaultUpust3 = defaultUpust3;
		this.defaultKoszty = defaultKoszty;
		this.defaultDeferredLogisticCost = defaultDeferredLogisticCost;
		this.defaultJmZam = defaultJmZam;
		this.defaultExtMagazyn = defaultExtMagazyn;
		this.priceListId = priceListId;
	}

	public boolean isBLokalny()
	{
		return bLokalny;
	}

	public void setBLokalny(boolean b)
	{
		bLokalny = b;
	}

	public boolean isBDeleted()
	{
		return bDeleted;
	}

	public void setBDeleted(boolean b)
	{
		bDeleted = b;
	}

	public long getLOfertaRef() {
		return lOfertaRef;
	}

	public void setLOfertaRef(long lOfertaRef) {
		this.lOfertaRef = lOfertaRef;
	}

	public long getLDostawcaRef() {
		return lDostawcaRef;
	}

	public void setLDostawcaRef(long lDostawcaRef) {
		this.lDostawcaRef = lDostawcaRef;
	}

	public String getSNazwa() {
		return sNazwa;
	}

	public void setSNazwa(String sNazwa) {
		this.sNazwa = sNazwa;
	}

	public int getDataOd() {
		return dataOd;
	}

	public void setDataOd(int dataOd) {
		this.dataOd = dataOd;
	}

	public int getDataDo() {
		return dataDo;
	}

	public void setDataDo(int dataDo) {
		this.dataDo = dataDo;
	}

	public double getDCzasMod() {
		return dCzasMod;
	}

	public void setDCzasMod(double dCzasMod) {
		this.dCzasMod = dCzasMod;
	}

	public double getExportModificationTime() {
		return exportModificationTime;
	}

	public void setExportModificationTime(double exportModificationTime) {
		this.exportModificationTime = exportModificationTime;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String GUID) {
		this.GUID = GUID;
	}

	public int getNPriorytet() {
		return nPriorytet;
	}

	public void setNPriorytet(int nPriorytet) {
		this.nPriorytet = nPriorytet;
	}

	public int getNRebateCalculationType() {
		return nRebateCalculationType;
	}

	public void setNRebateCalculationType(int nRebateCalculationType) {
		this.nRebateCalculationType = nRebateCalculationType;
	}

	public long getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(long currencyId) {
		this.currencyId = currencyId;
	}

	public Long getPriceListId() {
		return priceListId;
	}

	public void setPriceListId(Long priceListId) {
		this.priceListId = priceListId;
	}

	public Long getDefaultGamaRef()
	{
		return defaultGamaRef;
	}

	public void setDefaultGamaRef(Long defaultGamaRef)
	{
		this.defaultGamaRef = defaultGamaRef;
	}

	public double getDefaultUpust1()
	{
		return defaultUpust1;
	}

	public void setDefaultUpust1(double defaultUpust1)
	{
		this.defaultUpust1 = defaultUpust1;
	}

	public double getDefaultUpust2()
	{
		return defaultUpust2;
	}

	public void setDefaultUpust2(double defaultUpust2)
	{
		this.defaultUpust2 = defaultUpust2;
	}

	public double getDefaultUpust3()
	{
		return defaultUpust3;
	}

	public void setDefaultUpust3(double defaultUpust3)
	{
		this.defaultUpust3 = defaultUpust3;
	}

	public double getDefaultKoszty()
	{
		return defaultKoszty;
	}

	public void setDefaultKoszty(double defaultKoszty)
	{
		this.defaultKoszty = defaultKoszty;
	}

	public double getDefaultDeferredLogisticCost() {
		return defaultDeferredLogisticCost;
	}

	public void setDefaultDeferredLogisticCost(double defaultDeferredLogisticCost) {
		this.defaultDeferredLogisticCost = defaultDeferredLogisticCost;
	}

	public int getDefaultJmZam()
	{
		return defaultJmZam;
	}

	public void setDefaultJmZam(int defaultJmZam)
	{
		this.defaultJmZam = defaultJmZam;
	}

	public String getDefaultExtMagazyn()
	{
		return defaultExtMagazyn;
	}

	public void setDefaultExtMagazyn(String defaultExtMagazyn)
	{
		this.defaultExtMagazyn = defaultExtMagazyn;
	}
}
