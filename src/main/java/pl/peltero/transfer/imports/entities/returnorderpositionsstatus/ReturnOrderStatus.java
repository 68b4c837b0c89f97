/*
 * Groups one ReturnOrderHeader with a list of PositionStatus entries, both created at construction
 * so callers can fill them through the getters without null checks.
 */
package pl.peltero.transfer.imports.entities.returnorderpositionsstatus;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ReturnOrderStatus extends BaseImportEntity {

  private ReturnOrderHeader returnOrderHeader = new ReturnOrderHeader();
  private List<PositionStatus> positions = new ArrayList<>();

  public ReturnOrderHeader getReturnOrderHeader() {
    return returnOrderHeader;
  }

  public void setReturnOrderHeader(ReturnOrderHeader return_order_header) {
    this.returnOrderHeader = return_order_header;
  }

  public List<PositionStatus> getPositions() {
    return positions;
  }

  public void setPositions(List<PositionStatus> positions) {
    this.positions = positions;
  }

  @Override
  public void clear() {
    this.returnOrderHeader.clear();
    this.positions.clear();
  }

}
