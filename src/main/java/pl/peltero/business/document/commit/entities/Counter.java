/*
 * Holds a counter's number, value and resetMethod as nullable Integers. Each int overload boxes
 * its argument and hands it to the Integer setter, so setModified is called from one place per
 * field.
 */
package pl.peltero.business.document.commit.entities;

public final class Counter extends Entity
{
   private Integer number; 
   private Integer value;
   private Integer resetMethod;

   public Integer getNumber() {
      return number; 
   }

   public void setNumber(Integer number) {
      this.number = number;
      setModified();
   }

   /**
    * Boxes, then delegates; setNumber(3) stores Integer 3 and calls setModified once.
    */
   public void setNumber(int number) {
      setNumber(new Integer(number));
   }

   public Integer getValue() {
      return value;
   }

   public void setValue(Integer value)
   {
      this.value = value;
      setModified();
   }

   public void setValue(int value) {
      setValue(new Integer(value));
   }

   public void setResetMethod(Integer resetMethod) {
      this.resetMethod = resetMethod;
      setModified();
   }

   public void setResetMethod(int value) {
      setResetMethod(new Integer(value));
   }

   public Integer getResetMethod()
   {
      return resetMethod;
   }
}
