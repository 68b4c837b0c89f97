/*
 * Writes imported products into the Towar table using one prepared insert and one prepared update
 * statement, both built in the constructor from shared column lists. The insert columns are the
 * key, every update column, the creation time, and any extra insert columns. callInsert and
 * callUpdate run the same sequence: a common hook, then a step that supplies the product id, then
 * binding of every shared column from the product, the subclass's database row and its class
 * description, then any extra parameters, and finally execution. The instance owns both statements
 * and the VAT helper, and close releases them.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pl.peltero.business.towar.ReservedChars;
import pl.peltero.business.towar.TowarCharValidators;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SqlBuilder;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.types.IBrandLookup;
import pl.peltero.transfer.imports.writers.common.ProductVatRateHelper;

public abstract class BaseProductUpdater implements AutoCloseable {
	/**
	 * Column names used both to build the SQL and to bind parameters, so each name must match in
	 * both places.
	 */
	public class Fields {
		public static final String ltowarref = "ltowarref";
		public static final String snazwa = "snazwa";
		public static final String full_name_multilang = "full_name_multilang";
		public static final String skrnazwa = "skrnazwa";
		public static final String brandid = "brandid";
		public static final String sgrindex = "sgrindex";
		public static final String sartindex = "sartindex";
		public static final String byvat = "byvat";
		public static final String bycode = "bycode";
		public static final String bytyp = "bytyp";
		public static final String njmsprz = "njmsprz";
		public static final String bwagowy = "bwagowy";
		public static final String nzapasdnimin = "nzapasdnimin";
		public static final String nzapasdniopt = "nzapasdniopt";
		public static final String lopakref = "lopakref";
		public static final String nmarza = "nmarza";
		public static final String luzytkref = "luzytkref";
		public static final String czasmod = "czasmod";
		public static final String ncadenciernr = "ncadenciernr";
		public static final String spkwiu = "spkwiu";
		public static final String nstatusaktywnosci = "nstatusaktywnosci";
		public static final String nszerokosc = "nszerokosc";
		public static final String nwysokosc = "nwysokosc";
		public static final String nglebokosc = "nglebokosc";
		public static final String dobjetosc = "dobjetosc";
		public static final String lklasaref = "lklasaref";
		public static final String njmbase = "njmbase";
		public static final String dprzeliczniksprz2base = "dprzeliczniksprz2base";
		public static final String nokresusred = "nokresusred";
		public static final String niloscpierwzam = "niloscpierwzam";
		public static final String czasutworzenia = "czasutworzenia";
		public static final String ntypetykiety = "ntypetykiety";
		public static final String nsposobzam = "nsposobzam";
		public static final String ssposobzamarg = "ssposobzamarg";
		public static final String bwielewydan = "bwielewydan";
		public static final String bwielecen = "bwielecen";
		public static final String betykieta = "betykieta";
		public static final String byeletyk = "byeletyk";
		public static final String byrabatowy = "byrabatowy";
		public static final String lglownydostawcaref = "lglownydostawcaref";
		public static final String nokresprzydatnosci = "nokresprzydatnosci";
		public static final String sinfo = "sinfo";
		public static final String sisbn = "sisbn";
		public static final String bcenaotwarta = "bcenaotwarta";
		public static final String bmetka = "bmetka";
		public static final String ntypmetki = "ntypmetki";
		public static final String lpoziomnarzuturef = "lpoziomnarzuturef";
		public static final String nokresprzydatnoscimag = "nokresprzydatnoscimag";
		public static final String alternativevatrate = "alternativevatrate";
		public static final String dutyfreezonerestrictions = "dutyfreezonerestrictions";
		public static final String dutyfreezonevatrateshandling = "dutyfreezonevatrateshandling";
		public static final String commissiongroupid = "commissiongroupid";
		public static final String financialtransactiontypeid = "financialtransactiontypeid";
		public static final String ncommissioncalculationtype = "ncommissioncalculationtype";
		public static final String dproductcommission = "dproductcommission";
		public static final String nsaleagelimit = "nsaleagelimit";
		public static final String npurchaseagelimit = "npurchaseagelimit";
		public static final String byweighttype = "byweighttype";
		public static final String bincreasedrisk = "bincreasedrisk";
		public static final String bselfservicenotallowed = "bselfservicenotallowed";
		public static final String quantity_required = "quantity_required";
		public static final String nsecurityweight = "nsecurityweight";
		public static final String nweighttolerance = "nweighttolerance";
		public static final String excluded_from_set_compensation = "excluded_from_set_compensation";
		public static final String min_stock_in_sale_unit = "min_stock_in_sale_unit";
		public static final String alternative_prices_allowed = "alternative_prices_allowed";
		public static final String dzapasjmmax = "dzapasjmmax";
		public static final String orderingmandatory = "orderingmandatory";
		public static final String weight = "weight";
		public static final String classification_id = "classification_id";
		public static final String gross_weight = "gross_weight";
		public static final String only_for_automatic_sale = "only_for_automatic_sale";
		public static final String linked_product_quantity = "linked_product_quantity";
		public static final String var_qnty_linked_prod_handling = "var_qnty_linked_prod_handling";
		public static final String linked_product_cancellation = "linked_product_cancellation";

		protected Fields() {
		}
	}

	/**
	 * The single key column comes first in the insert and is passed separately to the update
	 * builder.
	 */
	private List<String> getKeyColumns() {
		return Collections.singletonList(Fields.ltowarref);
	}

	/**
	 * Resulting order: ltowarref, every update column including subclass extras, czasutworzenia,
	 * then the extra insert columns.
	 */
	private List<String> getInsertColumns() {
		List<String> baseColumns = Tools.concat(getKeyColumns(), getUpdateColumns(), Collections.singletonList(Fields.czasutworzenia));
		List<String> additionalColumns = getAdditionalInsertColumns();
		return Tools.concat(baseColumns, additionalColumns);
	}

	private String getInsertSql() {
		return SqlBuilder.getInsertSql("Towar", getInsertColumns());
	}

	/**
	 * A new column must be added here and also bound in setQueryParams, or it has no value when
	 * the statement runs.
	 */
	private List<String> getUpdateColumns() {
		List<String> baseColumns = Arrays.asList(
			Fields.snazwa,
			Fields.full_name_multilang,
			Fields.skrnazwa,
			Fields.brandid,
			Fields.sgrindex,
			Fields.sartindex,
			Fields.byvat,
			Fields.bycode,
			Fields.bytyp,
			Fields.njmsprz,
			Fields.bwagowy,
			Fields.nzapasdnimin,
			Fields.nzapasdniopt,
			Fields.lopakref,
			Fields.nmarza,
			Fields.luzytkref,
			Fields.czasmod,
			Fields.ncadenciernr,
			Fields.spkwiu,
			Fields.nstatusaktywnosci,
			Fields.nszerokosc,
			Fields.nwysokosc,
			Fields.nglebokosc,
			Fields.dobjetosc,
			Fields.lklasaref,
			Fields.njmbase,
			Fields.dprzeliczniksprz2base,
			Fields.nokresusred,
			Fields.niloscpierwzam,
			Fields.ntypetykiety,
			Fields.nsposobzam,
			Fields.ssposobzamarg,
			Fields.bwielewydan,
			Fields.bwielecen,
			Fields.betykieta,
			Fields.byeletyk,
			Fields.byrabatowy,
			Fields.lglownydostawcaref,
			Fields.nokresprzydatnosci,
			Fields.sinfo,
			Fields.sisbn,
			Fields.bcenaotwarta,
			Fields.bmetka,
			Fields.ntypmetki,
			Fields.lpoziomnarzuturef,
			Fields.byweighttype,
			Fields.npurchaseagelimit,
			Fields.bselfservicenotallowed,
			Fields.nokresprzydatnoscimag,
			Fields.alternativevatrate,
			Fields.dutyfreezonerestrictions,
			Fields.dutyfreezonevatrateshandling,
			Fields.commissiongroupid,
			Fields.financialtransactiontypeid,
			Fields.ncommissioncalculationtype,
			Fields.dproductcommission,
			Fields.nsaleagelimit,
			Fields.bincreasedrisk,
			Fields.nweighttolerance,
			Fields.nsecurityweight,
			Fields.excluded_from_set_compensation,
			Fields.min_stock_in_sale_unit,
			Fields.alternative_prices_allowed,
			Fields.dzapasjmmax,
			Fields.orderingmandatory,
			Fields.quantity_required,
			Fields.weight,
			Fields.classification_id,
			Fields.gross_weight,
			Fields.only_for_automatic_sale,
			Fields.linked_product_quantity,
			Fields.var_qnty_linked_prod_handling,
			Fields.linked_product_cancellation);

		// Subclass extra update columns end up in both statements, because the insert list
		// includes this whole list.
		List<String> additionalColumns = getAdditionalUpdateColumns();
		return Tools.concat(baseColumns, additionalColumns);
	}

	/**
	 * The key columns are passed apart from the set columns, so ltowarref is never among the
	 * values the update changes.
	 */
	private String getUpdateSql() {
		return SqlBuilder.getUpdateSql("Towar", getKeyColumns(), getUpdateColumns());
	}

	/**
	 * Called from the constructor while the SQL is built, so an override runs before the
	 * subclass's own fields are initialized and must not depend on them.
	 */
	protected List<String> getAdditionalInsertColumns() {
		return Collections.emptyList();
	}

	/**
	 * Also called during construction, through both getInsertSql and getUpdateSql.
	 */
	protected List<String> getAdditionalUpdateColumns() {
		return Collections.emptyList();
	}

	protected IBrandLookup brandLookup;
	protected Import imp;
	protected ISession session;
	private NamedFieldQuery insertTowarStmt;
	private NamedFieldQuery updateTowarStmt;
	private ProductVatRateHelper vatRateHelper;

	/**
	 * Both statements are prepared here, so the column lists are fixed for the life of the
	 * instance; if a later step throws, statements already created are not closed here.
	 */
	public BaseProductUpdater(Import parentImport) throws Exception {
		imp = parentImport;
		session = imp.getSession();
		insertTowarStmt = session.createNamedFieldQuery(getInsertSql());
		updateTowarStmt = session.createNamedFieldQuery(getUpdateSql());
		brandLookup = imp.getBrandLookup();
		vatRateHelper = new ProductVatRateHelper(parentImport);
	}

	/**
	 * beforeInsert must run before setQueryParams because it sets the ltowarref value that is
	 * bound next.
	 */
	public void callInsert(Towar towar) throws SQLException {
		beforeCall(towar);
		beforeInsert(towar);
		setQueryParams(insertTowarStmt, towar);
		setAdditionalInsertParams(insertTowarStmt, towar);
		executeUpdate(insertTowarStmt);
	}

	protected void beforeInsert(Towar towar) throws SQLException {
		// Always assigns a fresh id from the shared generator and overwrites any id already on the
		// product.
		towar.setLtowarref(AutoIncGetter.getInstance().get());
	}

	protected void setAdditionalInsertParams(NamedFieldQuery query, Towar towar) throws SQLException {
		// The creation time is bound only on insert; the extra update parameters are bound too
		// because their columns are also part of the insert.
		query.setDouble(Fields.czasutworzenia, DateTime.getTDateTime(new Date()));
		setAdditionalUpdateParams(query, towar);
	}

	/**
	 * Uses the same binding as insert, but with the update statement and without the creation
	 * time.
	 */
	public void callUpdate(Towar towar) throws SQLException {
		beforeCall(towar);
		beforeUpdate(towar);
		setQueryParams(updateTowarStmt, towar);
		setAdditionalUpdateParams(updateTowarStmt, towar);
		executeUpdate(updateTowarStmt);
	}

	/**
	 * An id already on the product is kept; otherwise the id comes from the existing database row
	 * that the subclass supplies.
	 */
	protected void beforeUpdate(Towar towar) throws SQLException {
		DBObject dbTowar = getDbTowar();
		if (towar.getLtowarref() == null)
			towar.setLtowarref(dbTowar.getLong("lTowarRef"));
	}

	protected void setAdditionalUpdateParams(NamedFieldQuery query, Towar towar) throws SQLException {
	}

	protected void beforeCall(Towar towar) {
	}

	/**
	 * The VAT helper runs before any field is bound, so anything it changes on the product before
	 * byvat is read goes into the statement.
	 */
	private void setQueryParams(NamedFieldQuery query, Towar towar) throws SQLException {
		DBObject dbTowar = getDbTowar();
		OpisKlasyTowaru opisKlasy = getOpisKlasy();

		vatRateHelper.processVatRate(towar, dbTowar);
		query.setLong(Fields.ltowarref, towar.getLtowarref());
		// The full name and the short name use different validators when reserved characters are
		// converted.
		query.setString(Fields.snazwa, ReservedChars.convert(towar.getSnazwa(), TowarCharValidators.getNameValidator()));
		query.setString(Fields.full_name_multilang, towar.getFull_name_multilang());
		query.setString(Fields.skrnazwa, ReservedChars.convert(towar.getSkrnazwa(), TowarCharValidators.getShortNameValidator()));
		// The brand is stored as an id looked up from the product's brand name, not as text.
		query.setLong(Fields.brandid, brandLookup.getBrandId(towar.getSmarka()));
		query.setString(Fields.sgrindex, towar.getSgrindex());
		query.setString(Fields.sartindex, towar.getSartindex());
		query.setInt(Fields.byvat, towar.getByvat());
		// Always binds the constant 6, whatever the input holds.
		query.setInt(Fields.bycode, 6);
		query.setInt(Fields.bytyp, towar.getBytyp());
		query.setInt(Fields.njmsprz, towar.getNjmsprz());
		query.setBoolean(Fields.bwagowy, towar.getBwagowy());
		query.setInt(Fields.nzapasdnimin, towar.getNzapasdnimin());
		query.setInt(Fields.nzapasdniopt, towar.getNzapasdniopt());
		query.setLong(Fields.lopakref, towar.getLopakref());
		query.setDouble(Fields.nmarza, towar.getNmarza());
		query.setInt(Fields.nstatusaktywnosci, towar.getNstatusaktywnosci());
		query.setInt(Fields.nszerokosc, towar.getNszerokosc());
		query.setInt(Fields.nwysokosc, towar.getNwysokosc());
		query.setInt(Fields.nglebokosc, towar.getNglebokosc());
		query.setDouble(Fields.dobjetosc, towar.getDobjetosc());
		// The class reference comes from the subclass's class description, not from the product.
		query.setLong(Fields.lklasaref, opisKlasy.lKlasaRef);
		// The importing user and the current time are written on every insert and update.
		query.setLong(Fields.luzytkref, imp.getUzytkownikRef());
		query.setDouble(Fields.czasmod, DateTime.getTDateTime(new Date()));
		query.setInt(Fields.ncadenciernr, towar.getNcadenciernr());
		query.setString(Fields.spkwiu, towar.getSpkwiu());
		query.setInt(Fields.nokresusred, towar.getNokresusred());
		query.setDouble(Fields.niloscpierwzam, towar.getNiloscpierwzam());
		query.setInt(Fields.ntypetykiety, towar.getNtypetykiety());
		query.setInt(Fields.nsposobzam, towar.getNsposobzam());
		query.setString(Fields.ssposobzamarg, towar.getSsposobzamarg());
		query.setBoolean(Fields.bwielewydan, towar.getBwielewydan());
		query.setBoolean(Fields.bwielecen, towar.getBwielecen());
		query.setInt(Fields.njmbase, towar.getNjmbase());
		query.setDouble(Fields.dprzeliczniksprz2base, towar.getDprzeliczniksprz2base());
		query.setBoolean(Fields.betykieta, towar.getBetykieta());
		query.setBoolean(Fields.byeletyk, towar.getByeletyk());
		query.setInt(Fields.byrabatowy, towar.getByrabatowy());
		query.setLong(Fields.lglownydostawcaref, towar.getLglownydostawcaref());
		query.setInt(Fields.nokresprzydatnosci, towar.getNokresprzydatnosci());
		query.setString(Fields.sinfo, towar.getSinfo());
		query.setString(Fields.sisbn, towar.getSisbn());
		query.setBoolean(Fields.bcenaotwarta, towar.getBcenaotwarta());
		query.setBoolean(Fields.bmetka, towar.getBmetka());
		query.setInt(Fields.ntypmetki, towar.getNtypmetki());
		query.setLong(Fields.lpoziomnarzuturef, towar.getLpoziomnarzuturef());
		query.setInt(Fields.byweighttype, towar.getByweighttype());
		query.setInt(Fields.npurchaseagelimit, towar.getNpurchaseagelimit());
		query.setInt(Fields.bselfservicenotallowed, towar.getBselfservicenotallowed());
		query.setInt(Fields.nokresprzydatnoscimag, towar.getNokresprzydatnoscimag());
		query.setInt(Fields.alternativevatrate, towar.getAlternativevatrate());
		query.setInt(Fields.dutyfreezonerestrictions, towar.getDutyfreezonerestrictions());
		query.setInt(Fields.dutyfreezonevatrateshandling, towar.getDutyfreezonevatrateshandling());
		query.setLong(Fields.commissiongroupid, towar.getCommissiongroupid());
		query.setLong(Fields.financialtransactiontypeid, towar.getFinancialtransactiontypeid());
		query.setInt(Fields.ncommissioncalculationtype, towar.getNcommissioncalculationtype());
		query.setDouble(Fields.dproductcommission, towar.getDproductcommission());
		query.setInt(Fields.nsaleagelimit, towar.getNsaleagelimit());
		query.setBoolean(Fields.bincreasedrisk, towar.getBincreasedrisk());
		query.setInt(Fields.nweighttolerance, towar.getNweighttolerance());
		query.setInt(Fields.nsecurityweight, towar.getNsecurityweight());
		// The product's getter names differ from the column names here and in the next three
		// lines; for example, the maximal stock goes into dzapasjmmax.
		query.setInt(Fields.excluded_from_set_compensation, towar.getExcludedfromsetcompensation());
		query.setBoolean(Fields.alternative_prices_allowed, towar.getAlternativepricesallowed());
		query.setDouble(Fields.min_stock_in_sale_unit, towar.getMinstockinsaleunit());
		query.setDouble(Fields.dzapasjmmax, towar.getMaximalstock());
		query.setBoolean(Fields.orderingmandatory, towar.getOrderingmandatory());
		query.setBoolean(Fields.quantity_required, towar.getQuantityrequired());
		query.setDouble(Fields.weight, towar.getWeight());
		query.setLong(Fields.classification_id, towar.getClassification_id());
		query.setDouble(Fields.gross_weight, towar.getGross_weight());
		query.setBoolean(Fields.only_for_automatic_sale, towar.getOnly_for_automatic_sale());
		query.setInt(Fields.linked_product_quantity, towar.getLinked_product_quantity());
		query.setInt(Fields.var_qnty_linked_prod_handling, towar.getVar_qnty_linked_prod_handling());
		query.setInt(Fields.linked_product_cancellation, towar.getLinked_product_cancellation());
	}

	/**
	 * Row for the product as currently stored; it is read in beforeUpdate and again for each
	 * statement binding, including on insert.
	 */
	protected abstract DBObject getDbTowar();

	/**
	 * Its lKlasaRef is the value bound to lklasaref.
	 */
	protected abstract OpisKlasyTowaru getOpisKlasy();

	/**
	 * Parameters are cleared after a successful run so that values from one product cannot carry
	 * over to the next; if execution throws, they are not cleared.
	 */
	private void executeUpdate(NamedFieldQuery query) throws SQLException {
		query.executeUpdate();
		query.clearParameters();
	}

	/**
	 * Closes the two statements and then the VAT helper, in that order.
	 */
	@Override
	public void close() throws Exception {
		ResourceCloser.close(insertTowarStmt);
		ResourceCloser.close(updateTowarStmt);
		ResourceCloser.close(vatRateHelper);
	}
}
