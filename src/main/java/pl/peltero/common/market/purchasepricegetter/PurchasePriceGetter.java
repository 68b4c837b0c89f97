/*
 * Asks the database function PurchasePriceGetter.predictProductPurchasePrice for the predicted
 * purchase price of one product on one day under a named algorithm. The query is created on the
 * first predictPrice call and reused after that, and close hands it to ResourceCloser.
 */
package pl.peltero.common.market.purchasepricegetter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import pl.peltero.db.ICloseableQuery;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;

public class PurchasePriceGetter implements ICloseableQuery {

	private NamedFieldQuery predictQuery;
	private ISession session;
	    
    public PurchasePriceGetter(ISession session) {
    	this.session = session;
    }

	public double predictPrice(long productId, Date date, String algorithm) throws SQLException {

		// Created on first use, so constructing the getter makes no query.
		if(predictQuery == null) {
			predictQuery = session.createNamedFieldQuery(
				"\n select PurchasePriceGetter.predictProductPurchasePrice("
				+"\n\t:product_id"
				+"\n\t, :current_date"
				+"\n\t, :algorithm) predicted_price"
				+"\n from dual");
		}
		
		predictQuery.setLong("product_id", productId);
		// The date is cut to its day and passed as a long taken from DateTime's TDateTime
		// conversion, not as a SQL date.
		predictQuery.setLong("current_date", DateTime.getTDateTime(DateTime.trimDate(date)).longValue());
		predictQuery.setString("algorithm", algorithm);
		ResultSet rs = predictQuery.executeQuery();
		rs.next();
		// JDBC getDouble returns 0 for SQL NULL, so a function result of NULL reads as price 0.
		return rs.getDouble("predicted_price");
	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(predictQuery);
	}
}
