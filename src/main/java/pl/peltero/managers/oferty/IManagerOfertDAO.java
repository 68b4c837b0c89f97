/*
 * Declares the storage operations ManagerOfert works through: reading, inserting, updating and
 * deleting Oferta records, listing offers and stored Zakres ranges for one lDostawcaRef between
 * two int dates, and clearing ranges by offer ID. Being AutoCloseable, an implementation can be
 * released with try-with-resources.
 */
package pl.peltero.managers.oferty;

import java.util.ArrayList;
import java.util.Set;

public interface IManagerOfertDAO extends AutoCloseable {

	public void insertOferta(Oferta oferta) throws Exception;

	public Oferta getOferta(Oferta oferta) throws Exception;;

	public void deleteOferta(Oferta oferta) throws Exception;

	public void updateOferta(Oferta oferta) throws Exception;

	public void insertZakres(Zakres zakres) throws Exception;

	public void deleteZakresyByOfertaID(Set<Long> ofertyZachodzaceID)
			throws Exception;

	public ArrayList<Oferta> getOferty(long lDostawcaRef, int dataOd, int dataDo)
			throws Exception;;

	public ArrayList<Zakres> getZakresyDatowe(long lDostawcaRef, int dataOd,
			int dataDo) throws Exception;;

	public void copyOfferPos(long SourceOfertaRef, double dProcent,
			long DestOfertaRef) throws Exception;

	public void checkDuplicatedPriority(long ldostawcaRef, long lOfertaRefSource,
			int iPriorytetDest, int iDataOd, int iDataDo) throws Exception;
}
