/*
 * Builds an extra document position for the package product linked to a source position's product,
 * using the shared cache for product lookup and position creation. Nothing is built unless a
 * linked product reference exists and that product's type is OPAKOWANIE or NOSNIK. Quantities are
 * the source's scaled by the product's linked quantity, and prices come from the package's selling
 * price.
 */
package pl.peltero.business.document.commit.misc;

import java.util.EnumSet;
import java.util.Optional;

import lombok.NonNull;

import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.towar.TowarType;
import pl.peltero.business.towar.VatRates;

public class LinkedProductPositionCreator {
    
    public static Optional<AbstractPosition> createLinkedProductPosition(@NonNull ICachedDataset cache, @NonNull AbstractPosition position) {
        
        Product product = cache.getProduct(position.getTowarRef());
        // Without a linked reference there is nothing to add.
        if (product.getOpakRef() == null)
            return Optional.empty();
        
        Product opak = cache.getProduct(product.getOpakRef());
        TowarType packageType = TowarType.getTowarType(opak.getTyp());
        if (!EnumSet.of(TowarType.OPAKOWANIE, TowarType.NOSNIK).contains(packageType)) {
            return Optional.empty();
        }
        
        AbstractPosition p = cache.getAbstractPositionCache().newAbstractPosition(AbstractPositionType.DokPoz);
        
        // A null linked quantity counts as 1; for example, source quantity 6 with linked quantity
        // 2 gives 12.
        int linkedProductQuantity = (product.getLinkedProductQuantity() == null) ? 1 : product.getLinkedProductQuantity();
        
        p.setProduct(opak);
        p.setVat(opak.getVat());
        p.setCenaDet(opak.getCenaSprzed());
        p.setIlosc(position.getIlosc() * linkedProductQuantity);
        p.setPoprIlosc(position.getPoprIlosc() * linkedProductQuantity);
        // Remaining quantity starts from the uncorrected scaled quantity, not from the corrected
        // one.
        p.setIloscPozostala(position.getIlosc() * linkedProductQuantity);
        p.setSourcePosition(position);
        // A null maximum stays null rather than being scaled.
        p.setMaxIlosc(position.getMaxIlosc() == null ? null : position.getMaxIlosc() * linkedProductQuantity);
        
        int purchasePricePrecision = 4;
        // The purchase price is the net value of the gross selling price at the package's VAT
        // rate, computed at precision 4.
        double purchasePrice = VatRates.getInstance().get(opak.getVat()).getNetFromGross(opak.getCenaSprzed(), purchasePricePrecision);
        p.setCenaZak(purchasePrice);
        
        return Optional.of(p);
    }
    
}
