/*
 * Imports a delivery advice into avisoDostawy, its carriers into avisoDostawyCarrier and their
 * product lines into avisoDostawyPos. init prepares three reusable statements and the two lookups
 * from the Import, so it must run before write; close releases the statements and the order
 * lookup. write first rewrites product ids and order numbers on the entity. It then gives the
 * header a new ref and inserts it, and walks each carrier: the carrier gets its own ref and is
 * inserted before its positions, which point at it. Order numbers are rebuilt with the destination
 * company number as a prefix and swapped in only when a matching order with NSTATUSrozl = 2
 * exists.
 */
package pl.peltero.transfer.imports.writers.XNPS;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Aviso;
import pl.peltero.transfer.imports.entities.AvisoCarrier;
import pl.peltero.transfer.imports.entities.AvisoProduct;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.SimpleLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;

public final class AvisoWriter implements IEntityWriter {

	/**
	 * Set in init and read later for the session, the user ref and the destination company number.
	 */
	private Import imp;
	private NamedFieldQuery insertAviso;
	private NamedFieldQuery insertAvisoCarrier;
	private NamedFieldQuery mergeAvisoPos;
	/**
	 * Shared product lookup taken from the Import; it is not closed in close.
	 */
	private ImportFromHqProductLookup towRefByArtIndex;
	/**
	 * Created and owned by this writer, so close releases it.
	 */
	private OrderNumberLookup orderNumberLookup;
	
	@Override
	public void init(Import imp) throws Exception {
		this.imp = imp;
		insertAviso = imp.getSession().createNamedFieldQuery(getInsertQuery());
		mergeAvisoPos = imp.getSession().createNamedFieldQuery(getMergePosQuery());
		insertAvisoCarrier = imp.getSession().createNamedFieldQuery(getInsertCarrierQuery());
		towRefByArtIndex = imp.getImportFromHqProductLookup();
		orderNumberLookup = new OrderNumberLookup(imp.getSession());
	}
	
	@Override
	public void close() throws Exception {
		ResourceCloser.close(insertAviso);
		ResourceCloser.close(mergeAvisoPos);
		ResourceCloser.close(insertAvisoCarrier);
		ResourceCloser.close(orderNumberLookup);
	}
	
	@Override
	public void write(Object entity) throws Exception {
		Aviso aviso = (Aviso) entity;
		validateAviso(aviso);
		// The header ref is drawn after validation, so a failing lookup stops before any ref is
		// taken. It is drawn before the inserts because each carrier stores it as its parent key.
		aviso.setLavisodostawyref(AutoIncGetter.getInstance().get());
		insertAvisoHeader(aviso);
		insertAvisoCarriers(aviso);
	}
	
	// buduje numer zamówienia w formacie <nr firmy>_ZAM<5 znaków>/<2 znaki>/<2 znaki>
	private String getNewOrderNumber(String prevOrderNumber) {
		// Any failure, such as a source shorter than 9 characters, a null source or a null company
		// number, leaves the empty string. Characters past the ninth are dropped. Example: company
		// 12 and source 202400107 give 12_ZAM20240/01/07.
		String orderNumber = "";
		try {
			orderNumber = imp.getDestinationNrFirmy().toString() + "_ZAM" + prevOrderNumber.substring(0, 5) + "/" + prevOrderNumber.substring(5, 7) + "/" + prevOrderNumber.substring(7, 9);
		} catch (Exception e) {
			// gdybysmy mieli niepoprawne dane lub potknęli sie na substring()
		}
		return orderNumber;
	}
	
	private void validateAviso(Aviso aviso) throws SQLException {
		// przepinam towarref
		for (AvisoCarrier carrier : aviso.getCarriers()) {
			for (AvisoProduct product : carrier.getProducts()) {
				// Overwrites ltowarref on every product before anything is inserted.
				product.setLtowarref(this.towRefByArtIndex.getProductId(product.getSartindex()));
			}
		}
		
		// przenumerowuję numer zamówienia
		String orderNumberFound = orderNumberLookup.get(getNewOrderNumber(aviso.getOrder_number()));
		// Without a matching order, the number from the import is kept.
		if (orderNumberFound != null) {
			aviso.setOrder_number(orderNumberFound);
		}
	}
	
	void insertAvisoHeader(Aviso aviso) throws SQLException {
		insertAviso.setLong("lAvisoDostawyRef", aviso.getLavisodostawyref());
		insertAviso.setLong("lUzytkRef", imp.getUzytkownikRef());
		// The delivery date is stored as the double that DateTime.getTDateTime returns.
		insertAviso.setDouble("planowanyTerminDostawy", DateTime.getTDateTime(aviso.getDelivery_date()));
		// The carrier count is taken from the list size.
		insertAviso.setInt("nLiczbaNosnikow", aviso.getCarriers().size());
		insertAviso.setString("sKierowca", aviso.getDriver_id());
		insertAviso.setString("sTelKierowcy", aviso.getDriver_phone());
		insertAviso.setString("sOrderNumber", aviso.getOrder_number());
		insertAviso.setString("sDeliveryNumber", aviso.getDoc_number());
		insertAviso.setString("sDeliveryContainerNumber", aviso.getDoc_opac_number());
		insertAviso.execute();
	}
	
	void insertAvisoCarriers(Aviso aviso) throws SQLException {
		for (AvisoCarrier carrier : aviso.getCarriers()) {
			// Each carrier gets a fresh ref, written back to the entity so that insertPositions
			// can use it as the parent key.
			carrier.setCarrierref(AutoIncGetter.getInstance().get());
			
			insertAvisoCarrier.setLong("lavisodostawycarrierref", carrier.getCarrierref());
			insertAvisoCarrier.setLong("lavisodostawyref", aviso.getLavisodostawyref());
			insertAvisoCarrier.setString("scarriername", carrier.getId());
			insertAvisoCarrier.setString("savisocarrierplu", carrier.getPlu());
			insertAvisoCarrier.execute();
			
			insertPositions(carrier);
		}
	}
	
	void insertPositions(AvisoCarrier carrier) throws SQLException {
		for (AvisoProduct product : carrier.getProducts()) {
			mergeAvisoPos.setLong("lavisodostawycarrierref", carrier.getCarrierref());
			mergeAvisoPos.setLong("ltowarref", product.getLtowarref());
			mergeAvisoPos.setDouble("dquantity", product.getQuantity());
			// Reset for every product because the statement is reused; otherwise an order position
			// found for an earlier product would carry over to this one.
			mergeAvisoPos.setLong("lzamowpozref", null);
			
			// Jezeli pola numer zamowienia i pozycji numer
			// zamowenia zostaly wypelnione, potencjalnie dokument jest
			// powiązany z pozycją zamówienia
			if (product.getOrder_number() != null && product.getOrder_position_number() != null) {
				// The product-level order number goes through the same rebuild and status lookup
				// as the header's number.
				String orderNumberFound = orderNumberLookup.get(getNewOrderNumber(product.getOrder_number()));
				if (orderNumberFound != null) {
					product.setOrder_number(orderNumberFound);
				}
				
				// A new lookup statement is prepared and closed for each product that names both
				// an order number and a position number.
				try (NamedFieldQuery orderPosLookup = imp.getSession().createNamedFieldQuery(getLookupOrderPosQuery())) {
					orderPosLookup.setString("ordernumber", product.getOrder_number());
					orderPosLookup.setLong("orderpositionnumber", product.getOrder_position_number());
					
					ResultSet rs = orderPosLookup.executeQuery();
					// Only the first matching row is used; with none, lzamowpozref stays null.
					if (rs.next()) {
						mergeAvisoPos.setLong("lzamowpozref", rs.getLong("orderpositionid"));
					}
				}
			}
			// Runs for every product, whether or not an order position was found.
			mergeAvisoPos.execute();
		}
	}
	
	String getInsertQuery() {
		return 	"insert into avisoDostawy\t\t(    \t\t\t\t\t\t\t \n" + 
				"  lAvisoDostawyRef\t\t\t,\n" + 
				"  lUzytkRef\t\t\t\t\t,\n" + 
				"  planowanyTerminDostawy\t,\n" + 
				"  nLiczbaNosnikow\t\t\t,\n" + 
				"  sKierowca\t\t\t\t\t,\n" + 
				"  sTelKierowcy\t\t\t\t,\n" + 
				"  sOrderNumber\t\t\t\t,\n" + 
				"  sDeliveryNumber\t\t\t,\n" + 
				"  sDeliveryContainerNumber\t) values(\t\t\t\t\t\t \n" + 
				" :lAvisoDostawyRef\t\t\t,\n" + 
				" :lUzytkRef\t\t\t\t\t,\n" + 
				" :planowanyTerminDostawy\t,\n" + 
				" :nLiczbaNosnikow\t\t\t,\n" + 
				" :sKierowca\t\t\t\t\t,\n" + 
				" :sTelKierowcy\t\t\t\t,\n" + 
				" :sOrderNumber\t\t\t\t,\n" + 
				" :sDeliveryNumber\t\t\t,\n" + 
				" :sDeliveryContainerNumber\t\n" +
				"  )";
	}
	
	String getInsertCarrierQuery() {
		return "insert into avisoDostawyCarrier\n" +
				"\t(lAvisoDostawyCarrierRef\n" +
				"\t, lAvisoDostawyRef\n" + 
				"\t, sCarrierName\n" + 
				"\t, sAvisoCarrierPlu)\n" + 
				"values\n" + 
				"\t(:lavisodostawycarrierref\n" +
				"\t, :lavisodostawyref\n" + 
				"\t, :scarriername\n" + 
				"\t, :savisocarrierplu)";
	}
	
	/**
	 * Lines are matched on carrier, product and order position, the last compared through
	 * Equal.SqlNumbers. A repeated line adds its quantity to the row already there, and a new row
	 * takes its key from newref. Example: lines of 3 and 2 for one product on one carrier with the
	 * same order position end as one row with 5.
	 */
	String getMergePosQuery() {
		return 	"\n" + 
				"\tmerge into avisoDostawyPos adp\n" + 
				"\tusing\n" + 
				"\t(select\n" + 
				"\t\t:lavisodostawycarrierref lAvisoDostawyCarrierRef\n" + 
				"\t\t, :ltowarref lTowarRef\n" + 
				"\t\t, :lzamowpozref lZamowPozRef\n" + 
				"\t\t, :dquantity dQuantity\n" + 
				"\tfrom dual) d\n" + 
				"\ton\n" + 
				"\t\t(\n" + 
				"\t\t\tadp.lAvisoDostawyCarrierRef = d.lAvisoDostawyCarrierRef\n" + 
				"\t\t\tand adp.lTowarRef = d.lTowarRef\n" + 
				"\t\t\tand Equal.SqlNumbers(adp.lZamowPozRef, d.lZamowPozRef) <> 0\n" + 
				"\t\t)\n" + 
				"\twhen matched then\n" + 
				"\t\tupdate set dQuantity = adp.dQuantity + d.dQuantity\n" + 
				"\twhen not matched then\n" + 
				"\t\tinsert\n" + 
				"\t\t\t(lAvisoDostawyPosRef, lAvisoDostawyCarrierRef, lTowarRef, lZamowPozRef, dQuantity)\n" + 
				"\t\tvalues\n" + 
				"\t\t\t(newref, d.lAvisoDostawyCarrierRef, d.lTowarRef, d.lZamowPozRef, d.dQuantity)";
	}
	
	/**
	 * The position number is trimmed in SQL before it is compared with nlp.
	 */
	String getLookupOrderPosQuery() {
		return "\n" + 
			    "\tselect\n" + 
			    "\t\tzp.lZamowPozRef orderPositionId\n" + 
			    "\tfrom\n" + 
			    "\t\tzamow z\n" + 
			    "\t\t, zamowPoz zp\n" + 
			    "\twhere\n" + 
			    "\t\tz.lZamowRef = zp.lZamowRef\n" + 
			    "\t\tand z.sNumer = :ordernumber\n" + 
			    "\t\tand zp.nlp = trim(:orderpositionnumber)";
	}
	
	/**
	 * Returns the number only when an order with exactly that number and NSTATUSrozl = 2 exists;
	 * callers take null as not found.
	 */
	private class OrderNumberLookup extends SimpleLookup {
		public OrderNumberLookup(ISession session) throws SQLException {
			super(session);
		}
		
		@Override
		protected String getSql() {
			return "select snumer from zamow where snumer = ? and NSTATUSrozl = 2";
		}
		
		public String get(String orderNumber) throws SQLException {
			// Binds the single placeholder in getSql.
			this.query.setString(1, orderNumber);
			return getString();
		}
	}
}
