/*
 * Chooses which group index resolver to build for a session, based on a text value read from the
 * program's setup keys. A static map ties each supported value to a small factory, and each
 * getResolver call reads the setting, finds the factory and creates a new resolver from it.
 */
package pl.peltero.transfer.imports.writers.common.hqproducts;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.db.ISession;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;

public class HqGroupIndexResolvers {
    /**
     * Factory step, so each getResolver call creates a new resolver bound to the given session
     * instead of sharing one instance.
     */
    private interface IResolverGetter {
        IHqGroupIndexResolver getResolver(ISession session) throws SQLException;
    }

    /**
     * Keys must match the setting text exactly: "FEATURE" builds a resolver that takes the
     * session, and "FIXED" builds one that needs none. A new mode needs a new entry here.
     */
    private static Map<String, IResolverGetter> resolvers = new HashMap<String, IResolverGetter>() {
        {
            put("FEATURE", new IResolverGetter() {

                @Override
                public IHqGroupIndexResolver getResolver(ISession session) throws SQLException {
                    return new FeatureHqGroupIndexResolver(session);
                }
                
            });
            put("FIXED", new IResolverGetter() {

                @Override
                public IHqGroupIndexResolver getResolver(ISession session) {
                    return new FixedHqGroupIndexResolver();
                }
                
            });
        }
    };

    public static IHqGroupIndexResolver getResolver(ISession session) throws SQLException {
        String resolverType = new NewSetupKey()
                .get("Parametry programu")
                .get("Importy")
                .get("Towary centralne")
                .get("Dopasowanie grup Galec")
                .getString();

        IResolverGetter resolverGetter = resolvers.get(resolverType);
        // An unknown value, or a setting with no value, misses the map and fails at once with a
        // translated message that names the value.
        if (resolverGetter == null) {
            throw new RuntimeException(Messages.tr("Nieobsługiwany typ dopasowania grup Galec ({0}).", resolverType));
        }

        // The returned resolver is AutoCloseable, so the caller is responsible for closing it.
        return resolverGetter.getResolver(session);
    }
}
