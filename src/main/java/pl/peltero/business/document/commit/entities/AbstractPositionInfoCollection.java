/*
 * Keeps a position's extra-info entries in a map keyed by typeId, creating an entry on first
 * lookup so getPositionInfo never returns null. Iteration walks the map's values in HashMap order,
 * and clone copies each entry through its own clone into a fresh map.
 */
package pl.peltero.business.document.commit.entities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pl.peltero.business.document.DocumentPositionInfoTypes;

public class AbstractPositionInfoCollection implements Iterable<AbstractPositionInfo>, Cloneable {
   private Map<String, AbstractPositionInfo> positionInfoMap = new HashMap<String, AbstractPositionInfo>();

   /* package */ AbstractPositionInfoCollection()
   {
   }

   public AbstractPositionInfo getPositionInfo(DocumentPositionInfoTypes type)
   {
      return getPositionInfo(type.getType());
   }

   public AbstractPositionInfo getPositionInfo(String typeId)
   {
      // Even a read adds an empty entry for an unseen typeId, so later iteration includes it.
      AbstractPositionInfo info = positionInfoMap.get(typeId);
      if (info == null) {
         info = new AbstractPositionInfo(typeId);
         positionInfoMap.put(typeId, info);
      }
      return info;
   }

   public Iterator<AbstractPositionInfo> iterator()
   {
      return positionInfoMap.values().iterator();
   }

   @Override
   public AbstractPositionInfoCollection clone() throws CloneNotSupportedException
   {
      AbstractPositionInfoCollection result = new AbstractPositionInfoCollection();
      for (Map.Entry<String, AbstractPositionInfo> entry: positionInfoMap.entrySet()) {
         // Propagates CloneNotSupportedException from any entry's clone.
         result.positionInfoMap.put(entry.getKey(), (AbstractPositionInfo)entry.getValue().clone());
      }
      return result;
   }
}
