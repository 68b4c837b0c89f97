/*
 * Fills in a weighed product's scale section and scale PLU number, each only where the product
 * lacks it. Each call stores the product and the passed values in fields that the private helpers
 * read, so one instance handles one product at a time. Passed values win unless overwriting is
 * forced. Otherwise the section comes from group lookups, which are cached for the life of the
 * instance, and the number comes from a PLU code or the DAO.
 */
package pl.peltero.transfer.imports.writers.CNPS.towar;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import pl.peltero.i18n.Messages;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.common.IGroupPath;

public class ProductWeightDataChanger {

	private final ProductWeightDataChangerContext context;

	public ProductWeightDataChanger(ProductWeightDataChangerContext context) {
		this.context = context;
	}

	public void setWeightChannelData(Towar product, Integer pluSection, Integer pluWeight) throws SQLException {
		this.product = product;
		this.pluSection = pluSection;
		this.pluWeight = pluWeight;

		if (product.getBwagowy() == null || product.getBwagowy() == false)
			return;

		// Without a section no number can be chosen, so a failed assignment ends the call here.
		if (product.getWagasekcja() == null && !assignChannel())
			return;

		if (product.getWagaplu() == null)
			assignWeightPlu();
	}

	private boolean assignChannel() throws SQLException {
		// Przekazana sekcja ma pierwszeństwo, o ile nie wymuszono nadpisywania
		if (!context.alwaysOverwriteChannelAndWeightPlu && pluSection != null) {
			product.setWagasekcja(pluSection);
			return true;
		}

		// Groups are tried in the order getAllSubPaths returns for DESCENDING, and the first group
		// with a channel wins.
		List<String> groups = context.groupPath.getAllSubPaths(product.getSgrindex(), IGroupPath.Direction.DESCENDING);
		for (String group : groups) {
			// A cached null marks a group already known to have no channel, so it is skipped
			// without another query.
			if (groupToWeightChannelMap.containsKey(group)) {
				Integer channel = groupToWeightChannelMap.get(group);
				if (channel == null)
					continue;

				product.setWagasekcja(channel);
				return true;
			}
			Integer channel = context.productDao.getlookupWeightChannel(group);
			if (channel != null) {
				groupToWeightChannelMap.put(group, channel);
				product.setWagasekcja(channel);
				return true;
			}
			else {
				groupToWeightChannelMap.put(group, null);
			}
		}

		context.logger.logWarning(Messages.tr("Nie udało się nadać numeru sekcji wagowej dla towaru o indeksie: {0}\n",
				product.getSartindex()));
		return false;
	}

	private void assignWeightPlu() throws SQLException {
		if (!context.alwaysOverwriteChannelAndWeightPlu && pluWeight != null) {
			product.setWagaplu(pluWeight);
			return;
		}

		Integer wagaplu = assignWeightPluFromPluCode();
		if (wagaplu == null)
			wagaplu = context.productDao.getAvailableNumberInChannel(product.getWagasekcja());

		// With a maximum of 999, a value of 1000 is rejected, so wagaplu stays unset and a warning
		// is logged.
		if (wagaplu == null || wagaplu > context.maximumCountOfProductsInSection) {
			context.logger.logWarning(Messages.tr("Brak wolnych numerów w kanale wagowym nr {0} dla towaru o indeksie: {1}\n",
					product.getWagasekcja(), product.getSartindex()));
			return;
		}

		product.setWagaplu(wagaplu);
	}

	private Integer assignWeightPluFromPluCode() {
		if (!context.getWeightPluFromPluIfAvailable)
			return null;

		// The first non-deleted PLU whose code starts with an allowed prefix supplies the number.
		// With start 2 and length 5, code 0000701 gives 00701, which is 701. A non-digit fragment
		// makes parseInt throw.
		for (Plu plu : product.getNotDeletedPluList()) {
			String pluCode = plu.getSplu();
			for (String prefix : context.allowedPrefixes)
				if (pluCode.startsWith(prefix))
					return Integer.parseInt(pluCode.substring(context.pluFragmentStart,
							context.pluFragmentStart + context.pluFragmentLength));
		}

		return null;
	}

	private HashMap<String, Integer> groupToWeightChannelMap = new HashMap<String, Integer>();
	private Towar product;
	private Integer pluSection;
	private Integer pluWeight;

}
