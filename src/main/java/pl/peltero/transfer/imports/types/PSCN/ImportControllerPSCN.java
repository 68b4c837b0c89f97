/*
 * Extends the generic import controller so that, when an import ends, it first queues a
 * summary-stock calculation through a stored procedure and then runs the base end-of-import
 * processing. The queueing happens only when both the stock-and-sale switch and the PSCN stocks
 * "Import do StnSiec" flag are on, and its duration is logged.
 */
package pl.peltero.transfer.imports.types.PSCN;

import java.sql.SQLException;

import pl.peltero.db.StoredProc;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.StopWatch;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.ImportController;

public class ImportControllerPSCN extends ImportController {

	private Import imp;
	
	public ImportControllerPSCN(Import imp) {
		super(imp);
		this.imp = imp;
	}

	@Override
	public void onEndImport() throws Exception {
		
		// Runs before the base end-of-import step.
		calculateSummaryStocks();
		super.onEndImport();
	}

	private void calculateSummaryStocks() throws SQLException {

		// Skips the whole calculation, including the timing log, when either setup switch is off.
		if (	!new NewSetupKey().get("Inne", "Obsługa stanów i sprzedaży").getBoolean()) {

			return;
		}
		
		if (	!new NewSetupKey()
												.get("Parametry programu", "Importy", "PSCN", "Stany", "Import do StnSiec")
												.getBoolean()) {
			
			return;
		}
		
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();

		try (StoredProc calculateSummaryStockProcedure =
								 imp.getSession().createStoredProc("{call StockService.addToQueue(?, ?, ?)}")) {
			
			// The index is pre-incremented before each setter, so the three values land on
			// placeholders 1, 2 and 3 in the order written.
			int i = 0;
			int executeImmediate = 1;

			// The exported-data date is converted with DateTime.getTDateTime and passed as a long.
			calculateSummaryStockProcedure.setLong(++i, DateTime.getTDateTime(imp.getExportedDataDate()).longValue());
			calculateSummaryStockProcedure.setLong(++i, imp.getSourceNrFirmy());
			calculateSummaryStockProcedure.setInt(++i, executeImmediate);
			
			calculateSummaryStockProcedure.execute();
		}

		imp.getLogger().logInfo("Czas wyznaczania sumy stanów: " + stopWatch.stop() + " ms");		
	}
}
