/*
 * Moves permission policies in and out as XML under an authorization root, with one child element
 * per configured tag. Import reads the first uploaded file, passes each selected, non-empty child
 * element to the handler configured for its tag, and reports per-tag failures on the import page.
 * Export asks each selected handler for an XML fragment, wraps the fragments in the root, and
 * streams the result as a download unless a fragment comes back blank. The imp and exp actions
 * only load the configuration so those pages can list the tags.
 */
package com.neusoft.unieap.example.policy;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.upload.Files;
import com.neusoft.unieap.comp.upload.Request;
import com.neusoft.unieap.comp.upload.Upload;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.policy.impl.AuthorizeProperty;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.policy.PurviewPolicyInterface;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 此Action 负责处理文件导入导出功能。 同时，此方法也负责从所有使用了policy的安全包件中读取策略的安全定义。
 */
public class PolicyManagerAction extends EAPDispatchAction {

	public ActionForward importpolicy(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// 读取上传文件的内容
		Upload myUpload = new Upload();
		myUpload.initialize(request, response);
		myUpload.upload();
		Files files = myUpload.getFiles();
		// Only the first uploaded file is read; its whole content becomes the XML string parsed
		// below.
		String policyContent = files.getFile(0).getContentString();

		// 获取页面传递过来的参数
		Request req = myUpload.getRequest();
		String id = req.getParameter("id");
		
		//获取⽤户上次选择的当前页⾯
		String currentPage = req.getParameter("currentPage");
		
		// 获取页面传递过来的要导⼊的权限
		String[] purviews = req.getParameterValues("purviews");

		// 获取当前应⽤的名字
		String appName = EAPConfigHelper
				.getApplicationName(request.getSession());

		//ischangeCurrentPage参数控制新导入的权限项页面中刷新当前tab页面中的内容
		boolean ischangeCurrentPage = true;
		
		// The flag is true only when the page the user was on is among the tags being imported, so
		// that tab gets refreshed; it is cleared below if that tag's import fails.
		ischangeCurrentPage = isInArray(currentPage,purviews);

		// 构造权限配置类。通过权限配置类可以获取定义文件的一系列信息。
		AuthorizeProperty instance = new AuthorizeProperty(servlet);
		
		String result = "";
		try {
			Document doc = DOMTool.loadDocumentFromStr(policyContent, "UTF-8");
			Node auths = DOMTool.getSingleNode(doc, "authorization");
						
			for (int i = 0; i < purviews.length; i++) {
				// Selected tags are looked up as direct children of the root; a tag missing from
				// the file, or present with no children, is skipped without any message.
				Node node = DOMTool.getSingleNode(auths, purviews[i]);
				if(node != null){
					if(node.getChildNodes()!=null&&node.getChildNodes().getLength()!=0){
						// A new handler instance is created for each node, from the class
						// configured for that tag.
						PurviewPolicyInterface policyInterface = instance
						.getPurviewPolicy(node.getNodeName());
						if (!policyInterface.impPurviewPolicy(
								DOMTool.domToString(node),
								id, appName)) {
							result += (instance.getTitle(node.getNodeName()) + " 结点的导入操作出错。\n");
							//由于若在导入策略取当前页面出错了则不能显示导入结果，所以在此控制
							if(node.getNodeName().equals(currentPage)){
								ischangeCurrentPage = false;
							}
						}
					}	
				}
								
			}

			// Result stays empty only when no handler reported failure, which also covers a file
			// containing none of the selected tags.
			if (result.equals(""))
				result = "文件导入成功。";
			
			request.setAttribute("result", result);
			request.setAttribute("ischangeCurrentPage", ischangeCurrentPage+"");
			request.setAttribute("properties", instance);
		} catch (Exception e) {
			// On a parse or handler exception only the failure message is set; ischangeCurrentPage
			// and properties are not.
			e.printStackTrace();

			request.setAttribute("result", "文件导入失败。");
		}
		
		return map.findForward("import");
	}

	/**
	 * Returns false for a null array; otherwise each element is compared against target, so a null
	 * target never matches.
	 */
	private boolean isInArray(String target, String[] array){
		if(array == null){
			return false;
		}else{
			for(int i=0;i<array.length;i++){
				if(array[i].equals(target)){
					return true;
				}
			}
			return false;			
		}		
	}
	public ActionForward exportpolicy(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// 获取参数
		String id = request.getParameter("id");
		String[] purviews = request.getParameterValues("purviews");
		String appName = EAPConfigHelper
				.getApplicationName(request.getSession());

		AuthorizeProperty instance = new AuthorizeProperty(servlet);

		String result = "";
		StringBuffer bs = new StringBuffer(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n").append(
				"<authorization>\n");

		for (int i = 0; purviews != null && i < purviews.length; i++) {
			String t = instance.getPurviewPolicy(purviews[i]).expPurviewPolicy(
					id, appName);
			// A null or blank fragment counts as a failed export; e.g. for tags a and b where b
			// returns an empty string, result holds b's error and no file is sent.
			if (t != null && !t.trim().equals("")) {
				bs.append(t);
			} else {
				result += (instance.getTitle(purviews[i]) + " 结点的导出操作出错。\n");
			}
		}

		bs.append("\n</authorization>");

		// Any export error sends the user back to the export page with the messages instead of a
		// partial file.
		if (!result.equals("")) {
			request.setAttribute("result", result);
			request.setAttribute("properties", instance);
			return map.findForward("export");
		}

		InputStream stream = new ByteArrayInputStream(bs.toString().getBytes("UTF-8"));
		downloadFile(request, response, stream, "application/policy",
				"authorize.policy", 65000);

		return null;
	}

	public void downloadFile(HttpServletRequest request,
			HttpServletResponse response, InputStream inputStream,
			String contentType, String destFileName, int blockSize)
			throws Exception {
		boolean flag = false;
		int totalBytes = 0;
		byte[] buffer = new byte[blockSize];

		// A null or empty content type falls back to application/x-msdownload.
		if (contentType == null) {
			response.setContentType("application/x-msdownload");
		} else {
			if (contentType.length() == 0) {
				response.setContentType("application/x-msdownload");
			} else {
				response.setContentType(contentType);
			}
		}

		if (destFileName.length() == 0) {
			response.setHeader("Content-Disposition", "attachment;");
		} else {
			response.setHeader("Content-Disposition",
					new StringBuffer("attachment; filename=").append(
							destFileName).toString());
		}

		int count = 1;
		// count starts at 1 only to enter the loop, which ends when read returns -1 at end of
		// stream or 0; totalBytes sums every chunk written.
		while (count > 0) {
			count = inputStream.read(buffer, 0, blockSize);
			if (count > 0) {
				response.getOutputStream().write(buffer, 0, count);
				totalBytes += count;
			}
		}

		response.setContentLength(totalBytes);
		inputStream.close();
	}

	public ActionForward imp(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		request.setAttribute("properties", new AuthorizeProperty(servlet));
		return map.findForward("import");
	}

	public ActionForward exp(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		request.setAttribute("properties", new AuthorizeProperty(servlet));
		return map.findForward("export");
	}

	private boolean isInPurview(String[] args, String purview) {
		for (int i = 0; i < args.length; i++) {
			if (purview.equals(args[i])) {
				return true;
			}
		}
		return false;
	}
}
