/*
 * Rebuilds the stored Zakres date ranges of offers whenever an Oferta is inserted, updated or
 * deleted. OfertyOperation loads the offers the DAO returns for the offer's lDostawcaRef and
 * dates, deletes their ranges, gathers surrounding ranges plus each fetched offer's full span,
 * lets an action add and persist the change, then sweeps all ranges so each day goes to the
 * best-ranked offer and writes back the affected ones.
 */
package pl.peltero.managers.oferty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public final class ManagerOfert {
	private IManagerOfertDAO dao;

	public ManagerOfert(IManagerOfertDAO dao) {
		this.dao = dao;
	}
	
	
	class OfertyOperation {
		private OfertyOperationAction action;

		OfertyOperation(OfertyOperationAction action) {
			this.action = action;
		}

		public void execute(Oferta oferta) throws Exception {

			Set<Long> ofertyZachodzaceID = new HashSet<Long>();
			ArrayList<Oferta> zachodzaceOferty = dao.getOferty(oferta
					.getLDostawcaRef(), oferta.getDataOd(), oferta.getDataDo());

			// With no fetched offers these stay inverted (999999999 to 0) when passed to
			// getZakresyDatowe.
			int minDataOd = 999999999;
			int maxDataDo = 0;

			for (int i = 0; i < zachodzaceOferty.size(); i++) {
				Oferta o = zachodzaceOferty.get(i);
				minDataOd = Math.min(minDataOd, o.getDataOd());
				maxDataDo = Math.max(maxDataDo, o.getDataDo());
				ofertyZachodzaceID.add(new Long(o.getLOfertaRef()));
			}

			dao.deleteZakresyByOfertaID(ofertyZachodzaceID);

			ArrayList<Zakres> zakresyDatowe = dao.getZakresyDatowe(oferta
					.getLDostawcaRef(), minDataOd, maxDataDo);

			for (int i = 0; i < zachodzaceOferty.size(); i++) {
				Oferta o = zachodzaceOferty.get(i);

				// The offer being processed is skipped; only the action adds its span, so delete
				// and the first pass of update resolve without it.
				if (o.getLOfertaRef() != oferta.getLOfertaRef())
					zakresyDatowe.add(new Zakres(o, o.getDataOd(), o.getDataDo()));

			}

			action.onAction(oferta, zakresyDatowe, ofertyZachodzaceID);

			zakresyDatowe = resolveZakresy(zakresyDatowe);

			// Only ranges of affected offers are written back; other ranges serve as context, and
			// offers flagged as deleted still shape the sweep but get no rows.
			for (int i = 0; i < zakresyDatowe.size(); i++) {
				Zakres zakres = zakresyDatowe.get(i);
				if (ofertyZachodzaceID.contains(new Long(zakres.getOferta()
						.getLOfertaRef()))) {
					if (!zakres.getOferta().isBDeleted()) {
						dao.insertZakres(new Zakres(zakres.getOferta(), zakres
								.getDataOd(), zakres.getDataDo()));
					}
				}
			}
		}

	}

	public void insert(final Oferta oferta) throws Exception {
		new OfertyOperation(new OfertyOperationAction() {
			public void onAction(Oferta _oferta,
					ArrayList<Zakres> zakresyDatowe, Set<Long> ofertyZachodzaceID) throws Exception {
				zakresyDatowe.add(new Zakres(_oferta, _oferta.getDataOd(),
						_oferta.getDataDo()));
				ofertyZachodzaceID.add(new Long(_oferta.getLOfertaRef()));
				dao.insertOferta(_oferta);
			}
		}).execute(oferta);
	}

	public void delete(final Oferta oferta) throws Exception {
		// Runs on the stored copy from getOferta, so its stored dates select the neighbours to
		// re-resolve; its span is never re-added.
		new OfertyOperation(new OfertyOperationAction() {
			public void onAction(Oferta _oferta, ArrayList<Zakres> zakresyDatowe,
					Set<Long> ofertyZachodzaceID) throws Exception {
				dao.deleteOferta(_oferta);
			}
		}).execute(dao.getOferta(oferta));
	}

	public void update(Oferta oferta) throws Exception {

		// First pass: the stored version with an empty action clears the old dates' ranges and
		// re-resolves neighbours without it; the second pass adds the new span and saves it via
		// updateOferta.
		Oferta oldOferta = dao.getOferta(oferta);

		new OfertyOperation(new OfertyOperationAction() {
			public void onAction(Oferta _oferta, ArrayList<Zakres> zakresyDatowe,
					Set<Long> ofertyZachodzaceID) {
			}
		}).execute(oldOferta);

		new OfertyOperation(new OfertyOperationAction() {
			public void onAction(Oferta _oferta, ArrayList<Zakres> zakresyDatowe,
					Set<Long> ofertyZachodzaceID) throws Exception {
				zakresyDatowe.add(new Zakres(_oferta, _oferta.getDataOd(),
						_oferta.getDataDo()));
				ofertyZachodzaceID.add(new Long(_oferta.getLOfertaRef()));
				dao.updateOferta(_oferta);
			}
		}).execute(oferta);
	}

	/**
	 * 
	 * Metoda zwraca posortowane (po datach od i do) zakresy datowe na podstawie
	 * zbioru ofert (po dacie od) nie zachodząych na siebie.
	 * 
	 * @param zakresyDatowe
	 *            ArrayList
	 * @return ArrayList
	 */
	public ArrayList<Zakres> resolveZakresy(ArrayList<Zakres> zakresyDatowe) {
		// Collections.sort is stable, so equal start dates keep their list order.
		Collections.sort(zakresyDatowe, new Comparator<Zakres>() {
			public int compare(Zakres z1, Zakres z2) {
				int res = new Integer(z1.getDataOd())
						.compareTo(new Integer(z2.getDataOd()));
				return res;
				
			}
			public boolean equals(Object obj) {
				return obj.equals(this);
			}
		});

		// kolejka zakresow (najpierw nieusuniete, malejaco po priorytecie,
		// malejaco po numerze oferty, ew. rosnaco po dacie od)

		TreeSet<Zakres> queue = new TreeSet<Zakres>(new Comparator<Zakres>() {
			public int compare(Zakres z1, Zakres z2) {
				Oferta of1 = z1.getOferta();
				Oferta of2 = z2.getOferta();
				int res = OfertaCompare.compare(of1,of2);
				if(res!=0)
					return res;
				
				return new Integer(z1.getDataOd()).compareTo(new Integer(z2
						.getDataOd()));
				
			}
			public boolean equals(Object obj) {
				return obj.equals(this);
			}
		});

		ArrayList<Zakres> result = new ArrayList<Zakres>();

		if (zakresyDatowe.size() == 0)
			return result;

		int last_dataDo;
		int iMiotla;

		iMiotla = 0;
		last_dataDo = 0;
		// algorytm nie koncowy. Dlatego aby wypchnac finalne zakresy dodajemy na
		// koniec pusty bardzo poźny zakres .
		zakresyDatowe.add(new Zakres(zakresyDatowe.get(0)
				.getOferta(), 999999998, 999999999));

		Zakres fh;
		boolean bZmiana;

		// Sweep example: A with priority 2 over days 1..10 and B with priority 5 over 4..6 yield A
		// 1..3, B 4..6, A 7..10; B beats A at day 4, and the end marker flushes B, then the rest
		// of A.
		for (int i = 0; i < zakresyDatowe.size(); i++) {
			Zakres zak = zakresyDatowe.get(i);
			do {
				bZmiana = false;

				if (queue.size() > 0 && zak.getDataOd() > iMiotla) {
					fh = queue.first();

					// The winner's piece ends the day before zak starts if zak outranks it, or at
					// its own end if that comes first.
					if (OfertaCompare.compare(queue.first().getOferta(),zak.getOferta()) > 0
							|| zak.getDataOd() > queue.first().getDataDo()) {
						result.add(new Zakres(fh.getOferta(), Math.max(fh
								.getDataOd(), last_dataDo + 1), Math.min(fh
								.getDataDo(), zak.getDataOd() - 1)));
						last_dataDo = Math.min(fh.getDataDo(),
								zak.getDataOd() - 1);
						iMiotla = last_dataDo + 1;

						// Ranges ending before the sweep point are dropped; longer ones stay and
						// can win again.
						while (queue.size() > 0
								&& queue.first().getDataDo() < iMiotla) {
							queue.remove(queue.first());
						}

						bZmiana = true;
					}
				}
			} while (bZmiana);

			iMiotla = zak.getDataOd();
			queue.add(zak);
		}

		return result;
	}

	/**
	 * Ranks offers: non-deleted before deleted, then higher nPriorytet first, then higher
	 * lOfertaRef first; a negative result means of1 wins.
	 */
	private static class OfertaCompare{
		static int compare(Oferta of1, Oferta of2){
			if(of1.isBDeleted() ^ of2.isBDeleted()){
				int i1 = 0; if(of1.isBDeleted()) i1=1;
				int i2 = 0; if(of2.isBDeleted()) i2=1;
				return i1-i2;
			}
			
			if(of1.getNPriorytet() != of2.getNPriorytet()){
				return -1*(new Integer(of1.getNPriorytet()).compareTo(
						new Integer(of2.getNPriorytet())));
			}
			
			return -1*(new Long(of1.getLOfertaRef()).compareTo(new Long(of2.getLOfertaRef())));
		}
	}
	
	/**
	 * Called after old ranges are deleted and before resolution; it may add ranges and IDs to
	 * write back, and persists the change.
	 */
	abstract interface OfertyOperationAction {
		public abstract void onAction(Oferta oferta,
				ArrayList<Zakres> zakresyDatowe, Set<Long> ofertyZachodzaceID) throws Exception;

	}

}
