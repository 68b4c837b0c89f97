/*
 * Holds one named product feature with an optional value and value index, an optional list of
 * recipients and a group flag. Objects are made through the Lombok builder on the constructor and
 * changed through setters. Unlike its neighbours, the class has no XmlAccessorType annotation.
 */
package pl.peltero.transfer.webservices.entities;

import java.util.List;

import lombok.Builder;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

public class ProductFeature extends BaseEntity {

  @EntityValidation(notNull = true)
  private String index;

  @EntityValidation(notNull = true)
  private String featureName;

  @EntityValidation(notNull = false)
  private String featureValue;

  @EntityValidation(notNull = false)
  private String featureValueIndex;

  /**
   * The list passed in is stored by reference, so later changes made by the caller through that
   * list show here.
   */
  @EntityValidation(notNull = false)
  private List<String> recipients;

  /**
   * Primitive, so a builder call that never sets isGroup yields false.
   */
  private boolean isGroup;

  /**
   * Lombok generates a static builder() whose methods match these parameter names. The constructor
   * is package-private, so code in other packages must use the builder.
   */
  @Builder
  ProductFeature(String index, String featureName, String featureValue, String featureValueIndex, List<String> recipients, boolean isGroup) {
    this.index = index;
    this.featureName = featureName;
    this.featureValue = featureValue;
    this.featureValueIndex = featureValueIndex;
    this.recipients = recipients;
    this.isGroup = isGroup;
  }

  public String getIndex() {
    return index;
  }

  public String getFeatureName() {
    return featureName;
  }

  public String getFeatureValue() {
    return featureValue;
  }

  public String getFeatureValueIndex() {
    return featureValueIndex;
  }

  public List<String> getRecipients() {
    return recipients;
  }

  public boolean isGroup() {
    return isGroup;
  }

  public void setIndex(String index) {
    this.index = index;
  }

  public void setFeatureName(String featureName) {
    this.featureName = featureName;
  }

  public void setFeatureValue(String featureValue) {
    this.featureValue = featureValue;
  }

  public void setFeatureValueIndex(String featureValueIndex) {
    this.featureValueIndex = featureValueIndex;
  }

  public void setRecipients(List<String> recipients) {
    this.recipients = recipients;
  }

  public void setGroup(boolean isGroup) {
    this.isGroup = isGroup;
  }

}
