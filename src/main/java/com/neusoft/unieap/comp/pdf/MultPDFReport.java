/*
 * Builds a multi-page PDF from a parsed template and a Vector of per-page HashMaps, each mapping a
 * template cell name to a String or to a Vector of Strings. The constructor parses the template,
 * sizes pages from its width and height, and calls the overriding init, which writes only font
 * objects and no page. createFile calls addPage once per map. addPage opens a page and content
 * stream through addpage and passes every entry to setData(String,Object), which positions and
 * truncates the text and hands it to the inherited setData(PDFData) to draw. print then writes the
 * whole document to the stream.
 */
package com.neusoft.unieap.comp.pdf;

import java.awt.Rectangle;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import uk.org.retep.pdf.PDF;
import uk.org.retep.pdf.PDFFontObjStream;
import uk.org.retep.pdf.PDFPage;
import uk.org.retep.pdf.PDFStream;

/**
 * <p>Title: 支持多页的PDFReport</p>
 * <p>Description: 此PDF可以多页填充数据</p>
 */

public class MultPDFReport extends PDFReport {
    // this is for multilipage
	//需要填充的数据结构(Vector vecDatas; vecDatas中的每个成员都是一个HashMap)
    protected Vector vecDatas;
    protected int type;
    // this is for multilipage
    //需要填充的数据页数
    protected int pagesize;
    
    private Log log = LogFactory.getLog(this.getClass().getName());

    /**
     * Leaves report, stream, data and pdf unset and does not call init, so every field must be set
     * before addpage or createFile is used.
     */
    public MultPDFReport() {
    }

    /**
     * PDFReport's no-arg constructor runs implicitly first, and it does not call init, so the
     * document is only built by the init call at the end of this constructor.
     */
    public MultPDFReport(String pdfmodel,OutputStream outos,Vector vecData) {
        // getReport parses the file here because report is still null on a new object.
        report = getReport(pdfmodel);
        try{
        	this.os = outos;
        }catch(Exception e){
        	log.error(e.getMessage(),e);
        }
        this.vecDatas = vecData;//多页数据
        // pagesize must be set before init below, because init's loop runs once per data page; a
        // null vecData fails on this line.
        pagesize = vecData.size();//vecData：多页需要填充的数据结构
        // The page rectangle comes from the template's width and height strings, so "600" and
        // "400" give a 600 by 400 page; a missing or non-numeric value throws
        // NumberFormatException.
        this.r = new Rectangle(0, 0, Integer.parseInt((String) report.getProperty("width")), Integer.parseInt((String) report.getProperty("height")));
        this.os = os;
        // init runs last so it can see pagesize; unlike the parent's init it creates no page, so
        // pw stays null until addpage runs.
        init();
    }

    // for simplefont test
    //专门用来初始化中文字体
    protected void init() {
        this.pdf = new PDF();
        // Writes one set of three font objects per data page, so four data pages give twelve font
        // objects, all added before any page.
        for (int i=0; i<this.pagesize; i++) {
            PDFFontObjStream pfs0 = new PDFFontObjStream();
            this.pdf.add(pfs0);
            PrintWriter pwpfs0 = pfs0.getWriter();
            pwpfs0.println("/Type /Font");
            pwpfs0.println("/Subtype /TrueType");
            pwpfs0.println("/Name /F1");
            pwpfs0.println("/BaseFont /#CB#CE#CC#E5");
            // Codes 31 through 255 are 225 codes, matching the Widths array below: 17 entries on
            // its first line plus 13 lines of 16, all 500.
            pwpfs0.println("/FirstChar 31");
            pwpfs0.println("/LastChar 255");
            pwpfs0.println("/Widths [500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 ");
            pwpfs0.println("500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 ");
            pwpfs0.println("500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 ");
            pwpfs0.println("500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 ");
            pwpfs0.println("500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 ");
            pwpfs0.println("500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 ");
            pwpfs0.println("500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 ");
            pwpfs0.println("500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 ");
            pwpfs0.println("500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 ");
            pwpfs0.println("500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 ");
            pwpfs0.println("500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 ");
            pwpfs0.println("500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 ");
            pwpfs0.println("500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 ");
            pwpfs0.println("500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 500 ]");
            // "7 0 R" is a PDF indirect reference to object number 7, not a link to the Java
            // object pfs2.
            pwpfs0.println("/FontDescriptor 7 0 R");
            pwpfs0.println(">>");

//                      NUMBER 1                       
            PDFFontObjStream pfs1 = new PDFFontObjStream();
            this.pdf.add(pfs1);
            PrintWriter pwpfs1 = pfs1.getWriter();
            // Binds the resource name /F1, which setData selects with Tf, to object number 5.
            pwpfs1.println("/F1 5 0 R\n>>");

//                      NUMBER 2                       
            PDFFontObjStream pfs2 = new PDFFontObjStream();
            this.pdf.add(pfs2);
            PrintWriter pwpfs2 = pfs2.getWriter();
            pwpfs2.println("/Type /FontDescriptor");
            pwpfs2.println("/Ascent 855");
            pwpfs2.println("/CapHeight 855");
            pwpfs2.println("/Descent -145");
            pwpfs2.println("/Flags 4");
            pwpfs2.println("/FontBBox [-250 -145 600 855]");
            pwpfs2.println("/FontName /#CB#CE#CC#E5");
            pwpfs2.println("/ItalicAngle 0");
            pwpfs2.println("/StemV 91");
            pwpfs2.println("/StemH 91");
            pwpfs2.println("/AvgWidth 500");
            pwpfs2.println("/Leading 145");
            pwpfs2.println("/MaxWidth 1000");
            pwpfs2.println("/MissingWidth 1000");
            pwpfs2.println("/XHeight 598");
            pwpfs2.println(">>");
        }
    }
    //新增加一页
    protected void addpage() {
        // Closes the previous page's writer before pw is pointed at the new page's stream; on the
        // first call pw is null and nothing is closed.
        if(this.pw!=null)
            this.pw.close();
        this.page = new PDFPage(this.r);
        // Every page gets the same fixed font resource reference, so all pages draw their text
        // with /F1.
        this.page.addResource("/Font 6 0 R");
        this.pdf.add(page);
        PDFStream ps = new PDFStream();
        this.pdf.add(ps);
        // The stream is added to the document and also to the page as its content, and pw stays
        // open on it for the setData calls that follow.
        this.page.add(ps);
        //导出流 
        this.pw = ps.getWriter();        
    }
    //name：模板中数据域的名字   celldatas：需要填充的数据
    protected void setData(String name,Object celldatas) {
        // A null value draws nothing, and the next check skips cell names the template does not
        // define.
        if(celldatas == null)
            return;
        //模板里的数据域
        ReportCell cell = report.getCells().getCellInfo(name);
        if (cell==null)
            return;
        //PDFData用于记录页面中填充的Data的各种信息     
        PDFData celldata = new PDFData(); 
        celldata.setOffsetX( Integer.parseInt((String)cell.getProperty("x")) );
        celldata.setFontSize(Integer.parseInt((String)cell.getProperty("font")));
        celldata.setCharSpace(Integer.parseInt((String)cell.getProperty("charspace")));
        //字段长度的限制
        int limit = Integer.parseInt((String)cell.getProperty("width"))/Integer.parseInt((String)cell.getProperty("font"));
        // A Vector value is drawn as stacked lines in the same cell; any other value is cast to
        // String, so other types throw ClassCastException.
        if(celldatas instanceof Vector){
        	Vector objs = (Vector)celldatas;
        	for(int i=0;i<objs.size();i++){
	            String value = (String)objs.elementAt(i);
	            // Line i sits (i+1) cell heights below the cell top, with the template's top-down
	            // y turned into PDF's bottom-up y: page height 400, y 100 and cell height 20 give
	            // 280 for i=0 and 260 for i=1.
	            celldata.setOffsetY( Integer.parseInt((String)this.report.getProperty("height")) - 
	            			Integer.parseInt((String)cell.getProperty("y")) -(i+1)*(Integer.parseInt((String)cell.getProperty("height"))) );
	            if ((value!=null) && (value.length()>limit))
		            value = value.substring(0,limit);	//长度截取
		        celldata.setValue(value);
		        // One PDFData is reused for every line, which works because setData(PDFData)
		        // writes its values to pw at once.
		        setData(celldata);
            }
        }else{
	        String value = (String)celldatas;
	        celldata.setOffsetY( Integer.parseInt((String)this.report.getProperty("height")) - 
	        			Integer.parseInt((String)cell.getProperty("y")) - (Integer.parseInt((String)cell.getProperty("height"))) );
	        if ((value!=null) && (value.length()>limit))
	            value = value.substring(0,limit);	//长度截取
	        celldata.setValue(value);
	        setData(celldata);
        }
    }
    

    // this is for multipage
    //增加一页并填充其中的信息；暂时不写入pdf文件 
    protected void addPage(HashMap pagedata){
        // A null map adds no page, so the finished document then has fewer pages than vecDatas has
        // entries.
        if(pagedata==null)
            return;
        
        addpage();
        // HashMap key order is unspecified, but each cell has absolute coordinates, so the drawing
        // order does not change where the text lands.
        for (Iterator i = pagedata.keySet().iterator(); i.hasNext();) {
            String cellname = (String)i.next();
            //cellname：数据域的名字   celldatas：需要填充的数据
            Object celldatas = pagedata.get(cellname);
            setData(cellname, celldatas);
        }
    }

    // this is for multipage
    //文件的创建过程，并写入文件
    public boolean createFile() {        
        // Each element must be a HashMap or null, or a ClassCastException is thrown; errors while
        // building pages happen outside the try below and reach the caller.
        for(int i=0;i<this.vecDatas.size();i++) {
        	addPage((HashMap)this.vecDatas.elementAt(i));
            
        }
        try {
            // print writes every font object and page added so far; the stream is closed only on
            // success, and any failure in print or close is logged and returns false.
            this.print();
            this.os.close();
            return true;
        } catch (Exception e) {
        	log.error(e.getMessage(),e);
            return false;
        }
    }

    /**
     * Sample run that builds four identical pages of test values, where "pm" is a Vector of three
     * strings drawn as three rows, and writes them to a fixed local file from a fixed template
     * path.
     */
    public static void main(String[] args) throws Exception {

        Vector vecDatas = new Vector();
        for (int i=0; i<4; i++) {
            HashMap pageData = new HashMap();
            pageData.put("lsgx","隶属关系隶属关系222222222222222222");
            pageData.put("hao","2002121200");
            pageData.put("zclx","国企国企国企");
            pageData.put("zsjg","征收机关征收机关");
            pageData.put("jkdh","0000000000000011");
            pageData.put("jkqc","1征2收3机4关5征6收7机8关922222222222全1名征收机关征");
            pageData.put("jkkhyh","银行银行银行银行银行");
            pageData.put("jkzh","11111111111111111");
            pageData.put("ysbm","预代号预代号预代号预代号预代号预代号2222222222");
            pageData.put("ysmc","预名称2222222222222");
            pageData.put("ysjc","预级别22222222222");
            pageData.put("skgk","国库222222222222222222222222222222");
            pageData.put("jsje","100001001.022222222");
            pageData.put("sl","111111111.022222222222");
            pageData.put("yj","111111111.0222222222");
            pageData.put("sjje","111111111111.022222222222");
            pageData.put("tfn","2001");
            pageData.put("tfy","12");
            pageData.put("tfr","17");
            pageData.put("ssn","2002");
            pageData.put("ssy","12");
            pageData.put("ssr","1-31");
            pageData.put("sxn","2002");
            pageData.put("sxy","12");
            pageData.put("sxr","31");
            pageData.put("yi","伍");
            pageData.put("qw","俩");
            pageData.put("bw","叁");
            pageData.put("sw","玖");
            pageData.put("wan","肆");
            pageData.put("qian","玖");
            pageData.put("bai","玖");
            pageData.put("shi","叁");
            pageData.put("yuan","柒");
            pageData.put("jiao","零");
            pageData.put("fen","零");

            Vector products = new Vector();
            products.add("品名品名品名品名品名");
            products.add("品名品名品名品名品名");
            products.add("品名品名品名品名品名");
            pageData.put("pm",products);
            pageData.put("sjjeh","88888888888");
            vecDatas.add(pageData);
        }
        OutputStream outStream = new FileOutputStream("c:/pdftest/file/bbb.pdf");
        MultPDFReport multReport = new MultPDFReport("c:/pdftest/templ/shuipiao.xml",outStream,vecDatas);
        multReport.createFile();

    }
    

}
