/*
 * Runs after an external delivery document is posted and recomputes how far the related order has
 * been realized, using two updates. It picks a source header through DocumentHeaderChooser with
 * the configured lookupBy. It then updates the order positions referenced by that document, and
 * after that the order they belong to. The order update reads the realized quantities the first
 * update writes, so the two statements must run in this order in the same session.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.sql.SQLException;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DocumentInfo;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;

/**
 * Aktualizuje informacje na zamówieniu dotyczące jego realizacji na podstawie dokumentu przychodu zewnętrznego.
 *
 * Wyliczane są:
 * - ZamowPoz.dZrealIloscJmSprz
 * - ZamowPoz.bDostawaUkonczona
 *
 * Zamow.dZrealWartNetto
 * Zamow.nStatusReal
 * Zamow.nStatusRozl
 *
 * Przykład użycia:
 * <event
 *	name="on-posted"
 *      order="0"
 *	className="pl.peltero.business.document.commit.actions.misc.oracle.UpdateOrderCompletion"
 *	lookup-by="order"
 * />
 *
 */
public final class UpdateOrderCompletion implements IOnPosted {

    /**
     * Each position's realized quantity is the sum of nZmianaStanu * dPoprIlosc over delivery
     * documents with nStatusKsieg below 3. For example, deliveries of 5 and 3 with change +1 give
     * 8, and with no such rows the sum is null. The finished flag takes the bound value first,
     * else the largest flag among this document's positions for that order line, else 0.
     */
    private static final String UPDATE_ZAMOWPOZ_QUERY = ""
            + "\n update ZamowPoz zp"
            + "\n set "
            + "\n   zp.dZrealIloscJmSprz = "
            + "\n     (select sum(dp.nZmianaStanu * dp.dPoprIlosc)"
            + "\n      from DokPoz dp, dok d"
            + "\n      where dp.lZamowPozRef = zp.lZamowPozRef"
            + "\n      and dp.lDokRef = d.lDokRef"
            + "\n      and d.nStatusKsieg < 3"
            + "\n      and d.nTyp = " + DocumentTypes.ExternalDelivery.type()
            + "\n      and dp.lZamowPozRef is not null)"
            + "\n   , zp.bDostawaUkonczona = coalesce("
            + "\n      :delivery_finished"
            + "\n      , (select max(dp2.bDostawaUkonczona) from dokpoz dp2 where dp2.lZamowPozRef = zp.lZamowPozRef and dp2.ldokref = :lDokRef)"
            + "\n      , 0)"
            + "\n where zp.lZamowPozRef in"
            + "\n   (select dp.lZamowPozRef from DokPoz dp where dp.lDokRef = :lDokRef)";

    /**
     * Net realized value weights the same quantities by the position purchase price. Both statuses
     * count positions whose realized quantity (null read as 0) reaches the ordered quantity. For
     * nStatusReal none gives 1, all give 3, otherwise 2, so 2 of 4 complete yields 2. nStatusRozl
     * is 3 only when all are complete, else 2.
     */
    private static final String UPDATE_ZAMOW_QUERY = "\n"
            + "update Zamow z\n"
            + "set\n"
            + "	z.dZrealWartNetto =\n"
            + "	(\n"
            + "		select\n"
            + "			sum(dp.nZmianaStanu * dp.dPoprIlosc * zp.dCenaZak)\n"
            + "		from DokPoz dp\n"
            + "			, Dok d\n"
            + "			, ZamowPoz zp\n"
            + "		where dp.lZamowPozRef = zp.lZamowPozRef\n"
            + "			and z.lZamowRef = zp.lZamowRef\n"
            + "			and dp.lDokRef = d.lDokRef\n"
            + "			and d.nStatusKsieg < 3\n"
            + "			and d.nTyp = 8\n"
            + "	)\n"
            + "	, z.nStatusReal =\n"
            + "	(\n"
            + "		select\n"
            + "			decode(sum(decode(sign(zp.dIloscJmSprz - nvl(zp.dZrealIloscJmSprz, 0))\n"
            + "						, 1, 0\n"
            + "						, 1))\n"
            + "			, 0, 1 /*srzNiezrealizowane*/\n"
            + "			, count(1), 3 /* srzZrealizowane */\n"
            + "			, 2 /* srzCzesciowoZrealizowane */\n"
            + "			)\n"
            + "		from ZamowPoz zp\n"
            + "		where z.lZamowRef = zp.lZamowRef\n"
            + "	)\n"
            + "	, z.nStatusRozl =\n"
            + "	(\n"
            + "		select\n"
            + "			decode(sum(decode(sign(zp.dIloscJmSprz - nvl(zp.dZrealIloscJmSprz, 0))\n"
            + "						, 1, 0\n"
            + "						, 1))\n"
            + "			, count(1), 3 /* spzRozliczone */\n"
            + "			, 2 /* spzAktywne */\n"
            + "			)\n"
            + "		from ZamowPoz zp\n"
            + "		where z.lZamowRef = zp.lZamowRef\n"
            + "	)\n"
            + "where z.lZamowRef in\n"
            + "	(select d.lZamowRef from Dok d where d.lDokRef = :lDokRef)";


    /**
     * Selector passed to DocumentHeaderChooser and set through setLookupBy; a value that yields no
     * header fails the assertion in onPosted.
     */
    private String lookupBy;

    @Override
    public void onPosted(DocumentCommitContext pContext, ICachedDataset pDataset) throws SQLException {
        final DocumentHeader hdr = pDataset.getDocumentHeader();
        DocumentHeaderChooser documentHeaderChooser = new DocumentHeaderChooser(pDataset.getDocumentHeaderCache());
        DocumentHeader sourceHeader = documentHeaderChooser.choose(hdr, lookupBy);
        Assert.assertNotNull(sourceHeader, "Błędna konfiguracja akcji UpdateOrderCompletion.");

        // Both updates key on the chosen source document, while the delivery-finished info below
        // is read from the current header.
        final Long lDokRef = sourceHeader.getDokRef();
        try (NamedFieldQuery query = pContext.getSession().createNamedFieldQuery(UPDATE_ZAMOWPOZ_QUERY);) {
            // Stays null when the info has no value, so the SQL coalesce falls back to the
            // positions' own flags; "tak" maps to 1 and any other value to 0.
            Integer delivery_finished = null;
            DocumentInfo documentInfo = hdr.getDocumentInfoCollection().getDocumentInfo(DocumentInfoTypes.DeliveryFinished);
            if (documentInfo.getValue() != null)
                delivery_finished = documentInfo.getValue().equals("tak") ? 1 : 0;
            query.setInt("delivery_finished", delivery_finished);
            query.setLong("lDokRef", lDokRef);
            query.executeUpdate();
        }
        try (NamedFieldQuery zamow_query = pContext.getSession().createNamedFieldQuery(UPDATE_ZAMOW_QUERY);) {
            zamow_query.setLong("lDokRef", lDokRef);
            zamow_query.executeUpdate();
        }
    }

    public void setLookupBy(String lookupBy) {
        this.lookupBy = lookupBy;
    }

}
