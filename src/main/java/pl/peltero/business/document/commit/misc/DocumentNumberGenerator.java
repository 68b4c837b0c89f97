/*
 * Builds a document number by filling a text mask through a series of in-place replacements on one
 * StringBuffer. Runs of 'f', 'g' and 's' become the home store's number, its guid and its 'Numer
 * sklepu WR' attribute. Runs of '#' become the document counter value, and runs of 't' and 'p'
 * become the document type and subtype. The tokens rrrr, rr, mm and dd become parts of the
 * database date. Each step scans the text left by the earlier ones, so the order in fillMask
 * decides what later patterns see. Fetching the counter also increments and saves it, so each call
 * to fillMask uses up one counter value.
 */
package pl.peltero.business.document.commit.misc;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.NonNull;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.Company;
import pl.peltero.business.document.commit.entities.Counter;
import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;
import pl.peltero.db.SystemDate;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StringTools;

public final class DocumentNumberGenerator {

    private final ICompanyAttributesDao companyAttributesDao;
    private final DocumentCommitContext commitContext;

    /**
     * Identifier runs shorter than this are never matched by the identifier check or fill, so a
     * lone 'f' or an 'ss' in the mask stays as literal text.
     */
    static final int minimalMaskLength = 3;

    public DocumentNumberGenerator(final DocumentCommitContext commitContext, @NonNull final ICompanyAttributesDao companyAttributesDao){
        this.commitContext = commitContext;
        this.companyAttributesDao = companyAttributesDao;
    }

    @NonNull
    public String fillMask(@NonNull final String mask, final int counterNumber,
                           @NonNull final ICachedDataset cache, @NonNull Optional<DocumentType> type) {
        // All fill steps edit this one copy of the mask in place, and each later pattern also
        // scans any text inserted by earlier steps.
        final StringBuffer number = new StringBuffer(mask);
        Company homeStore = cache.getCompany(commitContext.getLocationRef());
        String storeNum = homeStore.getCompanyNumber().toString();
        String storeGuid = homeStore.getGuid();
        fillCompanyIdentifier(number, 'f', storeNum);
        fillCompanyIdentifier(number, 'g', storeGuid);
        // The 's' runs take the company attribute read below, which is an empty string when the
        // attribute is missing; an 's' run of three or more letters then raises a critical error.
        fillCompanyIdentifier(number, 's', getDeliveryComplaintStoreNumber());
        // This increments and saves the counter even when the mask has no '#' run at all.
        fillDocumentNumber(number, counterNumber, cache);
        // Without a document type, any 't' and 'p' letters are left in the number unchanged.
        if(type.isPresent()) {
            fillDocumentTypeFragment(number, 't', type.get().getType());
            fillDocumentTypeFragment(number, 'p', type.get().getSubType());
        }
        try {
            // Date tokens are replaced last, using the current date obtained through the commit
            // session; a SQLException becomes a critical commit error.
            fillYearMonthDay(number, SystemDate.getCurrentSysdate(commitContext.getSession()));
        } catch (SQLException e) {
            throw new DocumentCommitCriticalError(Messages.tr("Błąd w trakcie wypełniania daty w numerze dokumentu."));
        }
        return number.toString();
    }

    @NonNull
    private static Counter getDocumentCounter(final int counterNumber, @NonNull final ICachedDataset cache) {
        if (counterNumber <= 0) {
            throw new DocumentCommitCriticalError(Messages.tr("Błędny numer licznika ({0}).", counterNumber));
        }
        final boolean withLock = true;
        final Counter counter = cache.getCounter(counterNumber, withLock);
        if (counter.getValue() == null || counter.getValue() < 1) {
            throw new DocumentCommitCriticalError(Messages.tr("Błędna wartość licznika dokumentu {0}", counterNumber));
        }
        return counter;
    }

    private void fillDocumentNumber(final StringBuffer mask, final int counterNumber, final ICachedDataset cache) {
        // A configured minimum of 0 or 1 turns the length check off.
        final int minDocumentNumberMaskLength = commitContext.getConfig().getMinimalDocumentNumberLength();
        if (minDocumentNumberMaskLength > 1) {
            // The lookbehind and lookahead stop the regex from matching inside a longer run. With
            // a minimum of 4, 'NR##' is rejected because '##' is a whole run of 2, while 'NR#####'
            // passes.
            final Pattern incorrectDocumentNumberMask = Pattern.compile("(?<!#)#{1," + (minDocumentNumberMaskLength - 1) + "}(?!#)");
            if (incorrectDocumentNumberMask.matcher(mask.toString()).find()) {
                throw new DocumentCommitCriticalError(Messages.tr(
                        "Błędna długość wartości licznika w masce (określona w setupie minimalna długość: {0}).",
                        minDocumentNumberMaskLength));
            }
        }
        // The number uses the value read here, but the counter is saved as that value plus one
        // before the mask is filled. Counter 42 turns '#####' into '00042' and leaves 43 for the
        // next document.
        final Counter counter = getDocumentCounter(counterNumber, cache);
        final Integer currentValue = counter.getValue();
        counter.setValue(currentValue + 1);
        cache.updateCounter(counter);

        final Pattern documentNumberMask = Pattern.compile("#+");
        final Matcher m = documentNumberMask.matcher(mask.toString());
        // Every '#' run gets the same value, each left-padded with zeros to its own run length.
        while (m.find()) {
            mask.replace(m.start(), m.end(), StringTools.lpad(currentValue.toString(), m.group().length(), '0'));
        }
    }


    @SuppressWarnings("AutoBoxing")
    private static void fillCompanyIdentifier(@NonNull final StringBuffer mask, final Character literal,
                                              @NonNull final String number) {
        // Rejects the mask when any run of three or more identifier letters is shorter than the
        // identifier. 'ffff' with store number 12345 (5 chars) fails, while 'ffff' with store
        // number 12 passes and becomes '0012'.
        if (isMaskShorterThanIdentifier(mask, literal, number.length())) {
            throw new StoreIdentifierTooLongForMask(
                    Messages.tr("Maska sklepu ({0}) zawiera ciąg ({1}) krótszy od długości identyfikatora sklepu", mask.toString(), literal),
                    mask.toString());
        }

        // Only runs at least as long as both minimalMaskLength and the identifier match; after the
        // check above, that is every run of three or more. Padding to the run length keeps the
        // buffer length unchanged, so offsets from the matcher's snapshot stay valid while
        // replacing.
        final Pattern companyMask = Pattern.compile(literal + "{" + Math.max(minimalMaskLength, number.length()) + ",}");
        final Matcher m = companyMask.matcher(mask.toString());
        while (m.find()) {
            // An empty identifier is an error only when the mask actually has such a run; with no
            // run it passes silently.
            if (number.isEmpty()) {
                throw new DocumentCommitCriticalError(Messages.tr("DocumentNumberGenerator: Brak numeru sklepu (maska: {0}).", literal));
            }
            mask.replace(m.start(), m.end(), StringTools.lpad(number, m.group().length(), '0'));
        }
    }

    private static boolean isMaskShorterThanIdentifier(@NonNull final StringBuffer mask, final Character literal,
                                                       final int homeLen) {
        // Runs of one or two letters are not matched, so they never make this check fail.
        final Pattern reg = Pattern.compile(literal + "{" + minimalMaskLength + ",}");
        final Matcher m = reg.matcher(mask.toString());
        while (m.find()){
            final int len = m.end() - m.start();
            if (len < homeLen){
                return true;
            }
        }
        return false;
    }

    private static void fillDocumentTypeFragment(@NonNull final StringBuffer mask, final Character literal,
                                                 final Integer fragment) {
        // Unlike the identifier fills, any run of the letter, even a single one, counts as a
        // placeholder.
        final Pattern docTypeMask = Pattern.compile(literal + "+");
        final Matcher m = docTypeMask.matcher(mask.toString());
        while (m.find()) {
            final int len = m.end() - m.start();
            // A one-letter run is allowed only for a one-digit fragment, e.g. 't' with type 7; a
            // two-digit type needs at least 'tt'.
            Assert.assertTrue((len == 1 && fragment.toString().length() == 1) || len > 1);
            // Example: 'ttt' with type 7 becomes '007'.
            mask.replace(m.start(), m.end(), StringTools.lpad(fragment.toString(), m.group().length(), '0'));
        }
    }

    private static void fillYearMonthDay(@NonNull final StringBuffer documentNumberMask, final Date date) {
        String mask = documentNumberMask.toString();
        final ImmutableSet<Map.Entry<String, String>> set =
                ImmutableMap.of("rrrr", "yyyy", "rr", "yy", "mm", "MM", "dd", "dd").entrySet();
        for (final Map.Entry<String, String> item : set) {
            mask = mask.replaceAll(item.getKey(), new SimpleDateFormat(item.getValue()).format(date));
        }
        // String.replaceAll built a new string, so the whole buffer is overwritten with it.
        documentNumberMask.replace(0, documentNumberMask.length(), mask);
    }

    private String getDeliveryComplaintStoreNumber() {
        try {
            long storeId = commitContext.getLocationRef();
            // The attribute is read for the commit location's company. A missing value becomes an
            // empty string, and any failure of the DAO becomes a critical commit error.
            String attributeValue = companyAttributesDao.getAttributeValue("Numer sklepu WR", storeId);
            return Optional.ofNullable(attributeValue).orElse("");
        } catch (Exception e) {
            throw new DocumentCommitCriticalError(Messages.tr("DocumentNumberGenerator: Błąd podczas pobierania atrybutu z numerem sklepu w formacie SAP."));
        }
    }
}
