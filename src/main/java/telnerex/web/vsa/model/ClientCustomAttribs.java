/*
 * Pairs a client custom attribute's numeric type, fixed at construction from an enum constant,
 * with a selected value that starts null and is set only as a string.
 */
package telnerex.web.vsa.model;

public class ClientCustomAttribs {
  private final int ccaType;
  private Object selectedVal;
  public ClientCustomAttribs(ClientCustomAttribsEnum customAttribs) {
    this.ccaType = customAttribs.getCcaType();
  }
  
  public int getCcaType() {
    return ccaType;
  }

  public Object getSelectedVal() {
    return selectedVal;
  }

  public void setSelectedVal(String selectedVal) {
    this.selectedVal = selectedVal;
  }
}
