/* Stand-in of the backend's message enum (only the values the project uses). */
package telnerex.msgs.web.App;

public enum ThirdPartyAppType { SAML }
