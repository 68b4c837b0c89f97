/*
 * Records that a document was not delivered to a store by inserting one row into
 * undelivered_document for each imported entity. The BaseImport framework supplies the session and
 * calls process. The entity's external document number serves as its id for reporting. The store
 * and contractor are resolved from their guids to firma references inside the insert itself.
 */
package pl.peltero.transfer.webservices.imports.custom.HDS;

import pl.peltero.common.ILogger;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.custom.HDS.UndeliveredDocument;
import pl.peltero.transfer.webservices.imports.BaseImport;

/**
 * Klasa importu służąca do zapisu informacji o dokumentach niedostarczonych do sklepu.
 *
 */
public class UndeliveredDocumentWriter extends BaseImport<UndeliveredDocument> {

    public UndeliveredDocumentWriter(UndeliveredDocument entity) {
        super(entity);
    }

    @Override
    protected String getEntityId() {
        return entity.getExternalDocumentNumber();
    }

    @Override
    protected String getOperationGuid() {
        return "{0701FC72-375C-4BF3-ABD1-4CCD8562ADF5}";
    }

    @Override
    protected String getOperationName() {
        return "Zapis informacji o dokumentach niedostarczonych do sklepu";
    }

    @Override
    protected void process(Session session, ILogger logger, Long userId, Result result) throws Exception {
        // The store and contractor guids are turned into firma ids by subselects in the SQL, so
        // there is no lookup on the Java side. Under standard SQL, a guid with no matching firma
        // row makes its subselect yield null. The query is closed by try-with-resources even if
        // execute fails.
        try (NamedFieldQuery insert = session.createNamedFieldQuery(INSERT_UNDELIVERED_DOCUMENT_SQL)) {
            insert.setString("store_guid", entity.getStoreGuid());
            insert.setInt("document_type", entity.getDocumentType());
            insert.setInt("document_subtype", entity.getDocumentSubType());
            insert.setString("contractor_guid", entity.getContractorGuid());
            insert.setString("external_document_number", entity.getExternalDocumentNumber());
            // The date is bound with setDouble, as the double that DateTime.getTDateTime returns,
            // and not as a date value.
            insert.setDouble("external_document_date", DateTime.getTDateTime(entity.getExternalDocumentDate()));
            insert.execute();
        }
    }

    /**
     * The row id comes from newref() and report_date_time from borlandsysdate, both on the
     * database side; neither is taken from the entity.
     */
    private static String INSERT_UNDELIVERED_DOCUMENT_SQL =
            "\n insert into undelivered_document" +
            "\n (" +
            "\n   undelivered_document_id" +
            "\n , store_id" +
            "\n , document_type" +
            "\n , document_subtype" +
            "\n , contractor_id" +
            "\n , external_document_number" +
            "\n , external_document_date" +
            "\n , report_date_time" +
            "\n )" +
            "\n values" +
            "\n (" +
            "\n   newref()" +
            "\n , (select lFirmaRef from firma where guid = :store_guid)" +
            "\n , :document_type" +
            "\n , :document_subtype" +
            "\n , (select lFirmaRef from firma where guid = :contractor_guid)" +
            "\n , :external_document_number" +
            "\n , :external_document_date" +
            "\n , borlandsysdate" +
            "\n )";
}
