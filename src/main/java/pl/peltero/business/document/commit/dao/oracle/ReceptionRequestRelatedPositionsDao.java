/*
 * For a given document position, lists the positions of external delivery documents that have the
 * same product and come from the same lfirmaref supplier. A single query does the matching and
 * ordering in the database. Each returned ref is turned into an AbstractPosition by the
 * IAbstractPositionProvider taken from the commit context's repository, and the provider then
 * fills the whole list in one call. SQL errors are rethrown as DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.dao.oracle;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dao.IAbstractPositionProvider;
import pl.peltero.business.document.commit.dao.IRelatedPositionsDao;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;

public final class ReceptionRequestRelatedPositionsDao
	extends AbstractQueryClosingDao
	implements
		IRelatedPositionsDao
{
	private final DocumentCommitContext context;

	/**
	 * The position_info block looks up the product and supplier of the bound position. Group 1
	 * holds posted delivery positions with bPozostaloZDostawy non-zero. Group 2 holds those where
	 * it is zero and dZwroty is still below nZmianaStanu * dPoprIlosc. Rows are sorted by group,
	 * then newest czasKsiegPoz first, then ref. Nothing filters out the bound position itself, so
	 * it appears when it meets these conditions.
	 */
	private NamedFieldQuery queryGetFifoItemsByTowarRef;

	private IAbstractPositionProvider abstractPositionProvider;

	public ReceptionRequestRelatedPositionsDao(final DocumentCommitContext context)
	{
		this.context = context;

		try
		{
			register(queryGetFifoItemsByTowarRef = context.getSession().createNamedFieldQuery("\n" +
																										" with position_info as\n" +
																										" (\n" +
																										"   select\n" +
																										"     document_position.ltowarref product_id,\n" +
																										"     document.lfirmaref supplier_id\n" +
																										"   from\n" +
																										"     dokpoz document_position\n" +
																										"     join dok document\n" +
																										"       on document_position.ldokref = document.ldokref\n" +
																										"   where\n" +
																										"     document_position.ldokpozref = :document_position_id\n" +
																										" )\n" +
																									    " select 1, dp.lDokPozRef ref, dp.czasKsiegPoz czasKsiegPoz\n" +
																										" from DokPoz dp\n" +
																										"   join Dok d on dp.ldokref = d.ldokref\n" +
																										"   join position_info\n" +
																										"     on position_info.product_id = dp.lTowarRef\n" +
																									    "       and position_info.supplier_id = d.lfirmaref\n" +
																										" where\n" +
																										"   dp.bPozostaloZDostawy <> 0\n" +
																										"   and dp.czasKsiegPoz is not null\n" +
																										"   and d.nTyp = " + DocumentTypes.ExternalDelivery.type() + "\n" +
																										" --\n" +
																										" union all\n" +
																										" --\n" +
																									    " select 2, dp.lDokPozRef ref, dp.czasKsiegPoz czasKsiegPoz\n" +
																										" from DokPoz dp\n" +
																										"   join Dok d on dp.ldokref = d.ldokref\n" +
																										"   join position_info\n" +
																										"     on position_info.product_id = dp.lTowarRef\n" +
																									    "       and position_info.supplier_id = d.lfirmaref\n" +
																										" where\n" +
																										"   dp.bPozostaloZDostawy = 0\n" +
																										"   and dp.dZwroty < dp.nZmianaStanu * dp.dPoprIlosc\n" +
																										"   and dp.czasKsiegPoz is not null\n" +
																										"   and d.nTyp = " + DocumentTypes.ExternalDelivery.type() + "\n" +
																										" order by 1, czasKsiegPoz desc, ref"));
		}
		catch(final SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * The provider is looked up on first use and cached. A missing repository entry fails the
	 * assertion here, not later inside getPositions.
	 */
	private IAbstractPositionProvider getAbstractPositionProvider()
	{
		if(abstractPositionProvider == null)
		{
			abstractPositionProvider = (IAbstractPositionProvider) context.getRepository().get("IAbstractPositionProvider");

			Assert.assertNotNull(abstractPositionProvider);
		}

		return abstractPositionProvider;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see pl.peltero.business.document.commit.dao.IRelatedPositionsDao#getPositions(pl.peltero.business.document.commit.entities.AbstractPosition)
	 */
	@Override
	public List<AbstractPosition> getPositions(final AbstractPosition p)
	{
		final List<AbstractPosition> list = new LinkedList<AbstractPosition>();

		try
		{
			// The position's ref is the only parameter; product and supplier are resolved inside
			// the query.
			queryGetFifoItemsByTowarRef.setLong("document_position_id", p.getRef());

			final BoxingResultSet rs = new BoxingResultSet(queryGetFifoItemsByTowarRef.executeQuery());

			while(rs.next())
			{
				// getLongObject keeps the ref boxed for the provider call.
				final Long ref = rs.getLongObject("ref");

				final AbstractPosition position = getAbstractPositionProvider().getAbstractPosition(AbstractPositionType.DokPoz, ref);

				// The list keeps the query's sort order, group 1 before group 2.
				list.add(position);
			}

			// Positions are filled after the loop in one batch, once every ref has been read.
			getAbstractPositionProvider().fillAbstractPositions(list);

			return list;
		}
		catch(final SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}
}
