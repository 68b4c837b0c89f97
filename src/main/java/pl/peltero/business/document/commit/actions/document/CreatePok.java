package pl.peltero.business.document.commit.actions.document;

import java.util.EnumSet;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitter;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.business.towar.TowarType;
import pl.peltero.business.towar.VatRates;

/**
 * Generuje dokument dostawy opakowań (POK) dla pozycji, których towary mają opakowanie.
 */
public final class CreatePok implements IOnEnd, IOnPosted {

    /**
     * Właściwy algorytm
     * 
     * @param context kontekst
     * @param cache pamięć podręczna danych
     */
    @Override
    public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
        if (checkCondition) {
            for (AbstractPosition position : cache.getResultantDocumentPositions()) {
                if (!position.isRemoved()) {
                    privateOnPosition(context, cache, position);
                }
            }
            if (docCreator != null) {
                docCreator.create();
            }
        }
    }

    /**
     * Zatwierdzenie wygenerowanego dokumentu
     * 
     * @param context kontekst
     * @param cache pamięć podręczna danych
     */
    @Override
    public void onPosted(DocumentCommitContext context, ICachedDataset cache) {
        if (commit && docCreator != null) {
            // Pod spodem konfiguracja może być modyfikowana, więc trzeba skopiować
            // konfiguracje aktualnie dokumentowanego dokumentu, by niczego z niej nie stracić
            IDocumentCommitConfig config = (IDocumentCommitConfig)context.getConfig().clone();
            config.setCommitPathIgnored(Boolean.TRUE);

            DocumentCommitter commiter = new DocumentCommitter(context.getSession(), context.getLogger(), context.getHistoryChangesLogger());
            commiter.commit(
                    docCreator.getHeader().getDokRef(),
                    context.getUserRef(),
                    context.getLocationRef(),
                    context.getCommitTime(),
                    config);
        }
    }

    /**
     * Moduł przetwarzania pozycji
     * 
     * @param context kontekst
     * @param cache pamięć podręczna danych
     * @param position dane pozycji
     */
    private void privateOnPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position) {
        Product t = cache.getProduct(position.getTowarRef());
        if (t.getOpakRef() == null) {
            return; // towar nie ma opakowania
        }
        Product opak = cache.getProduct(t.getOpakRef());
        TowarType packageType = TowarType.getTowarType(opak.getTyp());
        if (!EnumSet.of(TowarType.OPAKOWANIE, TowarType.NOSNIK).contains(packageType)) {
            return; // opakowanie nie jest typu opakowanie ani nośnik
        }
        AbstractPosition p = cache.getAbstractPositionCache().newAbstractPosition(AbstractPositionType.DokPoz);
        p.setProduct(opak);
        p.setVat(opak.getVat());
        p.setCenaDet(opak.getCenaSprzed());
        p.setZmianaStanu(1);
        p.setIlosc(position.getIlosc());
        p.setPoprIlosc(position.getPoprIlosc());
        p.setIloscPozostala(position.getIlosc());
        p.setSourcePosition(position);
        p.setMaxIlosc(position.getMaxIlosc());
        // cena netto wynikająca z ceny detalicznej
        Double purchasePrice = VatRates.getInstance().get(opak.getVat()).getNetFromGross(opak.getCenaSprzed(), 4);
        p.setCenaZak(purchasePrice);
        p.setCenaPrzedRab(purchasePrice);

        if (docCreator == null) {
            docCreator = createDocumentCreator(context, cache);
        }
        docCreator.createPosition(p);
    }

    /**
     * Tworzenie nowego nagłówka
     * 
     * @param context kontekst
     * @param cache pamięć podręczna danych
     * @return obiekt odpowiedzialny za tworzenie dokumentu docelowego
     */
    private DocumentCreator createDocumentCreator(DocumentCommitContext context, ICachedDataset cache) {
        docCreator = new DocumentCreator(context, cache);

        DocumentHeader header = cache.getDocumentHeader();        

        // Nagłówek dokumentu docelowego
        DocumentHeader h = cache.getDocumentHeaderCache().newDocumentHeader();
        h.setType(DocumentTypes.PackageDelivery.docType());
        h.setFirmaRef(header.getFirmaRef());
        h.setSourceHeader(header);
        h.setDataRefer(header.getDataRefer());
        h.setNumerRefer(header.getNumerRefer());
        h.setDataDok(header.getDataDok());
        h.setAccountingPeriod(header.getAccountingPeriod());
        h.setReceiveDate(header.getReceiveDate());
        h.setPlatnoscRef(header.getPlatnoscRef());
        docCreator.createHeader(h);
        return docCreator;
    }

    /**
     * Czy zatwierdzić wygenerowanego potomka?
     * 
     * @param commit Czy zatwierdzić wygenerowanego potomka?
     */
    public void setCommit(Boolean commit) {
        this.commit = commit;
    }

   
    /**
     * Obiekt tworzący dokument docelowy
     */
    private DocumentCreator docCreator;
    
    /**
     * Czy zatwierdzac dokument?
     */
    private Boolean commit = Boolean.FALSE;
    
   
    /**
     * Czy sprawdzic warunek dla POKu
     */
    private Boolean checkCondition;

	public void setCheckCondition(Boolean checkCondition) {
		this.checkCondition = checkCondition;
	}
    
    
    
}
