/*
 * Checks that every order position's product appears on at least one order source that is valid on
 * the delivery date. The allowed source types are read from the setup tree: a type counts only if
 * its validation flag is on. For those types, per-type SQL fragments are joined with union all.
 * The joined query runs once with the delivery date bound, and returns the product ids whose
 * source date range covers that date. The positions are then checked against that id set, and the
 * indexes of any products not found are reported together in one DocumentCommitError.
 */
package pl.peltero.business.document.commit.misc.orders;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.orders.OrderSourceType;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.zamowienie.Pozycja;

public class OrderSourceValidator
{
	private final ISession session;

	public OrderSourceValidator(ISession session)
	{
		this.session = session;
	}
	
	/**
	 * Returns without any query when no source type has validation enabled. Missing indexes go
	 * into a set, so a product appearing on several positions is listed once, in the set's
	 * unspecified order, formatted by its toString.
	 */
	public void validateProductsOnOrderSources(Date deliveryDate, List<Pozycja> positions) throws SQLException
	{
		Set<OrderSourceType> orderSourceTypes = getOrderSourcesWithEnabledWalidation();
		if (orderSourceTypes.isEmpty())
			return;
		
		Set<Long> productIdsOnOrderSources = getProductIdsOnOrderSources(deliveryDate, orderSourceTypes);
		
		Set<String> missingProductIndexes = new HashSet<String>();
		for (Pozycja position : positions)
		{
			// The product reference is a Long, so the lookup relies on Long equality against the
			// ids read with getLong.
			Long productId = position.getTowar().getRef();
			if (!productIdsOnOrderSources.contains(productId))
			    missingProductIndexes.add(position.getArtindex());
		}

		if (!missingProductIndexes.isEmpty())
			throw new DocumentCommitError(Messages.tr("Towary z poni\u017cszej listy nie znajduj\u0105 si\u0119 na \u017cadnym \u017ar\u00f3dle zamawiania, obowi\u0105zuj\u0105cym na dzie\u0144 dostawy {0}.\n" +
					"Indeksy towar\u00f3w:\n{1}", 
					DateTime.getDateTimeString(deliveryDate, "dd-MM-yyyy"), missingProductIndexes.toString()));
	}

	/**
	 * An empty SQL string, which occurs when every selected type maps to an empty fragment, yields
	 * an empty set without touching the database.
	 */
	private Set<Long> getProductIdsOnOrderSources(Date deliveryDate, Set<OrderSourceType> orderSourceTypes) 
	throws SQLException
	{
		Set<Long> result = new HashSet<Long>();
		String productsOnSourcesSql = getProductsOnOrderSourceSql(orderSourceTypes);
		if (productsOnSourcesSql.isEmpty())
			return result;
		// Try-with-resources closes the query even if reading the result set throws.
		try (NamedFieldQuery productsOnSourcesQuery = session.createNamedFieldQuery(productsOnSourcesSql))
		{
		    productsOnSourcesQuery.setBorlandDate("delivery_date", deliveryDate);
		    ResultSet rs = productsOnSourcesQuery.executeQuery();
			while (rs.next())
				result.add(rs.getLong("product_id"));
		}
		return result;
	}

	/**
	 * Each child of the setup key is one source type. The ".info" entry and children carrying a
	 * ".deleted" key are skipped. The child's integer value is mapped to an OrderSourceType, and
	 * the AllOrderSourceTypes and EmptyOrderSource values are never added, even when flagged.
	 */
	private Set<OrderSourceType> getOrderSourcesWithEnabledWalidation() throws SQLException
	{
		Set<OrderSourceType> result = new HashSet<OrderSourceType>();
		SetupKey availableTypesKey = new NewSetupKey().get("Parametry programu", "Zam\u00f3wienia", "Nowe okno zam\u00f3wienia", "\u0179r\u00f3d\u0142a zamawiania",
				"Dost\u0119pne typy");
		for (SetupKey sourceTypeKey : availableTypesKey.getChildren())
		{
			if (!sourceTypeKey.getName().equals(".info") && !sourceTypeKey.hasKey(".deleted"))
			{
				boolean validateOnOrderDate = sourceTypeKey.get("Walidacja towaru w \u017ar\u00f3dle na dat\u0119 dostawy").getBoolean();

				if (validateOnOrderDate)
				{
					Integer sourceTypeIntValue = sourceTypeKey.getInt();
					OrderSourceType type = OrderSourceType.getType(sourceTypeIntValue);
					if (!type.equals(OrderSourceType.AllOrderSourceTypes) && !type.equals(OrderSourceType.EmptyOrderSource))
						result.add(type);
				}
			}

		}

		return result;
	}
	
	/**
	 * Builds one statement from the fragments of the given types. For example, asort plus
	 * planogram gives "<asort select>\n union all<planogram select>". Each fragment starts with a
	 * newline, so the keywords stay separated. Iteration order varies with the set, which is
	 * harmless because the rows end up in a set. A type with no map entry throws a
	 * RuntimeException, while a type mapped to an empty string is skipped.
	 */
	private String getProductsOnOrderSourceSql(Set<OrderSourceType> orderSourceTypes)
	{
		Map<OrderSourceType, String> orderSourcesSqlMap = createOrderSourceTypesSqlMap();
		String result = "";
		for (OrderSourceType type : orderSourceTypes)
		{
			String sql = orderSourcesSqlMap.get(type);
			if (sql == null)
				throw new RuntimeException(Messages.tr("Brak obs\u0142ugi \u017ar\u00f3d\u0142a zamawiania ''{0}'' podczas walidacji generowanego zam\u00f3wienia.", type.toString()));
			else if (sql.isEmpty())
				continue;
			else
			{				
				if (!result.isEmpty())
					result += "\n union all";   
				result += sql;
			}
		}
		
		return result;
	}

	/**
	 * Rebuilt on each call. Every fragment must alias its column as product_id and filter on
	 * :delivery_date, because the caller reads that column and binds that parameter. Megapromotion
	 * maps to an empty string, so it is accepted but contributes no products.
	 */
	private Map<OrderSourceType, String> createOrderSourceTypesSqlMap()
	{
		Map<OrderSourceType, String> result = new HashMap<OrderSourceType, String>();
		
		String sql = "\n select ap.ltowarref product_id from asortpos ap, asort a" +
					 "\n where ap.lasortref = a.lasortref" +
					 "\n \tand :delivery_date between a.dataod and a.datado";
		result.put(OrderSourceType.OrderFromAsort, sql);
		
		String sql1 = "\n select pp.ltowarref product_id from planogrampos pp, planogram p" +
					 "\n where pp.lplanogramref = p.lplanogramref" +
					 "\n \tand :delivery_date between p.dataod and p.datado";
		result.put(OrderSourceType.OrderFromPlanogram, sql1);

		String sql2 = "\n select ws.ltowarref product_id from warsprz ws" +
					  "\n where ws.lpromoref is not null" +
					  "\n \tand :delivery_date between ws.dataod and ws.datado";
		result.put(OrderSourceType.OrderFromSalePromotion, sql2);

		String sql3 = "\n select wz.ltowarref product_id from warzak wz" +
					  "\n where wz.lpromoref is not null" +
					  "\n \tand :delivery_date between wz.dataod and wz.datado";
		result.put(OrderSourceType.OrderFromPurchasePromotion, sql3);

		result.put(OrderSourceType.OrderFromMegapromotion, "");
		return result;
	}
}
