/*
 * A date range attached to one offer. The DAO inserts it by the offer's ref and rebuilds it from
 * OfertaZakres rows, where the range's own dataOd and dataDo may differ from the offer's span.
 */
package pl.peltero.managers.oferty;

public class Zakres
{
	public Zakres()
	{

	}

	public Zakres(Oferta oferta, int dataOd, int dataDo)
	{
		this.oferta = oferta;
		this.dataOd = dataOd;
		this.dataDo = dataDo;
	}

	public Oferta getOferta()
	{
		return oferta;
	}

	public void setOferta(Oferta oferta)
	{
		this.oferta = oferta;
	}

	public int getDataOd()
	{
		return dataOd;
	}

	public void setDataOd(int dataOd)
	{
		this.dataOd = dataOd;
	}

	public int getDataDo()
	{
		return dataDo;
	}

	public void setDataDo(int dataDo)
	{
		this.dataDo = dataDo;
	}

	private Oferta oferta;

	private int dataOd;

	private int dataDo;

}
