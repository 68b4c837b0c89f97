/*
 * Lists the classes of a package by reading .class file names from the bin directory under the
 * working directory and loading each class by name, optionally descending into subdirectories.
 * Every overload passes through to the four-argument method, with defaults of no recursion, no
 * exclusions and no filter.
 */
package pl.peltero.tools;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public class ClassHelper
{
    /**
     * Callback that decides, for each loaded class, whether it goes into the result; a null filter
     * keeps every class.
     */
    public interface IClassFilter
    {
        /**
         * Zwraca true, jesli dana klasa ma zostac uwzgledniona w wynikach metody
         * getClassesFromPackage.
         *
         */
        boolean include(Class<?> clazz);
    }

    public static List<Class<?>> getClassesFromPackage( String packageName )
    {
        return getClassesFromPackage( packageName, false );
    }

    public static List<Class<?>> getClassesFromPackage( String packageName, boolean recursive )
    {
        return getClassesFromPackage( packageName, recursive, null );
    }

    public static List<Class<?>> getClassesFromPackage( String packageName, boolean recursive, String[] excludeList )
    {
        return getClassesFromPackage(packageName, recursive, excludeList, null);
    }

    public static List<Class<?>> getClassesFromPackage( String packageName, boolean recursive, String[] excludeList, IClassFilter classFilter )
    {
        List<Class<?>> result= new LinkedList<Class<?>>();

        String name= packageName;
        if( !name.startsWith( "/" ) )
            name = "/" + name;

        name = name.replace( '.', '/' );

        URL url= null;
        try
        {
            url= new URL( "file://" + System.getProperty( "user.dir" ) + "/bin" + name );
        }
        catch( MalformedURLException e )
        {
            // unlikely
            throw new RuntimeException( e.getMessage() );
        }

        boolean excluded= false;
        // An exclusion entry matches when the directory path ends with it. A match returns an
        // empty list for this directory and, because each recursive call passes through here, for
        // everything below it.
        if( excludeList != null )
            for( String exclude: excludeList )
                if( url.getFile().endsWith( exclude ) )
                {
                    excluded= true;
                    break;
                }

        if( excluded )
            return result;

        // get file names
        File directory= new File( url.getFile() );
        // A missing directory gives an empty list instead of an error.
        if( !directory.exists() )
            return result;

        String[] files= directory.list();
        for( String file: files )
        {
            // Dropping the last six characters removes ".class". Class.forName also initializes
            // the class, and names that cannot be loaded are skipped without notice.
            if( file.endsWith( ".class" ) )
            {
                // remove the .class extension
                String classname= file.substring( 0, file.length() - 6 );
                try
                {
                    // Try to load the class
                    Class<?> o= Class.forName( packageName + "." + classname );
                    if( classFilter == null || classFilter.include( o ) )
                        result.add( o );
                }
                catch( ClassNotFoundException e )
                {}
            }
            else
                if( recursive )
                {
                    File f= new File( url.getFile(), file );
                    // Plain files that are not .class files are ignored. Each subdirectory is
                    // scanned with its name appended to the package name.
                    if( f.isDirectory() )
                        result.addAll( getClassesFromPackage( packageName + "." + file, recursive, excludeList, classFilter ) );
                }
        }
        return result;
    }
}
