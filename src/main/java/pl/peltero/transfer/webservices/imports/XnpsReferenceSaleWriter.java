/*
 * Writes a network reference-sale record for one store. write first looks up every distinct
 * product index. It then copies each sale line's index, type code, quantity and period length into
 * a single export entity.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.db.Session;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.exports.creator.ExportCreator;
import pl.peltero.transfer.webservices.entities.ReferenceSale;
import pl.peltero.transfer.webservices.entities.ReferenceSalePosition;

public class XnpsReferenceSaleWriter extends BaseXnpsWriter<ReferenceSale> {

	public XnpsReferenceSaleWriter(ReferenceSale entity) {
		super(entity);
	}

	@Override
	protected String getFileName() {
		// The store number is left-padded with zeros to eight characters, so 123 becomes 00000123;
		// the fourteen-character timestamp is padded to fifteen, which adds one leading zero.
		String storeNumber = StringTools.lpad(getStoreNumber().toString(), 8, '0');
		String fileName = "XNPS_" + storeNumber + "ReferSale" + StringTools.lpad(DateTime.getDateTimeString(new Date(), "yyyyMMddHHmmss"), 15, '0');
		return fileName;
	}

	@Override
	protected Integer getStoreNumber() {
		return entity.getStoreNumber();
	}

	@Override
	protected String getEntityId() {
		return "Reference sale for store " + entity.getStoreNumber().toString();
	}

	@Override
	protected String getOperationGuid() {
		return "{C76EC028-C06C-4815-88CA-193984750952}";
	}

	@Override
	protected String getOperationName() {
		return "Zapis sprzedaży towaru w sieci";
	}

	@Override
	protected void write(Session session, ExportCreator creator) throws Exception {
		super.write(session, creator);
		validateProductsExistence(session);
		pl.peltero.transfer.exports.creator.entities.ReferenceSale referenceSale = new pl.peltero.transfer.exports.creator.entities.ReferenceSale();
		for (ReferenceSalePosition pos : entity.getSales()) {
			referenceSale.addPosition()
					.setProductIndex(pos.getProductIndex())
					.setReferenceSaleType(pos.getSaleType().integerVal())
					.setQuantity(pos.getQuantity())
					.setSalePeriodLength(pos.getSalePeriodLength());
		}
		creator.addEntity(referenceSale);

	}

	/**
	 * Gathers the distinct product indexes and looks them up; the returned map is discarded, so
	 * the call is made only for the lookup itself.
	 */
	private void validateProductsExistence(Session session) throws SQLException {
		Set<String> productIndexes = new HashSet<>();
		for (ReferenceSalePosition pos : entity.getSales()) {
			productIndexes.add(pos.getProductIndex());
		}
		getProductInfo(session, productIndexes);
	}

}
