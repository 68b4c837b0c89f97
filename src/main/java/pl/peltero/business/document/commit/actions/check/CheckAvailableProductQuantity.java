/*
 * Before commit processing starts, runs one query joining the document's positions with current
 * stock and product rows. The commit fails with the product index of the first position whose
 * quantity exceeds its product's stock. SQL errors become a DocumentCommitCriticalError carrying
 * the stack trace text.
 */
package pl.peltero.business.document.commit.actions.check;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;

/**
 * Checks that no document position exceeds the current stock of its product.
 */
public final class CheckAvailableProductQuantity implements IOnStart
{

	@Override
	public void onStart( final DocumentCommitContext ctx,  final ICachedDataset cache)
	{
			try( final NamedFieldQuery query = ctx.getSession().createNamedFieldQuery( getQuery() ) )
			{
				// The document reference is bound to the named parameter, so the query only sees
				// this document's positions.
				query.setLong( "documentRef", ctx.getDocumentRef() );
				ResultSet rs = query.executeQuery();
				// Only the first offending row is reported, because one hit is enough to reject
				// the document.
				if(rs.next())
				{
					throw new DocumentCommitError( Messages.tr("(" + rs.getString( "artindex" ) + ") Za mała ilość towaru na stanie."));
				}
			}
			catch( SQLException e )
			{
				throw new DocumentCommitCriticalError( StackTrace.toString( e ), e );
			}
	}

	private static String getQuery()
	{
		// The inner join requires an aktstn row, so positions of products without one return no
		// row. Equal quantity and stock also pass, since the test is a strict greater-than.
		return
		"\n	select t.sartindex artindex"+
		"\n	from"+
		"\n		aktstn ast,"+
		"\n		dokpoz dp,"+
		"\n		towar t"+
		"\n	where"+
		"\n		dp.LTOWARREF = ast.LTOWARREF"+
		"\n		and dp.DILOSC > ast.DSTAN"+
		"\n		and t.LTOWARREF = dp.LTOWARREF"+
		"\n		and dp.LDOKREF = :documentRef";
	}

}
