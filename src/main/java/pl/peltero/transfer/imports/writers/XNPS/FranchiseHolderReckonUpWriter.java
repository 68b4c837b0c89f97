/*
 * Stores a reckon-up received for a document, replacing any earlier one with the same DocumentId.
 * init prepares a delete, two inserts and a FileDao on the Import's session, and close releases
 * all four. write runs the delete; insertReckonUp then saves the attached file and writes the
 * header with a new id, status New and the current time. Finally it writes the positions, each
 * with its own new id and the header id as parent.
 */
package pl.peltero.transfer.imports.writers.XNPS;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.business.franchiseholderreckonup.ReckonUpApprovalStatus;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.sap.SapFranchiseHolderReckonUp;
import pl.peltero.transfer.imports.entities.sap.SapFranchiseHolderReckonUpPosition;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.FileDao;

public class FranchiseHolderReckonUpWriter implements IEntityWriter {

	private NamedFieldQuery deleteReckonUp;
	private NamedFieldQuery insertReckonUp;
	private NamedFieldQuery insertReckonUpPosition;
	private FileDao fileDao;
	
	/**
	 * Matches by DocumentId, the same key the new header is written with.
	 */
	private static final String DELETE_RECKON_UP = ""
			+ "\n delete from FranchiseHolderReckonUp"
			+ "\n where DocumentId = :DocumentId";

	private static final String INSERT_RECKON_UP = ""
			+ "\n insert into FranchiseHolderReckonUp"
			+ "\n ("
			+ "\n \tReckonUpId"
			+ "\n \t, ReckonUpNumber"
			+ "\n \t, DocumentId"
			+ "\n \t, DateFrom"
			+ "\n \t, DateTo"
			+ "\n \t, ModificationTime"
			+ "\n \t, Status"
			+ "\n \t, ReckonUpFileId"
			+ "\n )"
			+ "\n values"
			+ "\n ("
			+ "\n \t:ReckonUpId"
			+ "\n \t, :ReckonUpNumber"
			+ "\n \t, :DocumentId"
			+ "\n \t, :DateFrom"
			+ "\n \t, :DateTo"
			+ "\n \t, :ModificationTime"
			+ "\n \t, :Status"
			+ "\n \t, :ReckonUpFileId"
			+ "\n )";

	private static final String INSERT_RECKON_UP_POSITION = ""
			+ "\n insert into FranchiseHolderReckonUpPos"
			+ "\n ("
			+ "\n \tReckonUpPosId"
			+ "\n \t, ReckonUpId"
			+ "\n \t, ProductIndex"
			+ "\n \t, Description"
			+ "\n \t, NetValue"
			+ "\n \t, VatValue"
			+ "\n \t, VatRateId"
			+ "\n \t, GrossValue"
			+ "\n )"
			+ "\n values"
			+ "\n ("
			+ "\n \t:ReckonUpPosId"
			+ "\n \t, :ReckonUpId"
			+ "\n \t, :ProductIndex"
			+ "\n \t, :Description"
			+ "\n \t, :NetValue"
			+ "\n \t, :VatValue"
			+ "\n \t, :VatRateId"
			+ "\n \t, :GrossValue"
			+ "\n )";

	@Override
	public void init(Import imp) throws Exception {
		deleteReckonUp = imp.getSession().createNamedFieldQuery(DELETE_RECKON_UP);
		insertReckonUp = imp.getSession().createNamedFieldQuery(INSERT_RECKON_UP);
		insertReckonUpPosition = imp.getSession().createNamedFieldQuery(INSERT_RECKON_UP_POSITION);
		fileDao = new FileDao(imp.getSession());
	}

	@Override
	public void write(Object entity) throws Exception {
		SapFranchiseHolderReckonUp reckonUp = (SapFranchiseHolderReckonUp) entity;
		// A document keeps its one, latest reckon-up: the earlier one goes with its positions.
		deleteReckonUp.setString("DocumentId", reckonUp.getDocumentid());
		deleteReckonUp.execute();
		insertReckonUp(reckonUp);
	}

	private void insertReckonUp(SapFranchiseHolderReckonUp reckonUp) throws SQLException {
		// The id is written back to the entity because insertReckonUpPositions reads it as the
		// parent key.
		reckonUp.setReckonupid(AutoIncGetter.getInstance().get());
		// The file is inserted first because the header stores the id that insertFile returns.
		Long fileId = fileDao.insertFile(reckonUp.getReckonupfile());
		
		insertReckonUp.setLong("ReckonUpId", reckonUp.getReckonupid());
		insertReckonUp.setString("ReckonUpNumber", reckonUp.getReckonupnumber());
		insertReckonUp.setString("DocumentId", reckonUp.getDocumentid());
		// intValue drops the fractional part of the converted date, keeping the whole part only.
		// For example, 45000.75 becomes 45000, while ModificationTime below keeps the full double.
		insertReckonUp.setInt("DateFrom", DateTime.getTDateTime(reckonUp.getDatefrom()).intValue());
		insertReckonUp.setInt("DateTo", DateTime.getTDateTime(reckonUp.getDateto()).intValue());
		insertReckonUp.setDouble("ModificationTime", DateTime.getTDateTime(new Date()));
		// Every imported reckon-up starts with status New, whatever was approved before.
		insertReckonUp.setInt("Status", ReckonUpApprovalStatus.New.status());
		insertReckonUp.setLong("ReckonUpFileId", fileId);
		insertReckonUp.execute();
		
		// Positions follow the header, so their ReckonUpId refers to a row already written.
		insertReckonUpPositions(reckonUp);
	}

	private void insertReckonUpPositions(SapFranchiseHolderReckonUp reckonUp) throws SQLException {
		for (SapFranchiseHolderReckonUpPosition position : reckonUp.getPositions()) {
			// Each position gets a fresh id, which is also stored on the entity.
			position.setPositionid(AutoIncGetter.getInstance().get());

			insertReckonUpPosition.setLong("ReckonUpPosId", position.getPositionid());
			insertReckonUpPosition.setLong("ReckonUpId", reckonUp.getReckonupid());
			insertReckonUpPosition.setString("ProductIndex", position.getProductindex());
			insertReckonUpPosition.setString("Description", position.getDescription());
			insertReckonUpPosition.setDouble("NetValue", position.getNetvalue());
			insertReckonUpPosition.setDouble("VatValue", position.getVatvalue());
			insertReckonUpPosition.setInt("VatRateId", position.getVatrate());
			insertReckonUpPosition.setDouble("GrossValue", position.getGrossvalue());
			insertReckonUpPosition.execute();
		}
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(deleteReckonUp);
		ResourceCloser.close(insertReckonUp);
		ResourceCloser.close(insertReckonUpPosition);
		ResourceCloser.close(fileDao);
	}
}
