/*
 * Writes an imported order into the saporder and saporderposition tables. After init, write
 * resolves the issuer and receiver companies by guid and allocates the header id from SapSequence.
 * It then inserts the header, followed by the order's positions under that id. Positions whose
 * quantity exceeds a threshold read from setup are logged and skipped. The company DAO and the
 * product lookup come from the import, while the queries and the sequence getter are created in
 * init and released in close.
 */
package pl.peltero.transfer.imports.writers.PSXN;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.common.ILogger;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.zamowienie.Naglowek;
import pl.peltero.transfer.imports.entities.zamowienie.Pozycja;
import pl.peltero.transfer.imports.entities.zamowienie.Zamowienie;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;

public class SapOrderWriter implements IEntityWriter
{
	private NamedFieldQuery insertHeader;
	private NamedFieldQuery insertPosition;

	private ICompanyDao companyDao;
	private ImportFromStoreProductLookup productLookup;
	private ILogger logger;
	private SequenceGetter sapSequenceGetter;


	private static final String INSERT_HEADER =
			"\n insert into saporder (saporderid, storeid, supplierid, orderdate, ordernumber, sapdocumentnumber, deliverydate)" +
					"\n values (:saporderid, :storeid, :supplierid, :orderdate, :ordernumber, null, null)";

	private static final String INSERT_POSITION =
			"\n insert into saporderposition (saporderpositionid, saporderid, productid, measureunit, quantity)" +
					"\n values (:saporderpositionid, :saporderid, :productid, :measureunit, :quantity)";

	private static final String ERROR_STRING = "Błąd podczas zapisu zamówienia (SAP). ";


	@Override
	public void init(Import imp) throws Exception
	{
		insertHeader = imp.getSession().createNamedFieldQuery(INSERT_HEADER);
		insertPosition = imp.getSession().createNamedFieldQuery(INSERT_POSITION);

		companyDao = imp.getCachedCompanyDao();

		productLookup = imp.getImportFromStoreProductLookup();
		logger = imp.getLogger();

		sapSequenceGetter = new SequenceGetter(imp.getSession(), "SapSequence");
	}


	@Override
	public void write(Object entity) throws Exception
	{
		Zamowienie order = (Zamowienie)entity;
		Naglowek orderHeader = order.getNaglowek();

		// A missing company stops the order through Assert before any row is inserted, and each
		// resolved id is written back into the header's company object.
		Long issuerCompanyId = companyDao.getCompanyId(orderHeader.getWystawca().getGuid());
		Assert.assertNotNull(issuerCompanyId, ERROR_STRING + "Nie odnaleziono firmy o identyfikatorze " + orderHeader.getWystawca().getGuid());
		orderHeader.getWystawca().setRef(issuerCompanyId);

		Long receiverCompanyId = companyDao.getCompanyId(orderHeader.getOdbiorca().getGuid());
		Assert.assertNotNull(receiverCompanyId, ERROR_STRING + "Nie odnaleziono firmy o identyfikatorze " + orderHeader.getOdbiorca().getGuid());
		orderHeader.getOdbiorca().setRef(receiverCompanyId);

		long sapOrderId = sapSequenceGetter.get();

		insertHeader.setLong("saporderid", sapOrderId);
		// The issuer becomes storeid and the receiver becomes supplierid.
		insertHeader.setLong("storeid", orderHeader.getWystawca().getRef());
		insertHeader.setLong("supplierid", orderHeader.getOdbiorca().getRef());
		// Only the whole part of the current date value is kept, because intValue drops the
		// fraction; for example, 45000.75 would be stored as 45000.
		insertHeader.setInt("orderdate", DateTime.getCurrentTDateTime().intValue());
		insertHeader.setString("ordernumber", orderHeader.getNumer());

		insertHeader.execute();

		// Positions are inserted after the header so they can reference sapOrderId.
		insertPositions(order.getPozycje(), sapOrderId);
	}


	private void insertPositions(List<Pozycja> positions, long sapOrderId) throws SQLException
	{
		Integer quantityThreshold = null;

		// The setup key is read again for every order; when its boolean is false the threshold
		// stays null and no position is skipped.
		SetupKey key = new NewSetupKey().get("Parametry programu").get("Importy").get("PSCN").get("Zamówienia (SAP)").get("Pomijanie pozycji - ilość");
		if (key.getBoolean())
			quantityThreshold = key.get("Próg").getInt();

		for (Pozycja position : positions)
		{
			// The product lookup runs before the skip check, so it also runs for positions that
			// are later skipped.
			Long productId = productLookup.getProductId(position.getArtindex());

			// The comparison is strict: with a threshold of 100, a quantity of 100 is inserted and
			// 100.5 is skipped.
			if  ((quantityThreshold != null) && (position.getIloscjmsprz() > quantityThreshold))
			{
				logger.logInfo("Pozycja zamówienia dotycząca towaru o indeksie " + position.getArtindex() + " zostanie pominięta ze względu na ilość przekraczającą próg.");
				continue;
			}

			// Each position takes its own id from the same sequence as the header.
			insertPosition.setLong("saporderpositionid", sapSequenceGetter.get());
			insertPosition.setLong("saporderid", sapOrderId);
			insertPosition.setLong("productid", productId);
			insertPosition.setInt("measureunit", position.getJmsprz());
			insertPosition.setDouble("quantity", position.getIloscjmsprz());

			insertPosition.execute();
		}
	}


	@Override
	public void close() throws Exception
	{
		// Only the objects created in init are closed here; companyDao and productLookup came from
		// the import and are not closed.
		ResourceCloser.close(insertHeader);
		ResourceCloser.close(insertPosition);
		ResourceCloser.close(sapSequenceGetter);
	}
}
