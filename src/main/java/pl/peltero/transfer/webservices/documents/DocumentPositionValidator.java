/*
 * Checks which products on a document are listed for its recipient company and writes one log row
 * per position. validate reads the recipient's outside-segmentation attribute. It then either
 * accepts the document at once or queries the current, undeleted listings of its product indexes,
 * and indexes left unmatched become unlisted. Both branches log before the session commit, and any
 * throwable yields INTERNAL_ERROR.
 */
package pl.peltero.transfer.webservices.documents;

import ch.qos.logback.classic.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.LoggerFactory;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.Session;
import pl.peltero.transfer.webservices.entities.Document;
import pl.peltero.transfer.webservices.entities.DocumentPosition;
import pl.peltero.transfer.webservices.imports.ForcomWebService;
import pl.peltero.transfer.webservices.tools.CompanyAttributeGetter;

public class DocumentPositionValidator implements AutoCloseable {

    /**
     * Codes stored in the log's response column: 1 when listing was not checked, 2 for listed, 3
     * for not listed.
     */
    private enum ListingStatus {
        NOT_APPLICABLE (1),
        LISTED (2),
        NOT_LISTED (3);
        private Integer integerVal;

        private ListingStatus(Integer intVal)
        {
            integerVal = intVal;
        }

        public Integer integerVal()
        {
            return this.integerVal;
        }

    }

    /**
     * One statement is reused for all positions: source and destination are bound once, while
     * index, quantity and response are bound per row. With listingApplicable false, every row gets
     * NOT_APPLICABLE.
     */
    private void log(Session session, Document document, ValidationResult result, boolean listingApplicable) throws SQLException {
        try (NamedFieldQuery insert = session.createNamedFieldQuery("insert into documentwebservicelog (logid, psdsource, psddestination, executiontime, artindex, quantity, response) values(DocumentWebserviceLogSequence.nextval, (select skrnazwa from firma where guid = :psdsource), (select skrnazwa from firma where guid = :psddestination), borlandsysdate, :artindex, :quantity, :response) ")) {
            insert.setString("psdsource", document.getIssuerGuid());
            insert.setString("psddestination", document.getRecipientGuid());
            for(DocumentPosition position: document.getPositions()){
                insert.setString("artindex", position.getProductIndex());
                insert.setDouble("quantity", position.getQuantity());
                ListingStatus response = null;
                if (!listingApplicable) response = ListingStatus.NOT_APPLICABLE;
                else response = (result.getUnlistedProductIndexes().contains(position.getProductIndex())) ? ListingStatus.NOT_LISTED : ListingStatus.LISTED;
                insert.setInt("response", response.integerVal());
                insert.executeUpdate();
            }
        }
    }

    private Logger logger = (Logger) LoggerFactory.getLogger(ForcomWebService.class);

    public ValidationResult validate(Document document)
    {
        ValidationResult result = new ValidationResult();
        // Preset so that a failure before any status is set still reports an internal error.
        result.setStatus(ValidationStatus.INTERNAL_ERROR);

        try (Session session = new Session()){
            CompanyAttributeGetter attrGetter = new CompanyAttributeGetter();
            String ousideRep = attrGetter.getCompanyAttributeValue(
                    session, "PSD poza segmentacją", document.getRecipientGuid());
            // The value tak, in any letter case, skips the listing check and accepts the document.
            if (ousideRep.compareToIgnoreCase("tak") == 0)  // psd poza segmentacją
            {
                result.setStatus(ValidationStatus.OK);
                log(session, document, result, false);
            }
            else
            {
                // Duplicates collapse, so a product on two positions is queried and reported once.
                Set<String> productIndexes = new HashSet<String>();
                for (DocumentPosition pos: document.getPositions())
                {
                    productIndexes.add(pos.getProductIndex());
                }

                // Matches listings of the recipient that are not deleted and whose dataod to
                // datado range contains floor(borlandsysdate). createInLists builds the index
                // conditions and joins them with or.
                String sql = "\n"
                        + " select trim(t.sartindex) productindex\n"
                        + " from warzak wz, towar t, firma f \n"
                        + " where t.ltowarref = wz.ltowarref \n"
                        + " and wz.ldlafirmaref = f.lfirmaref \n"
                        + " and wz.bydeleted = 0\n"
                        + " and floor(borlandsysdate) between wz.dataod and wz.datado \n"
                        + " and f.guid = :guid\n"
                        + " and ( " + SQLTools.createInLists("sartindex in", "or", productIndexes) + ")";

                try (NamedFieldQuery select = session.createNamedFieldQuery(sql)) {
                    select.setString("guid", document.getRecipientGuid());
                    ResultSet rs = select.executeQuery();
                    while (rs.next()) {
                        // Removing each listed index leaves only the unlisted ones. For example,
                        // positions A, B and C with only A listed leave B and C, so the status
                        // becomes VALIDATE_ERROR.
                        productIndexes.remove((rs.getString("productindex")));
                    }
                }
                result.getUnlistedProductIndexes().addAll(productIndexes);
                result.setStatus(
                        result.getUnlistedProductIndexes().isEmpty() ?
                                ValidationStatus.OK : ValidationStatus.VALIDATE_ERROR);
                log(session, document, result, true);
            }
            // Commits the log rows; a throw anywhere earlier skips the commit.
            session.commit();
        }
        catch(Throwable t){
            // The error is logged by its message only and is not rethrown, so the caller just sees
            // INTERNAL_ERROR.
            logger.error(t.getMessage());
            result.setStatus(ValidationStatus.INTERNAL_ERROR);
        }
        logger.info("Result: " + result.getStatus().toString());
        return result;
    }

    @Override
    public void close() {

    }
}
