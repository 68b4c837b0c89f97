/*
 * Verifies at commit end that each resultant position has a supplier purchase condition and, when
 * configured, that its net purchase price does not exceed the condition price. The setters must
 * run before onStart, which uses both the info getter and lookupBy. onStart picks the source
 * header, loads the validation settings and opens the condition DAO into fields. onEnd reads those
 * fields, collects every failure into one message and throws a single DocumentCommitError. onClose
 * releases the DAO, so onStart must precede both onEnd and onClose.
 */
package pl.peltero.business.document.commit.actions.check;

import java.sql.SQLException;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnClose;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.ConditionPriceValidationMode;
import pl.peltero.business.document.commit.misc.ConditionValidationInfo;
import pl.peltero.business.document.commit.misc.ConditionValidationInfoGetter;
import pl.peltero.business.document.commit.misc.ConditionValidationMode;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;
import pl.peltero.common.companyAttributes.dao.oracle.CompanyAttributesDao;
import pl.peltero.common.market.purchaseConditions.dao.IPurchaseConditionDao;
import pl.peltero.common.market.purchaseConditions.dao.oracle.PurchaseConditionDao;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;

public final class CheckPurchaseConditon implements IOnStart, IOnEnd, IOnClose {
    @Override
    public void onStart(DocumentCommitContext context, ICachedDataset dataset) {
        // The chosen header, not dataset.getDocumentHeader(), supplies the supplier id and the
        // dates for every lookup and message in onEnd.
        sourceHeader = new DocumentHeaderChooser(dataset.getDocumentHeaderCache()).choose(
                dataset.getDocumentHeader(), lookupBy
        );
        
        // try-with-resources closes the company attributes DAO once the settings are read, while
        // the purchase condition DAO opened here stays in a field until onClose.
        try (ICompanyAttributesDao companyAttributesDao = new CompanyAttributesDao(context.getSession())) {
            // Settings are keyed by the company of the document's own header, whereas lookups use
            // the supplier of sourceHeader.
            validationInfo = purchaseConditionValidationInfo.get(dataset.getDocumentHeader().getFirmaRef(), companyAttributesDao);
            purchaseConditionDao = new PurchaseConditionDao(context.getSession());
        } catch (SQLException sqle) {
            // A SQL failure while loading settings or opening the DAO is rethrown as a critical
            // commit error with the SQLException as its cause.
            throw new DocumentCommitCriticalError(
                Messages.tr("Błąd weryfikacji warunku zakupu dostawcy."),
                sqle
            );
        }
    }
    
    @Override
    public void onEnd(DocumentCommitContext context, ICachedDataset dataset) {
        // newLine starts empty, so the first entry has no leading separator, and every later entry
        // is preceded by a blank line.
        StringBuilder exceptionMessage = new StringBuilder();
        String newLine = "";

        for (AbstractPosition position : dataset.getResultantDocumentPositions()) {
            // In Off mode the method returns without any lookup or error. Because this test sits
            // inside the loop, an empty position list also produces no error.
            if (validationInfo.getValidationMode() == ConditionValidationMode.Off) {
                return;
            }

            // Correction positions with a quantity of zero or less whose purchase price equals the
            // corrected price are not validated. For example, a line with ilosc -3 and cenaZak
            // equal to poprCenaZak, compared via Tools.equalDouble, is skipped.
            if (DocumentTypes.isCorrectionDocument(dataset.getDocumentHeader().getType())
                    && position.getIlosc() <= 0
                    && Tools.equalDouble(position.getCenaZak(), position.getPoprCenaZak())) {
                continue;
            }

            // The supplier comes from sourceHeader for every position, and the validation mode
            // decides which date, if any, the lookup uses.
            Double purchaseConditionPrice = getPurchaseConditionPrice(
                position.getTowarRef(),
                sourceHeader.getFirmaRef(),
                context
            );

            // A null price means no condition was found, or the mode matched no lookup case. The
            // position is reported, and continue skips the price comparison.
            if (purchaseConditionPrice == null) {
                String artIndex = dataset.getProduct(position.getTowarRef()).getArtIndex();
                Integer lp = position.getLp();

                exceptionMessage.append(
                    Messages.tr(
                        "{0}Pozycja {1} ({2}): Nie istnieje {3} od wybranego dostawcy.",
                        newLine,
                        lp,
                        artIndex,
                        getConditionName()
                    )
                );

                newLine = "\n\n";
                continue;
            }

            // Only HigherPriceBlocked mode compares prices, and the comparison is strict. For
            // example, a condition price of 10.00 accepts cenaZak 10.00 but rejects 10.01.
            if (validationInfo.getPriceValidationMode() == ConditionPriceValidationMode.HigherPriceBlocked
                    && position.getCenaZak() > purchaseConditionPrice) {
                String artIndex = dataset.getProduct(position.getTowarRef()).getArtIndex();
                Integer lp = position.getLp();

                exceptionMessage.append(
                    Messages.tr(
                        "{0}Pozycja {1} ({2}): Cena zakupu netto towaru nie może być większa niż cena, jaką ma {3}.\n" +
                        "Towar ma cenę {4,number,0.00}zł, a cena z warunku wynosi {5,number,0.00}zł.",
                        newLine,
                        lp,
                        artIndex,
                        getConditionName(),
                        position.getCenaZak(),
                        purchaseConditionPrice
                    )
                );

                newLine = "\n\n";
            }
        }

        // Only after all positions are checked does any collected entry fail the commit. The
        // single error lists every entry, followed by a closing line saying the document was not
        // posted.
        if (exceptionMessage.length() > 0) {
            exceptionMessage.append(Messages.tr("\nDokument nie został zaksięgowany."));
            throw new DocumentCommitError(exceptionMessage.toString());
        }
    }
    
    @Override
    public void onClose() throws SQLException {
        ResourceCloser.close(purchaseConditionDao);
    }
    
    /**
     * Maps the mode to a lookup. CurrentDate uses the posting time, trimmed to a date, and Any
     * passes a null date. DocumentDate uses the document date, and HqConditionDocumentDate queries
     * the central condition for the document date. Any other mode returns null. A SQLException
     * becomes a critical commit error.
     */
    private Double getPurchaseConditionPrice(Long productId, Long supplierId, DocumentCommitContext context) {
        try {
            switch (validationInfo.getValidationMode()) {
                case CurrentDate:
                    return purchaseConditionDao.getPurchasePriceForDate(
                        productId, supplierId,
                        DateTime.trimDate(sourceHeader.getCzasKsieg())
                    );
                case Any:
                    return purchaseConditionDao.getPurchasePriceForDate(productId, supplierId, null);
                case DocumentDate:
                    return purchaseConditionDao.getPurchasePriceForDate(productId, supplierId, DateTime.trimDate(sourceHeader.getDataDok()));
                case HqConditionDocumentDate:
                    return purchaseConditionDao.getHqPurchasePriceForDate(productId, supplierId, DateTime.trimDate(sourceHeader.getDataDok()));
            }
        } catch (SQLException sqle) {
            throw new DocumentCommitCriticalError(
                Messages.tr("Błąd weryfikacji warunku zakupu dostawcy."),
                sqle
            );
        }
        
        return null;
    }
    
    /**
     * Uses the same mode-to-date mapping as getPurchaseConditionPrice, so the date shown in a
     * message is the day the lookup used. Any other mode yields null.
     */
    private String getConditionName() {
        switch (validationInfo.getValidationMode()) {
            case CurrentDate:
                return Messages.tr(
                    "warunek zakupu na dzień {0,date,yyyy-MM-dd}",
                    sourceHeader.getCzasKsieg()
                );
            case Any:
                return Messages.tr("warunek zakupu");
            case DocumentDate:
                return Messages.tr(
                    "warunek zakupu na dzień {0,date,yyyy-MM-dd}",
                    sourceHeader.getDataDok()
                );
            case HqConditionDocumentDate:
                return Messages.tr(
                    "centralny warunek zakupu na dzień {0,date,yyyy-MM-dd}",
                    sourceHeader.getDataDok()
                );
        }
        
        return null;
    }
    
    /**
     * Must be set before onStart, which calls get on this getter.
     */
    public void setPurchaseConditionValidationInfo(ConditionValidationInfoGetter validationInfoGetter) {
        this.purchaseConditionValidationInfo = validationInfoGetter;
    }
    
    /**
     * Passed to DocumentHeaderChooser in onStart to choose sourceHeader.
     */
    public void setLookupBy(String lookupBy) {
        this.lookupBy = lookupBy;
    }
    
    private ConditionValidationInfoGetter purchaseConditionValidationInfo;
    private String lookupBy;
    /**
     * Set in onStart and read by onEnd, getPurchaseConditionPrice and getConditionName.
     */
    private ConditionValidationInfo validationInfo;
    private IPurchaseConditionDao purchaseConditionDao;
    private DocumentHeader sourceHeader;
}
