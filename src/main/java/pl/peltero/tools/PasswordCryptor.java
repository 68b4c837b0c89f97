package pl.peltero.tools;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.misc.IPropertiesSession;
import pl.peltero.db.misc.PropertiesSession;

/**
 * Klasa dostarczająca narzędzia szyfrujące hasła użytkowników.
 */
public class PasswordCryptor {

    private static String key = "PLACEHOLDER_KEY_";
    private static String iv = "PLACEHOLDER_IV__";
    private static String propertyId = "{82871D29-5DCD-4536-AA01-6EBC8F0C6F25}";
    private boolean isEncryptionEnabled = false;
    private ISession s = null;

    private static class NoCryptor implements ICryptor<String> {
        @Override
        public String encrypt(String text) {
            return text;
        }

        @Override
        public String decrypt(String cipher)
        {
            return cipher;
        }
    }

    public PasswordCryptor(ISession s) throws SQLException {
        this.s = s;
        isEncryptionEnabled = checkEncryptionEnabled();
    }

    public ICryptor<String> getCryptor() throws Exception {
        if(isEncryptionEnabled){
            return getRijndaelCryptor();
        }
        return getEmptyCryptor();
    }

    /**
     * W przypadku gdy importowane są już zaszyfrowane hasła, a baza danych nie ma właściwości szyfrowania
     * funkcja zwraca dekryptor w momencie gdy właściwość jest ustawiona to zwraca empty decryptor.
     *
     * @return Dekryptor hasła
     * @throws Exception
     */
    public ICryptor<String> getEncryptedPasswordImportCryptor() throws Exception {
        if(isEncryptionEnabled){
            return getEmptyCryptor();
        }
        return getRijndaelCryptor();
    }

    /**
     * W przypadku gdy importowane są hasła w formie zwykłego tekstu a baza danych ma ustawioną właściwość
     * szyfrowania funkcja zwraca dekryptor w momencie gdy właściwość nie jest ustawiona to zwraca empty decryptor.
     *
     * @return Dekryptor hasła
     * @throws Exception
     */
    public ICryptor<String> getPlainPasswordImportCryptor() throws Exception {
        if(isEncryptionEnabled){
            return getRijndaelCryptor();
        }
        return getEmptyCryptor();
    }

    public ICryptor<String> getEmptyCryptor() {
        return new NoCryptor();
    }

    public ICryptor<String> getRijndaelCryptor() throws Exception {
        return new Base64Cryptor(new RijndaelStringCryptor(key.getBytes(), iv.getBytes()));
    }

    private boolean checkEncryptionEnabled() throws SQLException {
        try( IPropertiesSession propertiesSession = new PropertiesSession(s) ) {
            return propertiesSession.exists(propertyId) && propertiesSession.getBoolean(propertyId);
        }
    }
}
