package pl.peltero.business.document.commit.actions.document;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.business.document.DocumentPositionInfoTypes;
import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitter;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.document.commit.filters.IAbstractPositionsFilter;
import pl.peltero.business.document.commit.filters.IAbstractPositionsValidator;
import pl.peltero.business.document.commit.filters.ProductActivityStatusValidator;
import pl.peltero.business.document.commit.filters.ValidStockPositionsFilter;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;
import pl.peltero.business.document.commit.misc.AbstractPositionInfoCopier;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.business.document.commit.misc.FieldCopier;
import pl.peltero.business.document.commit.misc.ProductActivityStatusPredicate;
import pl.peltero.business.document.commit.misc.ReferenceDocumentVerifier;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.ISession;
import pl.peltero.tools.Assert;
import pl.peltero.tools.Tools;

/**
 * Generuje dokument PZ z pozycji dokumentu rezultatowego.
 */
public final class CreatePz implements IOnStart, IOnEnd, IOnPosted {

    /**
     * Inicjalizacja modułów wybierających nagłówki i pozycje
     * 
     * @param context kontekst
     * @param cache pamięć podręczna danych
     */
    @Override
    public void onStart(DocumentCommitContext context, ICachedDataset cache) {
        abstractPositionChooser = new AbstractPositionChooser(cache.getAbstractPositionCache());
        documentHeaderChooser = new DocumentHeaderChooser(cache.getDocumentHeaderCache());
    }
    
    /**
     * Właściwy algorytm
     * 
     * @param context kontekst
     * @param cache pamięć podręczna danych
     */    
    @Override
    public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
        if (!generate) {
            return;
        }
        //usuwanie pozycji, których nie chcemy przekazać do PZ na podstawie filtra
        List<AbstractPosition> positions = positionsFilter.filter(cache.getResultantDocumentPositions());
        IAbstractPositionsValidator positionsValidator = new ProductActivityStatusValidator(
                productActivityStatusPredicate, increasingQuantityDisallowed, context.getSession());
        positionsValidator.validate(positions);
        for (AbstractPosition positionData : positions) {
            Assert.assertFalse(positionData.isWritable());
            if (positionData.isRemoved()) {
                continue;
            }
            privateOnPosition(context, cache, positionData);
        }
        revertQuantities(context.getSession(), cache);

        if (docCreator != null) {
            docCreator.create();
        }
        
    }
    
   

    @Override
    public void onPosted(DocumentCommitContext context, ICachedDataset cache) {
        if (docCreator != null) {
            // numer dokumentu źródłowego nadaje AssignDocumentNumber dopiero po utworzeniu PZ
            docCreator.getHeader().setNumerRefer(cache.getDocumentHeader().getNumer());
            cache.updateDocumentHeader(docCreator.getHeader());
        }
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
    

   
	


	public void setCommit(Boolean commit) {
		this.commit = commit;
	}
    
    public void setPzSubType(Integer pzSubType) {
		this.pzSubType = pzSubType;
	}
    
	/**
	 * Rezultatowy dokument z którego "wybrać" rejestr finansowy referencji PZ.
	 * 
	 * @param lookupByForFinans
	 */
	public void setLookupByForFinans(String lookupByForFinans) {
		this.lookupByForFinans = lookupByForFinans;
	}

	/**
	 * Rezultatowy dokument z którego "wybrać" rejestr magazynowy referencji PZ.
	 * 
	 * @param lookupByForMagaz
	 */
	public void setLookupByForMagaz(String lookupByForMagaz) {
		this.lookupByForMagaz = lookupByForMagaz;
	}
	
	/**
	 * Rezultatowy dokument z którego "wybrać" rejestr źródłowy referencji PZ.
	 * 
	 * @param lookupByForSource
	 */	
	public void setLookupByForSource(String lookupByForSource) {
		this.lookupByForSource = lookupByForSource;
	}
	
	
	
	/**
	 * Rezultatowa pozycja z której "wybrać" pozycję rejestru finansowego dokumentu PZ.
	 * 
	 * @param lookupByForFinansPos
	 */
	public void setLookupByForFinansPos(String lookupByForFinansPos) {
		this.lookupByForFinansPos = lookupByForFinansPos;
	}

	/**
	 * Rezultatowa pozycja z której "wybrać" pozycję rejestru magazynowego dokumentu PZ.
	 * 
	 * @param lookupByForMagazPos
	 */
	public void setLookupByForMagazPos(String lookupByForMagazPos) {
		this.lookupByForMagazPos = lookupByForMagazPos;
	}
	
	/**
	 * Rezultatowa pozycja z której "wybrać" pozycję rejestru źródłowego dokumentu PZ.
	 * 
	 * @param lookupByForSourcePos
	 */
	public void setLookupByForSourcePos(String lookupByForSourcePos) {
		this.lookupByForSourcePos = lookupByForSourcePos;
	}	
	
	/**
	 * Możemy ustawić filtr na dane pozycji, by tylko z niektórych
	 * wygenerować dokument docelowy
	 * 
	 * @param positionsFilter filtr
	 */
	public void setPositionsFilter(IAbstractPositionsFilter positionsFilter) {
		Assert.assertTrue(
				positionsFilter instanceof ValidStockPositionsFilter,
				"Filtr pozycji musi dziedziczyć z ValidStockPositionsFilter");
		this.positionsFilter = positionsFilter;
	}

	/**
	 * Czy generować PZ?
	 * 
	 * @param generate flaga
	 */
	public void setGenerate(Boolean generate) {
		this.generate = generate;
	}	

	/**
	 * Moduł kopiowania/konwersji wartości pól pozycji źródłowej do generowanej docelowej pozycji PZ
	 * 
	 * @param copyPositions supporter konwersji
	 */
	public void setCopyPositions(FieldCopier copyPositions) {
		this.copyPositions = copyPositions;
	}	
	
	public void setUseProductVatRate(Boolean useProductVatRate) {
		this.useProductVatRate = useProductVatRate;
	}

    public void setProductActivityStatusPredicate(ProductActivityStatusPredicate predicate) {
        productActivityStatusPredicate = predicate;
    }
    
    

    public void setRevertQuantitiesToImported(ICondition revertQuantitiesToImported) {
        this.revertQuantitiesToImported = revertQuantitiesToImported;
    }
	
	

	public void setIncreasingQuantityDisallowed(Boolean increasingQuantityDisallowed) {
        this.increasingQuantityDisallowed = increasingQuantityDisallowed;
    }

    /**
	 * Tworzymy PZ (jeśli potrzeba)
	 * 
	 * @param context kontekst
	 * @param cache pamięć podręczna danych
	 * @return Creator dokumentu docelowego
	 */
	private DocumentCreator createDocumentCreator(DocumentCommitContext context, ICachedDataset cache) {
		docCreator = new DocumentCreator(context, cache);

		DocumentHeader originalDocumentHeader = cache.getDocumentHeader();

		DocumentHeader pzDocumentHeader = cache.getDocumentHeaderCache().newDocumentHeader(); 
		pzDocumentHeader.setType(new DocumentType(Integer.valueOf(8), pzSubType));
		pzDocumentHeader.setFirmaRef(originalDocumentHeader.getFirmaRef());
		pzDocumentHeader.setDataRefer(originalDocumentHeader.getDataDok());
		pzDocumentHeader.setDataDok(context.getCommitDate());
		pzDocumentHeader.setAccountingPeriod(originalDocumentHeader.getAccountingPeriod());
		pzDocumentHeader.setReceiveDate(originalDocumentHeader.getReceiveDate());
		pzDocumentHeader.setDokBrutto(originalDocumentHeader.getDokBrutto());

		pzDocumentHeader.setFinansHeader(documentHeaderChooser.choose(originalDocumentHeader, lookupByForFinans));
		pzDocumentHeader.setMagazHeader(documentHeaderChooser.choose(originalDocumentHeader, lookupByForMagaz));
		pzDocumentHeader.setSourceHeader(documentHeaderChooser.choose(originalDocumentHeader, lookupByForSource));
		pzDocumentHeader.setAccountingPeriod(originalDocumentHeader.getAccountingPeriod());
		pzDocumentHeader.setReceiveDate(context.getCommitDate());
		pzDocumentHeader.setZamowRef(originalDocumentHeader.getZamowRef());
		copyDocumentInfo(pzDocumentHeader, originalDocumentHeader);
		
		docCreator.createHeader(pzDocumentHeader);
		
		return docCreator;
	}
	
	/**
	 * Kopiuje parametr {@link DocumentInfoTypes#CreateSurplusShortageDocuments}
	 * z dokumentu źródłowego do docelowego.
	 */
	private void copyDocumentInfo(DocumentHeader destination, DocumentHeader source) {
		String sourceDocInfoValue = source.getDocumentInfoCollection()
		    .getDocumentInfo(DocumentInfoTypes.CreateSurplusShortageDocuments).getValue();

		destination.getDocumentInfoCollection()
		    .getDocumentInfo(DocumentInfoTypes.CreateSurplusShortageDocuments)
		    .setValue(sourceDocInfoValue);
	}

	/**
	 * Moduł przetwarzania pozycji
	 * 
	 * @param context kontekst
	 * @param cache pamięć podręczna danych
	 * @param positionData dane pozycji
	 */
	private void privateOnPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition positionData) {
        Assert.assertFalse(positionData.isWritable());
	    if (ReferenceDocumentVerifier.checkReferenceStockPositionExists(context.getSession(), positionData.getRef())) {
	        return; // PZ na ilość rozliczoną już istnieje
	    }
	    
        Product product = cache.getProduct(positionData.getTowarRef());
        
		
		AbstractPosition p = cache.getAbstractPositionCache().newAbstractPosition(AbstractPositionType.DokPoz);
		AbstractPosition position = cache.getAbstractPositionCache().getFilledAbstractPosition(positionData.getPositionType(), positionData.getRef());
        
		p.setProduct(product);
		p.setVat(convertVatRateIfNeeded(positionData, product).toInt());
		p.setZmianaStanu(1);
		
		p.setIlosc(positionData.getIlosc());
		p.setPoprIlosc(positionData.getIlosc());
		p.setMaxIlosc(positionData.getMaxIlosc());
		p.setIloscPozostala(positionData.getIlosc());
		p.setCenaZak(positionData.getCenaZak());

		p.setSourcePosition(position);
		
		p.setCenaDet(positionData.getCenaDet());
		p.setJmSprz(positionData.getJmSprz());
		
		p.setCenaZakBrutto(calculateGrossPurchasePriceIfNeeded(positionData, product));
		
		p.setFinansPosition(abstractPositionChooser.choose(position, lookupByForFinansPos));
		p.setMagazPosition(abstractPositionChooser.choose(position, lookupByForMagazPos));
		p.setSourcePosition(abstractPositionChooser.choose(position, lookupByForSourcePos));
		
		p.setZamowPozRef(positionData.getZamowPozRef());
		p.setPurchaseUnitCapacity(positionData.getPurchaseUnitCapacity());
		
		
		if (copyPositions != null) {
			copyPositions.copyFields(p, positionData);
		}
		
		copyPositionInfos(p, positionData);

		// Tworzymy lub pobieramy PZ. Czynimy to w tym miejscu, a nie na poczatku,
		// aby PZ powstał tylko wtedy, gdy ma choć jedną pozycję.
		DocumentCreator docCreator = getDocumentCreator(context, cache);
		docCreator.createPosition(p);

		
		// W pozycji rejestru finansowego powinna znaleźć sie referencja na pozycję w rejestrze magazynowym, 
		// jeśli ta referencja dla finansowego nie ustawiona, ustaw referencję do magazynowego. 
		// Gdy jest kilka pozycji r.magaz dla jednej pozycji r.finansowego, przypisana zostaje pierwsza z nich.
		if (p.getFinansPosition() != null) {
			AbstractPosition finansPos = cache.getAbstractPositionCache().getAbstractPosition(AbstractPositionType.DokPoz, p.getFinansPosition().getRef());
			if (finansPos.getMagazPosition() == null) {
				finansPos.setMagazPosition(p);
			}
		}
	}
	
	private void copyPositionInfos(AbstractPosition destination, AbstractPosition source) {
		Set<String> types = new HashSet<String>();
		types.add(DocumentPositionInfoTypes.PROMOTION_ID_FOR_NEW_SALE_CONDITION.getType());
		AbstractPositionInfoCopier.copyInfos(destination, source, types);
	}
	
	private DocumentCreator getDocumentCreator(DocumentCommitContext context, ICachedDataset cache) {
		if (docCreator == null) {
			docCreator = createDocumentCreator(context, cache);
		}
		return docCreator;
	}
	
	/**
	 * Stawka VAT z pozycji źródłowej lub, gdy ustawiono useProductVatRate, z produktu.
	 */
	private VatRate convertVatRateIfNeeded(AbstractPosition positionData, Product product) {
		VatRate result = VatRates.getInstance().get(positionData.getVat().intValue());
		
		if (useProductVatRate) {
			result = VatRates.getInstance().get(product.getVat());
		}
		
		return result;
	}
	
	/**
	 * Cena zakupu brutto z pozycji źródłowej lub, gdy ustawiono useProductVatRate,
	 * wyliczona z ceny netto i stawki VAT produktu.
	 */
	private Double calculateGrossPurchasePriceIfNeeded(AbstractPosition positionData, Product product) {
		Double result = positionData.getCenaZakBrutto();
		
		if (useProductVatRate) {
			VatRate vatRate = VatRates.getInstance().get(product.getVat());
			result = Tools.round(positionData.getCenaZak() * (1 + vatRate.doubleValue()), 4);
		}
		
		return result;
	}
	
	/**
	 * Jeśli warunek jest spełniony, przywróć ilości pozycji przekazanych do PZ do ilości maksymalnych
	 * 
	 * @param session session
	 * @param cache cache
	 */
	private void revertQuantities(ISession session, ICachedDataset cache) {
	    if (!revertQuantitiesToImported.check()) {
	        return;
	    }
	    
	    for (AbstractPosition position : cache.getResultantDocumentPositions()) {
            if (!positionsFilter.acceptPositionData(position) || position.isRemoved()) { // żebyśmy przypadkiem czegoś nie przywrócili, co nie miało trafić do PZ
                continue;                
            }
            Double quantity = position.getMaxIlosc();
            if (quantity == null) {
                quantity = 0.0d;
            }
            position.setIlosc(quantity);
            position.setPoprIlosc(quantity);
            position.setIloscPozostala(quantity);
        }
    }


	
	/**
	 * Czy generować PZ?
	 */
	private Boolean generate = Boolean.FALSE;
	/**
	 * Czy zatwierdzac dokument?
	 */
	private Boolean commit = Boolean.FALSE;
	
	/**
	 * Obiekt tworzący dokument docelowy
	 */
	private DocumentCreator docCreator;

	/**
	 * Podtyp PZ
	 */
	private Integer pzSubType;
	
	/**
	 * Moduł wybierający nagłówki źródłowy, rejestr magazynowy i finansowy
	 */
	private DocumentHeaderChooser documentHeaderChooser;
	
	/**
	 * Algorytm nawigacyjny przy wybieraniu nagłówków rejestru finansowego,
	 * magazynowego i źródłowego dla PZ.
	 */
	private String lookupByForFinans;
	private String lookupByForMagaz;
	private String lookupByForSource;
	
	private AbstractPositionChooser abstractPositionChooser;
	
	/**
	 * Algorytm nawigacyjny: jak wyżej
	 */
	private String lookupByForFinansPos;
	private String lookupByForMagazPos;
	private String lookupByForSourcePos;
	
	/**
	 * Filtr pozycji źródłowych do generowania PZ. 
	 */
	private IAbstractPositionsFilter positionsFilter = new ValidStockPositionsFilter();
	
	private FieldCopier copyPositions;	
	
	/**
	 * Czy brać stawkę VAT z produktu zamiast z pozycji źródłowej?
	 * 
	 * Domyślnie: false
	 */
	private Boolean useProductVatRate = Boolean.FALSE;
	
	private ProductActivityStatusPredicate productActivityStatusPredicate;

	private ICondition revertQuantitiesToImported = ICondition.FALSE_CONDITION;

	
	private Boolean increasingQuantityDisallowed = false;	


}
