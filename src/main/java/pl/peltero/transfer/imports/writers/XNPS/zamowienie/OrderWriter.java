package pl.peltero.transfer.imports.writers.XNPS.zamowienie;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.business.orders.OrderCreationMethod;
import pl.peltero.business.orders.OrderSendStatus;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.transfer.imports.entities.zamowienie.Naglowek;
import pl.peltero.transfer.imports.entities.zamowienie.Zamowienie;
import pl.peltero.transfer.imports.writers.common.Zamowienie.AbstractOrderWriter;

public class OrderWriter  extends AbstractOrderWriter {

	/**
	 * Uzupełnienie informacji o nagłówku zamówienia, wykorzystywanych w pozostałej części procesu.
	 * 
	 * @param zam szczegóły zamówienia
	 * @return czy zamówienie o danym numerze już istnieje
	 * @throws Exception
	 */
    @Override
	public boolean completeHeaderAndCheckIfOrderExists(Zamowienie zam) throws Exception {
		Naglowek nag = zam.getNaglowek();
		if (nag.getWystawca() != null)
			nag.getWystawca().setRef(companyDao.getCompanyId(nag.getWystawca().getGuid()));
		
		if (nag.getOdbiorca() != null)
			nag.getOdbiorca().setRef(companyDao.getCompanyId(nag.getOdbiorca().getGuid()));

		completePlatnosc(zam);
		nag.getUzytkownik().setRef(imp.getUzytkownikRef().longValue());
		nag.setCreatedlocally(0);
		
		// The validity date falls back to the delivery date only when none was imported.
		if (nag.getDatawaznosci() == null && nag.getDatadostawy() != null)
			nag.setDatawaznosci(nag.getDatadostawy());
		
		// Czy zamówienie o danym numerze aktualizuje jakieś istniejące zamówienie?
		// The lookup uses the incoming number, before non-mandatory orders get it replaced below.
		String orderNumber = nag.getNumer();
		Long orderId = orderDao.getOrderIdByNumber(orderNumber);

		handleMandatoryOrders(nag);

		if (orderId != null) {
			// Zamówienie jest aktualizowane, więc do pól aktualizowanych nie należy creationmethod.
			Naglowek previousHeader = orderDao.getOrderHeader(orderId);
			nag.setCreationmethod(previousHeader.getCreationmethod());
			nag.setZamowienieid(orderId);
			
			return true;
		} else {
			// Tworzone jest nowe zamówienie.
			nag.setCreationmethod(OrderCreationMethod.xnps.getType());
			// A new order takes its id from the shared auto-increment source.
			nag.setZamowienieid(AutoIncGetter.getInstance().get());

			return false;
		}
	}

	private void handleMandatoryOrders(Naglowek nag) throws SQLException {
		
		
		// An absent flag means mandatory; any value other than 1, including 0, means
		// non-mandatory.
		boolean mandatory = true;
		
		if (nag.getMandatory() != null) {
			mandatory = nag.getMandatory().intValue() == 1; 
		}
		
		if (mandatory) {

	        nag.setDataksieg(new Date());
	        // The setup key decides whether a mandatory order is queued for automatic sending or
	        // excluded from it.
	        boolean markForAutomaticSend = new NewSetupKey()
	                    .get(
	                            "Parametry programu",
	                            "Importy",
	                            "XNPS",
	                            "Zamówienia",
	                            "Oznacz do automatycznego wysłania"
	                    )
	                    .getBoolean();

	        nag.setStatuswyslania(markForAutomaticSend
	                    ? OrderSendStatus.NOT_SENT.status()
	                    : OrderSendStatus.DOESNT_APPLY.status()
	        );

	        nag.setExportstatus(OrderSendStatus.DOESNT_APPLY.status());
	        nag.setStatusrealizacji(1);
	        nag.setStatusrozliczenia(2);
	        
		}
		else {

	        // The imported number is discarded and the value of this mask key is used as the order
	        // number instead.
	        SetupKey mask = new NewSetupKey().get("Parametry sklepu", "Zamówienia",
	                "Numeracja", "Maski", "1.1");
	        String num = mask.getString();
	        
	        nag.setNumer(num);
	        nag.setDataksieg(null);
	        nag.setStatuswyslania(OrderSendStatus.NOT_SENT.status());
	        nag.setExportstatus(null);
	        nag.setStatusrealizacji(1);
	        nag.setStatusrozliczenia(1);
	        
		}
		
	}
	
    /**
     * Sprawdzenie, czy istniejące zamówienie może zostać unieważnione i załadowane ponownie.
     *
     * @param orderNumber numer istniejącego zamówienia
     * @return czy zamówienie może być unieważnione i załadowane ponownie.
     * @throws Exception
     */
    @Override
	public boolean isReimportAllowed(String orderNumber) throws Exception {

        SetupKey reimportKey = new NewSetupKey().get("Parametry programu", "Importy",
                "XNPS", "Zamówienia", "Ponowny import zamówień");
        boolean reimportEnabled = reimportKey.getBoolean();
        String reimportMask = reimportKey.get("Maska zamówienia").getString();

        // Both the flag and the mask are required; String.matches needs the whole number to fit
        // the pattern, not just a part.
        return reimportEnabled && orderNumber.matches(reimportMask);
    }
    

}
