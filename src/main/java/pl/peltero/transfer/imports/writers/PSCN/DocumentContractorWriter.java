/*
 * Upserts document contractors sent from a source firm into the DocumentContractor table. It uses
 * one named-parameter MERGE, prepared in init and rebound for every entity. Rows are matched on
 * the contractor's own id together with the source firm ref, so equal ids from different firms
 * stay separate rows. On a match every other column is overwritten from the entity; otherwise the
 * full row is inserted. init must precede write, and close releases the statement.
 */
package pl.peltero.transfer.imports.writers.PSCN;

import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.DocumentContractor;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class DocumentContractorWriter implements IEntityWriter
{
	/**
	 * Kept from init to supply the source firm ref and import time on every write.
	 */
	private Import imp = null;
	/**
	 * Created once in init and reused; write rebinds all its parameters before each execution.
	 */
	private NamedFieldQuery qryMerge = null;
	
	@Override
	public void init(Import imp) throws Exception
	{
		this.imp = imp;
		// The MERGE selects all bound values from dual, matches on documentcontractorid and psref,
		// updates the remaining columns and otherwise inserts with positional values. The insert
		// list must therefore follow the table's column order. A new column needs a bind name
		// here, an update line, an insert value and a binding in setQueryParams.
		this.qryMerge = imp.getSession().createNamedFieldQuery("merge into DocumentContractor dc\n using\n (\n 	select\n 		:documentcontractorid documentcontractorid, \n 		:psref psref, \n 		:name name, \n 		:symbol symbol, \n 		:supplier supplier, \n 		:customer customer, \n 		:service service, \n 		:competitivestore competitivestore, \n 		:homestore homestore, \n 		:utilizationcompany utilizationcompany, \n 		:country country, \n 		:city city, \n 		:street street, \n 		:postalcode postalcode, \n 		:nip nip, \n 		:euronipprefix euronipprefix, \n 		:contactperson contactperson, \n 		:lastname lastname, \n 		:firstname firstname, \n 		:idcarddateofissue idcarddateofissue, \n 		:idcardnumber idcardnumber, \n 		:idcardissuingauthority idcardissuingauthority, \n 		:bank bank, \n 		:bankaccountnumber bankaccountnumber, \n 		:guid guid, \n 		:identifier identifier, \n 		:local local, \n 		:modificationtime modificationtime, \n 		:additionalinformation additionalinformation, \n 		:contactdatainformation contactdatainformation, \n 		:post post, \n 		:buildingnumber buildingnumber, \n 		:flatnumber flatnumber, \n 		:personaldataprocessagreement personaldataprocessagreement, \n 		:voivodeship voivodeship, \n 		:citizenship citizenship \n 	from dual\n ) dataset\n on \n (\n dc.documentcontractorid = dataset.documentcontractorid\n AND dc.psref = dataset.psref\n )\n when matched then update set\n 	dc.name = dataset.name, \n 	dc.symbol = dataset.symbol, \n 	dc.supplier = dataset.supplier, \n 	dc.customer = dataset.customer, \n 	dc.service = dataset.service, \n 	dc.competitivestore = dataset.competitivestore, \n 	dc.homestore = dataset.homestore, \n 	dc.utilizationcompany = dataset.utilizationcompany, \n 	dc.country = dataset.country, \n 	dc.city = dataset.city, \n 	dc.street = dataset.street, \n 	dc.postalcode = dataset.postalcode, \n 	dc.nip = dataset.nip, \n 	dc.euronipprefix = dataset.euronipprefix, \n 	dc.contactperson = dataset.contactperson, \n 	dc.lastname = dataset.lastname, \n 	dc.firstname = dataset.firstname, \n 	dc.idcarddateofissue = dataset.idcarddateofissue, \n 	dc.idcardnumber = dataset.idcardnumber, \n 	dc.idcardissuingauthority = dataset.idcardissuingauthority, \n 	dc.bank = dataset.bank, \n 	dc.bankaccountnumber = dataset.bankaccountnumber, \n 	dc.guid = dataset.guid, \n 	dc.identifier = dataset.identifier, \n 	dc.local = dataset.local, \n 	dc.modificationtime = dataset.modificationtime, \n 	dc.additionalinformation = dataset.additionalinformation, \n 	dc.contactdatainformation = dataset.contactdatainformation, \n 	dc.post = dataset.post, \n 	dc.buildingnumber = dataset.buildingnumber, \n 	dc.flatnumber = dataset.flatnumber, \n 	dc.personaldataprocessagreement = dataset.personaldataprocessagreement, \n 	dc.voivodeship = dataset.voivodeship, \n 	dc.citizenship = dataset.citizenship \n when not matched then insert values\n ( \n 	dataset.documentcontractorid, \n 	dataset.psref, \n 	dataset.name, \n 	dataset.symbol, \n 	dataset.supplier, \n 	dataset.customer, \n 	dataset.service, \n 	dataset.competitivestore, \n 	dataset.homestore, \n 	dataset.utilizationcompany, \n 	dataset.country, \n 	dataset.city, \n 	dataset.street, \n 	dataset.postalcode, \n 	dataset.nip, \n 	dataset.euronipprefix, \n 	dataset.contactperson, \n 	dataset.lastname, \n 	dataset.firstname, \n 	dataset.idcarddateofissue, \n 	dataset.idcardnumber, \n 	dataset.idcardissuingauthority, \n 	dataset.bank, \n 	dataset.bankaccountnumber, \n 	dataset.guid, \n 	dataset.identifier, \n 	dataset.local, \n 	dataset.modificationtime, \n 	dataset.additionalinformation, \n 	dataset.contactdatainformation, \n 	dataset.post, \n 	dataset.buildingnumber, \n 	dataset.flatnumber, \n 	dataset.personaldataprocessagreement, \n 	dataset.voivodeship, \n 	dataset.citizenship \n ) ");
	}

	@Override
	public void write(Object entity) throws Exception
	{
		DocumentContractor doc = (DocumentContractor) entity;
		// The id is half of the merge key and is bound with setLong, so a missing id is rejected
		// with a RuntimeException before any binding.
		if(doc.getDocument_contractor_id() == null)
		{
			throw new RuntimeException("DocumentContractor nie posiada pola documentcontractorid");		
		}
		// Every named parameter is set on each call, so a row's values all come from the current
		// entity and import.
		setQueryParams(this.qryMerge, doc);
		this.qryMerge.execute();
	}
	@Override
	public void close() throws Exception
	{
		// The merge statement is the only resource this writer creates.
		ResourceCloser.close(this.qryMerge);
	}

	/**
	 * Binds all 36 named parameters of the MERGE. psref comes from the import's source firm ref
	 * rather than from the entity.
	 */
	private void setQueryParams(NamedFieldQuery qry, DocumentContractor doc) throws SQLException
	{
		qry.setLong("psref", imp.getSourceFirmaRef());
		qry.setLong("documentcontractorid", doc.getDocument_contractor_id());
		qry.setString("name", doc.getName());
		qry.setString("symbol", doc.getSymbol());
		// The role flags and the other Boolean columns are bound with setBoolean straight from the
		// entity getters.
		qry.setBoolean("supplier", doc.getSupplier());
		qry.setBoolean("customer", doc.getCustomer());
		qry.setBoolean("service", doc.getService());
		qry.setBoolean("competitivestore", doc.getCompetitive_store());
		qry.setBoolean("homestore", doc.getHome_store());
		qry.setBoolean("utilizationcompany", doc.getUtilization_company());
		qry.setString("country", doc.getCountry());
		qry.setString("city", doc.getCity());
		qry.setString("street", doc.getStreet());
		qry.setString("postalcode", doc.getPostal_code());
		qry.setString("nip", doc.getNip());
		qry.setString("euronipprefix", doc.getEuro_nip_prefix());
		qry.setString("contactperson", doc.getContact_person());
		qry.setString("lastname", doc.getLast_name());
		qry.setString("firstname", doc.getFirst_name());
		// The issue date is passed as the full DateTime.getTDateTime value, with no truncation.
		qry.setDouble("idcarddateofissue", DateTime.getTDateTime(doc.getId_card_of_issue()));
		qry.setString("idcardnumber", doc.getId_card_number());
		qry.setString("idcardissuingauthority", doc.getId_card_issuing_authority());
		qry.setString("bank", doc.getBank());
		qry.setString("bankaccountnumber", doc.getBank_account());
		qry.setString("guid", doc.getGuid());
		qry.setLong("identifier", doc.getIdentifier());
		qry.setBoolean("local", doc.getLocal());
		// Modification time is the import's own time, not a value from the entity, so every
		// contractor written in one import gets the same stamp.
		qry.setDouble("modificationtime", imp.getCzasImportu());
		qry.setString("additionalinformation", doc.getAdditional_information());
		qry.setString("contactdatainformation", doc.getContact_data_information());
		qry.setString("post", doc.getPost());
		qry.setString("buildingnumber", doc.getBuilding_number());
		qry.setString("flatnumber", doc.getFlat_number());
		qry.setBoolean("personaldataprocessagreement", doc.getPersonal_data_process_agreement());
		qry.setString("voivodeship", doc.getVoivodeship());
		qry.setString("citizenship", doc.getCitizenship());
		
	}
}
