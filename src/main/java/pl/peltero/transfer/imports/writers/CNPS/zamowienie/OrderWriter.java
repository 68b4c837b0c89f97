/*
 * Prepares an imported order header for saving, or reports that the order already exists. An order
 * found by its incoming number returns true and leaves the header untouched. Otherwise the header
 * gets a new id, resolved recipient and user refs, payment data, and statuses that depend on the
 * mandatory flag, and the method returns false.
 */
package pl.peltero.transfer.imports.writers.CNPS.zamowienie;

import java.util.Date;

import pl.peltero.business.orders.OrderCreationMethod;
import pl.peltero.business.orders.OrderSendStatus;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.transfer.imports.entities.zamowienie.Naglowek;
import pl.peltero.transfer.imports.entities.zamowienie.Zamowienie;
import pl.peltero.transfer.imports.writers.common.Zamowienie.AbstractOrderWriter;

public class OrderWriter extends AbstractOrderWriter {
	@Override
	public boolean completeHeaderAndCheckIfOrderExists(Zamowienie zam) throws Exception {
		Naglowek nag = zam.getNaglowek();
		Long zamowref = orderDao.getOrderIdByNumber(nag.getNumer());
		if(zamowref != null) return true;
		nag.setCreationmethod(OrderCreationMethod.cnps.getType());
		nag.setZamowienieid(AutoIncGetter.getInstance().get());
		// A recipient GUID with no matching company fails the whole order with a RuntimeException.
		if(nag.getOdbiorca() != null) {
			Long companyId = companyDao.getCompanyId(nag.getOdbiorca().getGuid());
			if(companyId == null)
				throw new RuntimeException("Dla zamówienia "+nag.getNumer()+" nie znaleziono dostawcy o guid = "+nag.getOdbiorca().getGuid());
			nag.getOdbiorca().setRef(companyId);
		}
		completePlatnosc(zam);
		nag.getUzytkownik().setRef(imp.getUzytkownikRef().longValue());

		if(nag.getMandatory() != null && nag.getMandatory().intValue() == 1) {
			nag.setDataksieg(new Date());
			nag.setStatuswyslania(OrderSendStatus.NOT_SENT.status());
			nag.setExportstatus(OrderSendStatus.DOESNT_APPLY.status());
			nag.setStatusrealizacji(1);
			nag.setStatusrozliczenia(2);
		} else {
			// The existence check above used the incoming number. When numbering is not preserved,
			// the number is replaced here by the configured mask string.
			if(!new NewSetupKey().get("Parametry programu").get("Importy").get("CNPS").get("Zachowanie numeracji zamówień").getBoolean()) {
				String mask = new NewSetupKey().get("Parametry sklepu").get("Zamówienia").get("Numeracja").get("Maski").get("1.1").getString();
				nag.setNumer(mask);
			}
			nag.setDataksieg(null);
			nag.setStatuswyslania(OrderSendStatus.NOT_SENT.status());
			nag.setExportstatus(null);
			nag.setStatusrealizacji(1);
			nag.setStatusrozliczenia(1);
		}
		nag.setCreatedlocally(0);
		return false;
	}
}
