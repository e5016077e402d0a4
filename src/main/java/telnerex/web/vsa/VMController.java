/*
 * Maps the virtualization web URLs to handler methods. VM lists and details pass straight to the
 * VM and server services. Before calling VMPluginService, the vmplugin.do handlers fill the
 * incoming VspherePluginModel with three things: the host name looked up by client id, the servlet
 * context path and, when asked, the session's trust-all flag. The plugin page handlers set the
 * session's no-frame flag and redirect into the browser app's hash routes. The download handlers
 * write zip, metadata or certificate content to the response.
 */
package telnerex.web.vsa;

import telnerex.cte.util.Base64;
import telnerex.msgs.web.App.VMStatusInfo;
import telnerex.msgs.web.App.VMStatusInfoResp;
import telnerex.msgs.web.CvEntities.VirtualMachineEntity;
import telnerex.msgs.web.EVGui.AppId;
import telnerex.msgs.web.EVGui.ApplicationProp;
import telnerex.msgs.web.Ida.vSpherePluginReqHdr;
import telnerex.web.config.CVSessionContext;
import telnerex.web.core.CVCoreUtil;
import telnerex.web.core.RequestMethod;
import telnerex.web.core.ann.MultiRequestHandler;
import telnerex.web.core.ann.ReqParam;
import telnerex.web.core.ann.ReqParamObject;
import telnerex.web.core.ann.RequestHandlerMethod;
import telnerex.web.core.ann.RespBody;
import telnerex.web.core.net.APIResponse;
import telnerex.web.entity.EntityService;
import telnerex.web.saml.SAMLMetaDataUtil;
import telnerex.web.util.ClientPropertiesUtil;
import telnerex.web.util.UtilService;
import telnerex.web.vsa.model.VspherePluginModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

@MultiRequestHandler
public class VMController {

    @Inject
    VmService vmService;

    @Inject
    ServerService serverService;

    @Inject
    EntityService entityService;

    @Inject
    CVSessionContext sessionContext;

    @Inject
    VMPluginService vMPluginService;

    @Inject
    private SAMLMetaDataUtil samlMetaDataUtil;

    @Inject
    UtilService utilService;

    @Inject
    private HttpServletRequest httpRequest;

    @Inject
    ClientPropertiesUtil clientPropertiesUtil;

    @RequestHandlerMethod(url = "vms.do", requestMethod = RequestMethod.GET)
    @RespBody
    public List<telnerex.msgs.web.VirtualServer.VMInfo> getVms(@ReqParam Integer serverId) {
        // Returns the server service's list unchanged, without sorting.
        return serverService.getVms(serverId);
    }

    @RequestHandlerMethod(url = "vmList.do", requestMethod = RequestMethod.GET)
    @RespBody
    public List<VMStatusInfo> getVMList(@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) VMInfo vmInfo) {
        List<VMStatusInfo> vmList = vmService.getVMList(vmInfo);
        // Sorts in place by lowercased name, so Alpha, beta and Gamma come out in that order
        // whatever their case. The list returned by getVMList must therefore allow changes.
        Collections.sort(vmList, new Comparator<VMStatusInfo>() {
            public int compare(VMStatusInfo vm1, VMStatusInfo vm2) {
                return vm1.getName().toLowerCase().compareTo(vm2.getName().toLowerCase());
            }
        });
        return vmList;
    }

    @RequestHandlerMethod(url = "vmDetails.do", requestMethod = RequestMethod.GET)
    @RespBody
    public VMStatusInfoResp getVMDetails(@ReqParam(required = true) String vmGuid) {
        // vmGuid is required, and the details come straight from the VM service.
        return vmService.getVmDetails(vmGuid);
    }

    @RequestHandlerMethod(url = "vmPluginDetail.do", requestMethod = RequestMethod.GET)
    public void handleVMPluginDetail(@ReqParam(required = true) String objectId, @ReqParam(required = true) String sessionId, @ReqParam(required = true) String serviceUrl, HttpServletRequest request, HttpServletResponse response) throws IOException {
        vSpherePluginReqHdr header = new vSpherePluginReqHdr();
        // objectId must hold at least five colon-separated parts. Parts 2 and 3 form the managed
        // object reference and part 4 is the fallback id. Example: a:b:VirtualMachine:vm-42:g1
        // gives moRef VirtualMachine:vm-42 and fallback g1.
        String[] params = objectId.split(":");
        header.setMoRef(params[2] + ":" + params[3]);
        header.setSessionId(sessionId);
        header.setServiceURL(serviceUrl.replaceAll(":[0-9]+", ""));
        VirtualMachineEntity vmEntity = null;
        // Any failure in the lookup is dropped and vmEntity stays null, which makes the redirect
        // use the id taken from objectId.
        try {
            vmEntity = vmService.getVMEntity(header).getVmEntity();
        } catch (Exception e) {

        }
        sessionContext.setNoFrame(true);
        String reqUrl = request.getRequestURI();
        // Drops the last path segment so the hash route hangs off the application root. Example:
        // /web/vmPluginDetail.do with GUID g1 becomes /web/#/vm/g1?mode=plugin.
        reqUrl = reqUrl.substring(0, reqUrl.lastIndexOf("/"));
        reqUrl += "/#/vm/" + (vmEntity == null ? params[4] : vmEntity.getVmGUID()) + "?mode=plugin";
        response.sendRedirect(reqUrl);
    }

    @RequestHandlerMethod(url = "vmPluginHome.do", requestMethod = RequestMethod.GET)
    public void handleVMPluginHome(HttpServletRequest request, HttpServletResponse response, @ReqParam(required = false) String vcenter, @ReqParam(required = false) String esxHost, @ReqParam(required = false) String clientId) throws IOException {
        // Set before redirecting, so the session already carries the no-frame flag when the
        // browser app loads.
        sessionContext.setNoFrame(true);
        String reqUrl = request.getRequestURI();
        reqUrl = reqUrl.substring(0, reqUrl.lastIndexOf("/"));
        reqUrl += "/#/virtualization/vms";
        // Tracks whether the query string has begun, so the second parameter gets & instead of ?.
        // Example: esxHost h1 with clientId 7 gives
        // /web/#/virtualization/vms?esxHost=h1&clientId=7, while clientId 7 alone gives
        // ?clientId=7.
        boolean paramAppended = false;
        if (!StringUtils.isEmpty(esxHost)) {
            reqUrl += "?esxHost=" + esxHost;
            paramAppended = true;
        }
        if (!StringUtils.isEmpty(clientId)) {
            reqUrl += (paramAppended ? ("&clientId=" + clientId) : ("?clientId=" + clientId));
        }
        response.sendRedirect(reqUrl);
    }

    @RequestHandlerMethod(url = "uservms.do", requestMethod = RequestMethod.GET)
    @RespBody
    public VMStatusInfoResp getUserVMs(@ReqParam(required = false, defaultVal = "0,10000") String pagingInfo, @ReqParam(required = false, defaultVal = "asc:2") String sortingInfo, @ReqParam(required = false, defaultVal = "0") Integer vmStatus, @ReqParam(required = false, defaultVal = "") String url) {
        // Omitted paging, sorting and status parameters take the defaults shown. The company id
        // comes from the companyId request header and is null when that header is absent.
        return vmService.getVMList(pagingInfo, sortingInfo, vmStatus, httpRequest.getHeader("companyId"), url);
    }

    @RequestHandlerMethod(url = "vmplugin.do", requestMethod = RequestMethod.POST)
    @RespBody(contentType = RespBody.ContentType.PLAIN)
    public String addVMPlugin(@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) VspherePluginModel model, HttpServletRequest request) throws IOException, InterruptedException {
        // The host name always comes from the client id, replacing any value sent in the body.
        model.setHostName(serverService.getHostName(model.getClientId()));
        // The password arrives Base64-encoded in the body and is decoded here before the plugin
        // service sees it.
        model.setPassword(Base64.decode(model.getPassword()));
        model.setContextPath(request.getContextPath());
        // Only a true value is written, so a later request with trustAll false leaves an earlier
        // true setting on the session.
        if (model.isTrustAll()) {
            sessionContext.setTrustAllCertificates(model.isTrustAll());
        }
        // An existing plugin stops the add, and the localized error text is returned as the
        // plain-text body instead.
        if (vMPluginService.findVMPlugin(model)) {
            return clientPropertiesUtil.localizeWithClientBundle("error.add.plugin", "localization.vmsJs", request.getLocale());
        }
        // Only version 2 takes this server's own address as the web console host; other versions
        // keep whatever host the model carried.
        if(model.getVersion() == 2) {
            model.setWebConsoleHost(CVCoreUtil.getHostAddress());
        }
        // true asks for a new registration. The message is returned only after the console host
        // has been stored for the client.
        String message = vMPluginService.addVMPlugin(model, true);
        setWebConsoleHostForClient(model.getClientId(), model.getWebConsoleHost());
        return message;
    }

    @RequestHandlerMethod(url = "vmplugin.do", requestMethod = RequestMethod.DELETE)
    @RespBody(contentType = RespBody.ContentType.PLAIN)
    public String removeVMPlugin(@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) VspherePluginModel model, HttpServletRequest request) {
        model.setHostName(serverService.getHostName(model.getClientId()));
        model.setContextPath(request.getContextPath());
        if (model.isTrustAll()) {
            sessionContext.setTrustAllCertificates(model.isTrustAll());
        }
        // The plugin service's message text is returned as the plain-text body.
        return vMPluginService.removeVMPlugin(model);
    }

    @RequestHandlerMethod(url = "vmplugin.do", requestMethod = RequestMethod.GET)
    @RespBody(contentType = RespBody.ContentType.PLAIN)
    public String findVMPlugin(@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) VspherePluginModel model, HttpServletRequest request) {
        model.setHostName(serverService.getHostName(model.getClientId()));
        model.setContextPath(request.getContextPath());
        if (model.isTrustAll()) {
            sessionContext.setTrustAllCertificates(model.isTrustAll());
        }
        boolean exists = vMPluginService.findVMPlugin(model);
        // Answers with localized info or error text rather than a boolean, using the session
        // locale.
        return clientPropertiesUtil.localizeWithClientBundle(exists ? "info.find.plugin" : "error.find.plugin", "localization.vmsJs", sessionContext.getLocale());
    }

    @RequestHandlerMethod(url = "vmplugin.do", requestMethod = RequestMethod.PUT)
    @RespBody(contentType = RespBody.ContentType.PLAIN)
    public String editVMPlugin(@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) VspherePluginModel model, HttpServletRequest request) throws IOException, InterruptedException {
        model.setHostName(serverService.getHostName(model.getClientId()));
        model.setContextPath(request.getContextPath());
        if (model.isTrustAll()) {
            sessionContext.setTrustAllCertificates(model.isTrustAll());
        }
        // false makes addVMPlugin update the registered plugin instead of adding a new one.
        return vMPluginService.addVMPlugin(model, false);
    }

    @RequestHandlerMethod(url = "downloadVMPlugin.do", requestMethod = RequestMethod.GET)
    public void downloadVMPlugin(@ReqParam(required = true) String hostName, HttpServletResponse response) throws IOException {
        // Loads vsphere-plugin/<hostName>.zip from the classpath; hostName is the same query
        // parameter that the plugin URL appends. The whole zip is read into memory so its byte
        // count can be set as Content-Length.
        InputStream fis = getClass().getClassLoader().getResourceAsStream(VMPluginConstants.pluginClassPath + hostName + ".zip");
        byte[] zipFile = IOUtils.toByteArray(fis);
        fis.close();
        response.setContentType("application/octet-stream");
        response.setContentLength(zipFile.length);
        response.setHeader("Content-Disposition", "attachment;filename=\"vweb-vsphere-plugin.zip\"");
        ServletOutputStream sos = response.getOutputStream();
        sos.write(zipFile);
        sos.flush();
    }

    @RequestHandlerMethod(url = "downloadVMPlugin67.do", requestMethod = RequestMethod.GET)
    public void downloadVMPlugin67(@ReqParam(required = true) String hostName, HttpServletResponse response) throws IOException {
        // Works like downloadVMPlugin but reads from vsphere-plugin6.7/ and gives the attachment a
        // different file name.
        InputStream fis = getClass().getClassLoader().getResourceAsStream(VMPluginConstants.pluginClassPath67 + hostName + ".zip");
        byte[] zipFile = IOUtils.toByteArray(fis);
        fis.close();
        response.setContentType("application/octet-stream");
        response.setContentLength(zipFile.length);
        response.setHeader("Content-Disposition", "attachment;filename=\"telnerex-commandcenter.zip\"");
        ServletOutputStream sos = response.getOutputStream();
        sos.write(zipFile);
        sos.flush();
    }

    @RequestHandlerMethod(url = "downloadSPMetaData.do", requestMethod = RequestMethod.GET)
    public void downloadSPMetaData(@ReqParam(required = true) int clientId, HttpServletResponse response) throws IOException, TransformerFactoryConfigurationError, TransformerException {
        // Reads the web plugin host that setWebConsoleHostForClient stored for this client when
        // the plugin was added.
        String webConsoleHost = serverService.getAppProperties(clientId).getVirtualServerInfo().getVcenterWebPluginHost();
        samlMetaDataUtil.downloadSPMetadata(response, clientId, webConsoleHost);
    }

    @RequestHandlerMethod(url = "downloadSPMetadataXml.do", requestMethod = RequestMethod.GET)
    public void downloadSPMetadataXml(@ReqParam(required = true) String appName, HttpServletResponse response) throws IOException, TransformerFactoryConfigurationError, TransformerException {
        vMPluginService.downloadSPMetadataUsingAppName(response, appName);
    }

    @RequestHandlerMethod(url = "downloadSPCertificate.do", requestMethod = RequestMethod.GET)
    public void downloadSPCertificate(@ReqParam(required = true) String appName, HttpServletResponse response) throws IOException {
        vMPluginService.downloadSPCertificate(response, appName);
    }

    @RequestHandlerMethod(url = "scvmmPlugin.do", requestMethod = RequestMethod.GET)
    public void downloadSCVMMPlugin(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The plugin arrives as a response stream and is copied in 5 MB chunks, flushing after
        // each one. No Content-Length is set, so the total size is not sent ahead.
        APIResponse entity = vMPluginService.getSCVMMPlugin(request.getContextPath());
        InputStream pluginStream = entity.getContent();
        byte[] buffer = new byte[5 * 1024 * 1024]; //read 5M bytes each step of reading
        int readBytes;
        response.setContentType("application/octet-stream");
        response.setHeader("Content-Disposition", "attachment;filename=\"vweb-scvmm-plugin.zip\"");
        ServletOutputStream sos = response.getOutputStream();
        while ((readBytes = pluginStream.read(buffer)) != -1) {
            sos.write(buffer, 0, readBytes);
            sos.flush();
        }
        pluginStream.close();
    }

    private void setWebConsoleHostForClient(int clientId, String webConsoleHost) {
        // Reads, changes and writes back the client's application properties. The app id gets
        // fixed application and instance names plus the client name looked up by id, the Amazon
        // instance info is cleared, and the console host is set before the whole record is saved.
        ApplicationProp appProp = serverService.getAppProperties(clientId);
        AppId appId = appProp.getAppId();
        appId.setApplicationName("Virtual Server");
        appId.setClientName(entityService.getClientForId(clientId).getClient().getClientEntity().getClientName());
        appId.setInstanceName("VMware");
        appProp.getVirtualServerInfo().setAppId(appId);
        appProp.getVirtualServerInfo().setAmazonInstanceInfo(null);
        appProp.getVirtualServerInfo().setVcenterWebPluginHost(webConsoleHost);
        serverService.setAppProperties(appProp);
    }
}
