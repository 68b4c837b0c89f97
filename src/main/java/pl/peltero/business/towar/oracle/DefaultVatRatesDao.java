/*
 * Loads VAT rates from the dicvat table into a map keyed by each rate's integer code, then reads
 * dicvatdetail and attaches every detail row to the rate whose key equals its vatratecode. Both
 * queries share one Session opened per call. The dicvat pass has to finish first, because the
 * detail pass looks rates up in the map it fills. Any SQLException is rethrown as a
 * RuntimeException carrying only the message text.
 */
package pl.peltero.business.towar.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.towar.IVatRatesDao;
import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRateDetail;
import pl.peltero.business.towar.VatRateType;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.tools.Assert;

public class DefaultVatRatesDao implements IVatRatesDao
{
	@Override
	public Map<Integer, VatRate> getVatRates()
	{
		Map<Integer, VatRate> result = new HashMap<Integer, VatRate>();

		try
		{
			try( Session session = new Session() )
			{
				try( NamedFieldQuery q = session.createNamedFieldQuery( "\n\tselect" +
																		"\n\t\tncode" +
																		"\n\t\t, dvalue" +
																		"\n\t\t, svalue" +
																		"\n\tfrom dicvat" ) )
				{
					ResultSet rs = q.executeQuery();
					while( rs.next() )
					{
						VatRate rate = new VatRate( rs.getInt( "ncode" ),
													rs.getDouble( "dvalue" ),
													rs.getString( "svalue" ) );
						// The key comes from rate.toInt(), not from the ncode column directly, so
						// detail rows are matched against whatever toInt() yields.
						Integer code = new Integer( rate.toInt() );
						// Two dicvat rows giving the same key fail this assertion instead of one
						// quietly replacing the other in the map.
						Assert.assertNull( result.get( code ) );
						result.put( code, rate );
					}
				}

				try( NamedFieldQuery q = session.createNamedFieldQuery( "\n\tselect" +
																		"\n\t\tvatratecode" +
																		"\n\t\t, doscashregistercode" +
																		"\n\t\t, nvl(fiscalcode, ' ') fiscalcode" +
																		"\n\t\t, productexcluded" +
																		"\n\t\t, vatratetype" +
																		"\n\t\t, datefrom" +
																		"\n\t\t, dateto" +
																		"\n\t\t, eusalevatrate" +
																		"\n\tfrom dicvatdetail" ) )
				{
					ResultSet rs = q.executeQuery();
					while( rs.next() )
					{
						// The query's nvl turns a null fiscalcode into a single space, and each
						// flag column maps to true only for exactly 1, so any other value gives
						// false.
						VatRateDetail detail = new VatRateDetail(	rs.getInt( "doscashregistercode" ),
																	rs.getString( "fiscalcode" ),
																	rs.getInt( "productexcluded" ) == 1 ? true : false,
																	VatRateType.get(rs.getInt("vatRateType")),
																	rs.getInt("datefrom"),
																	rs.getInt("dateto"),
																	rs.getInt("eusalevatrate") == 1 ? true : false);

						Integer code = new Integer( rs.getInt( "vatratecode" ) );
						VatRate vatRate = result.get( code );
						vatRate.addDetail( detail );
					}
				}
				// Returning inside the try-with-resources still closes the session before the map
				// reaches the caller.
				return result;
			}
		}
		catch( SQLException e )
		{
			throw new RuntimeException( "Błąd podczas pobierania stawek VAT: " + e.getMessage() );
		}
	}
}
