package pl.peltero.transfer.webservices.entities;

/**
 * Wspólny interfejs pozycji dokumentu
 */
public interface ICommonDocumentPosition {
	/** Indeks towaru */
	public abstract String getProductIndex();
	public abstract void setProductIndex(String productIndex);
	/** Cena sprzedaży */
	public abstract Double getSalePrice();
	public abstract void setSalePrice(Double salePrice);
}
