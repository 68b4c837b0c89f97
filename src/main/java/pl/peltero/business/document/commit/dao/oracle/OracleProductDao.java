/*
 * Reads product rows from Towar together with their row in product_stock_info, and writes changed
 * products back to both tables. The constructor prepares five reusable statements and hands each
 * one to the base class through register. getProduct and getProducts turn rows into Product
 * objects through readProduct. readProduct also loads the stock info and clears the modified flag,
 * so updateProduct writes only products changed after loading. Any SQLException, missing row or
 * unexpected update count ends the call with a DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.dao.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dao.IProductDao;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.tools.StackTrace;

public final class OracleProductDao
	extends AbstractQueryClosingDao
	implements
		IProductDao
{
	/**
	 * The statements are shared by every call, and each call rebinds their parameters before
	 * executing, so calls on one instance must run one at a time.
	 */
	private final NamedFieldQuery queryGetProductByRef;

	private final NamedFieldQuery queryUpdateProduct;

	private final NamedFieldQuery queryGetProductStockInfo;

	private final NamedFieldQuery queryUpdateProductStockInfo;

	private final NamedFieldQuery queryGetProductGroupId;

	private final ISession session;

	public OracleProductDao(final DocumentCommitContext context)
	{
		session = context.getSession();

		try
		{
			register(queryGetProductByRef = session.createNamedFieldQuery("select * from Towar where lTowarRef = :LTOWARREF"));

			register(queryUpdateProduct = session.createNamedFieldQuery("\n" + " update Towar set\n" + "   dCenaSprzed = :DCENASPRZED,\n"
																					+ "   dataOstDost = :DATAOSTDOST,\n" + "   nStatusAktywnosci = :NSTATUSAKTYWNOSCI,\n"
																					+ "   multiPriceElementSaleLocked = :MULTIPRICEELEMENTSALELOCKED,\n"
																					+ "   bySendNat = :BYSENDNAT\n" + " where lTowarRef = :LTOWARREF"));

			register(queryGetProductStockInfo = session.createNamedFieldQuery("select * from product_stock_info where product_id = :product_id"));

			register(queryUpdateProductStockInfo = session.createNamedFieldQuery("\n"
																									+ " update product_stock_info\n"
																									+ " set\n"
																									+ " \tlast_delivery_item_id = :last_delivery_item_id\n"
																									+ " where product_id = :product_id"));
			
			// Returns the refs of products in a group whose bycode differs from the bound code;
			// getProductGroupId uses only the first row.
			register(queryGetProductGroupId = session.createNamedFieldQuery("select ltowarref productId from towar where sgrindex = :groupIndex and bycode <> :productCode"));
		}
		catch(final SQLException e)
		{
			// A failure to prepare any statement leaves the DAO unusable, so construction fails
			// with the stack trace as the message.
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see pl.peltero.business.document.commit.dao.IProductDao#getProduct(long)
	 */
	@Override
	public Product getProduct(final long productId)
	{
		try
		{
			Product product = null;

			queryGetProductByRef.setLong("LTOWARREF", productId);

			final BoxingResultSet rs = new BoxingResultSet(queryGetProductByRef.executeQuery());

			// Only the first row is read; having no row is an error rather than a null result.
			if(!rs.next())
			{
				throw new DocumentCommitCriticalError("Brak towaru o refie " + productId + ".");
			}

			product = readProduct(rs);

			return product;
		}
		catch(final SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	@Override
	public Map<Long, Product> getProducts(final Collection<Long> productIds)
	{
		final Map<Long, Product> map = new HashMap<Long, Product>();

		if(!productIds.isEmpty())
		{
			try
			{
				// The IN list depends on the ids passed in, so this statement is built per call
				// and closed by try-with-resources instead of being registered.
				try (final NamedFieldQuery query =
					session.createNamedFieldQuery(SQLTools.createInLists("select * from towar where ltowarref in", "union all", productIds)))
				{
					final BoxingResultSet rs = new BoxingResultSet(query.executeQuery());

					while(rs.next())
					{
						final Product product = readProduct(rs);

						map.put(product.getTowarRef(), product);
					}

					// Map keys are distinct, so a missing id or a repeated id fails the call: for
					// ids [5, 5] the map holds one entry against a size of 2 and the call throws.
					if(map.size() != productIds.size())
					{
						throw new DocumentCommitCriticalError("Brak towaru.");
					}
				}
			}
			catch(final SQLException e)
			{
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}

		return map;
	}
	
	@Override
	public Long getProductGroupId(final String groupIndex)
	{
		try
		{
			queryGetProductGroupId.setString("groupIndex", groupIndex);
			queryGetProductGroupId.setInt("productCode", 6);
			final ResultSet rs = queryGetProductGroupId.executeQuery();
			// Returns null when the group has no product other than those with the bound code;
			// otherwise it returns the ref from the first row the database yields.
			return rs.next() ? Long.valueOf(rs.getLong("productId")) : null;
		}
		catch(SQLException e)
		{
			throw new DocumentCommitCriticalError(e.getMessage());
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see pl.peltero.business.document.commit.dao.IProductDao#updateProduct(pl.peltero.business.document.commit.entities.Product)
	 */
	@Override
	public void updateProduct(final Product product)
	{
		// Products read through readProduct start unmodified, so an untouched product costs no
		// SQL.
		if(!product.isModified())
		{
			return;
		}

		try
		{
			queryUpdateProduct.setDouble("DCENASPRZED", product.tryGetCenaSprzed());
			queryUpdateProduct.setDouble("DATAOSTDOST", product.getDataOstDost());
			queryUpdateProduct.setInt("NSTATUSAKTYWNOSCI", product.getStatusAktywnosci());
			queryUpdateProduct.setBoolean("MULTIPRICEELEMENTSALELOCKED", product.getMultiPriceElementSaleLocked());
			queryUpdateProduct.setBoolean("BYSENDNAT", product.getSendToPosImmediately());
			queryUpdateProduct.setLong("LTOWARREF", product.getTowarRef().longValue());

			// A count other than 1 means no Towar row matched the ref, and the commit stops there.
			if(queryUpdateProduct.executeUpdate() != 1)
			{
				throw new DocumentCommitCriticalError("Brak towaru.");
			}

			// The stock info is written in the same call, so the two tables change together or the
			// call throws.
			updateProductStockInfo(product);

			// The flag is cleared only after both updates succeed; after a failure the product
			// stays modified.
			product.resetModified();
		}
		catch(final SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Odczytuje informacje o towarze z podanego resultsetu.
	 * 
	 * @param rset
	 *            resultset zawierający informacje o towarze.
	 * @return informacje o towarze
	 * @throws SQLException
	 */
	private Product readProduct(final BoxingResultSet rset)
		throws SQLException
	{
		final Product product = new Product();

		product.setTowarRef(rset.getLong("LTOWARREF"));
		product.setCenaSprzed(rset.getDoubleObject("DCENASPRZED"));
		product.setTyp(rset.getInt("BYTYP"));
		product.setDataOstDost(rset.getDouble("DATAOSTDOST"));
		product.setOpakRef(rset.getLongObject("LOPAKREF"));
		product.setVat(rset.getInt("BYVAT"));
		product.setArtIndex(rset.getString("SARTINDEX"));
		product.setGrIndex(rset.getString("SGRINDEX"));
		product.setJmSprz(rset.getIntObject("NJMSPRZ"));
		product.setStatusAktywnosci(rset.getIntObject("NSTATUSAKTYWNOSCI"));
		product.setWieleCen(rset.getBooleanObject("BWIELECEN"));
		product.setMultiPriceElementSaleLocked(rset.getBooleanObject("MULTIPRICEELEMENTSALELOCKED"));
		product.setFinancialTransactionTypeId(rset.getLongObject("FINANCIALTRANSACTIONTYPEID"));
		product.setLastStockDate(rset.getIntObject("DLASTSTNDATE"));
		product.setSendToPosImmediately(rset.getBoolean("BYSENDNAT"));
		product.setName(rset.getString("SNAZWA"));
		product.setStockManagement(rset.getBoolean("stock_management"));
		product.setLinkedProductQuantity(rset.getIntObject("LINKED_PRODUCT_QUANTITY"));

		// Every product must have a product_stock_info row; reading a product without one throws
		// rather than returning a partly filled Product.
		initializeProductStockInfo(product);

		// This reset comes after every setter, including the stock info read, so a freshly read
		// product counts as unmodified.
		product.resetModified();

		return product;
	}

	private void initializeProductStockInfo(final Product product)
		throws SQLException
	{
		queryGetProductStockInfo.setLong("product_id", product.getTowarRef());

		final BoxingResultSet rs = new BoxingResultSet(queryGetProductStockInfo.executeQuery());

		if(rs.next())
		{
			readProductStockInfo(product, rs);
		}
		else
		{
			throw new DocumentCommitCriticalError(String.format("Brak danych towaru (id = %d)", product.getTowarRef()));
		}
	}

	private void readProductStockInfo(final Product product, final BoxingResultSet rs)
		throws SQLException
	{
		product.setLastDeliveryItemId(rs.getLongObject("last_delivery_item_id"));
	}

	private void updateProductStockInfo(final Product product)
		throws SQLException
	{
		queryUpdateProductStockInfo.setLong("last_delivery_item_id", product.getLastDeliveryItemId());
		queryUpdateProductStockInfo.setLong("product_id", product.getTowarRef());

		// Like the Towar update, exactly one row must change, or the commit stops with the product
		// id in the message.
		if(queryUpdateProductStockInfo.executeUpdate() != 1)
		{
			throw new DocumentCommitCriticalError(String.format("Brak danych towaru (id = %d).", product.getTowarRef()));
		}

	}
}
