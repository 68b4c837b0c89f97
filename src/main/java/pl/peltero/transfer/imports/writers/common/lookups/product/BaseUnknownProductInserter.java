/*
 * Shared base for inserters that create products missing from the database. It holds the import
 * direction, session and user id given by the subclass constructor. It lazily reads the
 * incomplete-group grindex from setup and creates that group through a GroupPath. This class never
 * assigns groupPath, so a subclass must set it before createIncompleteGroup is called; close
 * releases only that group path.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

import java.sql.SQLException;

import pl.peltero.business.firma.ImportDirection;
import pl.peltero.db.ISession;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.writers.common.GroupPath;

/**
 * Bazowa klasa dla tworzenia towarów niekompletnych i towarów technicznych.
 */
public abstract class BaseUnknownProductInserter implements IUnknownProductInserter {
	/**
	 * Name given to the incomplete-product group whenever createIncompleteGroup creates it.
	 */
	protected static final String incompleteGroupName = "GRUPA_TOWARÓW_NIEKOMPLETNYCH";
	
	/**
	 * Trimmed grindex cached after the first successful initIncompleteGroupGrindex; while
	 * non-null, the setup key is not read again.
	 */
	protected String incompleteGroupGrindex;
	/**
	 * Assigned only by subclasses, for example only in the fromHq direction of
	 * HqUnknownProductInserter.
	 */
	protected GroupPath groupPath;

	/**
	 * Starts false until a subclass copies the setup flag in through the setter.
	 */
	private boolean createIncompleteProductEnabled;
	protected ImportDirection importDirection;

	protected Long userId;
	protected ISession session;
	
	BaseUnknownProductInserter (ImportDirection importDirection, ISession session, Long userId) {
		this.importDirection = importDirection;
		this.session = session;
		this.userId = userId;
	}

	/**
	 * Returns at once once cached. A blank setup value raises a RuntimeException, so missing
	 * configuration is reported when the group is first needed rather than at construction.
	 */
	protected void initIncompleteGroupGrindex() throws SQLException {
		if (incompleteGroupGrindex != null) return;

		String grindex = new NewSetupKey().
				get("Parametry programu", "Importy", "Towary", "Zakładanie towaru niekompletnego", "Indeks grupy").
				getString();

		if (StringTools.isBlank(grindex)) 
			throw new RuntimeException("Brak indeksu grupy towarów niekompletnych w kluczu: "+
					"Parametry programu -> Towary -> Zakładanie towaru niekompletnego -> Indeks grupy");

		incompleteGroupGrindex = grindex.trim();
	}

	/**
	 * Zakłada grupę towarów niekompletnych o indeksie z ustawień programu.
	 */
	protected void createIncompleteGroup() throws SQLException {
		// The grindex must be loaded first because create receives the cached field.
		initIncompleteGroupGrindex();
		groupPath.create(incompleteGroupGrindex, incompleteGroupName);
	}

	protected ImportDirection getImportDirection() {
		return importDirection;
	}

	protected Long getUserId() {
		return userId;
	}

	protected boolean getCreateIncompleteProductEnabled() {
		return createIncompleteProductEnabled;
	}

	protected void setCreateIncompleteProductEnabled(boolean createIncompleteProductEnabled) {
		this.createIncompleteProductEnabled = createIncompleteProductEnabled;
	}

	@Override 
	public void close() throws Exception {
		ResourceCloser.close(groupPath);
	}	
}
