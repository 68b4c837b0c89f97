package pl.peltero.business.document.commit.actions.misc;

import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.LobAccessor;
import pl.peltero.tools.XmlParser;
import pl.peltero.tools.compression.GZIPUtils;

/**
 * <code>UpdateDocumentXmlDefinition</code> updates XML data of the document content.
 * 
 * <p>It sets the <code>PLU</code> of the currently processed document as the <code>Ean</code> element
 * of the gzip compressed <code>xml_content</code> stored in the DOCUMENT_XML_DEFINITION table.
 * 
 * <p>The record is looked up by <code>document_id</code> equal to <code>dok_ref</code> of currently
 * processed document.
 */
public final class UpdateDocumentXmlDefinition implements IOnEnd {


    /**
     * The rewritten XML uses CRLF line separators.
     */
    private static final String LINE_SEP = "\r\n";

    @Override
    public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
        updateDocumentXmlDefinition(context.getSession(), cache.getDocumentHeader());
    }
        
    /**
     * The updateDocumentXmlDefinition method updates XML data of the document content.
     * 
     * <p>It fetches <code>xml_content</code> of DOCUMENT_XML_DEFINITION table for currently processed
     * document, replaces its <code>Ean</code> with the document <code>PLU</code> and stores it back.
     * 
     * @param session current database connectionSession.
     * @param header current document header.
     */
    private void updateDocumentXmlDefinition(ISession session, DocumentHeader header) {
        // The blob is written back through this same query. FOR UPDATE also locks the row, so no
        // other transaction can change it between the read and the write.
        try (NamedFieldQuery selectQuery = session.createNamedFieldQuery(
                "\n select xml_content"
                +"\n from document_xml_definition"
                +"\n where document_id = :document_id"
                +"\n for update"
                )) {
            selectQuery.setLong("document_id", header.getDokRef());
            ResultSet rs = selectQuery.executeQuery();
            // Only the first matching row is rewritten. No row at all aborts the commit.
            if (rs.next()) {
                byte[] bytes = LobAccessor.getBlob(selectQuery, "xml_content");
                byte[] modifiedBytes = modifyXmlDocumentDefinition(bytes, header.getPlu());
                LobAccessor.setBlob(selectQuery, "xml_content", modifiedBytes);
            } else {
                throw new DocumentCommitCriticalError("Brak rekordu w tabeli document_xml_definition dla tego dokumentu");
            }
        }
        catch (Exception e) {
            // Every failure, including the missing-row error above, is rethrown as a critical
            // error that keeps the original message.
            throw new DocumentCommitCriticalError(e.getMessage(), e);
        }
    }
        
    /**
     * Replaces the <code>Ean</code> element of the gzip compressed XML content.
     * 
     * @param bytes gzip compressed XML content of DOCUMENT_XML_DEFINITION table for currently processed document.
     * @param documentEan document ean.
     * @return updated gzip compressed XML content.
     * @throws Exception throws exception.
     */
    private byte[] modifyXmlDocumentDefinition(byte[] bytes, String documentEan) throws Exception {
        // The same charset name decodes the stored XML and encodes the result, so the content
        // stays UTF-8 both ways.
        final String encoding = StandardCharsets.UTF_8.name().toLowerCase();
        
        String xmlContent = new String(GZIPUtils.decompress(bytes), encoding);
        XmlParser xmlParser = new XmlParser(xmlContent);
        Document document = xmlParser.getRootDocument();
        // The old Ean element is not edited. A new element holding the PLU takes its place.
        // replaceChild on the document element needs Ean to be a direct child of the root.
        Node oldNode = xmlParser.getNode("//Document/Ean");
        Element node = document.createElement("Ean");
        node.setTextContent(documentEan);
        document.getDocumentElement().replaceChild(node, oldNode);
        // The XML is reformatted before it is recompressed, so whitespace may differ from the
        // stored content.
        byte[] newXmlContent = xmlParser.getFormattedXml(encoding, LINE_SEP).getBytes(encoding);
        return GZIPUtils.compress(newXmlContent);
    }

}
