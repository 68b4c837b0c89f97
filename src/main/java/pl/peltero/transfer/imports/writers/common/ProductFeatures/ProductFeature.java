/*
 * Holds one feature of a product: its name, its value, whether the value is predefined, an index
 * and an external value id.
 */
package pl.peltero.transfer.imports.writers.common.ProductFeatures;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * FIELD access makes JAXB bind the private fields directly rather than going through the getters
 * and setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductFeature {

   private String featureName;
   private String featureValue;
   /**
    * This is a primitive, so it is false when unset, unlike the nullable Long id below.
    */
   private boolean predefined;
   private String index;
   private Long externalProductFeatureValueId;

   public String getFeatureName() {
      return featureName;
   }

   public void setFeatureName(String featureName) {
      this.featureName = featureName;
   }

   public String getFeatureValue() {
      return featureValue;
   }

   public void setFeatureValue(String featureValue) {
      this.featureValue = featureValue;
   }

   public boolean getPredefined() {
      return this.predefined;
   }

   public void setPredefined(boolean predefined) {
      this.predefined = predefined;
   }

   public String getIndex() {
      return this.index;
   }

   public void setIndex(String index) {
      this.index = index;
   }

   public Long getExternalProductFeatureValueId() {
      return this.externalProductFeatureValueId;
   }

   public void setExternalProductFeatureValueId(Long externalProductFeatureValueId) {
      this.externalProductFeatureValueId = externalProductFeatureValueId;
   }
}
