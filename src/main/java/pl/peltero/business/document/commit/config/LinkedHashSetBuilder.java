/*
 * Builds a set of strings from semicolon-separated text, one element per token.
 */
package pl.peltero.business.document.commit.config;

import java.util.StringTokenizer;

import pl.peltero.tools.LinkedHashSet;

public class LinkedHashSetBuilder implements IConfigFieldBuilder {

	@Override
	public Object createInstance(Object value) {
		LinkedHashSet result = null;
		StringTokenizer st = new StringTokenizer((String)value, ";");
		// Text with no tokens, such as ";;", yields null rather than an empty set.
		if(st.hasMoreTokens())
			result = new LinkedHashSet();

		while(st.hasMoreTokens())
			result.add(st.nextToken());
		
		return result;
	}

}
