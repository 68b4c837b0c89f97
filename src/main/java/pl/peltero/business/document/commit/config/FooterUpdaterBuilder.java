/*
 * Turns a configured numeric string into the footer updater registered for that summary
 * calculation type, via SummaryCalcType.get and the FooterUpdaters singleton.
 */
package pl.peltero.business.document.commit.config;

import pl.peltero.business.document.SummaryCalcType;
import pl.peltero.business.document.commit.misc.doc.footer.FooterUpdaters;
import pl.peltero.business.document.commit.misc.doc.footer.IFooterUpdater;

public class FooterUpdaterBuilder implements IConfigFieldBuilder {

	@Override
	public Object createInstance(Object value) {
		
		// The value must be a String holding an integer; otherwise the cast or parseInt throws.
		IFooterUpdater footerUpdater = FooterUpdaters.getInstance()
				.get(SummaryCalcType.get(Integer.parseInt((String) value)));
		
		return footerUpdater;
	}

}
