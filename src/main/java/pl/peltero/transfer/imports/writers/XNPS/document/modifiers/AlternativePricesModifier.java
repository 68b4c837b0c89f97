/*
 * For each position that has a sale price and alternative prices turned on, reconciles the
 * product's sale condition valid on the import day with the imported price. If no condition is
 * found, a new one is inserted with no alternative-price XML. Otherwise the old main price is
 * merged into the alternative set and the new main price is taken out of it. When the price or the
 * set changed, the old condition is deleted and a new one is inserted with the regenerated XML.
 * The DAO only reads and the manager only writes, and close releases both. The header,
 * document-info and footer hooks do nothing.
 */
package pl.peltero.transfer.imports.writers.XNPS.document.modifiers;

import java.sql.SQLException;
import java.util.Date;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.business.warunki.AlternativePricesManager;
import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowSprzedazyPS;
import pl.peltero.business.warunki.OperationType;
import pl.peltero.common.market.saleConditions.dao.ISaleConditionDao;
import pl.peltero.common.market.saleConditions.dao.SaleConditionData;
import pl.peltero.common.market.saleConditions.dao.oracle.SaleConditionDao;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Pozycja;
import pl.peltero.transfer.imports.writers.XNPS.document.IDocumentModifier;

public class AlternativePricesModifier implements IDocumentModifier {
    private final ManagerWarunkowSprzedazyPS saleConditionManager;
    private final ISaleConditionDao saleConditionDao;
    private final Date todayDate;
    private final Long userId;

    public AlternativePricesModifier(Import imp) throws SQLException {
        this.saleConditionManager = new ManagerWarunkowSprzedazyPS(imp.getSession());
        this.saleConditionDao = new SaleConditionDao(imp.getSession());
        // The import time is floored before conversion, and this one value is used both for the
        // lookup and as the start date of every condition written in this run.
        this.todayDate = DateTime.getDate(Math.floor(imp.getCzasImportu()));
        this.userId = imp.getUzytkownikRef();
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(saleConditionDao);
        ResourceCloser.close(saleConditionManager);
    }

    @Override
    public void modifyHeader(Dokument dokument) {

    }

    @Override
    public void modifyDocumentInfo(Dokument dokument) {

    }

    @Override
    public void modifyPositions(Dokument dokument) throws Exception {
        for(Pozycja pos : dokument.getPozycje()) {
            // A position without a sale price is skipped and its conditions are left untouched.
            if (pos.getCena_sprz() == null) continue;
            Boolean  altPricesOnOff=  pos.getAlternative_prices_allowed();
            // A null flag is treated the same as false.
            if (altPricesOnOff == null || altPricesOnOff == false){continue;}
                SaleConditionData saleConditionData = saleConditionDao.getSaleConditionDataForSaleCondition(pos.getLtowarref(), todayDate);
                if(saleConditionData == null) {
                    // When no condition is found for the product on this date, a fresh one is
                    // created with a null alternative-price XML.
                    createCondition(pos, null);
                } else {
                    String oldAlternativePriceXml = saleConditionData.alternativePrices;
                    AlternativePricesManager alternativePrices = new AlternativePricesManager(oldAlternativePriceXml);
                    // The current alternatives are copied into a separate set before addPrice and
                    // removePrice change the manager, so the check below compares against the
                    // contents before the merge.
                    Set<Double> oldAlternativePrices = alternativePrices.getAlternativePrices().stream().map(Double::new).collect(Collectors.toSet());
                    double oldMainPrice = saleConditionData.salePrice;
                    Double newMainPrice = pos.getCena_sprz();
                    // Example: old main 10.0 with alternatives {12.0} and new main 12.0; adding
                    // 10.0 and removing 12.0 leaves {10.0}, which differs, so the condition is
                    // replaced. With new main 10.0 the set goes back to {12.0} and nothing is
                    // written.
                    alternativePrices.addPrice(oldMainPrice);
                    alternativePrices.removePrice(newMainPrice);
                    // The condition is rewritten only if the main price or the alternative set
                    // differs. The primitive old price is boxed, so Objects.equals compares two
                    // Double values.
                    if(Objects.equals(oldMainPrice, newMainPrice) && alternativePrices.getAlternativePrices().equals(oldAlternativePrices)) continue;
                    // The old condition is deleted before the replacement is inserted.
                    deleteExistingSaleCondition(saleConditionData.saleConditionId);
                    createCondition(pos, alternativePrices.generateXml());
                }

        }
    }

    /**
     * Only the condition id and the user are filled in. Overlaid conditions are not restored, no
     * defragmentation is done and the day offset is zero.
     */
    private void deleteExistingSaleCondition(long saleConditionId) throws SQLException {
        WarunekSprzedazy conditionToDelete = new WarunekSprzedazy();
        conditionToDelete.setLwarsprzref(saleConditionId);
        conditionToDelete.setLuzytkref(userId);
        boolean restoreOverlayed = false;
        boolean defragment = false;
        boolean ignoreProductAttributes = true;
        int daysOffset = 0;
        saleConditionManager.delete(conditionToDelete, restoreOverlayed, defragment, ignoreProductAttributes, daysOffset);
    }

    /**
     * Builds a condition that runs from the import day to DateTime.MAX_DATE with priority 99, the
     * position's sale price and the given XML, which may be null. Insertion errors are not thrown
     * by the manager; they come back in the result and are rethrown here.
     */
    private void createCondition(Pozycja pos, String alternativePrices) throws SQLException {
        WarunekSprzedazy warunek = new WarunekSprzedazy();
        warunek.setLuzytkref(userId);
        warunek.setLtowarref(pos.getLtowarref());
        warunek.setDcenasprzed(pos.getCena_sprz());
        warunek.setDataod(todayDate);
        warunek.setDatado(DateTime.getDate(DateTime.MAX_DATE));
        warunek.setNpriority(99);
        warunek.setAlternativepricesxml(alternativePrices);
        warunek.setSource_organization_level(OrganizationLevel.getOrganizationLevel().getValue());

        boolean throwExceptions = false;
        boolean correctDates = true;
        boolean defragment = true;
        boolean ignoreProductAttributes = true;
        ManagerResult result = saleConditionManager.insert(warunek, null, throwExceptions, correctDates, defragment,
                ignoreProductAttributes, OperationType.LocallyCreated);
        // The failure message carries the product index, the price and the manager's message.
        if(result.isError()) {
            throw new RuntimeException(Messages.tr("Błąd podczas dodawania warunku sprzedaży dla towaru o indeksie {0} (cena: {1}): {2}", pos.getArtindex(), pos.getCena_sprz(), result.message()));
        }
    }


    @Override
    public void modifyFooter(Dokument dokument) {

    }
}
