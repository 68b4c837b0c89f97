/*
 * Finds or creates technical products, which are substitute-type rows keyed by a group grindex and
 * a VAT rate. A full grindex is cut to the deepest existing level, starting at the configured
 * technical level and walking down; if no prefix exists, the technical group is used instead,
 * found by name or created. A Towar row with that grindex, the VAT rate, byTyp ZASTEPCZY and
 * byCode 6 is then looked up. If none exists, one is inserted through an HqUnknownProductInserter
 * in fromStore mode. Two prepared queries and the inserter live as long as the supplier, and close
 * releases them.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.firma.ImportDirection;
import pl.peltero.business.towar.TowarArtIndexGenerator;
import pl.peltero.business.towar.TowarCode;
import pl.peltero.business.towar.TowarGrIndexGenerator;
import pl.peltero.business.towar.TowarType;
import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.Towar;

/**
 * Towary techniczne to towary całkowicie wygenerowane (na podstawie stawki VAT
 * i szczebla grindexu).
 */
public final class HeadquartersTechnicalProductSupplier implements AutoCloseable {
	
	/**
	 * Used both to find the group row and to create it, so a changed value would stop an existing
	 * group from being found and cause a new group to be created.
	 */
	public static final String TECHNICAL_GROUP_NAME = "GRUPA_TECHNICZNA";
	
	private final ISession session;
	/**
	 * Existence check for a Towar row with a given grindex prefix at a given level.
	 */
	private final NamedFieldQuery sciagnijGG_z_Towar;
	/**
	 * Its criteria (type ZASTEPCZY, byCode 6) match what getTechnicalProduct inserts, so products
	 * created earlier are found again.
	 */
	private final NamedFieldQuery sciagnijTzA_z_Towar;
	/**
	 * Passed as both the modification time and the creation time of every row this supplier
	 * inserts.
	 */
	private final double productCreationTime;
	private final HqUnknownProductInserter technicalProductInserter;
	/**
	 * Starting level for the downward prefix search in getCreationLevelGrindex; read once at
	 * construction.
	 */
	private final int technicalProductLevel;
	private String technicalGroupGrindex;
	
	public HeadquartersTechnicalProductSupplier (final ISession session, final long productCreationUserRef, 
			final double productCreationTime) throws SQLException {
		this.session = session;
		this.productCreationTime = productCreationTime;
		
		this.sciagnijGG_z_Towar = session.createNamedFieldQuery("\n"
				+ " select 1\n"
				+ " from Towar t\n"
				+ " where t.sGrindex = :sGrindex\n"
				+ "   and t.byCode = :productLevel");
		
		this.sciagnijTzA_z_Towar = session.createNamedFieldQuery("\n"
				+ " select t.lTowarRef, t.sArtIndex\n"
				+ " from Towar t\n"
				+ " where t.sGrindex = :sGrindex\n"
				+ "   and t.byVat = :byVat\n"
				+ "   and t.byTyp = "+TowarType.ZASTEPCZY+"\n"
				+ "   and t.byCode = " + 6);
		
		this.technicalProductLevel = 
				new NewSetupKey().
				get("Parametry programu").
				get("Towary").
				get("Poziom zakładania towarów technicznych").
				getInt();
	
		// fromStore makes the inserter require the name, short name, grindex, code and VAT, which
		// the Towar objects built below always set.
		this.technicalProductInserter = 
				new HqUnknownProductInserter(
						ImportDirection.fromStore, 
						session,
						productCreationUserRef);
	}
		
	@Override
	public void close() throws Exception {
		ResourceCloser.close(sciagnijGG_z_Towar);
		ResourceCloser.close(sciagnijTzA_z_Towar);
		ResourceCloser.close(technicalProductInserter);
	}
	
	/**
	 * May insert a new technical product as a side effect when none matches the grindex and VAT.
	 */
	public long getTechnicalProductRef(final String fullGrindex, final VatRate vat) throws Exception {
		return getTechnicalProduct(
				getMainGrindex(fullGrindex), 
				vat).
					getRef();
	}
	
	public String getTechnicalProductIndex(final String fullGrindex, final VatRate vat) throws Exception {
		return getTechnicalProduct(
				getMainGrindex(fullGrindex), 
				vat).
					getIndex();
	}
	
	/**
	 * Szuka/zakłada grupe towarów technicznych
	 */
	public String getTechnicalGroupGrindex() throws Exception {
		// Cached for the supplier's lifetime. The first call either reads an existing group by
		// name and byCode 1, or generates a grindex and inserts the group row.
		if (technicalGroupGrindex == null) {
			try(NamedFieldQuery q = session.createNamedFieldQuery("\n"
					+ " select t.sGrindex\n"
					+ " from Towar t\n"
					+ " where t.sNazwa = :technical_group_name\n"
					+ " and t.byCode = :product_code")) {
				q.setString("technical_group_name", TECHNICAL_GROUP_NAME);
				q.setInt("product_code", 1);
				ResultSet rset = q.executeQuery();
				if (rset.next())
					technicalGroupGrindex = rset.getString(1).trim();
				else {
					technicalGroupGrindex = TowarGrIndexGenerator.getInstance().generate("");
					Towar towar = new Towar();
					// byCode 1 matches the lookup above so later calls find this row; art index
					// and type are left null, as fromStore requires for codes other than 6.
					towar.setBycode(new Integer(1));
					towar.setSgrindex(technicalGroupGrindex);
					towar.setSnazwa(TECHNICAL_GROUP_NAME);
					towar.setSkrnazwa(TECHNICAL_GROUP_NAME);
					towar.setByvat(new Integer(VatRates.getInstance().getBasicVatRate().toInt()));
					towar.setExporttoperspectiv(false);
					technicalProductInserter.execute(towar, productCreationTime);
				}
			}
		}
		return technicalGroupGrindex;
	}
	
	/**
	 * Reuses the shared prepared query. If no row matches, it allocates the ref and art index
	 * itself and inserts them, so the returned ProductInfo describes the new row without a second
	 * query.
	 */
	private ProductInfo getTechnicalProduct(final String grindex, final VatRate vat) 
					throws Exception {
		this.sciagnijTzA_z_Towar.setString("sGrindex", grindex);
		this.sciagnijTzA_z_Towar.setInt("byVat", vat.toInt());
		ResultSet rset = this.sciagnijTzA_z_Towar.executeQuery();
		final ProductInfo productInfo;
		if (rset.next()) {
			productInfo = new ProductInfo();
			productInfo.setRef(rset.getLong("lTowarRef"));
			productInfo.setIndex(rset.getString("sArtIndex").trim());
			rset.close();
		} else {
			rset.close();
			productInfo = new ProductInfo();
			// Allocated here because the inserter only generates a ref when it is null, and the
			// caller needs this value back.
			productInfo.setRef(AutoIncGetter.getInstance().get());
			productInfo.setIndex(TowarArtIndexGenerator.getInstance().generate());
			final String productName = String.format("Towar techniczny grupy (%s, %s)", grindex, vat.toString());
			Towar towar = new Towar();
			towar.setLtowarref(productInfo.getRef());
			// byCode 6 with the art index and byTyp set satisfies the fromStore checks for product
			// rows and lets the inserter compute stockmanagement.
			towar.setBycode(6);
			towar.setSgrindex(grindex);
			towar.setSnazwa(productName);
			towar.setSkrnazwa("TOWAR_TECHNICZNY");
			towar.setByvat(new Integer(vat.toInt()));
			towar.setSartindex(productInfo.getIndex());
			towar.setBytyp(TowarType.ZASTEPCZY.integerVal());
			towar.setExporttoperspectiv(false);
			technicalProductInserter.execute(towar, productCreationTime);
		}
		return productInfo;
	}
	
	/**
	 * Every technical product therefore gets a grindex: a level prefix found in Towar, or
	 * otherwise the technical group's own grindex.
	 */
	private String getMainGrindex(final String fullGrindex) throws Exception {
		String mainGrindex = getCreationLevelGrindex(fullGrindex);
		if (mainGrindex == null) 
			mainGrindex = getTechnicalGroupGrindex();
		return mainGrindex;
	}

	/**
	 * Zwraca grindex lub null, jak żaden nie pasuje.
	 * 
	 * @param fullGrindex
	 * @return grindex lub null
	 */
	private String getCreationLevelGrindex(final String fullGrindex) 
			throws SQLException {
		if (fullGrindex == null) 
			return null;
		
		// Each pass takes the prefix of length getFullGrIndexLength(level) and returns it if a
		// Towar row exists at that level. For example, if the configured level has no matching
		// row, TowarCode.getPrev gives the next lower level and the shorter prefix is tried.
		int productLevel = technicalProductLevel;
		do {
			final int creationLevelGrindexLength = TowarCode.
					getFullGrIndexLength(productLevel);

			// A level whose full length exceeds the input is skipped, so a short grindex can only
			// match at lower levels.
			if (creationLevelGrindexLength <= fullGrindex.length()) {
				final String creationLevelGrindex = 
						fullGrindex.substring(0, creationLevelGrindexLength);
						sciagnijGG_z_Towar.setString("sGrindex", creationLevelGrindex);
						sciagnijGG_z_Towar.setInt("productLevel", productLevel);

				ResultSet rset = sciagnijGG_z_Towar.executeQuery();

				if (rset.next()) 
					return creationLevelGrindex;
			}
			
			// The walk stops when getPrev yields 0; if no level matched, null is returned and the
			// caller falls back to the technical group.
			productLevel = TowarCode.getPrev(productLevel);
		} while (productLevel != 0);

		return null;
	}
	
	/**
	 * Pairs the ref and art index so one lookup or insert can return both.
	 */
	private class ProductInfo {
		private long ref;
		private String index;
		
		public String getIndex() {
			return index;
		}
		
		public void setIndex(String index) {
			this.index = index;
		}
		
		public long getRef() {
			return ref;
		}
		
		public void setRef(long ref) {
			this.ref = ref;
		}
	}
}
