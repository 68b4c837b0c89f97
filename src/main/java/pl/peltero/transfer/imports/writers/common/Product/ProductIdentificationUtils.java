/*
 * Decides whether an imported product should replace a matching local one by comparing the
 * organization levels derived from their indexes. It also writes translated warnings about such
 * replacements and about PLU codes a new product could not take, all through the logger given to
 * the constructor.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.sql.SQLException;
import java.util.stream.Collectors;

import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.common.ILogger;
import pl.peltero.i18n.Messages;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.common.IDBPluContainer;

public class ProductIdentificationUtils {

	private ILogger logger;

	public ProductIdentificationUtils(ILogger logger) {
		this.logger = logger;
	}

	/**
	 * Returns false when no level can be derived from the imported index. Otherwise the imported
	 * product wins only if its level is higher than the local product's level.
	 */
	public boolean updateLocalProduct(DBObject databaseProduct, Towar importedProduct) throws SQLException {
		OrganizationLevel dbProductLevel = OrganizationLevel.getLevel(databaseProduct.getString("sartindex"));
		OrganizationLevel importedProductLevel = OrganizationLevel.getLevel(importedProduct.getSartindex());
		if(importedProductLevel == null)
			return false;
		return importedProductLevel.isHigherThan(dbProductLevel);
	}

	/**
	 * In the message, {0} is the imported name, {1} the local name (used twice), {2} the local
	 * index and {3} the imported index.
	 */
	public void logZidentyfikowanyJako(Towar importedProduct, DBObject databaseProduct) {
		logger.logWarning(Messages.tr(
			"Importowany towar \"{0}\" został zidentyfikowany jako towar \"{1}\".\n" +
			"Towar lokalny \"{1}\" o indeksie {2} został zastąpiony towarem \"{0}\" o indeksie {3}.",
			 importedProduct.getSnazwa(), 
			 databaseProduct.getString("snazwa"), 
			 databaseProduct.getString("sartindex"), 
			 importedProduct.getSartindex()
		));
	}
	

	/**
	 * Joins the PLU codes with ", ", so codes 100 and 200 give "100, 200". The first message ends
	 * mid-sentence and is completed either with the owning product's name and index, or with a
	 * generic phrase when pluOwner is null.
	 */
	public void logNowyTowarAleBezPlu(IDBPluContainer dbPluContainer, Towar importedProduct, DBObject pluOwner) {
		String pluStr = dbPluContainer.getPluCollection().stream().map(Plu::getSplu).collect(Collectors.joining(", "));
		String message = Messages.tr(
				"Założony nowy towar \"{0}\" o indeksie {1} bez kodów PLU ({2}), które istnieją przy ", 
				importedProduct.getSnazwa(), importedProduct.getSartindex(), pluStr
		);
		if(pluOwner != null)
			message += Messages.tr(
					"towarze \"{0}\" o indeksie {1}.",
					pluOwner.getString("snazwa"), 
					pluOwner.getString("sartindex")
					);
		else
			message += Messages.tr("innych towarach.");
		logger.logWarning(message);
	}

}
