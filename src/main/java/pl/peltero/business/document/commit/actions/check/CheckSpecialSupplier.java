/*
 * Requires a dedicated access right to commit documents from suppliers listed as special for the
 * document's type. Supplier short names are read from the child keys of a program parameter named
 * after the type and upper-cased. A query then tests whether the document's supplier short name,
 * trimmed and upper-cased, is one of them. A match without
 * COMMITTING_DOCUMENT_FROM_SPECIAL_SUPPLIER fails the commit. When the parameter cannot be read or
 * has no children, no supplier counts as special and no query runs.
 */
package pl.peltero.business.document.commit.actions.check;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitAccessRights;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;

public final class CheckSpecialSupplier implements IOnCheck {
    
    @Override
    public void onCheck(DocumentCommitContext context, ICachedDataset dataset, CheckInfo checkInfo) {
        LinkedList<String> supplierList = new LinkedList<>();
        
        try {
            DocumentType documentType = dataset.getDocumentHeader().getType();
        
            for (SetupKey key : new NewSetupKey()
                    .get("Parametry programu", "Dostawcy specjalni", documentType.toString())
                    .getChildren()) {
                // Key names are upper-cased to match the upper(trim(f.sKrNazwa)) side of the
                // query, which makes the comparison case-insensitive.
                supplierList.add(key.getName().toUpperCase());
            }
        } catch (Exception e) {
            // brak wiersza parametrów - dopuszczamy wszystkich dostawców
            return;
        }
        
        // This covers a parameter that exists but has no children, which returns before the query
        // is built.
        if (supplierList.isEmpty()) {
            return; // ma być zwolniony z testu
        }
        
        // createInLists joins its "in" clauses with "or". The outer parentheses keep that chain
        // bound to the supplier id filter, so a name list alone cannot match another supplier.
        String query = 
            "select 1 " +
            "  from firma f " +
            " where f.lFirmaRef = :supplierId " +
            "   and (" + SQLTools.createInLists("upper(trim(f.sKrNazwa)) in", "or", supplierList) + ")";
        
        try (NamedFieldQuery findDocumentId = context.getSession().createNamedFieldQuery(query)) {
            findDocumentId.setLong("supplierId", dataset.getDocumentHeader().getFirmaRef());
            
            ResultSet resultSet = findDocumentId.executeQuery();
            
            // One row means the supplier is special, so the right is checked. No row means the
            // document passes without any rights check.
            if (resultSet.next()) {
                if (!context.getAccessRights().isAccessGranted(DocumentCommitAccessRights.COMMITTING_DOCUMENT_FROM_SPECIAL_SUPPLIER)) {
                    throw new DocumentCommitError(
                        Messages.tr("Brak uprawnień do księgowania dokumentów od dostawców specjalnych")
                    );
                }
            }
        } catch (SQLException e) {
            // SQL failures while preparing or running the query become critical errors carrying
            // the stack trace.
            throw new DocumentCommitCriticalError(
                StackTrace.toString(e), e
            );
        }
    }
    
}
