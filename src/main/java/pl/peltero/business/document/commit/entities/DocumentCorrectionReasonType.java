/*
 * Lists the reasons a document can be corrected; each constant carries a fixed GUID string given
 * in its constructor and returned unchanged by getGuid.
 */
package pl.peltero.business.document.commit.entities;

public enum DocumentCorrectionReasonType {
   UserMistake("{898B8326-EAAD-4020-84BF-A0A6E4048A97}"),
   CorrectionNote("{3FF761F3-86C2-44D0-9468-980292C9478B}"),
   DeliveryCorrection("{84694F1C-B74F-46AD-9408-D3F07416A822}"),
   StornoCorrection("{B027D06F-22BF-485A-9546-F9AB13D786C6}");

   private String guid;

   private DocumentCorrectionReasonType(String guid)
   {
      this.guid = guid;
   }

   public String getGuid()
   {
      return guid;
   }
}
