/*
 * Handles a multipart form POST by reading the body line by line and tracking which part is being
 * read. nStatus is 0 between parts and becomes 2 for a file part or 3 for a plain field once that
 * part's header line is seen. Body lines are then collected in contentBuff until the next boundary
 * line. At that point a field value is stored in the session, or the file bytes are written under
 * a fixed directory using the uploaded file name. An HTML confirmation page is sent once the
 * stream ends.
 */
package com.neusoft.udolink.common.filetran;

import com.neusoft.uniecs.ExcAct;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class FileTranSevlet extends HttpServlet {

	private static final int ONE_MEG = 1024 * 1024 * 2;

	// Handles a multipart upload POST request
	public void doPost(HttpServletRequest req, HttpServletResponse res)
		throws IOException, ServletException {

		int nTotalRead; // 已读入内容缓冲区的长度
		int readbytes; // 一次读入的长度

		int contenlength = req.getContentLength(); // 请求内容的全部长度
		HttpSession session = req.getSession(true);

		final int buffsize = 8192; // 固定8192

		int nStatus = 0;

		// 得到分割字符串,并进一步处理
		String ContentType = req.getHeader("content-type");
		// The boundary token is whatever follows "boundary=" (9 characters); a request with no
		// content-type header throws NullPointerException here.
		String boundaryStr =
			ContentType.substring(ContentType.indexOf("boundary=") + 9);

		String fileName = "";
		String sItemName = "";
		String sLastName = "";
		String strPath = "D:\\";

		ServletInputStream in = req.getInputStream();

		//单行读取缓冲区
		byte[] buffer = new byte[buffsize];

		//用来接收一个分段的内容
		byte[] contentBuff = new byte[Math.max(contenlength, 0)];
		nTotalRead = 0;
		readbytes = 0;

		try {
			readbytes = in.readLine(buffer, 0, buffer.length);

			String sLine;

			// 返回流的实际字节数，如果到达流末尾，则返回 -1
			while (readbytes != -1) {
				sLine = new String(buffer, 0, readbytes);
				// 检查是否到了分割标志处
				if (IsBoundary(sLine, boundaryStr)) {
					// Status 3 closes a field part and status 2 closes a file part; status 0 means
					// only header lines were seen, so nothing is stored.
					switch (nStatus) {
						// 检测到普通元素的标志
						case 3 :
							// the CRLF before the boundary is not part of the value
							String value = new String(contentBuff, 0, Math.max(nTotalRead - 2, 0));
							// A field repeated in back-to-back parts is joined with ";"; two "tag"
							// parts "a" and "b" leave "a;b". If another field comes in between,
							// the repeat overwrites the earlier value.
							if (sItemName.equals(sLastName)) {
								String sval = (String)session.getValue(sItemName);
								sval = sval + ";" + value;
								session.putValue(sItemName, sval);
							} else
								session.putValue(sItemName, value);
							sLastName = sItemName;
							break;

						// 检测到文件的标志
						case 2 :
							// The last two collected bytes are the CRLF before the boundary, so
							// they are not written; a part with an empty file name or no content
							// writes nothing.
							if (nTotalRead != 0 & !fileName.equals("")) {

								FileOutputStream fo;
								fo = new FileOutputStream(strPath + fileName);

								try {
									fo.write(contentBuff, 0, nTotalRead - 2);
								} finally {
									fo.close();
								}
								nTotalRead = 0;
							}
							break;

						default :
							break;

					}
					//分割线标记只做标记，将读取缓冲区置0
					nTotalRead = 0;
					// Going back to 0 lets the next part's header line be recognised.
					nStatus = 0;

				} else {
					if (nStatus < 2) {
						//检查是否为文件
						if (IsFile(sLine)) {
							fileName = getFilename(sLine);
							if (!fileName.equals(""))
								session.putValue(
									"filename",
									new StringBuffer(
										"<A href=http://203.0.113.87:8080/upload/").append(
										fileName).append(
										">").append(
										fileName).append(
										"</A>").toString());

							//每当分割线生效后的一行是类型标记,空一行再为文件内容
							readbytes = in.readLine(buffer, 0, buffsize);
							// These two reads skip the part's Content-Type line and the blank line
							// after it, so the next line read is the first line of file content.
							readbytes = in.readLine(buffer, 0, buffsize);
							nStatus = 2;

						} else
							//检查是否为普通元素
							if (IsElement(sLine)) {
							sItemName = getElename(sLine);
							// the empty line before the value
							readbytes = in.readLine(buffer, 0, buffsize);
							// From here every line up to the next boundary is collected as the
							// field's value.
							nStatus = 3;
						}
					} else {
						//分段内容读入内容缓冲区中
						if (nTotalRead + readbytes > contentBuff.length)
							contentBuff = Arrays.copyOf(contentBuff, Math.max(contentBuff.length * 2, nTotalRead + readbytes));
						// contentBuff grows above when it is too small, for example when the
						// request length was unknown (-1) and the buffer started at size 0.
						for (int i = 0; i < readbytes; i++)
							contentBuff[nTotalRead + i] = buffer[i];
						nTotalRead += readbytes;

					}
				}

				//读入下一行
				readbytes = in.readLine(buffer, 0, buffsize);

			}

		}

		catch (IOException e) {
			ExcAct.doHandle(e);
			// The error is passed to ExcAct and then rethrown, so no confirmation page is written.
			throw e;
		}

		res.setContentType("text/html");
		PrintWriter out = new PrintWriter(res.getOutputStream());
		out.println("<html>");
		out.println("<head><title>upload</title></head>");
		out.println("<body>");
		out.println("文件上传成功!");
		out.println("</body></html>");
		out.close();
	}

	// Get Servlet information
	public String getServletInfo() {
		return "A servlet that shows the request headers and body sent by the client";
	}

	public boolean IsBoundary(String sLine, String boundaryStr) {
		if ((sLine.length() < 40) & (sLine.length() > 60))
			return false;

		if (sLine.indexOf(boundaryStr) != -1)
			return true;
		else
			return false;
	}

	public boolean IsFile(String sLine) {
		if ((sLine.length() < 53) & (sLine.length() > 253))
			return false;

		if (sLine.indexOf("filename=") != -1)
			return true;
		else
			return false;
	}

	public boolean IsElement(String sLine) {
		if ((sLine.length() < 40) & (sLine.length() > 253))
			return false;

		if (sLine.indexOf("name=") != -1)
			return true;
		else
			return false;
	}

	public String getFilename(String sLine) {
		// Takes the text after filename=", drops any directory part up to the last backslash or
		// slash, and drops the last three characters (the quote and CRLF). A header line ending
		// filename="C:\dir\a.txt" gives "a.txt".
		String temstr = sLine.substring(sLine.indexOf("filename=\"") + 10);
		int i = Math.max(temstr.lastIndexOf("\\"), temstr.lastIndexOf("/")) + 1;
		int j = temstr.length() - 3;
		return temstr.substring(i, j);
	}

	public String getElename(String sLine) {
		String temstr = sLine.substring(sLine.indexOf("name=\"") + 6);
		// Returns the text between name=" and the next quote.
		return temstr.substring(0, temstr.indexOf("\""));
	}

}
