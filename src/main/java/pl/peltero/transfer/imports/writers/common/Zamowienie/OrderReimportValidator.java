/*
 * Checks an incoming order against the positions already stored for the same order id. validate
 * loads the stored positions through the DAO and pairs each one with the incoming position that
 * has the same Lp. validatePosition then throws OrderReimportValidationException, carrying the
 * order number and Lp, when the two product refs differ. Stored positions with no incoming match
 * are skipped, and incoming positions missing from the database are not checked.
 */
package pl.peltero.transfer.imports.writers.common.Zamowienie;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import pl.peltero.common.market.orders.IOrderDao;
import pl.peltero.i18n.Messages;
import pl.peltero.transfer.imports.entities.zamowienie.Naglowek;
import pl.peltero.transfer.imports.entities.zamowienie.Pozycja;
import pl.peltero.transfer.imports.entities.zamowienie.Zamowienie;

public class OrderReimportValidator {
    IOrderDao orderDao;

    public OrderReimportValidator(IOrderDao orderDao) {
        this.orderDao = orderDao;
    }

    public void validate(Zamowienie zamowienie) throws Exception {
        Naglowek naglowek = zamowienie.getNaglowek();
        List<Pozycja> positions = zamowienie.getPozycje();

        List<Pozycja> orderPositions = orderDao.getOrderPositions(naglowek.getZamowienieid());
        for (Pozycja orderPosition : orderPositions) {
            // Matching uses Objects.equals, so two null Lp values count as equal. If several
            // incoming positions share an Lp, only the first is compared.
            Optional<Pozycja> position = positions.stream()
                    .filter(p -> Objects.equals(p.getLp(), orderPosition.getLp())).findFirst();
            if (position.isPresent()) {
                this.validatePosition(naglowek, position.get(), orderPosition);
            }
        }
    }

    private void validatePosition(Naglowek naglowek, Pozycja position, Pozycja orderPosition) throws Exception {
        String numerZamowienia = naglowek.getNumer();
        Integer lpPozycji = position.getLp();

        // Objects.equals also treats two null refs as the same product, so that case passes.
        if (!Objects.equals(position.getTowar().getRef(), orderPosition.getTowar().getRef())) {
            throw new OrderReimportValidationException(
                    Messages.tr("Indeks towaru na importowanej pozycji jest różny od indeksu na istniejącej pozycji w bazie danych"), numerZamowienia,
                    lpPozycji);
        }
    }
}
