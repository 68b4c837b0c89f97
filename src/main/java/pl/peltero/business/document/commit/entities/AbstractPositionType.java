package pl.peltero.business.document.commit.entities;

/**
 * Only DokPoz positions give access to the extra info collection.
 */
public enum AbstractPositionType {
   /** Pozycja dokumentu */  
   DokPoz,
   /** Pozycja obrotu */ 
   Obr;
}
