/*
 * Records a committed document for export by inserting a CassandoorExportDocument row with the
 * not-sent status, but only for document types the export config marks as exportable. Any SQL
 * failure is rethrown as a DocumentCommitCriticalError, with the stack trace as its message.
 */
package pl.peltero.business.document.commit.actions.export;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;

public final class MarkDocumentToCassandoorExport implements IOnEnd{

	@Override
  public void onEnd( DocumentCommitContext context, ICachedDataset cache ) {
	  if( !context.getConfig().getCassandoorExportConfig().isDocumentExportable( cache.getDocumentHeader().getType() ) ) return;

	  try{
	  	// The status constant is formatted into the SQL text, while the document id is bound as a
	  	// named parameter, and newref() supplies the export id.
	  	try( NamedFieldQuery q = context.getSession().createNamedFieldQuery( String.format( CreateExportQuery, NotSentExportStatus ) ) ){
	  		q.setLong( "documentId", context.getDocumentRef() );

	  		q.executeUpdate();
	  	}
	  }
	  catch( SQLException e ){
	  	throw new DocumentCommitCriticalError( StackTrace.toString( e ), e );
	  }
  }

	private final static int NotSentExportStatus = 1;

	// ------------------------------- Consts
	private final static String CreateExportQuery = "\n insert into CassandoorExportDocument(ExportId, DocumentId, ExportStatus)\n values (newref(), :documentId, %d)";
}
