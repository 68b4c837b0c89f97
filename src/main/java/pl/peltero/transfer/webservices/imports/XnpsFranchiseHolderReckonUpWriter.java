/*
 * Turns an incoming franchise-holder reckon-up into an export reckon-up entity. It first builds
 * the header with its document id, number, dates and one attached file, then adds one position per
 * input position. There is no init override; the store number comes straight from the entity, and
 * the import info carries no document type.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pl.peltero.db.Session;
import pl.peltero.transfer.exports.creator.ExportCreator;
import pl.peltero.transfer.webservices.entities.FranchiseHolderReckonUp;
import pl.peltero.transfer.webservices.entities.FranchiseHolderReckonUpPosition;
import pl.peltero.transfer.webservices.entities.ProductInfo;
import pl.peltero.transfer.webservices.tools.SapConverters;

public class XnpsFranchiseHolderReckonUpWriter extends BaseXnpsDocumentWriter<FranchiseHolderReckonUp> {

    public XnpsFranchiseHolderReckonUpWriter(FranchiseHolderReckonUp entity) {
        super(entity);
    }

    @Override
    protected String getEntityId() {
        return entity.getReckonUpNumber();
    }

    @Override
    protected String getOperationGuid() {
        return "{16DEF489-F5AC-429D-91DB-E5118599E74A}";
    }

    @Override
    protected String getOperationName() {
        return "Zapis propozycji rozliczenia ajenta";
    }

    @Override
    protected String getDocumentNumber() {
        return entity.getReckonUpNumber();
    }

    @Override
    protected ImportInfo getImportInfo() {
        ImportInfo info = new ImportInfo();
        info.setImportType(ImportType.FRANCHISE_HOLDER_RECON_UP);
        // No document type applies to a reckon-up, so it is set to null explicitly.
        info.setDocumentType(null);
        return info;
    }

    @Override
    protected Integer getStoreNumber() {
        return entity.getStoreNumber();
    }

    /**
     * Collects distinct product indexes from the given reckon-up, which need not be this writer's
     * entity, and loads their product data in one call.
     */
    Map<String, ProductInfo> getProducts(Session session, FranchiseHolderReckonUp reckonUp) throws SQLException {
        Set<String> productIndexes = new HashSet<>();
        for (FranchiseHolderReckonUpPosition pos : reckonUp.getPositions()) {
            productIndexes.add(pos.getProductIndex());
        }
        return getProductInfo(session, productIndexes);
    }

    @Override
    protected void write(Session session, ExportCreator creator) throws Exception {
        super.write(session, creator);
        // addReckonUpFile switches the chain to the file, and getParent returns to the reckon-up
        // so positions can be added to it.
        pl.peltero.transfer.exports.creator.entities.FranchiseHolderReckonUp franchiseHolderReckonUp = new pl.peltero.transfer.exports.creator.entities.FranchiseHolderReckonUp()
                .setDocumentId(entity.getDocumentId())
                .setReckonUpNumber(entity.getReckonUpNumber())
                .setDateFrom(entity.getDateFrom())
                .setDateTo(entity.getDateTo())
                .addReckonUpFile()
                .setContentType(entity.getReckonUpFile().getContentType())
                .setFileContent(entity.getReckonUpFile().getFileContent()).getParent();

        // Values are copied as given, with no product lookup in this loop; only the VAT rate is
        // converted, from the SAP rate code to the market rate and then to its string form.
        for (FranchiseHolderReckonUpPosition pos : entity.getPositions()) {
            franchiseHolderReckonUp.
                    addPosition()
                    .setProductIndex(pos.getProductIndex())
                    .setDescription(pos.getDescription())
                    .setNetValue(pos.getNetValue())
                    .setVatValue(pos.getVatValue())
                    .setVatRate(SapConverters.convertSapRateToMarket(pos.getSapVatRateCode()).toString())
                    .setGrossValue(pos.getGrossValue());
        }

        creator.addEntity(franchiseHolderReckonUp);
    }
}
