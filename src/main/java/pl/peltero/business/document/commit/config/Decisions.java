package pl.peltero.business.document.commit.config;

/**
 * Decyzje użytkownika w modelu DynamicConfig.
 */
public class Decisions {
}
