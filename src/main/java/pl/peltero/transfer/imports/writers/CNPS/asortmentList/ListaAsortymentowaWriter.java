package pl.peltero.transfer.imports.writers.CNPS.asortmentList;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.listyasortymentowe.ListaAsortymentowa;
import pl.peltero.transfer.imports.entities.listyasortymentowe.Naglowek;
import pl.peltero.transfer.imports.entities.listyasortymentowe.PozycjaListy;
import pl.peltero.transfer.imports.entities.listyasortymentowe.Warunek;
import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.DeliveryScheduleLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

/**
 * Writes one assortment list per call: its header, its positions and each position's location
 * conditions (planograms) into the asort, asortpos, planogram and planogrampos tables.
 */
public class ListaAsortymentowaWriter implements IDatabaseStatsAwareEntityWriter {

   /**
    * Lookup tabeli towary.
    */
   private ImportFromHqProductLookup productLookup;
   /**
    * DAO tabel planogramów
    * - planogram
    * - planogrampos
    */
   private PlanogramDAO planogramDAO;
   /**
    * DAO tabel listy asortymentowej
    * - asort
    * - asortpos
    */
   private AsortmentDAO asortmentDAO;

   private DeliveryScheduleLookup deliveryScheduleLookup;

   @Override
   public void init(Import imp) throws Exception {
      planogramDAO = new PlanogramDAO(imp.getSession());
      asortmentDAO = new AsortmentDAO(imp);
      productLookup = imp.getImportFromHqProductLookup();
      deliveryScheduleLookup = new DeliveryScheduleLookup(imp.getLogger(), imp.getSession());
   }

   @Override
   public void close() throws Exception {
      planogramDAO.close();
      asortmentDAO.close();
      ResourceCloser.close(deliveryScheduleLookup);
   }

   /**
    * Metoda wpisujaca do bazy listy asortymentowe wraz z przypisanymi do nich
    * warunkami lokalizacji, czyli planogramami.
    *
    * @param entity lista asortymentowa
    */
   @Override
   public void write(Object entity) throws Exception {
      ListaAsortymentowa list = (ListaAsortymentowa) entity;

      Iterator<PozycjaListy> iAsortPos = list.getPozycje().iterator();
      Naglowek nag = list.getNaglowek();

      // Runs before anything is saved, so the list's delivery schedule guid has a schedule row
      // before headers and planograms are written with it.
      deliveryScheduleLookup.createIncompleteScheduleIfNecessary(nag.getDelivery_schedule_guid());
      saveAsortHeader(nag);

      while (iAsortPos.hasNext()) {
         PozycjaListy pozycjaListy = iAsortPos.next();
         saveAsortPos(nag, pozycjaListy);
      }
      // Runs once, after every position and planogram of the list has been saved.
      updateMissingLabelReferences(nag.getLasortmentref());
   }

   /**
    * Metoda porownuje daty importowanej listy z datami list o tym samym guid
    * w bazie i koryguje je. Nastepnie naglowek listy jest aktualizowany, a jesli
    * aktualizacja sie nie powiedzie lub lista nie istnieje - wstawiany. Przy
    * pelnym eksporcie pozycje zaktualizowanej listy sa czyszczone.
    *
    * @param nag informacje o liscie asortymentowej
    */
   private void saveAsortHeader(Naglowek nag) throws Exception {
      LinkedList<RefAndDates> asortsByGuid = asortmentDAO.getAsortByGuid(nag.getGuid());
      Iterator<RefAndDates> iAsorts = asortsByGuid.iterator();

      while (iAsorts.hasNext()) {
         correctDatesOfAsortmentLists(nag, iAsorts.next());
      }

      // A null ref means no stored list with the same guid had identical dates. In that case, or
      // when the update changes nothing, the header is inserted.
      if (nag.getLasortmentref() == null || !asortmentDAO.updateAsort(nag)) {
         asortmentDAO.insertAsort(nag);
      } else {
         // Positions are cleared only on a full export of an existing list. A freshly inserted
         // list has no positions to clear.
         if (nag.getBpelenexport() == 1) {
            clearOldAsortPositions(nag);
         }
      }
   }

   /**
    * Czysci pozycje listy asortymentowej.
    */
   private void clearOldAsortPositions(Naglowek nag)
         throws SQLException {
      asortmentDAO.deleteAsortPosByAsortRef(nag.getLasortmentref());
   }

   /**
    * Zapisuje pozycje listy asortymentowej wraz z jej warunkami lokalizacyjnymi.
    * Pozycja oznaczona jako usunieta jest kasowana z bazy.
    */
   private void saveAsortPos(Naglowek nag, PozycjaListy asortPos)
         throws Exception {
      StandardProductLookupData product = (StandardProductLookupData) productLookup.lookupOrCreate(asortPos.getSartindex());

      Long lTowarRef = product.getLtowarref();
      // The list ref must be set first, because the position ref below is resolved from the list
      // ref and the product.
      asortPos.setLasortref(nag.getLasortmentref());
      asortPos.setLasortposref(asortmentDAO.checkLAsortPosRef(asortPos.getLasortref(), lTowarRef));

      // A deleted position is removed by its resolved ref. Its conditions and collision splitting
      // are skipped.
      if (asortPos.getBydeleted()) {
         asortmentDAO.deleteAsortPosByAsortPosRef(asortPos.getLasortposref());
         return;
      }

      if (!asortmentDAO.updateAsortPos(asortPos, lTowarRef)) {
         asortmentDAO.insertAsortPos(asortPos, lTowarRef);
      }

      // Runs only after the position row exists, for the product of this position.
      splitCollidingAsorts(lTowarRef, nag);

      List<Warunek> planogramPositions = asortPos.getWarunki_lokalizacyjne();
      Iterator<Warunek> iPlanogramPos = planogramPositions.iterator();

      while (iPlanogramPos.hasNext()) {
         Warunek planogramPos = iPlanogramPos.next();
         // Each condition gets the position ref before it is saved.
         planogramPos.setLasortposref(asortPos.getLasortposref());

         savePlanogramPos(nag, planogramPos, lTowarRef);
      }
   }

   /**
    * Save planogram position.
    */
   public void savePlanogramPos(Naglowek nag, Warunek planogramPos, Long lTowarRef) throws Exception {
      List<PlanogramData> planogramsByCode = planogramDAO.getPlanogramsByCode(
            PlanogramTools.getPlanogramIndex(planogramPos.getSkodlokalizacji()));

      // korekta dat istniejacych planogramow o tym samym kodzie
      for (PlanogramData planogram : planogramsByCode) {
         correctPlanogram(planogramPos, nag, planogram);
      }

      // jesli planogram nie istnieje to go dokladamy
      if (planogramPos.getLplanogramref() == null) {
         Long planogramId = planogramDAO.insertPlanogram(nag, planogramPos);
         planogramPos.setLplanogramref(planogramId);
      }

      // Runs both for a reused planogram and for a newly inserted one.
      planogramDAO.storePlanogramDatesAndVersion(planogramPos);

      // jesli jest pelen eksport (stare pozycje idą do piachu i uklada na nowo)
      // jesli nie, to szukamy pozycji planogramu o takim kodzie lokalizacji
      if (nag.getBpelenexport() == 1) {
         planogramDAO.clearPlanogramIfNeeded(planogramPos.getLplanogramref());
         planogramDAO.insertPlanogramPos(planogramPos, lTowarRef);
      } else {
         planogramPos.setLplanogramposref(planogramDAO.getPlanogramPosByLocationCode(planogramPos.getSkodlokalizacji()));

         if (!planogramDAO.updatePlanogramPos(planogramPos, lTowarRef)) {
            planogramDAO.insertPlanogramPos(planogramPos, lTowarRef);
         }
      }
   }

   /**
    * Jesli daty sa identyczne, importowana lista przejmuje identyfikator listy z bazy.
    * Jesli daty sie roznia, a data poczatkowa zaimportowanej listy lezy w zakresie dat
    * listy z bazy, to lista z bazy jest przycinana do dnia poprzedzajacego, a gdy po
    * przycieciu jest pusta - usuwana.
    *
    * @param nag                 zaimportowany plik
    * @param foundAsortmentList lista z bazy
    */
   public void correctDatesOfAsortmentLists(Naglowek nag, RefAndDates foundAsortmentList) throws Exception {
      double importedAsortmentListBeginDate = DateTime.getTDateTime(nag.getDataod());
      double importedAsortmentListEndDate = DateTime.getTDateTime(nag.getDatado());

      // Only an exact begin and end match reuses the stored ref. That makes the header be updated
      // instead of inserted.
      if (importedAsortmentListBeginDate == foundAsortmentList.beginDate
            && importedAsortmentListEndDate == foundAsortmentList.endDate) {
         nag.setLasortmentref(foundAsortmentList.ref);
         return;
      }

      // An incremental import tolerates no date mismatch, so any difference aborts the whole load.
      if (nag.getBpelenexport() == 0) {
         // daty sa niezgodne a dotycza eksportu przyrostowego
         throw new Exception("[correctDatesOfAsortmentLists] W bazie znaleziono listę asortymentową o datach innych niż daty wczytywanej listy.\n W przypadku importu przyrostowego daty muszą być identyczne.\n Wczytywanie anulowane.");
      }

      // A stored list that starts later than the imported one aborts the load even on a full
      // export.
      if (importedAsortmentListBeginDate < foundAsortmentList.beginDate) {
         throw new Exception("Znaleziono listę asortymentową o dacie początkowej późniejszej niż data początkowa wczytywanej listy asortymentowej.\n Wczytywanie anulowane.");
      }
      // A stored list that ends before the imported begin date is left unchanged.
      if (importedAsortmentListBeginDate >= foundAsortmentList.beginDate && importedAsortmentListBeginDate <= foundAsortmentList.endDate) {
         // imported asort list starts within the old one - the old list is cut off
         foundAsortmentList.endDate = importedAsortmentListBeginDate - 1;
         if (foundAsortmentList.endDate >= foundAsortmentList.beginDate) {
            asortmentDAO.updateAsortDates(foundAsortmentList);
         } else {
            asortmentDAO.deleteAsortByAsortRef(foundAsortmentList.ref);
         }
      }
   }

   /**
    * Koryguje daty i wersje planogramu.
    *
    * @param planogramPos        warunek lokalizacyjny
    * @param nag                 zaimportowana lista asortymentowa
    * @param foundPlanogram planogram w bazie danych
    */
   public void correctPlanogram(Warunek planogramPos, Naglowek nag, PlanogramData foundPlanogram) throws Exception {
      double importedPlanogramBeginDate = PlanogramTools.getPlanogramBeginDate(nag, planogramPos);
      double importedPlanogramEndDate = PlanogramTools.getPlanogramEndDate(nag, planogramPos);

      // daty sa identyczne - uzywamy planogramu z bazy
      if (importedPlanogramBeginDate == foundPlanogram.getBeginDate()
            && importedPlanogramEndDate == foundPlanogram.getEndDate()) {
         planogramPos.setLplanogramref(foundPlanogram.getId());
         // A reused planogram takes the delivery schedule guid of the imported list.
         if (!Objects.equals(nag.getDelivery_schedule_guid(), foundPlanogram.getDeliveryScheduleGuid())) {
            planogramDAO.updatePlanogramDeliveryScheduleGuid(foundPlanogram.getId(), nag.getDelivery_schedule_guid());
         }
         return;
      }

      if (nag.getBpelenexport() == 0) {
         // daty sa niezgodne a dotycza eksportu przyrostowego
         throw new Exception("[correctDatesOfAsortmentLists] W bazie znaleziono planogram o datach innych niż daty wczytywanego planogramu.\n W przypadku importu przyrostowego daty muszą być identyczne.\n Wczytywanie anulowane.");
      }

      if (importedPlanogramBeginDate < foundPlanogram.getBeginDate()) {
         throw new Exception("Znaleziono planogram o dacie początkowej późniejszej niż data początkowa wczytywanego planogramu.\n Wczytywanie anulowane.");
      }

      if (importedPlanogramBeginDate >= foundPlanogram.getBeginDate()
            && importedPlanogramBeginDate <= foundPlanogram.getEndDate()) {
         // imported planogram starts within the old one - the old planogram is cut off
         foundPlanogram.setEndDate(importedPlanogramBeginDate - 1);
         // The cut dates and the imported version are stored before the emptiness check. When the
         // planogram ends up empty (begin after end), only its positions are deleted and the
         // planogram row stays.
         planogramDAO.updatePlanogram(foundPlanogram, planogramPos.getVersion());

         if (foundPlanogram.getBeginDate() > foundPlanogram.getEndDate()) {
            planogramDAO.deletePlanogramPositionsByPlanogramId(foundPlanogram.getId());
         }
      }
   }

   private void splitCollidingAsorts(Long lTowarRef, Naglowek nag) throws SQLException {
      for (RefAndDates collidingAsort : asortmentDAO.getCollidingAsorts(lTowarRef, nag)) {
         asortmentDAO.splitCollidingAsort(collidingAsort, nag.getDataod(), lTowarRef);
      }
   }

   private void updateMissingLabelReferences(Long assortmentListId) throws SQLException {
      planogramDAO.updateMissingLabelReferences(assortmentListId);
   }

   @Override
   public Set<String> getModifiedTables() {
      // A new set is built on every call.
      Set<String> tables = new HashSet<>();
      tables.add("asort");
      tables.add("asortpos");
      tables.add("planogram");
      tables.add("planogrampos");
      return tables;
   }
}
