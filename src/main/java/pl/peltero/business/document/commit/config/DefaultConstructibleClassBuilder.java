/*
 * Treats the configuration value as a fully qualified class name and returns a new instance built
 * with its no-argument constructor.
 */
package pl.peltero.business.document.commit.config;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.tools.StackTrace;

public class DefaultConstructibleClassBuilder implements IConfigFieldBuilder {

	@Override
	public Object createInstance(
		Object value
	) {

		Object result = null;
		try{
			// No package prefix is added here, unlike ConditionHandler; a non-String value or an
			// unknown class is wrapped as DocumentCommitCriticalError.
			result = Class.forName((String)value).newInstance();
		}catch(Exception e){
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
		return result;

	}

}
