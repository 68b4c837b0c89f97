/*
 * Sends the verification status of reckon-up records to the SAP function ZPOIAJENTFVSTATUS through
 * the base export loop. Records are selected when they have no SAP document number and the
 * NotExported status. Each one is locked with a non-waiting row lock and sent using header fields
 * only. The record is then updated with the returned document number and the mapped export status.
 */
package pl.peltero.transfer.webservices.exports;

import com.sap.document.sap.soap.functions.mc_style.ZPOIAJENTFVSTATUS;
import com.sap.document.sap.soap.functions.mc_style.ZPOIAJENTFVSTATUS_Service;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.Holder;

import pl.peltero.common.ILogger;
import pl.peltero.db.DBLogger;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

public class FranchiseHolderReckonUpStatusExport extends BaseSapExport
{
	/**
	 * The outer joins keep records that have no verifier or no company attribute, leaving null
	 * verifier fields and a null IP address. The (+) on the attribute filter keeps that filter
	 * inside the outer join. ExportStatus.NotExported becomes 0 through its toString.
	 */
	private static final String SELECT_QUERY =
			"\n select"
			+ "\n 	s.reckonupstatusid"
			+ "\n 	, s.reckonupnumber"
			+ "\n 	, s.documentid"
			+ "\n 	, s.status"
			+ "\n 	, f.inrfirmy storenumber"
			+ "\n 	, decode(s.verifierid, null, null, trim(u.simie) || ' ' || trim(u.snazwisko)) verifiername"
			+ "\n 	, trim(u.slogin) verifierlogin"
			+ "\n 	, s.verificationtime"
			+ "\n 	, ca.value ipaddress"
			+ "\n from"
			+ "\n 	sapfranchiseholderreckonup s"
			+ "\n 	, firma f"
			+ "\n 	, uzytk u"
			+ "\n 	, companyattribute ca"
			+ "\n where"
			+ "\n 	s.storeid = f.lfirmaref"
			+ "\n 	and s.verifierid = u.luzytkref(+)"
			+ "\n 	and f.lfirmaref = ca.lfirmaref(+)"
			+ "\n 	and ca.guiddatatype(+) = '{2BF6E8D2-98B1-4851-888E-956F1A2A12E4}'"
			+ "\n 	and s.sapdocumentnumber is null"
			+ "\n 	and s.exportstatus = " + ExportStatus.NotExported
			+ "\n order by"
			+ "\n 	s.verificationtime"
			+ "\n 	, f.inrfirmy";

	/**
	 * NOWAIT makes a row that is already locked fail at once instead of blocking, and the base
	 * loop detects this as a lock error and skips the row.
	 */
	private static final String LOCK_QUERY =
			"\n select * from sapfranchiseholderreckonup s"
			+ "\n where s.reckonupstatusid = :reckonupstatusid"
			+ "\n for update nowait";

	private static final String UPDATE_QUERY =
			"\n update sapfranchiseholderreckonup set"
			+ "\n 	sapdocumentnumber = :sapdocumentnumber"
			+ "\n 	, exportstatus = :exportstatus"
			+ "\n where reckonupstatusid = :reckonupstatusid";

	public FranchiseHolderReckonUpStatusExport( Session session ) throws Exception
	{
		super( session );
	}

	@Override
	protected NamedFieldQuery createSelectHeaderQuery() throws SQLException
	{
		return session.createNamedFieldQuery( SELECT_QUERY );
	}

	/**
	 * With no position collectors, the base loop sends each record from its header fields alone.
	 */
	@Override
	protected List<SapExportLines> createSapExportLines()
	{
		return new ArrayList<>();
	}

	@Override
	protected NamedFieldQuery createLockHeaderStatement() throws SQLException
	{
		return session.createNamedFieldQuery( LOCK_QUERY );
	}

	@Override
	protected NamedFieldQuery createUpdateHeaderStatement() throws SQLException
	{
		return session.createNamedFieldQuery( UPDATE_QUERY );
	}

	@Override
	protected BindingProvider createBinding()
	{
		return (BindingProvider)new ZPOIAJENTFVSTATUS_Service().getBINDING();
	}

	@Override
	protected String getExportName()
	{
		return "Eksport statusu rozliczenia ajenta do SAP";
	}

	/**
	 * The database log entry is keyed by the record id, or by an empty key when there is no header
	 * row. Any error while building the logger returns null, which the base logException swallows.
	 */
	@Override
	protected ILogger createDBLogger( ResultSet rsHeader )
	{
		try
		{
			return new DBLogger( session, "{2234113D-BFFA-4A3D-B0E0-5341538D63F0}", rsHeader != null ? rsHeader.getString( "reckonupstatusid" ) : "", getExportName(),
					WebServicesCommon.getServiceUserId() );
		}
		catch( Exception e )
		{
			return null;
		}
	}

	@Override
	protected void fillLockHeaderStatementParams( ResultSet rsHeader ) throws SQLException
	{
		lockHeaderStatement.setLong( "reckonupstatusid", rsHeader.getLong( "reckonupstatusid" ) );
	}

	/**
	 * The export status code comes from the processing status through exportStatus. The document
	 * number is passed through that status's convertValue before both values are written.
	 */
	@Override
	protected void fillUpdateStatementParams( ResultSet rsHeader, Map<String, Holder<String>> valueHolders ) throws SQLException
	{
		ProcessingStatus status = ProcessingStatus.get( valueHolders.get( "status" ).value );
		String sapDocNumber = status.convertValue( valueHolders.get( "sapDocNumber" ).value );

		updateHeaderStatement.setString( "sapdocumentnumber", sapDocNumber );
		updateHeaderStatement.setInt( "exportstatus", status.exportStatus().status() );
		updateHeaderStatement.setLong( "reckonupstatusid", rsHeader.getLong( "reckonupstatusid" ) );
	}

	@Override
	protected String logBinding( ResultSet rsHeader ) throws SQLException
	{
		return "Exporting franchise holder reckon up status with id: " + rsHeader.getLong( "reckonupstatusid" );
	}

	/**
	 * verificationtime is read as a number, turned into a Date and sent as separate date and time
	 * strings. The last four holders are output parameters that the call fills for the base loop's
	 * status check.
	 */
	@Override
	protected void executeBinding( ResultSet rsHeader, Map<String, Holder<String>> valueHolders ) throws SQLException
	{
		Date verificationTime = DateTime.getDate( rsHeader.getDouble( "verificationtime" ) );
		
		( (ZPOIAJENTFVSTATUS)binding ).zpoiAjentStatus( rsHeader.getString( "storenumber" ),
				DateTime.getDateTimeString( verificationTime, "yyyy-MM-dd" ),
				DateTime.getDateTimeString( verificationTime, "HH:mm:ss" ),
				rsHeader.getString( "ipaddress" ),
				rsHeader.getString( "documentid" ),
				rsHeader.getString( "reckonupnumber" ),
				rsHeader.getString( "status" ),
				rsHeader.getString( "verifierlogin" ),
				rsHeader.getString( "verifiername" ),
				valueHolders.get( "errorMessage" ),
				valueHolders.get( "errorType" ),
				valueHolders.get( "sapDocNumber" ),
				valueHolders.get( "status" ) );
	}
}
