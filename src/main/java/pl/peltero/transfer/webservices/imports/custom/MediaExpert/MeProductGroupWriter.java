/*
 * Creates a product group path in the database from a simplified group that carries a hierarchy
 * index and a name, run through the BaseImport framework, which supplies the session.
 */
package pl.peltero.transfer.webservices.imports.custom.MediaExpert;

import pl.peltero.business.uzytk.ServiceUser;
import pl.peltero.common.ILogger;
import pl.peltero.db.Session;
import pl.peltero.transfer.imports.writers.CGCR.CgcrGroupPath;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.SimplifiedProductGroup;
import pl.peltero.transfer.webservices.imports.BaseImport;

/**
 * Klasa odpowiedzialna za tworzenie grupy towarowej (pl.peltero.transfer.webservices.entities.SimplifiedProductGroup).
 *
 */
public class MeProductGroupWriter extends BaseImport<SimplifiedProductGroup> {


    public MeProductGroupWriter(SimplifiedProductGroup entity) {
        super(entity);
    }

    @Override
    protected String getEntityId() {
        return entity.getHierarchyIndex();
    }

    @Override
    protected String getOperationGuid() {
        return "{DDF8D2C1-C893-4DDA-82C2-A131EFCC06BD}";
    }

    @Override
    protected String getOperationName() {
        return "Zapis grupy towarowej";
    }

    @Override
    protected void process(Session session, ILogger logger, Long userId, Result result) throws Exception {
        // The group path is created under ServiceUser.getUserId(), not the userId passed to
        // process. The CgcrGroupPath is closed by try-with-resources after create.
        try (CgcrGroupPath groupPath = new CgcrGroupPath(ServiceUser.getUserId(), session)) {
            groupPath.create(entity.getHierarchyIndex(), entity.getName());
        }
    }

}
