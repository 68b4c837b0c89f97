package pl.peltero.tools;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.db.BoxingResultSet;
import pl.peltero.tools.convert.DateTime;

public class FieldAssigner {
    /**
     * Wykonuje PseudoORM przypisujac wartosci do pol obiektu o nazwach odpowiadajacym
     * aliasom (lub nazwom) kolumn zwroconym przez podane ResultSet. Przypisywane sa
     * tylko wartosci zgodne co do typu (sprawdzane sa wszystkie przekazane metody set i obrabiane sa
     * tylko takie, ktore przyjmuja jeden parametr, w wyzej wymienionych przypadkach przekazywanymi
     * typami sa getBooleanObject, getDoubleObject, getIntObject, getLongObject, getString,
     * a dla Date wartosc getDoubleObject przeliczona na date)
     *
     * Przykład użycia:
     *
     *       ResultSet rs = ...;
     *
     *       while( rs.next() )
     *       {
     *           DateItem c = new DateItem();
     *
     *           FieldAssigner.assign( c, rs );
     *
     *           list.add( c );
     *       }
     *
     * @param clazz
     * @param rs
     * @throws SQLException
     */
    public static void assign( Object clazz, ResultSet rs ) throws SQLException {
        BoxingResultSet brs = new BoxingResultSet( rs );

        ResultSetMetaData metaData = brs.getMetaData();

        int columnCount = metaData.getColumnCount();

        Map<String, Method> setters = new HashMap<>();

        for( Method m : clazz.getClass().getMethods() ) {
            String methodName = m.getName().toLowerCase();

            if( methodName.startsWith( "set" ) && m.getParameterTypes().length == 1 ) {
                setters.put( methodName.substring( 3 ), m );
            }
        }

        for( int i = 1; i <= columnCount; i++ ) {
            String columnName = metaData.getColumnLabel( i ).toLowerCase();

            Method method = setters.get( columnName );

            if( method != null ) {
                Class<?> paramType = method.getParameterTypes()[0];

                try {
                    if( paramType.equals( Boolean.class ) ) {
                        method.invoke( clazz, brs.getBooleanObject( columnName ) );
                    }
                    else if( paramType.equals( Double.class ) ) {
                        method.invoke( clazz, brs.getDoubleObject( columnName ) );
                    }
                    else if( paramType.equals( Integer.class ) ) {
                        method.invoke( clazz, brs.getIntObject( columnName ) );
                    }
                    else if( paramType.equals( Long.class ) ) {
                        method.invoke( clazz, brs.getLongObject( columnName ) );
                    }
                    else if( paramType.equals( String.class ) ) {
                        method.invoke( clazz, brs.getString( columnName ) );
                    }
                    else if( paramType.equals( Date.class ) ) {
                        method.invoke( clazz, DateTime.getDate( brs.getDoubleObject( columnName ) ) );
                    }
                }
                catch( Exception e )
                {
                    throw new SQLException( e );
                }
            }
        }
    }
}
