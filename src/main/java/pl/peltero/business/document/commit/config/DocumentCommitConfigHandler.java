/*
 * Evaluates a configuration expression held in an XML node's text against the document commit
 * configuration and returns the result as an action parameter. handle fills the documentType,
 * documentSubType and documentCreatedLocally placeholders from the cached document header.
 * invokeMethod then walks the dotted call chain, calling each step on the previous step's result.
 * Methods are picked by name and argument count, and every argument string is converted through
 * its parameter type's String constructor. Both setters must run before handle, since it reads the
 * configuration and the cache.
 */
package pl.peltero.business.document.commit.config;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.StringTokenizer;

import jregex.Matcher;
import jregex.Pattern;

import org.w3c.dom.Node;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dataset.CachedDatasetAware;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.StringTemplate;

public class DocumentCommitConfigHandler implements IActionParameterHandler,
		IDocumentCommitConfigAware, CachedDatasetAware {

	private IDocumentCommitConfig config;
	private ICachedDataset cache;
	
	public void setDocumentCommitConfig(IDocumentCommitConfig config) {
		this.config = config;
	}
	
	public void setCachedDataset(ICachedDataset cache) {
		this.cache = cache;
	}
	
	public Object handle(Node node) {
		Object result = null;
		
		String baseMethodCall = node.getFirstChild().getNodeValue();
		// A header whose created-locally flag is null counts as created locally, so the
		// placeholder becomes "true".
		Boolean documentCreatedLocally = Optional.ofNullable(cache.getDocumentHeader().getCreatedLocally()).orElse(true);

		DocumentType	type = cache.getDocumentHeader().getType();
		
		StringTemplate methodCall = new StringTemplate(baseMethodCall);
		methodCall.set("documentType", type.getType().toString());
		methodCall.set("documentSubType", type.getSubType().toString());
		methodCall.set("documentCreatedLocally", documentCreatedLocally.toString());
		

		try
		{
			result = invokeMethod(config, methodCall.toString());
		}
		catch(Exception e)
		{
			// Any failure ends up as DocumentCommitCriticalError carrying the stack trace text.
			// This includes a malformed call, a missing method, or an exception thrown inside the
			// invoked method (wrapped by reflection in InvocationTargetException).
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
		return result;
	}

	private Object invokeMethod(Object target, String methodCall) throws Exception {
		String methodSeparator = ".";
		// Only the first dot splits the text, so "a().b().c()" calls a() on the target, then
		// evaluates "b().c()" recursively on a()'s result.
		int separatorIndex = methodCall.indexOf(methodSeparator);
		
		Object result;

		if (separatorIndex == -1)
		{
			// Matches a name with an optional parenthesised argument list; group 3 is the text
			// between the parentheses, null when there are none, and text like "x-y" fails the
			// match.
			Pattern pattern = new Pattern("([_a-zA-Z][_a-zA-Z0-9]*)(\\((.*)\\))?");
			Matcher matcher = pattern.matcher();

			matcher.setTarget(methodCall);
			if (!matcher.matches())
				throw new RuntimeException("B\u0142\u0105d konfiguracji: " + methodCall);

			String methodName = matcher.group(1);
			String methodParams = matcher.group(3);
			List<String> params = new ArrayList<String>();
			
			if(methodParams != null) {
				// Arguments are split on commas and trimmed, so "( 3 , 1 )" gives "3" and "1",
				// while "()" gives no arguments; StringTokenizer drops empty tokens between
				// adjacent commas.
				StringTokenizer st = new StringTokenizer(methodParams.trim(), ",");
				while(st.hasMoreTokens())
					params.add(st.nextToken().trim());
			}
			
			// This array is overwritten in place with converted arguments before invoke uses it.
			Object[] paramArray = params.toArray();
			Method method = chooseMethodAndAdjustParams(methodName, target.getClass(), paramArray);
			result = method.invoke(target, paramArray);
		}
		else
		{
			String firstElement = methodCall.substring(0, separatorIndex);
			String rest = methodCall.substring(separatorIndex + 1);
			Object clazz = invokeMethod(target, firstElement);
			result = invokeMethod(clazz, rest);
		}
		return result;
	}

	private Method chooseMethodAndAdjustParams(String methodName, Class<? extends Object> clazz,
			Object[] params) throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		Method result = null;
		Method[] methods = clazz.getMethods();
		for(int i = 0; i < methods.length; i++)
		{
			// The first public method, inherited ones included, with matching name and arity wins;
			// parameter types play no part in the choice.
			if(methods[i].getName().equals(methodName) && methods[i].getParameterTypes().length == params.length)
			{
				result = methods[i];
				break;
			}
		}
		Assert.assertNotNull(result, "Brak wyspecyfikowanej metody konfiguracji: " + methodName);

		Class<? extends Object>[] paramTypes = result.getParameterTypes();
		for(int i = 0; i < paramTypes.length; i++)
		{
			// An Integer parameter turns "3" into Integer 3 via Integer(String); a primitive or
			// any type without a String constructor raises NoSuchMethodException.
			Constructor<? extends Object> constructor = paramTypes[i].getDeclaredConstructor(String.class);
			params[i] = constructor.newInstance(params[i]);
		}
		return result;
	}
}
