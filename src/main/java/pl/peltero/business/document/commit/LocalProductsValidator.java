/*
 * Rejects document positions that carry local products when the company attribute for that block
 * is set to "tak". A product counts as local when its index length equals the point-of-sale
 * length, read once from ProductIndexConfig in the constructor. Errors reading either setting
 * become DocumentCommitCriticalError. Finding local products raises LocalProductBlockedError,
 * which lists every offending index.
 */
package pl.peltero.business.document.commit;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.filters.IAbstractPositionsValidator;
import pl.peltero.business.towar.ProductIndexConfig;
import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;
import pl.peltero.common.companyAttributes.dao.oracle.CompanyAttributesDao;
import pl.peltero.db.ISession;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.StringTools;

/**
 * Klasa odpowiedzialna za weryfikacje towarów lokalnych na pozycjach dokumentu, gdy firma ma wlaczona blokade
 * tworzenia dokumentow z lokalnymi towarami
 */
public class LocalProductsValidator implements IAbstractPositionsValidator {
    private Integer localLength;
    private ISession session;
    private Long companyId;

    public LocalProductsValidator(ISession session, Long companyId) {
        this.session = session;
        this.companyId = companyId;
        try {
            localLength = ProductIndexConfig.pointOfSaleLength();
        } catch (Exception e) {
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }

    @Override
    public void validate(List<AbstractPosition> abstractPositions) {
        // The company attribute is read again on every validate call. If the block is off, the
        // positions are not inspected at all.
        if (!localProductBlocked(companyId))
            return;

        List<String> blockedLocalProducts = new ArrayList<>();

        for (AbstractPosition positionData : abstractPositions) {
            // Removed positions are skipped, so a local product on a removed line does not block
            // the document.
            if (positionData.isRemoved())
                continue;

            String productIndex = positionData.getProduct().getArtIndex();
            // Only the length is compared. With localLength 6, index "123456" is local and
            // "1234567" is not.
            if (productIndex.length() == localLength)
                blockedLocalProducts.add(productIndex);
        }
        // All offending indexes are collected before throwing, so one message names them all, for
        // example "[123456, 654321]" from List.toString.
        if (!blockedLocalProducts.isEmpty())
            throw new LocalProductBlockedError(Messages.tr(
                    "Towary o indeksach {0} nie mogą zostać dodane do dokumentu, gdyż są towarami lokalnymi.",
                    blockedLocalProducts.toString()));
    }

    private boolean localProductBlocked(Long companyId) {
        try (ICompanyAttributesDao dao = new CompanyAttributesDao(session)) {
            String value = dao.getAttributeValue("Blokada tworzenia dokumentów z lokalnymi towarami", companyId);
            // A missing or blank attribute means no block. Otherwise only "tak", in any letter
            // case, turns the block on.
            if (StringTools.isBlank(value))
                return false;
            return value.equalsIgnoreCase("tak");
        } catch (SQLException e) {
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }

    }
}
