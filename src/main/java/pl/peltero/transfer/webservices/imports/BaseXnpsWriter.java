/*
 * Turns an imported entity into an XNPS export addressed to the store named by getStoreNumber.
 * init resolves that store as a Sklep contractor. process then builds an ExportCreator, lets write
 * add the header (source is the HQ guid, destination is the store guid), and hands the creator to
 * the export strategy. Unless a strategy is set, the result is saved as a gzipped XML file in a
 * per-store subdirectory of the XNPS export directory. setExportStrategy and setExportDate take
 * effect only if called before process runs.
 */
package pl.peltero.transfer.webservices.imports;

import java.io.File;
import java.util.Date;

import org.slf4j.LoggerFactory;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.common.ILogger;
import pl.peltero.db.Session;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.exports.creator.ExportCreator;
import pl.peltero.transfer.exports.creator.ExportHeader;
import pl.peltero.transfer.exports.tools.ExportType;
import pl.peltero.transfer.exports.tools.XmlGzipSaver;
import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

public abstract class BaseXnpsWriter<EntityType extends BaseEntity> extends BaseImport<EntityType> {

	protected BaseImport.ContractorInfo recipientInfo;

	protected abstract String getFileName();

	protected abstract Integer getStoreNumber();
	
	private XnpsExportStrategy xnpsExportStrategy;
	
	private Date exportDate;

	protected BaseXnpsWriter(EntityType entity) {
		super(entity);
	}

	@Override
	protected void init(Session ses) throws Exception {
		super.init(ses);
		// A missing shop raises InvalidDataException from the contractor lookup, which execute
		// reports as ValidateError. Every later step relies on recipientInfo.
		recipientInfo = BaseImport.getContractorByCompanyNumber(ses, getStoreNumber(), TypFirmy.Sklep);
	}

	@Override
	protected void process(Session ses, ILogger logger, Long uzytkRef, Result result) throws Exception {
		ExportCreator creator = new ExportCreator("XNPS");
		write(ses, creator);
		endExport(ses, creator);
	}
	
	protected void setExportStrategy(XnpsExportStrategy exportStrategy) {
		this.xnpsExportStrategy = exportStrategy;
	}
	
	protected void setExportDate(Date exportDate) {
		this.exportDate = exportDate;
	}
	
	private class GzipFileExportStrategy implements XnpsExportStrategy {
		@Override
		public void write(ExportCreator exportCreator) throws Exception {
			// The target directory is the XNPS export directory plus a subdirectory named after
			// the store number, lpad-ed with '0' to 8 characters.
			String fileName = StringTools.convertFileName(getFileName());		
			
			File filePath = ExportType.getExportDirectory("XNPS");
			filePath = new File(filePath, StringTools.lpad(getStoreNumber().toString(), 8, '0'));
						
			String finalFile = XmlGzipSaver.save(exportCreator.create(), filePath.getAbsolutePath(), fileName);			
			LoggerFactory.getLogger(ForcomWebService.class).info("file created: " + finalFile);
		}
	}	
	
	private void endExport(Session ses, ExportCreator creator) throws Exception {
		XnpsExportStrategy exportStrategy = getXnpsExportStrategy();
		exportStrategy.write(creator);
	}	
		
	private XnpsExportStrategy getXnpsExportStrategy() {
		XnpsExportStrategy exportStrategy = null;
		
		// A set strategy replaces file saving; otherwise a new gzip-file strategy is created on
		// each call.
		if (this.xnpsExportStrategy != null) {
			exportStrategy = this.xnpsExportStrategy;
		} else {
			exportStrategy = new GzipFileExportStrategy();
		}		

		return exportStrategy;		
	}	
	
	/**
	 * Needs recipientInfo from init. A null exportDate means the current time at the moment the
	 * header is built.
	 */
	protected void write(Session ses, ExportCreator creator) throws Exception {
		creator.addExportHeader(
				new ExportHeader()
						.setSourceGuid(WebServicesCommon.getHqGuid(ses))
						.setDestinationGuid(recipientInfo.getGuid())
						.setDate(exportDate != null ? exportDate : new Date())
						.setProtocolVersion("1.0"));
	}
}
