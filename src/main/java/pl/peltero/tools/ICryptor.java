package pl.peltero.tools;

import java.io.IOException;

/**
 * Interfejs deszyfrowania/szyfrowania.
 *
 * @param <T> typ dla którego dane są realizowane. Np jeśli <T> to String, to metody przyjmują/przekazują String
 */
public interface ICryptor<T>
{
    T encrypt(T text) throws IOException;

    T decrypt(T chiper) throws IOException;
}
