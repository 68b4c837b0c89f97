/*
 * Reads and writes orders in relational tables: headers in zamow, positions in zamowpoz, header
 * descriptions in opis and per-type extra values in OrderInfo. The constructor prepares every
 * statement once on the given session, each method rebinds the named parameters of its statement
 * and executes it, and close releases them all. updateOrder is the main flow: it loads the stored
 * header and positions, copies the stored booking time into the incoming header, updates the
 * header, then updates or inserts each incoming position matched by line number, and finally
 * deletes leftover positions unless a document position still references them. Every changed field
 * and every removal is reported as a warning through the logger.
 */
package pl.peltero.common.market.orders.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;

import pl.peltero.business.orders.OrderInfoType;
import pl.peltero.common.ILogger;
import pl.peltero.common.market.orders.IOrderDao;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.zamowienie.Naglowek;
import pl.peltero.transfer.imports.entities.zamowienie.Pozycja;
import pl.peltero.transfer.imports.entities.zamowienie.Zamowienie;

/**
 * This implementation is tied to Oracle! 
 */
public class OrderDao implements IOrderDao {

	/**
	 * Queries are created from this session in the constructor; nothing else in this class uses it
	 * afterwards.
	 */
	private ISession session;
	/**
	 * Receives a warning for each changed header or position field during updateOrder and for each
	 * leftover position that is removed or kept.
	 */
	private ILogger logger;
	
	/**
	 * Each query object is created once and reused by every call, so its parameters are
	 * overwritten on each use; none may be used after close.
	 */
	private NamedFieldQuery selectIdByNumberQuery;
	private NamedFieldQuery selectHeaderQuery;
	private NamedFieldQuery selectPositionsQuery;
	private NamedFieldQuery selectPositionByNumberQuery;
	
	private NamedFieldQuery insertHeaderQuery;
	private NamedFieldQuery updateHeaderQuery;
	
	private NamedFieldQuery insertPositionQuery;
	private NamedFieldQuery updatePositionQuery;
	
	private NamedFieldQuery insertDescriptionQuery;
	private NamedFieldQuery mergeOrderInfoQuery;

	private NamedFieldQuery deleteOrderQuery;
	private NamedFieldQuery deleteOrderPosQuery;
	
	private NamedFieldQuery isOrderPosLinkedWithDocumentQuery;
	
	/**
	 * Aliases the key as order_id because getOrderIdByNumber reads the column by that name.
	 */
	private static final String selectIdByNumberSql = "select lZamowRef order_id from zamow where sNumer = :number";
	
	/**
	 * The column list must match the names fillOrderPosition reads, since both this query and the
	 * single-position query share that mapper.
	 */
	private static final String selectPositionsSql = "\n"
			+" select\n"				
			+" 	lZamowPozRef\n"				
			+" 	, lZamowRef\n"				
			+" 	, lTowarRef\n"				
			+" 	, dCenaZakWaluta\n"				
			+" 	, dCenaZak\n"				
			+" 	, dIloscJmSprz\n"				
			+" 	, dIloscJmZak\n"				
			+" 	, dZrealIloscJmSprz\n"				
			+" 	, dMaxDostawaIlosc\n"				
			+" 	, nLp\n"				
			+" 	, lPromoRef\n"				
			+" 	, nJmSprz\n"				
			+" 	, nJmZam\n"				
			+" 	, byVat\n"				
			+" 	, bDostawaUkonczona\n"				
			+" 	, lSourceRef\n"				
			+" 	, dCenaZakPrzedRab\n"				
			+" from zamowpoz\n"				
			+" where lzamowref = :order_id";			
			
	/**
	 * Same columns as the positions query, narrowed to one line number (nLp) so updateOrder can
	 * find the stored counterpart of an incoming position.
	 */
	private static final String selectPositionByNumberSql = "\n"
			+" select\n"				
			+" 	lZamowPozRef\n"				
			+" 	, lZamowRef\n"				
			+" 	, lTowarRef\n"				
			+" 	, dCenaZakWaluta\n"				
			+" 	, dCenaZak\n"				
			+" 	, dIloscJmSprz\n"				
			+" 	, dIloscJmZak\n"				
			+" 	, dZrealIloscJmSprz\n"				
			+" 	, dMaxDostawaIlosc\n"				
			+" 	, nLp\n"				
			+" 	, lPromoRef\n"				
			+" 	, nJmSprz\n"				
			+" 	, nJmZam\n"				
			+" 	, byVat\n"				
			+" 	, bDostawaUkonczona\n"				
			+" 	, lSourceRef\n"				
			+" 	, dCenaZakPrzedRab\n"				
			+" from zamowpoz\n"				
			+" where lzamowref = :order_id\n"				
			+" 	and nlp = :position_number";

	/**
	 * Reads every header column that insert and update write except iNrEksportu, so that value is
	 * never loaded into a Naglowek.
	 */
	private static final String selectHeaderSql = "\n"
			+" select\n"				
			+" 	lZamowRef\n"				
			+" 	, lUzytkRef\n"				
			+" 	, lFirmaRef\n"				
			+" 	, dataZam\n"				
			+" 	, dataDostawy\n"				
			+" 	, dataWaznosci\n"				
			+" 	, sNumer\n"				
			+" 	, czasZaks\n"				
			+" 	, dWartoscNetto\n"				
			+" 	, dWartoscBrutto\n"				
			+" 	, nStatusReal\n"				
			+" 	, nStatusRozl\n"				
			+" 	, nStatusWysl\n"				
			+" 	, dZrealWartNetto\n"				
			+" 	, lOpisRef\n"				
			+" 	, nTyp\n"				
			+" 	, czasWysl\n"				
			+" 	, dataZaplaty\n"				
			+" 	, sExtMagazyn\n"				
			+" 	, nStatusRealDost\n"				
			+" 	, lPlatnoscRef\n"				
			+" 	, bCreatedLocally\n"				
			+" 	, export_status\n"				
			+"	, creation_method\n"				
			+" from zamow\n"				
			+" where lzamowref = :order_id";			
	
	/**
	 * The key lZamowRef is bound from the header rather than generated here, so the caller must
	 * supply the order id before insertOrder.
	 */
	private static final String insertHeaderSql = "\n"
			+" insert into zamow (\n"				
			+" 	lZamowRef\n"				
			+" 	, lUzytkRef\n"				
			+" 	, lFirmaRef\n"				
			+" 	, dataZam\n"				
			+" 	, dataDostawy\n"				
			+" 	, dataWaznosci\n"				
			+" 	, sNumer\n"				
			+" 	, czasZaks\n"				
			+" 	, dWartoscNetto\n"				
			+" 	, dWartoscBrutto\n"				
			+" 	, nStatusReal\n"				
			+" 	, nStatusRozl\n"				
			+" 	, nStatusWysl\n"				
			+" 	, dZrealWartNetto\n"				
			+" 	, lOpisRef\n"				
			+" 	, nTyp\n"				
			+" 	, czasWysl\n"				
			+" 	, iNrEksportu\n"				
			+" 	, dataZaplaty\n"				
			+" 	, sExtMagazyn\n"				
			+" 	, nStatusRealDost\n"				
			+" 	, lPlatnoscRef\n"				
			+" 	, bCreatedLocally\n"				
			+" 	, export_status\n"				
			+"	, creation_method\n"				
			+" 	)\n"				
			+" values (\n"				
			+" 	:lZamowRef\n"				
			+" 	, :lUzytkRef\n"				
			+" 	, :lFirmaRef\n"				
			+" 	, :dataZam\n"				
			+" 	, :dataDostawy\n"				
			+" 	, :dataWaznosci\n"				
			+" 	, :sNumer\n"				
			+" 	, :czasZaks\n"				
			+" 	, :dWartoscNetto\n"				
			+" 	, :dWartoscBrutto\n"				
			+" 	, :nStatusReal\n"				
			+" 	, :nStatusRozl\n"				
			+" 	, :nStatusWysl\n"				
			+" 	, :dZrealWartNetto\n"				
			+" 	, :lOpisRef\n"				
			+" 	, :nTyp\n"				
			+" 	, :czasWysl\n"				
			+" 	, :iNrEksportu\n"				
			+" 	, :dataZaplaty\n"				
			+" 	, :sExtMagazyn\n"				
			+" 	, :nStatusRealDost\n"				
			+" 	, :lPlatnoscRef\n"				
			+" 	, :bCreatedLocally\n"				
			+" 	, :export_status\n"				
			+"	, :creation_method\n"				
			+" 	)";			
			
	/**
	 * Removes only the header row; positions in zamowpoz are not touched by this statement.
	 */
	private static final String deleteOrderSql = "delete from zamow where lzamowref = :order_id";			
	
	private static final String deleteOrderPosSql = "delete from zamowpoz where lzamowpozref = :position_id";			
	
	/**
	 * Selects a constant, so only whether any dokpoz row references the position matters, not what
	 * it contains.
	 */
	private static final String isOrderPosLinkedWithDocumentSql = "select 1 from dokpoz where lzamowpozref = :position_id";			
	
	/**
	 * The position key lZamowPozRef is bound from the position, which insertPosition fills in
	 * first when it is missing.
	 */
	private static final String insertPositionSql = "\n"
			+" insert into zamowPoz (\n"				
			+" 	lZamowPozRef\n"				
			+" 	, lZamowRef\n"				
			+" 	, lTowarRef\n"				
			+" 	, dCenaZakWaluta\n"				
			+" 	, dCenaZak\n"				
			+" 	, dIloscJmSprz\n"				
			+" 	, dIloscJmZak\n"				
			+" 	, dZrealIloscJmSprz\n"				
			+" 	, dMaxDostawaIlosc\n"				
			+" 	, nLp\n"				
			+" 	, lPromoRef\n"				
			+" 	, nJmSprz\n"				
			+" 	, nJmZam\n"				
			+" 	, byVat\n"				
			+" 	, bDostawaUkonczona\n"				
			+" 	, lSourceRef\n"				
			+" 	, dCenaZakPrzedRab\n"				
			+" 	) \n"				
			+" values (\n"				
			+" 	:lZamowPozRef\n"				
			+" 	, :lZamowRef\n"				
			+" 	, :lTowarRef\n"				
			+" 	, :dCenaZakWaluta\n"				
			+" 	, :dCenaZak\n"				
			+" 	, :dIloscJmSprz\n"				
			+" 	, :dIloscJmZak\n"				
			+" 	, :dZrealIloscJmSprz\n"				
			+" 	, :dMaxDostawaIlosc\n"				
			+" 	, :nLp\n"				
			+" 	, :lPromoRef\n"				
			+" 	, :nJmSprz\n"				
			+" 	, :nJmZam\n"				
			+" 	, :byVat\n"				
			+" 	, :bDostawaUkonczona\n"				
			+" 	, :lSourceRef\n"				
			+" 	, :dCenaZakPrzedRab\n"				
			+" 	)";
		
	/**
	 * lOpisRef is not in the SET list, so updating a header keeps its existing description link
	 * unchanged.
	 */
	private static final String updateHeaderSql = "\n"
			+" update zamow set\n"				
			+" 	lUzytkRef = :lUzytkRef\n"				
			+" 	, lFirmaRef = :lFirmaRef\n"				
			+" 	, dataZam = :dataZam\n"				
			+" 	, dataDostawy = :dataDostawy\n"				
			+" 	, dataWaznosci = :dataWaznosci\n"				
			+" 	, sNumer = :sNumer\n"				
			+" 	, czasZaks = :czasZaks\n"				
			+" 	, dWartoscNetto = :dWartoscNetto\n"				
			+" 	, dWartoscBrutto = :dWartoscBrutto\n"				
			+" 	, nStatusReal = :nStatusReal\n"				
			+" 	, nStatusRozl = :nStatusRozl\n"				
			+" 	, nStatusWysl = :nStatusWysl\n"				
			+" 	, dZrealWartNetto = :dZrealWartNetto\n"				
			+" 	, nTyp = :nTyp\n"				
			+" 	, czasWysl = :czasWysl\n"				
			+" 	, iNrEksportu = :iNrEksportu\n"				
			+" 	, dataZaplaty = :dataZaplaty\n"				
			+" 	, sExtMagazyn = :sExtMagazyn\n"				
			+" 	, nStatusRealDost = :nStatusRealDost\n"				
			+" 	, lPlatnoscRef = :lPlatnoscRef\n"				
			+" 	, bCreatedLocally = :bCreatedLocally\n"				
			+" 	, export_status = :export_status\n"				
			+"	, creation_method = :creation_method\n"				
			+" where lZamowRef = :lZamowRef";			
						
	/**
	 * Keyed by lZamowPozRef; lZamowRef and nLp are also overwritten, so a position can be moved to
	 * another order or line number by this update.
	 */
	private static final String updatePositionSql = "\n"
			+" update zamowpoz set\n"				
			+" 	lZamowRef = :lZamowRef\n"				
			+" 	, lTowarRef = :lTowarRef\n"				
			+" 	, dCenaZakWaluta = :dCenaZakWaluta\n"				
			+" 	, dCenaZak = :dCenaZak\n"				
			+" 	, dIloscJmSprz = :dIloscJmSprz\n"				
			+" 	, dIloscJmZak = :dIloscJmZak\n"				
			+" 	, dZrealIloscJmSprz = :dZrealIloscJmSprz\n"				
			+" 	, dMaxDostawaIlosc = :dMaxDostawaIlosc\n"				
			+" 	, nLp = :nLp\n"				
			+" 	, lPromoRef = :lPromoRef\n"				
			+" 	, nJmSprz = :nJmSprz\n"				
			+" 	, nJmZam = :nJmZam\n"				
			+" 	, byVat = :byVat\n"				
			+" 	, bDostawaUkonczona = :bDostawaUkonczona\n"				
			+" 	, lSourceRef = :lSourceRef\n"				
			+" 	, dCenaZakPrzedRab = :dCenaZakPrzedRab\n"				
			+" where lZamowPozRef = :lZamowPozRef";			
			
	/**
	 * Inserted before the header so the new description key can be written into zamow.lOpisRef.
	 */
	private static final String insertDescriptionSql = "\n"
			+" insert into opis (\n"				
			+" 	lOpisRef\n"				
			+" 	, sOpis\n"				
			+" 	)\n"				
			+" values (\n"				
			+" 	:lOpisRef\n"				
			+" 	, :sOpis\n"				
			+" 	)";		
			
    /**
     * Upsert in one statement: the single-row source built from dual is matched on order id and
     * info type guid, so each order holds at most one value per type from this path and a repeated
     * save replaces the value.
     */
    private static final String mergeOrderInfoSql = "\n"    
    		+" merge into OrderInfo oi\n"            
            +" using\n"
            +" (\n"
            +" 	select :guid guid, :order_id order_id, :value value from dual\n"
            +" ) data\n"
            +" on (oi.orderId = data.order_id and oi.orderInfoTypeGuid = data.guid)\n"
            +" when matched then\n"
            +" update set oi.value = data.value\n"
            +" when not matched then\n"
            +" insert\n"
            +" 	(orderId, orderInfoTypeGuid, value)\n"
            +" values\n"
            +" 	(data.order_id, data.guid, data.value)";	

	/**
	 * Prepares every statement up front; an SQLException from any prepare aborts construction.
	 */
	public OrderDao (ISession s, ILogger l) throws SQLException {
		session = s;
		logger = l;
		selectIdByNumberQuery = session.createNamedFieldQuery(selectIdByNumberSql);
		selectHeaderQuery = session.createNamedFieldQuery(selectHeaderSql);
		selectPositionsQuery = session.createNamedFieldQuery(selectPositionsSql);
		selectPositionByNumberQuery = session.createNamedFieldQuery(selectPositionByNumberSql);
		insertHeaderQuery = session.createNamedFieldQuery(insertHeaderSql);
		updateHeaderQuery = session.createNamedFieldQuery(updateHeaderSql);
		insertPositionQuery = session.createNamedFieldQuery(insertPositionSql);
		updatePositionQuery = session.createNamedFieldQuery(updatePositionSql);
		insertDescriptionQuery = session.createNamedFieldQuery(insertDescriptionSql);
		mergeOrderInfoQuery = session.createNamedFieldQuery(mergeOrderInfoSql);
		deleteOrderQuery = session.createNamedFieldQuery(deleteOrderSql);
		deleteOrderPosQuery = session.createNamedFieldQuery(deleteOrderPosSql);
		isOrderPosLinkedWithDocumentQuery = session.createNamedFieldQuery(isOrderPosLinkedWithDocumentSql);
	}
	
	/**
	 * Closes each prepared query through ResourceCloser; the session itself is left open.
	 */
	@Override
	public void close() throws Exception {
		ResourceCloser.close(selectIdByNumberQuery);
		ResourceCloser.close(selectHeaderQuery);
		ResourceCloser.close(selectPositionsQuery);
		ResourceCloser.close(selectPositionByNumberQuery);
		ResourceCloser.close(insertHeaderQuery);
		ResourceCloser.close(updateHeaderQuery);
		ResourceCloser.close(insertPositionQuery);
		ResourceCloser.close(updatePositionQuery);
		ResourceCloser.close(insertDescriptionQuery);
		ResourceCloser.close(mergeOrderInfoQuery);
		ResourceCloser.close(deleteOrderQuery);
		ResourceCloser.close(deleteOrderPosQuery);
		ResourceCloser.close(isOrderPosLinkedWithDocumentQuery);
	}
	
	/**
	 * Returns null when no header has that number; when several rows match, only the first row
	 * returned is used.
	 */
	@Override
	public Long getOrderIdByNumber (String number) throws SQLException {
		selectIdByNumberQuery.setString("number", number);
		ResultSet rset = selectIdByNumberQuery.executeQuery();
		Long result = null;
		if (rset.next()) { 
			result = rset.getLong("order_id");
		}
		return result;
	}
	
	/**
	 * The header goes first, which also creates its opis row, then positions in list order;
	 * positions are written with the order reference they already carry, nothing here copies the
	 * header id into them.
	 */
	@Override
	public void insertOrder (Zamowienie order) throws SQLException {
		insertHeader(order.getNaglowek());
		for(Pozycja position : order.getPozycje()) {
			insertPosition(position);	
		}
	}
	
	/**
	 * The order must already exist: getOrderHeader returns null for an unknown id and the next
	 * line then dereferences that null.
	 */
	@Override
	public void updateOrder (Zamowienie order) throws SQLException {
		Naglowek newHeader = order.getNaglowek();
		Naglowek existingHeader = getOrderHeader(newHeader.getZamowienieid());

		// The stored booking time always wins over the incoming one, so czasZaks is written back
		// unchanged and never shows up as a change in logHeaderUpdate.
		newHeader.setDataksieg(existingHeader.getDataksieg());
		updateHeader(newHeader);
		logHeaderUpdate(newHeader, existingHeader);
		
		// Snapshot of all stored positions; entries are dropped as incoming positions match them,
		// and whatever remains afterwards is slated for removal.
		List<Pozycja> existingPositionsToRemove = getOrderPositions(newHeader.getZamowienieid());
			
		for (Pozycja newPosition : order.getPozycje()) {
			Pozycja existingPosition = getOrderPositionByNumber(newPosition.getZamref(), newPosition.getLp());
			
			if (existingPosition != null) {
				// Copies the stored key so the update statement, which filters on lZamowPozRef,
				// targets the existing row.
				newPosition.setId(existingPosition.getId());
				updatePosition(newPosition);
				logPositionUpdate(newHeader, newPosition, existingPosition);
			} else {
				insertPosition(newPosition);
			}
			// Matches by line number rather than key, and Objects.equals lets a null line number
			// match a stored null one.
			existingPositionsToRemove.removeIf(x -> Objects.equals(x.getLp(), newPosition.getLp()));
		}

		// Leftovers referenced from dokpoz are kept and only reported; all others are deleted,
		// with a warning in both cases.
		for (Pozycja position : existingPositionsToRemove) {
			if (isPositionLinkedWithDocument(position)) {
				logger.logWarning(Messages.tr("Pozycja {0} zamówienia nr {1} nie zostanie usunięta ponieważ jest powiązana z pozycją dokumentu.", position.getLp(), newHeader.getNumer()));
			} else {
				deletePosition(position);
				logger.logWarning(Messages.tr("Pozycja {0} zamówienia nr {1} została usunięta.", position.getLp(), newHeader.getNumer()));
			}
		}
	}

	/**
	 * The info type contributes the guid used as the second half of the merge key.
	 */
	@Override
	public void saveOrderAdditionalInfo (Long orderId, OrderInfoType infoType, String value) throws SQLException {
		mergeOrderInfoQuery.setString("guid", infoType.getType());
		mergeOrderInfoQuery.setLong("order_id", orderId);
		mergeOrderInfoQuery.setString("value", value);
		mergeOrderInfoQuery.executeUpdate();
	}
	
	/**
	 * Deletes the header row only; the order's positions, description and extra info are left in
	 * place.
	 */
	@Override
	public void deleteOrder(Long orderId) throws SQLException {
		deleteOrderQuery.setLong("order_id", orderId);
		deleteOrderQuery.execute();
	}

	/**
	 * Returns null when no row exists; otherwise maps one row into a new Naglowek, converting the
	 * numeric date columns through DateTime.getDate and keeping only the lOpisRef key, not the
	 * description text.
	 */
	@Override
	public Naglowek getOrderHeader (Long orderId) throws SQLException {
		NamedFieldQuery query = selectHeaderQuery;
		query.setLong("order_id", orderId);
		// The boxing wrapper gives null objects for SQL NULL columns, which the setters receive as
		// is.
		BoxingResultSet rs = new BoxingResultSet(query.executeQuery());
		if (!rs.next()) {return null;}
		Naglowek header = new Naglowek();
		header.setZamowienieid(rs.getLongObject("lZamowRef"));
		header.getUzytkownik().setRef(rs.getLongObject("lUzytkRef"));
		header.getOdbiorca().setRef(rs.getLongObject("lFirmaRef"));
		header.setData(DateTime.getDate(rs.getDoubleObject("dataZam")));
		header.setDatadostawy(DateTime.getDate(rs.getDoubleObject("dataDostawy")));
		header.setDatawaznosci(DateTime.getDate(rs.getDoubleObject("dataWaznosci")));
		header.setNumer(rs.getString("sNumer"));
		header.setDataksieg(DateTime.getDate(rs.getDoubleObject("czasZaks")));
		header.setWartoscnetto(rs.getDoubleObject("dWartoscNetto"));
		header.setWartoscbrutto(rs.getDoubleObject("dWartoscBrutto"));
		header.setStatusrealizacji(rs.getIntObject("nStatusReal"));
		header.setStatusrozliczenia(rs.getIntObject("nStatusRozl"));
		header.setStatuswyslania(rs.getIntObject("nStatusWysl"));
		header.setWartoscrealizacji(rs.getDoubleObject("dZrealWartNetto"));
		header.setOpisref(rs.getLongObject("lOpisRef"));
		header.setTyp(rs.getIntObject("nTyp"));
		header.setDatawyslania(DateTime.getDate(rs.getDoubleObject("czasWysl")));
		header.setDatazaplaty(DateTime.getDate(rs.getDoubleObject("dataZaplaty")));
		header.setExtmagazyn(rs.getString("sExtMagazyn"));
		header.setStatusrealdost(rs.getIntObject("nStatusRealDost"));
		header.setPlatnoscref(rs.getLongObject("lPlatnoscRef"));
		header.setCreatedlocally(rs.getIntObject("bCreatedLocally"));
		header.setExportstatus(rs.getIntObject("export_status"));
		header.setCreationmethod(rs.getIntObject("creation_method"));
		return header;
	}

	/**
	 * Returns an empty list when the order has no positions; the query has no ORDER BY, so list
	 * order is whatever the database returns.
	 */
	@Override
	public List<Pozycja> getOrderPositions (Long orderId) throws SQLException {
		selectPositionsQuery.setLong("order_id", orderId);
		BoxingResultSet rs = new BoxingResultSet(selectPositionsQuery.executeQuery());
		List<Pozycja> positions = new ArrayList<Pozycja>();
		while(rs.next()) {
			positions.add(fillOrderPosition(rs));
		}
		return positions;
	}

	/**
	 * Returns null when the line number is absent; if several rows share the number, only the
	 * first is mapped.
	 */
	@Override
	public Pozycja getOrderPositionByNumber (Long orderId, Integer positionNumber) throws SQLException {
		selectPositionByNumberQuery.setLong("order_id", orderId);
		selectPositionByNumberQuery.setInt("position_number", positionNumber);
		BoxingResultSet rs = new BoxingResultSet(selectPositionByNumberQuery.executeQuery());
		if(!rs.next()) {return null;}

		return fillOrderPosition(rs);
	}

	/**
	 * Maps the current row only, so the caller must already have advanced the result set with
	 * next; column names must exist in both position select lists.
	 */
	private Pozycja fillOrderPosition(BoxingResultSet rs) throws SQLException{
		Pozycja position = new Pozycja();
		position.setId(rs.getLongObject("lZamowPozRef"));
		position.setZamref(rs.getLongObject("lZamowRef"));
		position.getTowar().setRef(rs.getLongObject("lTowarRef"));
		position.setCenazakwaluta(rs.getDoubleObject("dCenaZakWaluta"));
		position.setCenazak(rs.getDoubleObject("dCenaZak"));
		position.setIloscjmsprz(rs.getDoubleObject("dIloscJmSprz"));
		position.setIloscjmzam(rs.getDoubleObject("dIloscJmZak"));
		position.setZrealiloscjmsprz(rs.getDoubleObject("dZrealIloscJmSprz"));
		position.setMaxdostawailoscjmsprz(rs.getDoubleObject("dMaxDostawaIlosc"));
		position.setLp(rs.getIntObject("nLp"));
		position.setPromoref(rs.getLongObject("lPromoRef"));
		position.setJmsprz(rs.getIntObject("nJmSprz"));
		position.setJmzam(rs.getIntObject("nJmZam"));
		position.setVat(rs.getIntObject("byVat"));
		position.setDostawaukonczona(rs.getIntObject("bDostawaUkonczona"));
		position.setSourceid(rs.getIntObject("lSourceRef"));
		position.setCenazakprzedrab(rs.getDoubleObject("dCenaZakPrzedRab"));
		return position;
	}
	
	/**
	 * Day columns are written with setBorlandDate and the two time columns (czasZaks, czasWysl)
	 * with setBorlandDateTime, mirroring the numeric dates that getOrderHeader converts back.
	 */
	private void updateHeader(Naglowek header) throws SQLException {
		NamedFieldQuery query = updateHeaderQuery;
		query.setLong("lZamowRef", header.getZamowienieid());
		query.setLong("lUzytkRef", header.getUzytkownik().getRef());
		query.setLong("lFirmaRef", header.getOdbiorca().getRef());
		query.setBorlandDate("dataZam", header.getData());
		query.setBorlandDate("dataDostawy", header.getDatadostawy());
		query.setBorlandDate("dataWaznosci", header.getDatawaznosci());
		query.setString("sNumer", header.getNumer());
		query.setBorlandDateTime("czasZaks", header.getDataksieg());
		query.setDouble("dWartoscNetto", header.getWartoscnetto());
		query.setDouble("dWartoscBrutto", header.getWartoscbrutto());
		query.setInt("nStatusReal", header.getStatusrealizacji());
		query.setInt("nStatusRozl", header.getStatusrozliczenia());
		query.setInt("nStatusWysl", header.getStatuswyslania());
		query.setDouble("dZrealWartNetto", header.getWartoscrealizacji());
		query.setInt("nTyp", header.getTyp());
		query.setBorlandDateTime("czasWysl", header.getDatawyslania());
		// The export number is set to null on every update, whatever the row held before.
		query.setInt("iNrEksportu", null);
		query.setBorlandDate("dataZaplaty", header.getDatazaplaty());
		query.setString("sExtMagazyn", header.getExtmagazyn());
		query.setInt("nStatusRealDost", header.getStatusrealdost());
		query.setLong("lPlatnoscRef", header.getPlatnoscref());
		query.setInt("bCreatedLocally", header.getCreatedlocally());
		query.setInt("export_status", header.getExportstatus());
		query.setInt("creation_method", header.getCreationmethod());
		query.executeUpdate();
	}
	
	/**
	 * Relies on the position already carrying the stored key, which updateOrder copies from the
	 * existing row before calling this.
	 */
	private void updatePosition(Pozycja position) throws SQLException {
		NamedFieldQuery query = updatePositionQuery;
		query.setLong("lZamowPozRef", position.getId());
		query.setLong("lZamowRef", position.getZamref());
		query.setLong("lTowarRef", position.getTowar().getRef());
		query.setDouble("dCenaZakWaluta", position.getCenazakwaluta());
		query.setDouble("dCenaZak", position.getCenazak());
		query.setDouble("dIloscJmSprz", position.getIloscjmsprz());
		query.setDouble("dIloscJmZak", position.getIloscjmzam());
		query.setDouble("dZrealIloscJmSprz", position.getZrealiloscjmsprz());
		query.setDouble("dMaxDostawaIlosc", position.getMaxdostawailoscjmsprz());
		query.setInt("nLp", position.getLp());
		query.setLong("lPromoRef", position.getPromoref());
		query.setInt("nJmSprz", position.getJmsprz());
		query.setInt("nJmZam", position.getJmzam());
		query.setInt("byVat", position.getVat());
		query.setInt("bDostawaUkonczona", position.getDostawaukonczona());
		query.setInt("lSourceRef", position.getSourceid());
		query.setDouble("dCenaZakPrzedRab", position.getCenazakprzedrab());
		query.executeUpdate();
	}
	
	/**
	 * Deletes by key, so the position must have been loaded from the database with its id set.
	 */
	private void deletePosition(Pozycja position) throws SQLException {
		deleteOrderPosQuery.setLong("position_id", position.getId());
		deleteOrderPosQuery.execute();
	}
	
	/**
	 * True as soon as one referencing dokpoz row exists.
	 */
	private boolean isPositionLinkedWithDocument(Pozycja position) throws SQLException {
		isOrderPosLinkedWithDocumentQuery.setLong("position_id", position.getId());
		ResultSet rs = isOrderPosLinkedWithDocumentQuery.executeQuery();
		return rs.next();
	}
	
	/**
	 * Each header insert creates a new opis row with a fresh key, even when another header has the
	 * same description text.
	 */
	private void insertHeader(Naglowek header) throws SQLException {
		Long descriptionId = insertDescription(header.getOpis());
		
		NamedFieldQuery query = insertHeaderQuery;
		query.setLong("lZamowRef", header.getZamowienieid());
		query.setLong("lUzytkRef", header.getUzytkownik().getRef());
		query.setLong("lFirmaRef", header.getOdbiorca().getRef());
		query.setBorlandDate("dataZam", header.getData());
		query.setBorlandDate("dataDostawy", header.getDatadostawy());
		query.setBorlandDate("dataWaznosci", header.getDatawaznosci());
		query.setString("sNumer", header.getNumer());
		query.setBorlandDateTime("czasZaks", header.getDataksieg());
		query.setDouble("dWartoscNetto", header.getWartoscnetto());
		query.setDouble("dWartoscBrutto", header.getWartoscbrutto());
		query.setInt("nStatusReal", header.getStatusrealizacji());
		query.setInt("nStatusRozl", header.getStatusrozliczenia());
		query.setInt("nStatusWysl", header.getStatuswyslania());
		query.setDouble("dZrealWartNetto", header.getWartoscrealizacji());
		query.setLong("lOpisRef", descriptionId);
		query.setInt("nTyp", header.getTyp());
		query.setBorlandDateTime("czasWysl", header.getDatawyslania());
		query.setInt("iNrEksportu", null);
		query.setBorlandDate("dataZaplaty", header.getDatazaplaty());
		query.setString("sExtMagazyn", header.getExtmagazyn());
		query.setInt("nStatusRealDost", header.getStatusrealdost());
		query.setLong("lPlatnoscRef", header.getPlatnoscref());
		query.setInt("bCreatedLocally", header.getCreatedlocally());
		query.setInt("export_status", header.getExportstatus());
		query.setInt("creation_method", header.getCreationmethod());
		query.executeUpdate();
	}
	
	/**
	 * The generated key is stored back on the position object, so the caller sees the id that was
	 * written; a position that already has an id keeps it.
	 */
	private void insertPosition (Pozycja position) throws SQLException {
		// Positions without an id get a newly generated one
		if (position.getId() == null) {
			position.setId(AutoIncGetter.getInstance().get());
		}
		NamedFieldQuery query = insertPositionQuery;
		query.setLong("lZamowPozRef", position.getId());
		query.setLong("lZamowRef", position.getZamref());
		query.setLong("lTowarRef", position.getTowar().getRef());
		query.setDouble("dCenaZakWaluta", position.getCenazakwaluta());
		query.setDouble("dCenaZak", position.getCenazak());
		query.setDouble("dIloscJmSprz", position.getIloscjmsprz());
		query.setDouble("dIloscJmZak", position.getIloscjmzam());
		query.setDouble("dZrealIloscJmSprz", position.getZrealiloscjmsprz());
		query.setDouble("dMaxDostawaIlosc", position.getMaxdostawailoscjmsprz());
		query.setInt("nLp", position.getLp());
		query.setLong("lPromoRef", position.getPromoref());
		query.setInt("nJmSprz", position.getJmsprz());
		query.setInt("nJmZam", position.getJmzam());
		query.setInt("byVat", position.getVat());
		query.setInt("bDostawaUkonczona", position.getDostawaukonczona());
		query.setInt("lSourceRef", position.getSourceid());
		query.setDouble("dCenaZakPrzedRab", position.getCenazakprzedrab());
		query.executeUpdate();
	}
	
	/**
	 * Takes the next key from the shared AutoIncGetter instance and returns it so the header
	 * insert can reference the new row.
	 */
	private Long insertDescription(String description) throws SQLException {
		long descriptionId = AutoIncGetter.getInstance().get();
		insertDescriptionQuery.setLong("lOpisRef", descriptionId);
		insertDescriptionQuery.setString("sOpis", description);
		insertDescriptionQuery.execute();
		return descriptionId;
	}
	
	/**
	 * Compares old and new header values field by field and logs only differences. Example:
	 * dWartoscNetto 100.0 stored and 120.5 incoming yields one warning naming dWartoscNetto with
	 * values 100.0 and 120.5; sNumer, lOpisRef and lZamowRef are not compared.
	 */
	private void logHeaderUpdate(Naglowek newHeader, Naglowek oldHeader) {
		// The outer function fixes the column name used in the message and the inner one compares
		// a value pair with Objects.equals, so two nulls count as equal and a null prints as
		// "null".
		Function<String, BiConsumer<Object, Object>> log = (String fieldName) -> (Object oldValue, Object newValue) -> {
			if (!Objects.equals(oldValue, newValue)) {
				logger.logWarning(Messages.tr("Aktualizacja nagłówka zamówienia {0}. Zmiana {1} z {2} na {3}",
						newHeader.getNumer(),
						fieldName,
						String.valueOf(oldValue),
						String.valueOf(newValue)));
			}
		};
		log.apply("lUzytkRef").accept(oldHeader.getUzytkownik().getRef(), newHeader.getUzytkownik().getRef());
		log.apply("lFirmaRef").accept(oldHeader.getOdbiorca().getRef(), newHeader.getOdbiorca().getRef());
		log.apply("dataZam").accept(oldHeader.getData(), newHeader.getData());
		log.apply("dataDostawy").accept(oldHeader.getDatadostawy(), newHeader.getDatadostawy());
		log.apply("dataWaznosci").accept(oldHeader.getDatawaznosci(), newHeader.getDatawaznosci());
		log.apply("czasZaks").accept(oldHeader.getDataksieg(), newHeader.getDataksieg());
		log.apply("dWartoscNetto").accept(oldHeader.getWartoscnetto(), newHeader.getWartoscnetto());
		log.apply("dWartoscBrutto").accept(oldHeader.getWartoscbrutto(), newHeader.getWartoscbrutto());
		log.apply("nStatusReal").accept(oldHeader.getStatusrealizacji(), newHeader.getStatusrealizacji());
		log.apply("nStatusRozl").accept(oldHeader.getStatusrozliczenia(), newHeader.getStatusrozliczenia());
		log.apply("nStatusWysl").accept(oldHeader.getStatuswyslania(), newHeader.getStatuswyslania());
		log.apply("dZrealWartNetto").accept(oldHeader.getWartoscrealizacji(), newHeader.getWartoscrealizacji());
		log.apply("nTyp").accept(oldHeader.getTyp(), newHeader.getTyp());
		log.apply("czasWysl").accept(oldHeader.getDatawyslania(), newHeader.getDatawyslania());
		log.apply("dataZaplaty").accept(oldHeader.getDatazaplaty(), newHeader.getDatazaplaty());
		log.apply("sExtMagazyn").accept(oldHeader.getExtmagazyn(), newHeader.getExtmagazyn());
		log.apply("nStatusRealDost").accept(oldHeader.getStatusrealdost(), newHeader.getStatusrealdost());
		log.apply("lPlatnoscRef").accept(oldHeader.getPlatnoscref(), newHeader.getPlatnoscref());
		log.apply("bCreatedLocally").accept(oldHeader.getCreatedlocally(), newHeader.getCreatedlocally());
		log.apply("export_status").accept(oldHeader.getExportstatus(), newHeader.getExportstatus());
		log.apply("creation_method").accept(oldHeader.getCreationmethod(), newHeader.getCreationmethod());
	}
	
	/**
	 * Same comparison scheme as for the header, with the line number and order number captured
	 * once for every message; lZamowRef, lTowarRef and nLp are not compared.
	 */
	private void logPositionUpdate(Naglowek header, Pozycja newPosition, Pozycja oldPosition) {
		Integer lp = newPosition.getLp();
		String orderNumber = header.getNumer();
		Function<String, BiConsumer<Object, Object>> log =  (String fieldName) -> (Object oldValue, Object newValue) -> {
			if (!Objects.equals(oldValue, newValue)) {
				logger.logWarning(Messages.tr("Aktualizacja pozycji nr {0} zamówienia {1}. Zmiana {2} z {3} na {4}",
						lp,
						orderNumber,
						fieldName,
						String.valueOf(oldValue),
						String.valueOf(newValue)));
			}
		};
		log.apply("dCenaZakWaluta").accept(oldPosition.getCenazakwaluta(), newPosition.getCenazakwaluta());
		log.apply("dCenaZak").accept(oldPosition.getCenazak(), newPosition.getCenazak());
		log.apply("dIloscJmSprz").accept(oldPosition.getIloscjmsprz(), newPosition.getIloscjmsprz());
		log.apply("dIloscJmZak").accept(oldPosition.getIloscjmzam(), newPosition.getIloscjmzam());
		log.apply("dZrealIloscJmSprz").accept(oldPosition.getZrealiloscjmsprz(), newPosition.getZrealiloscjmsprz());
		log.apply("dMaxDostawaIlosc").accept(oldPosition.getMaxdostawailoscjmsprz(), newPosition.getMaxdostawailoscjmsprz());
		log.apply("lPromoRef").accept(oldPosition.getPromoref(), newPosition.getPromoref());
		log.apply("nJmSprz").accept(oldPosition.getJmsprz(), newPosition.getJmsprz());
		log.apply("nJmZam").accept(oldPosition.getJmzam(), newPosition.getJmzam());
		log.apply("byVat").accept(oldPosition.getVat(), newPosition.getVat());
		log.apply("bDostawaUkonczona").accept(oldPosition.getDostawaukonczona(), newPosition.getDostawaukonczona());
		log.apply("lSourceRef").accept(oldPosition.getSourceid(), newPosition.getSourceid());
		log.apply("dCenaZakPrzedRab").accept(oldPosition.getCenazakprzedrab(), newPosition.getCenazakprzedrab());
	}
}
