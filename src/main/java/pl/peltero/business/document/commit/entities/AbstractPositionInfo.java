/*
 * Stores one extra-info entry of a position: a fixed typeId and a string value whose setter calls
 * setModified, and which getLongValue reads back as a number.
 */
package pl.peltero.business.document.commit.entities;

import pl.peltero.tools.StringTools;

public final class AbstractPositionInfo extends Entity {
   private final String typeId;
   private String value;

   /* package */ AbstractPositionInfo(String typeId)
   {
      this.typeId = typeId;
   }

   public String getTypeId()
   {
      return typeId;
   }

   public String getValue()
   {
      return value;
   }

   /**
    * Null for a null or empty value, else Long.parseLong: "42" gives 42, while " 42" or "4.2"
    * throw NumberFormatException.
    */
   public Long getLongValue()
   {
      if (StringTools.isNullOrEmpty(value)) {
         return null;
      } else {
         return Long.parseLong(value);
      }
   }

   public void setValue(String value)
   {
      this.value = value;
      setModified();
   }
}
