/*
 * Reads a list of postaction ids from a custom XML config node. At commit start it queues one row
 * per id in document_postaction_queue for the committed document, each with status 1. onConfig has
 * to run before onStart, otherwise the list is empty and nothing is inserted.
 */
package pl.peltero.business.document.commit.actions.main;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnCustomConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;

public final class InsertPostactions implements IOnCustomConfig, IOnStart {
    /**
     * Ids are kept in config order, and duplicates are kept too, so each one gives its own row.
     */
    private List<String> postactions = new ArrayList<>();

    @Override
    public void onConfig(DocumentCommitContext context, ICachedDataset cache, Node node) {
        final NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);

            // Text and comment nodes between elements are skipped; any other element name fails
            // the assertion.
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Assert.assertTrue(child.getNodeName().equals("postaction"), "Expected XML element <postaction>");
                Node idAttribute = child.getAttributes().getNamedItem("id");
                Assert.assertNotNull(idAttribute, "<postaction> element is missing \"id\" attribute");
                postactions.add(idAttribute.getNodeValue());
            }
        }
    }

    @Override
    public void onStart(DocumentCommitContext context, ICachedDataset cache) throws SQLException {
        // One statement is prepared and reused. The document id and status are bound once, and
        // only the postaction name changes between executions, so three ids yield three inserts.
        try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(INSERT_POSTACTION_SQL)) {
            query.setLong("document_id", cache.getDocumentHeader().getDokRef());
            query.setInt("status", STATUS_NEW);

            for (String postaction : postactions) {
                query.setString("postaction_name", postaction);
                query.executeUpdate();
            }
        }
    }

    private static final int STATUS_NEW = 1;

    /**
     * The queue id comes from the sequence, so no key is bound from Java.
     */
    private static final String INSERT_POSTACTION_SQL = "\n"
            + " insert into document_postaction_queue\n"
            + " (document_postaction_queue_id, document_id, postaction_name, status)\n"
            + " values\n"
            + " (document_postaction_queue_seq.nextval, :document_id, :postaction_name, :status)";
}
