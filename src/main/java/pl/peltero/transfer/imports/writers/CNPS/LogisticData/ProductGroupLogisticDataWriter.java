/*
 * Writes one product-group logistic record in two steps. First it makes sure the group named by
 * the record's group index exists, then it updates that group's logistic data through the DAO.
 * Both helpers are built in init from the import's user and session and are released in close, so
 * init must run before write.
 */
package pl.peltero.transfer.imports.writers.CNPS.LogisticData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ProductGroupLogisticData;
import pl.peltero.transfer.imports.writers.CNPS.CnpsGroupPath;
import pl.peltero.transfer.imports.writers.CNPS.LogisticData.dao.ILogisticDataDao;
import pl.peltero.transfer.imports.writers.CNPS.LogisticData.dao.LogisticDataDao;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.GroupPath;

public class ProductGroupLogisticDataWriter implements IEntityWriter
{
    private final static Logger log = LoggerFactory.getLogger(ProductGroupLogisticDataWriter.class);

    private GroupPath groupPath;
    private ILogisticDataDao logisticDataDao;

    @Override
    public void init(Import imp) throws Exception
    {
        log.debug("Initialization of the object.");
        this.groupPath = new CnpsGroupPath(imp.getUzytkownikRef(), imp.getSession());
        this.logisticDataDao = new LogisticDataDao(imp.getSession());
    }
    
    @Override
    public void write(Object entity) throws Exception
    {
        log.debug("Writing object.");
        ProductGroupLogisticData e = (ProductGroupLogisticData) entity;

        // Runs before the update so that the group row already exists. A missing group is created
        // with the placeholder name passed here.
        groupPath.create(e.getGroup_index(), "Grupa niekompletna");
        logisticDataDao.updateProductGroupLogisticData(e);
    }

    @Override
    public void close() throws Exception
    {
        // Closes the group path before the DAO, mirroring the order in which init built them.
        ResourceCloser.close(groupPath);
        ResourceCloser.close(logisticDataDao);
    }
}
