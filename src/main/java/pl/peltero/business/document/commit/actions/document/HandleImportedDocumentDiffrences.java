/*
 * Splits each imported position's quantity into its original part and a difference, and posts the
 * difference on separate surplus or shortage documents. onStart walks the non-removed resultant
 * positions and resets each one to its original quantity. For each nonzero difference it builds a
 * new position and adds it to a DocumentCreator chosen by document type and creation type, then
 * creates all the documents at once. onPosted later commits every document held in
 * documentCreators, so it must run after onStart on the same instance, and the setters must be
 * called before onStart.
 */
package pl.peltero.business.document.commit.actions.document;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitter;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.config.actions.DocCreationType;
import pl.peltero.business.document.commit.config.actions.IImportedDocumentDifferencesConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.business.document.commit.misc.FieldCopier;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.tools.Tools;

public final class HandleImportedDocumentDiffrences implements IOnStart, IOnPosted{

	@Override
	public void onStart( DocumentCommitContext context, ICachedDataset cache ) {

		// Cleared before the enabled check, so a disabled run leaves the map empty and the
		// following onPosted commits nothing from an earlier run.
		documentCreators.clear();

		if( !configuration.isEnabled( context.getSession(), cache.getDocumentHeader() ) ) return;

		// Both choosers are built from this commit's caches, so they are rebuilt on each enabled
		// start rather than kept between runs.
		abstractPositionChooser = new AbstractPositionChooser( cache.getAbstractPositionCache() );
		documentHeaderChooser = new DocumentHeaderChooser( cache.getDocumentHeaderCache() );

		for( AbstractPosition position : cache.getResultantDocumentPositions() ){
			if( !position.isRemoved() )
				privateOnPosition( context, cache, position );
		}

		// Creation waits until every position has been handled, so each document already holds all
		// of its positions when create() runs.
		for( LinkedList<DocumentCreator> lists : documentCreators.values() ){
			for( DocumentCreator creator : lists ){
				creator.create();
			}
		}
	}

	@Override
  public void onPosted( DocumentCommitContext context, ICachedDataset cache ) {
		// Returns before any work when committing is turned off, which leaves the created
		// documents uncommitted.
		if( !configuration.commitDocument() ) return;

		for( LinkedList<DocumentCreator> lists : documentCreators.values() ){
			for( DocumentCreator creator : lists ){
				// Each document gets its own clone, so marking the commit path as ignored leaves
				// the context's config unchanged for the commit still running.
				IDocumentCommitConfig config = (IDocumentCommitConfig) context.getConfig().clone();
				config.setCommitPathIgnored( Boolean.TRUE );

				DocumentCommitter commiter = new DocumentCommitter( context.getSession(), context.getLogger(), context.getHistoryChangesLogger() );
				// The reference passed here comes from the header built in createDocumentCreator,
				// so one commit runs for each creator in the map.
				commiter.commit( creator.getHeader().getDokRef(), context.getUserRef(), context.getLocationRef(), context.getCommitTime(), config  );
			}
		}
  }

	/**
	 * Computes the difference between the completed and the original quantity and queues a new
	 * signed position for it.
	 */
	private void privateOnPosition( DocumentCommitContext context, ICachedDataset cache, AbstractPosition position ){
		Product product = cache.getProduct( position.getTowarRef() );

		// A missing maximum quantity counts as zero, so the whole completed quantity becomes the
		// difference.
		double originalQuantity = 0D;
		if( position.getMaxIlosc() != null )
			originalQuantity = Tools.round( position.getMaxIlosc(), 3 );

    double quantityCompleted = Tools.round( position.getIlosc(), 3 );
    // Worked example: maximum quantity 10 and completed quantity 12.5 give a difference of 2.5, a
    // surplus; a completed quantity of 8 gives -2, a shortage.
    double newPositionQuantity = Tools.round( quantityCompleted - originalQuantity, 3 );

    // The position is reset before the limit and zero checks, so it keeps its original quantity
    // even when no difference document is made.
    if( position.getMaxIlosc() == null ){
    	position.setIlosc( 0D );
    	position.setPoprIlosc( 0D );
    	position.setIloscPozostala( 0D );
    }
    else{
      position.setIlosc( originalQuantity );
      position.setPoprIlosc( originalQuantity );
      position.setIloscPozostala( originalQuantity );
    }

		final Double limitValue = configuration.getLimitValueDifference();
		if( limitValue != null ){
			// The absolute value treats surpluses and shortages alike, and a purchase price must
			// be present whenever a limit is set. Example: a difference of 2.5 at a price of 4.00
			// gives 10.00, which a limit of 5 rejects.
			double differenceValue = Math.abs( Tools.round( ( newPositionQuantity * position.getCenaZak().doubleValue() ), 2 ) );
			if( differenceValue > limitValue ) return;
		}
		// Rounding to three places turns tiny differences such as 0.0004 into zero, so they are
		// skipped.
		if( newPositionQuantity == 0D ) return;

		AbstractPosition newPosition = cache.getAbstractPositionCache().newAbstractPosition( AbstractPositionType.DokPoz );
		newPosition.setProduct( product );
		newPosition.setIlosc( newPositionQuantity );
		newPosition.setPoprIlosc( newPositionQuantity );
		newPosition.setIloscPozostala( newPositionQuantity );
    // The new position's quantities stay signed, so a shortage carries a negative quantity
    // together with a stock change of -1.
    newPosition.setMaxIlosc( newPositionQuantity );
		newPosition.setCenaZak( position.getCenaZak() );
		newPosition.setCenaDet( position.getCenaDet() );
		newPosition.setVat( position.getVat() );
		newPosition.setJmSprz( position.getJmSprz() );
		newPosition.setFinansPosition( position );
		newPosition.setZmianaStanu( newPositionQuantity > 0D ? 1 : -1 );

		newPosition.setFinansPosition( abstractPositionChooser.choose( position, lookupByForFinansPos ) );
		newPosition.setMagazPosition( abstractPositionChooser.choose( position, lookupByForMagazPos ) );
		newPosition.setSourcePosition( abstractPositionChooser.choose( position, lookupByForSourcePos ) );

    newPosition.setBrutto( position.getBrutto() );

		DocumentCreator creator;
		// A positive difference goes on a surplus document and a negative one on a shortage
		// document, each keyed by its configured type and subtype.
		if( newPositionQuantity > 0D ){
			creator = getDocumentCreator( context, cache, new DocumentType( surplusDocumentType, surplusDocumentSubType ), configuration.getSurplusCreationType() );
		}
		else{
			creator = getDocumentCreator( context, cache, new DocumentType( shortageDocumentType, shortageDocumentSubType ), configuration.getShortageCreationType() );
		}

		creator.createPosition( newPosition );
	}

	/**
	 * With SingleDocumentForSupply, every difference of one type shares the first creator in its
	 * list. Any other creation type starts a new document for each position, so three shortages
	 * give three documents.
	 */
	private DocumentCreator getDocumentCreator( DocumentCommitContext context, ICachedDataset cache, DocumentType documentType, DocCreationType creationType ){
		if( ! documentCreators.containsKey( documentType ) ) documentCreators.put( documentType, new LinkedList<DocumentCreator>() );

		if( creationType == DocCreationType.SingleDocumentForSupply ){
			LinkedList<DocumentCreator> documentCreatorsList = documentCreators.get( documentType );
			if( documentCreatorsList.isEmpty() ){
				DocumentCreator creator = createDocumentCreator( context, cache, documentType );
				documentCreatorsList.add( creator );
				return creator;
			}
			else
				return documentCreatorsList.get( 0 );
		}
		else{
			DocumentCreator creator = createDocumentCreator( context, cache, documentType );
			documentCreators.get( documentType ).add( creator );

			return creator;
		}
	}

	/**
	 * Builds a header that takes the source document's date and references and links it to the
	 * finance, warehouse and source headers found by the lookup keys. Its commit path comes from
	 * the type definition, and the optional field copier runs after these fields are set.
	 */
	private DocumentCreator createDocumentCreator( DocumentCommitContext context, ICachedDataset cache, DocumentType documentType ){
		DocumentCreator docCreator = new DocumentCreator( context, cache );
		DocumentHeader header = cache.getDocumentHeader();

		DocumentHeader h = cache.getDocumentHeaderCache().newDocumentHeader();

		h.setType( new DocumentType( documentType.getType(), documentType.getSubType() ) );
		h.setDataDok( header.getDataDok() );
		h.setNumerRefer( header.getNumerRefer() );
		h.setDataRefer( header.getDataRefer() );

		h.setFinansHeader( documentHeaderChooser.choose( header, lookupByForFinans ) );
		h.setMagazHeader( documentHeaderChooser.choose( header, lookupByForMagaz ) );
		h.setSourceHeader( documentHeaderChooser.choose( header, lookupByForSource ) );

		final DocumentTypeDefinition def = DocumentTypeDefinitions.getInstance().get( h.getType() );
		h.setCommitPath( def.getCommitPath() );

		if( copyHeader != null ){
			copyHeader.copyFields( h, header );
		}

		docCreator.createHeader( h );

		return docCreator;
	}
	/**
	 * This map is cleared and filled in onStart, and read again in onPosted.
	 */
	private Map<DocumentType, LinkedList<DocumentCreator>> documentCreators = new HashMap<>();
	private DocumentHeaderChooser documentHeaderChooser;
	private AbstractPositionChooser abstractPositionChooser;

	private IImportedDocumentDifferencesConfig configuration;

	/**
	 * Lookup keys that the choosers use to find the related headers for a new document and the
	 * related positions for a new position.
	 */
	private String lookupByForFinans;
	private String lookupByForMagaz;
	private String lookupByForSource;
	private String lookupByForFinansPos;
	private String lookupByForMagazPos;
	private String lookupByForSourcePos;
	/**
	 * Type and subtype pairs that form the DocumentType keys of documentCreators.
	 */
	private Integer surplusDocumentType;
	private Integer surplusDocumentSubType;
	private Integer shortageDocumentType;
	private Integer shortageDocumentSubType;

	private FieldCopier copyHeader;

	public void setConfiguration( IImportedDocumentDifferencesConfig configuration ) {
  	this.configuration = configuration;
  }

  public void setLookupByForFinans( String lookupByForFinans ) {
  	this.lookupByForFinans = lookupByForFinans;
  }

  public void setLookupByForMagaz( String lookupByForMagaz ) {
  	this.lookupByForMagaz = lookupByForMagaz;
  }

  public void setLookupByForSource( String lookupByForSource ) {
  	this.lookupByForSource = lookupByForSource;
  }

  public void setLookupByForFinansPos( String lookupByForFinansPos ) {
  	this.lookupByForFinansPos = lookupByForFinansPos;
  }

  public void setLookupByForMagazPos( String lookupByForMagazPos ) {
  	this.lookupByForMagazPos = lookupByForMagazPos;
  }

  public void setLookupByForSourcePos( String lookupByForSourcePos ) {
  	this.lookupByForSourcePos = lookupByForSourcePos;
  }

  public void setSurplusDocumentType( Integer type ) {
  	this.surplusDocumentType = type;
  }

  public void setSurplusDocumentSubType( Integer subType ) {
  	this.surplusDocumentSubType = subType;
  }

  public void setShortageDocumentType( Integer type ) {
  	this.shortageDocumentType = type;
  }

  public void setShortageDocumentSubType( Integer subType ) {
  	this.shortageDocumentSubType = subType;
  }

	public void setCopyHeader( FieldCopier copyHeader ){
		this.copyHeader = copyHeader;
	}

}
