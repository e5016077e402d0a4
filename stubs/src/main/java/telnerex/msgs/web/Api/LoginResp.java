/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Api;

import telnerex.msgs.web.CvEntities.UserEntity;

public class LoginResp {
	private String token;
	private UserEntity userEntity;
	private Boolean tenantAdmin;
	private Boolean tenantUser;

	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public UserEntity getUserEntity() { return userEntity; }
	public void setUserEntity(UserEntity userEntity) { this.userEntity = userEntity; }
	public Boolean getTenantAdmin() { return tenantAdmin; }
	public void setTenantAdmin(Boolean tenantAdmin) { this.tenantAdmin = tenantAdmin; }
	public Boolean getTenantUser() { return tenantUser; }
	public void setTenantUser(Boolean tenantUser) { this.tenantUser = tenantUser; }
}
