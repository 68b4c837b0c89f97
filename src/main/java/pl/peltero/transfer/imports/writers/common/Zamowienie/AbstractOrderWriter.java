/*
 * Writes one imported order per write call. It checks the declared position count, lets the
 * subclass complete the header and report whether the order number exists, and refuses an existing
 * order unless isReimportAllowed permits it. It then resolves each position's product, promotion,
 * VAT and proposition match before inserting or updating through orderDao. init must run before
 * write, because imp and every helper and session-bound query are created there.
 * OrderPropositionStatusUpdater keeps state across writes: positions matched to a proposition
 * order are marked accepted and add their value to that order, and after each write the remaining
 * positions of the collected orders are marked rejected.
 */
package pl.peltero.transfer.imports.writers.common.Zamowienie;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import pl.peltero.business.orders.OrderType;
import pl.peltero.business.platnosc.PlatnoscByIdLookup;
import pl.peltero.business.platnosc.Platnosci;
import pl.peltero.common.market.orders.IOrderDao;
import pl.peltero.common.market.orders.oracle.OrderDao;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.zamowienie.Naglowek;
import pl.peltero.transfer.imports.entities.zamowienie.Pozycja;
import pl.peltero.transfer.imports.entities.zamowienie.Zamowienie;
import pl.peltero.transfer.imports.writers.CNPS.lookups.StorePromotionLookup;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;
import pl.peltero.transfer.imports.writers.common.Product.CachedProductDao;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.Product.StoreProductDao;
import pl.peltero.transfer.imports.writers.common.lookups.IPromotionLookup;
import pl.peltero.transfer.imports.writers.common.lookups.SimpleLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.PsdProductLookupData;

public abstract class AbstractOrderWriter implements IEntityWriter {

	protected Import imp;
	protected IOrderDao orderDao;

	private IProductDao productDao;
	/**
	 * Only constructed here; it reads nothing until init calls platlookup.init with the import
	 * session.
	 */
	private PlatnoscByIdLookup platlookup = new PlatnoscByIdLookup();
	private ImportFromHqProductLookup productLookup;
	protected ICompanyDao companyDao;
	private PositionVatLookup positionVatLookup;
	private IPromotionLookup promotionLookup;
	private OrderPropositionStatusUpdater orderPropositionStatusUpdater;
	private OrderReimportValidator orderReimportValidator;

	@Override
	public void init(Import imp) throws Exception {
		this.imp = imp;
		orderDao = new OrderDao(imp.getSession(), imp.getLogger());
		// Product updates go through a caching wrapper around StoreProductDao, bound to the import
		// session.
		productDao = new CachedProductDao(StoreProductDao.class, imp.getSession());
		platlookup.init(imp.getSession());
		productLookup = imp.getImportFromHqProductLookup();
		companyDao = imp.getCachedCompanyDao();
		positionVatLookup = new PositionVatLookup(imp.getSession());
		promotionLookup = new StorePromotionLookup(imp.getSession());
		orderPropositionStatusUpdater = new OrderPropositionStatusUpdater(imp);
		// Needs the orderDao created a few lines above, so this order of steps has to stay.
		orderReimportValidator = new OrderReimportValidator(orderDao);
	}

	protected void completePozycje(Zamowienie zam) throws Exception {
		Naglowek nag = zam.getNaglowek();

		List<Pozycja> l = zam.getPozycje();
		ListIterator<Pozycja> it = l.listIterator();
		while (it.hasNext()) {
			Pozycja poz = it.next();
			// Relies on the header id being set already, which write ensures by calling
			// completeHeaderAndCheckIfOrderExists before this method.
			poz.setZamref(nag.getZamowienieid());
			// Which promotion was used for this position;
			if (!StringTools.isBlank(poz.getPromocjaguid())) {
				poz.setPromoref(promotionLookup.getPromoId(poz.getPromocjaguid()));
				// A promotion guid that cannot be resolved only logs a warning and leaves the
				// promotion reference null; the position is still written.
				if (poz.getPromoref() == null) {
					imp.getLogger().logWarning("Nie znaleziono promocji o ID: " + poz.getPromocjaguid());
				}
			}

			PsdProductLookupData product = null;
			// Regular orders look the product up, or create it, together with the position's
			// selling price, and reactivate the product's multi-price element when the product
			// reports it as sale-locked. Other order types look it up by index alone.
			if (zam.getNaglowek().getTyp().equals(OrderType.REGULAR.getType())) {
				product = (PsdProductLookupData) productLookup.lookupOrCreate(poz.getArtindex(), poz.getCenasprzed());
				Boolean saleLocked = product.getMultipriceelementsalelocked();
				if (saleLocked != null && saleLocked.equals(Boolean.TRUE)) {
					productDao.activateMultiPriceElement(product.getLtowarref());
				}
			}
			else product = (PsdProductLookupData) productLookup.lookupOrCreate(poz.getArtindex());
			// Assumes lookupOrCreate always returns a product; a null result would fail here.
			poz.getTowar().setRef(product.getLtowarref());
			// VAT is taken, in order, from the imported position, then from the stored position
			// with the same line number in the order with the same number, then from the product's
			// byvat. For example, a position without VAT whose matching stored line has none
			// either ends up with the product's rate.
			if (poz.getVat()==null) {
				Integer vat = positionVatLookup.get(poz);
				poz.setVat(vat);
			}
			if (poz.getVat()==null)
				poz.setVat(product.getByvat());
			// Runs for every position, after its product and VAT are resolved, and may set the
			// position's source id.
			orderPropositionStatusUpdater.updatePositionStatus(poz);
		}
	}

	protected void completePlatnosc(Zamowienie zam) {
		Naglowek nag = zam.getNaglowek();
		Long paymentRef;
		// An order with no payment guid is given the payment that Platnosci.GOTOWKA identifies.
		if (StringTools.isNullOrEmpty(nag.getPlatnoscguid()))
			paymentRef = platlookup.getPlatnoscRefById(Platnosci.GOTOWKA.guid());
		else
			paymentRef = platlookup.getPlatnoscRefById(nag.getPlatnoscguid());
		nag.setPlatnoscref(paymentRef);
	}

	/**
	 * Implementations must fill in the header, including the order id used for the positions, and
	 * return true when an order with this number is already stored.
	 */
	public abstract boolean completeHeaderAndCheckIfOrderExists(Zamowienie zamowienie) throws Exception;

	/**
	 * By default every existing order is refused; subclasses can override this to allow reimport.
	 */
	public boolean isReimportAllowed(String orderNumber) throws Exception {
		return false;
	}

	@Override
	public void write(Object entity) throws Exception {
		Zamowienie order = (Zamowienie)entity;
		Naglowek nag = order.getNaglowek();

		// The check is skipped when the declared count is null. For example, a declared count of 3
		// with 2 positions throws, with jest 2 and powinno być 3 in the message.
		if (order.getLiczba_pozycji() != null && order.getLiczba_pozycji() != order.getPozycje().size()) {
			throw new RuntimeException(Messages.tr("Niepoprawna liczba pozycji (jest: {0}, powinno być: {1})!", order.getPozycje().size(),
					order.getLiczba_pozycji()));
		}

		boolean orderExists = completeHeaderAndCheckIfOrderExists(order);
		String orderNumber = order.getNaglowek().getNumer();
		// The existence check comes before any position is completed, so a refused order makes no
		// product lookups or proposition updates.
		if (orderExists && !isReimportAllowed(orderNumber)) {
			throw new RuntimeException(Messages.tr("Zamówienie o numerze {0} istnieje już w bazie danych.", nag.getNumer()));
		}

		completePozycje(order);
		if (orderExists) {
			// Only reimported orders are validated, and validation runs after the positions are
			// completed so that it sees resolved products and VAT.
			orderReimportValidator.validate(order);
			orderDao.updateOrder(order);
		} else {
			orderDao.insertOrder(order);
		}
		// The orders set is never cleared, so each call reapplies the rejection update to every
		// proposition order collected since init.
		orderPropositionStatusUpdater.updateRejectedPositions();
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(orderDao);
		ResourceCloser.close(platlookup);
		ResourceCloser.close(positionVatLookup);
		ResourceCloser.close(orderPropositionStatusUpdater);
		ResourceCloser.close(promotionLookup);
		ResourceCloser.close(productDao);
	}

	/**
	 * Finds the VAT rate of a stored order position by its line number and its order's number.
	 */
	private class PositionVatLookup extends SimpleLookup {

		public PositionVatLookup(ISession session) throws SQLException {
			super(session);
		}

		@Override
		protected String getSql() {
			return ("select\n" +
					"\tbyvat\n" +
					"from\n" +
					"\tzamowpoz zp\n" +
					"where\n" +
					"\tzp.NLP = ?\n" +
					"\tand zp.lzamowref =\n" +
					"\t(select\n" +
					"\t\tlzamowref\n" +
					"\tfrom\n" +
					"\t\tzamow\n" +
					"\twhere\n" +
					"\t\tsnumer = ?)");
		}

		public Integer get(Pozycja poz) throws SQLException {
			// Parameter 1 is the line number (NLP) and parameter 2 is the order number, matching
			// the placeholders' order in the SQL.
			query.setInt(1, poz.getLpzamowienia());
			query.setString(2, poz.getNumerzamowienia());
			return getInteger();
		}

	}

	/**
	 * Ties imported positions to proposition orders (bpropozycja = 1) that share the order number
	 * and line number. A position whose line also carries the same product index is marked
	 * accepted with its quantity, and its quantity times cenazak is added to that order's realised
	 * net value. The ids of all matched orders are collected so that updateRejectedPositions can
	 * mark their other positions rejected.
	 */
	private class OrderPropositionStatusUpdater implements AutoCloseable {
		private Set<Integer>	orders					= new HashSet<Integer>();
		private NamedFieldQuery	orderPositionLookup;
		private NamedFieldQuery	orderLookup;
		private NamedFieldQuery	updateAccepted;
		private NamedFieldQuery	updateAllRejected;
		private NamedFieldQuery	updateOrder;
		/**
		 * Mirror the literal status values 1 and 2 used in the update statements.
		 */
		private final int		POSITION_ACCEPTED		= 1;
		private final int		POSITION_REJECTED		= 2;

		/**
		 * Matches the proposition order on number and line alone, so the order is collected even
		 * when the product at that line differs.
		 */
		private String getSelectOrderSql() {
			return "select z.lzamowref ORDERID from zamow z, zamowpoz zp\n"
					+ " where z.lzamowref = zp.lzamowref\n"
					+ " and z.snumer = trim(:NUMBER)\n"
					+ " and z.bpropozycja = 1\n"
					+ " and zp.nlp = :NLP";
		}

		/**
		 * Also requires the same product index, which decides whether the position counts as
		 * accepted.
		 */
		private String getSelectPositionSql() {
			return "select zp.lzamowpozref ORDERPOSID from zamow z, zamowpoz zp, towar t\n"
					+ " where z.lzamowref = zp.lzamowref\n"
					+ " and t.ltowarref = zp.ltowarref\n"
					+ " and z.snumer = trim(:NUMBER)\n"
					+ " and z.bpropozycja = 1\n"
					+ " and zp.nlp = :NLP\n"
					+ " and t.sartindex = :INDEX";
		}

		private String getUpdateAcceptedPositionSql() {
			return "update zamowpoz\n"
					+ " set nstatusprzetwpoz = 1\n"
					+ " , dzrealiloscjmsprz = :QUANTITY\n"
					+ " where lzamowpozref = :ORDERPOSID";
		}

		/**
		 * Marks every position of the order that is not already accepted as rejected.
		 */
		private String getUpdateRejectedPositionsSql() {
			return "update zamowpoz\n"
					+ " set nstatusprzetwpoz = 2\n"
					+ " where lzamowref = :ORDERID\n"
					+ " and nstatusprzetwpoz <> 1";
		}

		/**
		 * nvl treats a null running total as 0 before adding the position's net value.
		 */
		private String getUpdateOrderSql() {
			return "update zamow\n"
					+ " set dzrealwartnetto=nvl(dzrealwartnetto,0) + :NETVALUE\n"
					+ " where lzamowref = :ORDERID";
		}

		OrderPropositionStatusUpdater(Import imp) throws SQLException {
			orderLookup = imp.getSession().createNamedFieldQuery(getSelectOrderSql());
			orderPositionLookup = imp.getSession().createNamedFieldQuery(getSelectPositionSql());
			updateAccepted = imp.getSession().createNamedFieldQuery(getUpdateAcceptedPositionSql());
			updateAllRejected = imp.getSession().createNamedFieldQuery(getUpdateRejectedPositionsSql());
			updateOrder = imp.getSession().createNamedFieldQuery(getUpdateOrderSql());
		}

		public void updatePositionStatus(Pozycja poz) throws SQLException {
			orderPositionLookup.setString("NUMBER", poz.getNumerzamowienia());
			orderPositionLookup.setInt("NLP", poz.getLpzamowienia());
			orderPositionLookup.setString("INDEX", poz.getArtindex());

			ResultSet rs = orderPositionLookup.executeQuery();
			Integer orderPosId = null;
			// The matched proposition position's id is stored as the imported position's source
			// id.
			if (rs.next()) {
				orderPosId = new Integer(rs.getInt("ORDERPOSID"));
				poz.setSourceid(orderPosId);
			}

			orderLookup.setString("NUMBER", poz.getNumerzamowienia());
			orderLookup.setInt("NLP", poz.getLpzamowienia());
			rs = orderLookup.executeQuery();
			// The order id is recorded even when no position matched, so all of its lines can
			// still be rejected later.
			if (rs.next()) {
				Integer orderId = new Integer(rs.getInt("ORDERID"));
				if (!orders.contains(orderId))
					orders.add(orderId);

				if (orderPosId != null) {
					updateAccepted.setInt("ORDERPOSID", orderPosId);
					updateAccepted.setDouble("QUANTITY", poz.getIloscjmsprz());
					updateAccepted.executeUpdate();

					updateOrder.setInt("ORDERID", orderId);
					// For example, a quantity of 3 at a cenazak of 10 adds 30 to the order's
					// realised net value.
					updateOrder.setDouble("NETVALUE", poz.getIloscjmsprz() * poz.getCenazak());
					updateOrder.executeUpdate();
				}
			}
		}

		/**
		 * Must run after all positions of a write are processed; otherwise positions accepted
		 * later would already have been marked rejected.
		 */
		public void updateRejectedPositions() throws SQLException {
			Iterator<Integer> it = orders.iterator();
			while (it.hasNext()) {
				Integer orderId = it.next();
				updateAllRejected.setInt("ORDERID", orderId);
				updateAllRejected.executeUpdate();
			}
		}

		@Override
		public void close() throws SQLException {
			orderLookup.close();
			orderPositionLookup.close();
			updateAccepted.close();
			updateAllRejected.close();
			updateOrder.close();
		}

	}

}
