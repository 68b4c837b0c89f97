/*
 * Declares order persistence keyed by a numeric order id: an order number is turned into that id,
 * which the header and position reads, the delete and the additional-info save then take. Insert
 * and update take a whole order object. Extending AutoCloseable lets callers release an
 * implementation with try-with-resources.
 */
package pl.peltero.common.market.orders;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.business.orders.OrderInfoType;
import pl.peltero.transfer.imports.entities.zamowienie.Naglowek;
import pl.peltero.transfer.imports.entities.zamowienie.Pozycja;
import pl.peltero.transfer.imports.entities.zamowienie.Zamowienie;

public interface IOrderDao extends AutoCloseable {
	
    Long getOrderIdByNumber(String orderNumber) throws SQLException;

    Naglowek getOrderHeader(Long orderId) throws SQLException;

    List<Pozycja> getOrderPositions(Long orderId) throws SQLException;

    Pozycja getOrderPositionByNumber(Long orderId, Integer positionNumber) throws SQLException;

    void insertOrder(Zamowienie order) throws SQLException;
    
    void updateOrder(Zamowienie order) throws SQLException;
    
    void deleteOrder(Long orderId) throws SQLException;

    void saveOrderAdditionalInfo(Long orderId, OrderInfoType type, String value) throws SQLException;

}
