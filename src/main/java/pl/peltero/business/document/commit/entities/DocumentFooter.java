/*
 * Keeps a document's per-VAT footer items in a map keyed by the VAT value, together with the
 * lDokRef given to new items. getItem creates items on demand. The boolean constructor can prefill
 * one cleared item per rate from VatRates, and clone builds a new map of cloned items.
 */
package pl.peltero.business.document.commit.entities;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRates;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;

public final class DocumentFooter extends Entity implements Cloneable {
   private Map<Integer, DocumentFooterItem> footerItems;   
   private Long lDokRef;

   public DocumentFooter(Map<Integer, DocumentFooterItem> footerItems, Long lDokRef) {
      // The map is copied, but the items in it are the caller's objects, shared with the source
      // map.
      this.footerItems = new HashMap<Integer, DocumentFooterItem>(footerItems);
      this.lDokRef = lDokRef;
   }

   public DocumentFooter(DocumentFooter footer)
   {
      DocumentFooter clone;
      try {
         // Reuses clone so this footer gets a new map of cloned items; only footerItems is taken
         // from the clone.
         clone = (DocumentFooter)footer.clone();
      } catch (CloneNotSupportedException e) {
         throw new RuntimeException(StackTrace.toString(e));
      }
      footerItems = clone.footerItems;
   }

   public DocumentFooter(boolean fillWithVatRates)
   {
      footerItems = new HashMap<Integer, DocumentFooterItem>();
      lDokRef = null;
      if (fillWithVatRates) init();
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      DocumentFooter clone = (DocumentFooter)super.clone();

      clone.footerItems = new HashMap<Integer, DocumentFooterItem>();      
      clone.lDokRef = lDokRef;
      Map<Integer, DocumentFooterItem> cloneFooterItems = clone.footerItems;

      for (Map.Entry<Integer, DocumentFooterItem> entry : footerItems.entrySet()) {
         cloneFooterItems.put(entry.getKey(), (DocumentFooterItem)entry.getValue().clone());
      }

      return clone;
   }
   
   public Map<Integer, DocumentFooterItem> getFooterItems() {
      // Returns the live map, so changes made by the caller affect this footer.
      return footerItems;
   }

   public boolean isEmpty() {
      return footerItems.isEmpty();
   }

   public DocumentFooterItem getItem(Integer vat) {
     // The first request for a VAT creates an item with that vat and the current lDokRef, then
     // resets and stores it. For example, getItem(23) on an empty footer adds key 23, and a second
     // getItem(23) returns that same item.
     if(!footerItems.containsKey(vat))  {
        DocumentFooterItem item = new DocumentFooterItem();
        item.setVat(vat);
        item.setDokRef(lDokRef);
        item.reset();
        footerItems.put(vat, item);
        return item;
     }
     DocumentFooterItem item = footerItems.get(vat);
     Assert.assertNotNull(item);
     return item;
   }

   public DocumentFooterItem getItem(VatRate rate) {
     return getItem(Integer.valueOf(rate.toInt()));
   }

   public void reset() {
      for (DocumentFooterItem item : footerItems.values()) {
         item.reset();
      }
   }

   private void init() {
	for (VatRate rate : VatRates.getInstance().getRates()) {
           DocumentFooterItem item = new DocumentFooterItem();
           item.setVat(rate.toInt());
           item.clear();
           footerItems.put(item.getVat(), item);
	}
   }

   public Long getLDokRef() {
      return lDokRef;  
   }

   public void setLDokRef(Long dokRef) {
      // Items that already exist keep their dokRef; only items later created by getItem take the
      // new value.
      this.lDokRef = dokRef;
      setModified();
   }
}
