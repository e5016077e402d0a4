/*
 * Client custom attribute kinds, each bound to a numeric code from 3000 to 3005.
 */
package telnerex.web.vsa.model;

public enum ClientCustomAttribsEnum {
  EnvironmentType(3000),
  ImpersonateCredsForServer(3001),
  PushInstallJobIds(3002),
  DefaultProxyForHyperV(3003),
  FailedProxiesForHyperV(3004),
  ProxyInfoForHyperV(3005);
  
  private final int ccaType;
  
  public int getCcaType() {
    return ccaType;
  }
  
  /**
   * Scans the constants in declaration order and returns null for an unknown code, e.g. 3002 gives
   * PushInstallJobIds and 2999 gives null.
   */
  public static ClientCustomAttribsEnum getForType(int type) {
    for (ClientCustomAttribsEnum cca : ClientCustomAttribsEnum.values()) {
      if (cca.ccaType == type) {
        return cca;
      }
    }
    
    return null;
  }
  
  private ClientCustomAttribsEnum(int ccaType) {
    this.ccaType = ccaType;
  }
}
