/*
 * When a committed document has no order yet and its company passes the configured predicate,
 * builds an order from the document header, footer totals and resulting positions, optionally
 * validates the products' order sources, then inserts the order through OrderDao and saves an
 * additional-info entry marking it as created automatically. Ids for the order and for each order
 * position come from AutoIncGetter, and they are written back into the cached document header and
 * positions so the document refers to the new order. DocumentCommitError passes through unchanged,
 * while any other exception is wrapped in DocumentCommitCriticalError with the stack trace as its
 * message.
 */
package pl.peltero.business.document.commit.actions.order;

import java.sql.SQLException;
import java.util.Date;
import java.util.Optional;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.IOrderConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentFooter;
import pl.peltero.business.document.commit.entities.DocumentFooterItem;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.DocumentNumberGenerator;
import pl.peltero.business.document.commit.misc.IdPredicate;
import pl.peltero.business.document.commit.misc.PaymentLookup;
import pl.peltero.business.document.commit.misc.orders.OrderSourceValidator;
import pl.peltero.business.orders.OrderCreationMethod;
import pl.peltero.business.orders.OrderInfoType;
import pl.peltero.business.orders.OrderSendStatus;
import pl.peltero.business.platnosc.Platnosci;
import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;
import pl.peltero.common.companyAttributes.dao.oracle.CompanyAttributesDao;
import pl.peltero.common.market.orders.IOrderDao;
import pl.peltero.common.market.orders.oracle.OrderDao;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.docentities.Towar;
import pl.peltero.transfer.imports.entities.zamowienie.Naglowek;
import pl.peltero.transfer.imports.entities.zamowienie.Pozycja;
import pl.peltero.transfer.imports.entities.zamowienie.Zamowienie;

/**
 * Automatic order creation for a committed document that has no order yet.
 * 
 * operacje wykonywane:
 * 1. sprawdzenie kontrahenta dokumentu (generateForCompany)
 * 2. dodanie zamówienia
 * 3. wypełnienie nagłówka danymi
 * 4. wypełnienie pozycji danymi
 * 5. zapisanie informacji, że zamówienie zostało wykreowane podczas zatwierdzania dostawy
 */
public final class CreateOrder implements IOnEnd {

	/**
	 * Decides by company id and session whether an order is generated; it is used without a null
	 * check, so it must be set before onEnd runs.
	 */
	private IdPredicate generateForCompany;
	/**
	 * Unboxed in onEnd, so it needs a non-null value; a null would surface as a
	 * NullPointerException wrapped in the critical error.
	 */
	private Boolean orderSourceValidationEnabled;

	@Override
	public void onEnd(DocumentCommitContext context, ICachedDataset datasets) {
		try {
			DocumentHeader dh = datasets.getDocumentHeader();
			// A document that already refers to an order is left alone; once an order is built the
			// header gets its id, so a later pass returns here.
			if (dh.getZamowRef() != null)
				return;
			if (!generateForCompany.testForId(dh.getFirmaRef(), context.getSession()))
				return;
	
			// The order id is taken first because the header, every position and the
			// additional-info row all refer to it.
			Long orderId = AutoIncGetter.getInstance().get();
			
			Zamowienie order = createOrderEntity(context, datasets, orderId);
			
			// Validation runs on the built positions before the insert, so a validation failure
			// stops the commit before any order row is written.
			if (orderSourceValidationEnabled) {
				OrderSourceValidator orderSourceValidator = new OrderSourceValidator(context.getSession());
				orderSourceValidator.validateProductsOnOrderSources(context.getCommitDate(), order.getPozycje());
			}
			try(IOrderDao dao = new OrderDao(context.getSession(), context.getLogger()))
			{
				dao.insertOrder(order);
					// Stored under the same order id with the value "tak", tagging the order as
					// created automatically from an external delivery.
					dao.saveOrderAdditionalInfo(orderId, OrderInfoType.AutomaticallyCreatedFromExternalDelivery, "tak");
			}
		} catch (DocumentCommitError e){
			throw e;
		} catch (Exception e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	private Zamowienie createOrderEntity(DocumentCommitContext context, ICachedDataset datasets, Long orderId) throws SQLException {

		Zamowienie result = new Zamowienie();
		result.setNaglowek(createHeader(context, datasets, orderId));

		// The cached document header is linked to the new order here, before the positions are
		// built and before anything is inserted.
		datasets.getDocumentHeader().setZamowRef(orderId);

		// Each resulting position gets its own fresh id, which is used as the order position id
		// and stored as the document position's order-position reference; with no positions, the
		// order has only a header.
		for (AbstractPosition documentPos : datasets.getResultantDocumentPositions()) {

			Long orderPosId = AutoIncGetter.getInstance().get();
			result.getPozycje().add(createPosition(documentPos, orderId, orderPosId));
			documentPos.setZamowPozRef(orderPosId);
		}
		return result;
	}

	private Naglowek createHeader(DocumentCommitContext context, ICachedDataset datasets, Long orderId) {

		IOrderConfig config = context.getConfig().getOrderConfig();

		DocumentHeader dh = datasets.getDocumentHeader();
		DocumentFooter df = datasets.getDocumentFooter();

		// Order values are the sums of purchase values over all footer items; for example, items
		// with net 100 and 50 give a net value of 150.
		double netPurchaseValue = 0.;
		double grossPurchaseValue = 0.;

		for (DocumentFooterItem dfi : df.getFooterItems().values()) {
			netPurchaseValue += dfi.getNettoZak();
			grossPurchaseValue += dfi.getBruttoZak();
		}

		Naglowek header = new Naglowek();

		String orderNumber;
		// The number comes from the configured mask and counter, and the attributes DAO is closed
		// by try-with-resources; an SQLException becomes a critical error carrying only its
		// message, without the cause.
		try {
			try (ICompanyAttributesDao companyAttributeDao = new CompanyAttributesDao(context.getSession())) {
				orderNumber = new DocumentNumberGenerator(context, companyAttributeDao).fillMask(config.getMask(),
						config.getCounter(), datasets, Optional.empty());
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(Messages.tr("B\u0142\u0105d podczas generowania numeru dokumentu: {0}", e.getMessage()));
		}

		Date commitDate = context.getCommitDate();

		header.setZamowienieid(orderId);
		header.getUzytkownik().setRef(context.getUserRef());
		header.getOdbiorca().setRef(dh.getFirmaRef());

		// Order date, delivery date and validity date all take the commit date, while the booking
		// date takes the commit time.
		header.setData(context.getCommitDate());
		header.setDatadostawy(commitDate);
		header.setDatawaznosci(commitDate);
		header.setNumer(orderNumber);
		header.setDataksieg(context.getCommitTime());
		header.setWartoscnetto(netPurchaseValue);
		header.setWartoscbrutto(grossPurchaseValue);
		// Status, type and realised-value fields get the same fixed values on every generated
		// order.
		header.setStatusrealizacji(1);
		header.setStatusrozliczenia(2);
		header.setStatuswyslania(OrderSendStatus.DOESNT_APPLY.status());
		header.setExportstatus(OrderSendStatus.NOT_SENT.status());
		header.setWartoscrealizacji(0.);
		header.setOpis("Zam\u00f3wienie wygenerowane automatycznie podczas zatwierdzania dostawy.");
		header.setTyp(1);
		// The payment date is the commit date shifted by the configured number of days; for
		// example, a shift of 14 gives commit date plus 14 days. The payment id is looked up by
		// the GOTOWKA guid.
		header.setDatazaplaty(DateTime.addDays(commitDate, config.getPaymentDateShift()));
		header.setPlatnoscref(PaymentLookup.getPaymentId(context.getSession(), Platnosci.GOTOWKA.guid()));
		header.setCreatedlocally(1);
		header.setCreationmethod(OrderCreationMethod.documentCommit.getType());
		return header;
	}

	/**
	 * Copies the product, prices, quantity, line number, unit and VAT from the document position.
	 * The same quantity and unit fill both the sales-unit and order-unit fields, while the
	 * realised quantity and the delivery-complete flag start at zero.
	 */
	private Pozycja createPosition(AbstractPosition abstractPosition, Long orderId, Long orderPosId) {
		Pozycja pos = new Pozycja();
		pos.setId(orderPosId);
		pos.setZamref(orderId);

		Towar product = pos.getTowar();
		product.setRef(abstractPosition.getTowarRef());
		product.setArtindex(abstractPosition.getProduct().getArtIndex());

		pos.setCenazakwaluta(abstractPosition.getCenaZakWaluta());
		pos.setCenazak(abstractPosition.getCenaZak());
		pos.setIloscjmsprz(abstractPosition.getIlosc());
		pos.setIloscjmzam(abstractPosition.getIlosc());
		pos.setZrealiloscjmsprz(0.);
		pos.setLp(abstractPosition.getLp());
		pos.setJmsprz(abstractPosition.getJmSprz());
		pos.setJmzam(abstractPosition.getJmSprz());
		pos.setVat(abstractPosition.getVat());
		pos.setDostawaukonczona(0);
		pos.setCenazakprzedrab(abstractPosition.getCenaPrzedRab());

		return pos;
	}

	public void setGenerateForCompany(IdPredicate generateForCompany) {
		this.generateForCompany = generateForCompany;
	}

	public void setOrderSourceValidationEnabled(Boolean orderSourceValidationEnabled) {
		this.orderSourceValidationEnabled = orderSourceValidationEnabled;
	}
}
