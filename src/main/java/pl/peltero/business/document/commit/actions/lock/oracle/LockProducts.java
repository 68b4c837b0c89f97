/*
 * Locks, in order, the product rows used by the document's positions and then, when condition
 * creation applies, the matching product_lock rows. The condition lock is taken only if the config
 * allows sale or purchase condition creation for the document's type and subtype. The allowed
 * operation ids are built into an operation_id filter, and an SQLException from either query
 * reaches the caller.
 */
package pl.peltero.business.document.commit.actions.lock.oracle;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnLock;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;

public final class LockProducts implements IOnLock{

	@Override
  public void onLock( DocumentCommitContext context, ICachedDataset cache ) throws SQLException {
		try( NamedFieldQuery productsLocker = context.getSession().createNamedFieldQuery( LockProduct ) ){
			productsLocker.setLong( "ldokref", context.getDocumentRef() );
			productsLocker.executeQuery();
		}

		lockConditions( context, cache );
  }

	private void lockConditions( DocumentCommitContext context, ICachedDataset cache ) throws SQLException{
		final DocumentType docType = cache.getDocumentHeader().getType();
		// A set keeps each operation id once; when both creations are allowed it holds
		// SaleConditionUpdate and PurchaseConditionUpdate.
		final Set<Integer> lockTypes = new HashSet<>();

		if( context.getConfig().isSaleConditionCreateAvailableForDocument( docType.getType(), docType.getSubType() ) )
			lockTypes.add( SaleConditionUpdate );
		if( context.getConfig().isPurchaseConditionCreateAvailableForDocument( docType.getType(), docType.getSubType() ) )
			lockTypes.add( PurchaseConditionUpdate );

		// No query is run when neither kind of condition creation applies.
		if( lockTypes.isEmpty() ) return;

		// The filter built from lockTypes sits inside the parenthesis that LockSpecialPrice opens
		// and LockSpecialPriceEnd closes.
		try( NamedFieldQuery conditionsLocker = context.getSession().createNamedFieldQuery(
						LockSpecialPrice
						+ SQLTools.createInLists( "operation_id in", AND, lockTypes )
						+ LockSpecialPriceEnd ) ){
			conditionsLocker.setLong( "document_id", context.getDocumentRef() );
			conditionsLocker.executeQuery();
		}
	}

	private static int SaleConditionUpdate = 1;
	private static int PurchaseConditionUpdate = 2;

	// --------------------------------------- Consts
	private final static String LockProduct = "\n select 1\n from towar t, dokpoz dp\n where dp.ltowarref = t.ltowarref\n   and dp.ldokref = :ldokref\n for update of t.ltowarref";
	private final static String LockSpecialPrice = "\n select 1\n from product_lock pl, dokpoz dp" +
			"\n where dp.ltowarref = pl.product_id" +
			"\n   and dp.ldokref = :document_id" +
			"\n   and (";
	private final static String LockSpecialPriceEnd = ")" +
			"\n for update";
	private final static String AND = "and";
}
