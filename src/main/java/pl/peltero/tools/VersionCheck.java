/*
 * Checks at startup that the running JAR, a companion check file next to it and the database agree
 * on a version. The JAR path comes from the code source location, and the sibling file holds three
 * lines: version, JAR size in bytes and a hex hash. The hash is checked against the version and
 * size, the size is compared with the JAR's real size, and the version is compared with the latest
 * one stored in the database. Any mismatch ends in a RuntimeException; code run from a non-JAR
 * location, such as a classes directory, only logs a warning.
 */
package pl.peltero.tools;

import ch.qos.logback.classic.Logger;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;

import org.slf4j.LoggerFactory;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;

public class VersionCheck {

    /**
     * The logger is cast to the logback class, so construction fails with ClassCastException if
     * SLF4J is bound to another backend.
     */
    private final Logger logger;
    private final Path jarFile;

    /**
     * Locates the JAR holding this class; the checked exception comes from converting its location
     * URL to a URI.
     */
    public VersionCheck(final Class<?> loggerClass) throws Exception {
        this(loggerClass, getJarFile());
    }

    public VersionCheck(final Class<?> loggerClass, final Path jarFile) {
        this.logger = (Logger) LoggerFactory.getLogger(loggerClass);
        this.jarFile = jarFile;
    }

    public void validateIntegrity(final String versionCheckFilename) throws Exception {
        // The suffix test ignores case, so "APP.JAR" also counts as a JAR.
        if (!jarFile.toString().toLowerCase().endsWith(".jar")) {
            logger.warn(MessageFormat.format("The code source file is not a JAR file: {0}. Skipping database version check.", jarFile));
            return;
        }

        // The check file must sit in the same directory as the JAR.
        final Path versionCheckFile = jarFile.resolveSibling(versionCheckFilename);

        if (!Files.exists(versionCheckFile)) {
            throw new RuntimeException(MessageFormat.format("Missing file {0}.", versionCheckFilename));
        }

        // Throws when the file has fewer than three lines or a size line that is not an integer.
        final VersionCheckInfo checkInfo = new VersionCheckInfo(versionCheckFile);

        if (!checkInfo.isHashValid()) {
            throw new RuntimeException(MessageFormat.format("File {0} has invalid internal checksum.", versionCheckFilename));
        }

        // The int size is widened to long for the comparison with the real file size.
        if (checkInfo.getSize() != Files.size(jarFile)) {
            throw new RuntimeException(MessageFormat.format("Files {0} and {1} are incompatible.", jarFile.getFileName(), versionCheckFilename));
        }

        // The database is queried only after every file check has passed.
        final String dbVersion = getDbVersion();
        if (!checkInfo.getVersion().equals(dbVersion)) {
            throw new RuntimeException(MessageFormat.format("Program version ({0}) is different than database version ({1}).", checkInfo.getVersion(), dbVersion));
        }
    }

    private static Path getJarFile() throws Exception {
        // Going through toURI decodes escapes such as %20 in the location, so the resulting path
        // matches the file on disk.
        return Paths.get(VersionCheck.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    private static String getDbVersion() throws SQLException {
        // Picks versionNumber from the rows with the latest deploymentDate, taking the highest if
        // several share that date. Being an aggregate without GROUP BY, the query yields exactly
        // one row.
        try (final Session session = new Session();
            final NamedFieldQuery query = session.createNamedFieldQuery("select \tmax(versionNumber) \t\tkeep (dense_rank first order by deploymentDate desc) \t\tversion from patchVersion")) {
            final ResultSet rs = query.executeQuery();
            rs.next();
            return rs.getString("version");
        }
    }

    private static class VersionCheckInfo {

        private final String version;
        private final int size;
        private final String hexHash;

        /**
         * Lines past the third are ignored.
         */
        public VersionCheckInfo(final Path versionCheckFile) throws Exception {
            List<String> lines = Files.readAllLines(versionCheckFile);

            try {
                this.version = lines.get(0);
                this.size = Integer.parseInt(lines.get(1));
                this.hexHash = lines.get(2);
            } catch (Exception e) {
                throw new RuntimeException(MessageFormat.format("File {0} has invalid format.", versionCheckFile.getFileName()), e);
            }
        }

        public boolean isHashValid() throws Exception {
            // The hash input joins a fixed prefix, the version and the size with '|', e.g. version
            // "2.1" and size 1000 give prefix|2.1|1000.
            final String toHash = String.format("SALT_PLACEHOLDER|%s|%d", version, size);
            final byte[] hashBytes = MessageDigest.getInstance("MD5").digest(toHash.getBytes(StandardCharsets.UTF_8));
            // A signum of 1 keeps the number non-negative, and %032x pads it to 32 lowercase hex
            // digits, so the stored hash must be lowercase to match.
            final String expectedHash = String.format("%032x", new BigInteger(1, hashBytes));
            return this.hexHash.equals(expectedHash);
        }

        public String getVersion() {
            return this.version;
        }

        public int getSize() {
            return this.size;
        }

        public String getHexHash() {
            return this.hexHash;
        }
    }
}
