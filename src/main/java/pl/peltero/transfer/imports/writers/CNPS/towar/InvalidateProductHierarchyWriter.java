/*
 * Archives the whole product hierarchy. It has CnpsGroupPath create the group path for the given
 * archival index under the translated name "Archiwum". It then moves the multi-price products and
 * after them the other products into that group, and removes the groups left empty. init must run
 * first to take the debug logger and session and build the groups manager, which close releases.
 */
package pl.peltero.transfer.imports.writers.CNPS.towar;

import pl.peltero.business.towar.ProductGroupsManager;
import pl.peltero.business.uzytk.ServiceUser;
import pl.peltero.db.ISession;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.IDebugTextLogger;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.InvalidateProductHierarchy;
import pl.peltero.transfer.imports.writers.CNPS.CnpsGroupPath;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class InvalidateProductHierarchyWriter implements IEntityWriter {
    private IDebugTextLogger logger;
    private ISession session;
    private ProductGroupsManager groupsManager;

    @Override
    public void close() throws Exception {
        ResourceCloser.close(groupsManager);
    }

    @Override
    public void init(Import imp) throws Exception {
        logger = imp.getDebugLogger();
        session = imp.getSession();
        groupsManager = new ProductGroupsManager(session);
    }

    @Override
    public void write(Object entity) throws Exception {
        InvalidateProductHierarchy hierarchyEntity = (InvalidateProductHierarchy) entity;
        String archivalIndex = hierarchyEntity.getArchival_group_index();
        logger.log("Przenoszenie wszystkich towarów do grupy o indeksie: " + archivalIndex);
        // The path helper is closed right after it creates the group and before any product moves,
        // so the target group exists when the moves run.
        try (CnpsGroupPath groupPath = new CnpsGroupPath(ServiceUser.getUserId(), session)) {
            groupPath.create(archivalIndex, Messages.tr("Archiwum"));
        }
        groupsManager.moveMultipriceProducts(archivalIndex);
        groupsManager.moveProducts(archivalIndex);
        // Runs last so that any group vacated by both moves is included.
        groupsManager.removeEmptyGroups();
    }
}
