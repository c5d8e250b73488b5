/*
 * Fills a single-page PDF template with text. ReportParser reads a template file into a
 * ReportModel. The model's width and height size the page, and its named cells give each field's
 * x, y, width, height, font size and character spacing. init writes fixed font objects and one
 * page with its content stream and leaves pw open on that stream. setData(name, value) turns a
 * cell and a value into a PDFData, setData(PDFData) writes the text operators to pw, and print
 * writes the document to os, so every setData call must come before print.
 */
package com.neusoft.unieap.comp.pdf;

import java.awt.Rectangle;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import uk.org.retep.pdf.PDF;
import uk.org.retep.pdf.PDFFontObjStream;
import uk.org.retep.pdf.PDFOutline;
import uk.org.retep.pdf.PDFPage;
import uk.org.retep.pdf.PDFStream;

/**
 * <p>Title: PDF打印的帮助类</p>
 * <p>Description: 此类封装了根据模板打印当页PDF的操作，主要填充中文时，使用写死的中文字体，解析模板之用</p>
 * @createSP(String pdfFileName)--->pdfFileName--生成的pdf文件的名字(写死模板就写死程序了)
 */

public class PDFReport {
	
    // model is representation of printtemplate to be parsed
    //解析printtemplate的数据结构
    protected ReportModel report;

    // standard page sizes
    public static final Rectangle MEDIA_11x17 = PDFPage.MEDIA_11x17;
    /**
     * These constants re-export the library's page sizes, to be passed to the Rectangle
     * constructor.
     */
    public static final Rectangle MEDIA_A0 = PDFPage.MEDIA_a0;
    public static final Rectangle MEDIA_A1 = PDFPage.MEDIA_a1;
    public static final Rectangle MEDIA_A2 = PDFPage.MEDIA_a2;
    public static final Rectangle MEDIA_A3 = PDFPage.MEDIA_a3;
    public static final Rectangle MEDIA_A4 = PDFPage.MEDIA_a4;
    public static final Rectangle MEDIA_A5 = PDFPage.MEDIA_a5;
    public static final Rectangle MEDIA_A6 = PDFPage.MEDIA_a6;
    public static final Rectangle MEDIA_A7 = PDFPage.MEDIA_a7;
    public static final Rectangle MEDIA_A8 = PDFPage.MEDIA_a8;
    public static final Rectangle MEDIA_A9 = PDFPage.MEDIA_a9;
    public static final Rectangle MEDIA_A10 = PDFPage.MEDIA_a10;
    public static final Rectangle MEDIA_B0 = PDFPage.MEDIA_b0;
    public static final Rectangle MEDIA_B1 = PDFPage.MEDIA_b1;
    public static final Rectangle MEDIA_B2 = PDFPage.MEDIA_b2;
    public static final Rectangle MEDIA_B3 = PDFPage.MEDIA_b3;
    public static final Rectangle MEDIA_B4 = PDFPage.MEDIA_b4;
    public static final Rectangle MEDIA_B5 = PDFPage.MEDIA_b5;
    public static final Rectangle MEDIA_archA = PDFPage.MEDIA_archA;
    public static final Rectangle MEDIA_archB = PDFPage.MEDIA_archB;
    public static final Rectangle MEDIA_archC = PDFPage.MEDIA_archC;
    public static final Rectangle MEDIA_archD = PDFPage.MEDIA_archD;
    public static final Rectangle MEDIA_archE = PDFPage.MEDIA_archE;
    public static final Rectangle MEDIA_flsa = PDFPage.MEDIA_flsa;
    public static final Rectangle MEDIA_flse = PDFPage.MEDIA_flse;
    public static final Rectangle MEDIA_halfletter = PDFPage.MEDIA_halfletter;
    public static final Rectangle MEDIA_ledger = PDFPage.MEDIA_ledger;
    public static final Rectangle MEDIA_legal = PDFPage.MEDIA_legal;
    public static final Rectangle MEDIA_letter = PDFPage.MEDIA_letter;
    public static final Rectangle MEDIA_note = PDFPage.MEDIA_note;    
    
    
    // basis of pdfreport
    
    protected Rectangle r;
    /**
     * os must be set, by a constructor or by setOutputStream, before print is called.
     */
    protected OutputStream os;
    
    // uk.org.retep.pdf elements
    protected PDF pdf;//pdf document
    protected PDFPage page;//pdf document page
    /**
     * Writes into the current page's content stream, and each setData call appends one text block
     * to it.
     */
    protected PrintWriter pw;


    /**
     * Leaves every field unset and does not call init, so a subclass must build the document
     * itself.
     */
    public PDFReport() {
    }

    //Rectangle指定页面的大小
    public PDFReport(Rectangle r,OutputStream os) {
        this.r = r;
        this.os = os;
        init();
    }

    /**
     * Builds a page of the given size with no template, so only setData(PDFData) can be used;
     * setData(name, value) needs a parsed report.
     */
    public PDFReport(int pageWidth,int pageHeight,OutputStream os){
        this.r = new Rectangle(0, 0, pageWidth, pageHeight);
        this.os = os;
        init();
    }

    public PDFReport(String xmlfilename,OutputStream os){
        report = getReport(xmlfilename);
        //解析PressTemplate中的信息       需要填充数据的Page的大小
        this.r = new Rectangle(0, 0, Integer.parseInt((String) report.getProperty("width")), Integer.parseInt((String) report.getProperty("height")));
        this.os = os;
        init();
    }

    /**
     * Sets no stream, so setOutputStream must be called before print.
     */
    public PDFReport(String xmlfilename) {
        report = getReport(xmlfilename);
        this.r = new Rectangle(0, 0, Integer.parseInt((String) report.getProperty("width")), Integer.parseInt((String) report.getProperty("height")));
        init();
    }
    
    public void setOutputStream(OutputStream os) {
        this.os = os;
    }

    // for simplefont test
    //专门用来初始化中文字体
    protected void init() {
        pdf = new PDF();
            int vecNum = 1;
            // The body runs exactly once, because vecNum is 1.
            for (int i=0; i<vecNum; i++) {
            PDFFontObjStream pfs0 = new PDFFontObjStream();
            this.pdf.add(pfs0);
            PrintWriter pwpfs0 = pfs0.getWriter();
            pwpfs0.println("/Type /Font");
            pwpfs0.println("/Subtype /TrueType");
            pwpfs0.println("/Name /F1");
            pwpfs0.println("/BaseFont /#CB#CE#CC#E5");
            // The 225 codes from 31 to 255 match the 225 widths below: 17 on the first line, then
            // 13 lines of 16.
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
            // This reference, together with "5 0 R" and "6 0 R" further down, points to PDF
            // objects by fixed number rather than to the Java objects created here.
            pwpfs0.println("/FontDescriptor 7 0 R");
            pwpfs0.println(">>");

//                      NUMBER 1                       
            PDFFontObjStream pfs1 = new PDFFontObjStream();
            this.pdf.add(pfs1);
            PrintWriter pwpfs1 = pfs1.getWriter();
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

            // The single page is created here, so setData can be called as soon as construction is
            // done.
            this.page = new PDFPage(this.r);
            page.addResource("/Font 6 0 R");
            this.pdf.add(page);
            PDFStream ps = new PDFStream();
            this.pdf.add(ps);
            this.page.add(ps);
      		this.pw = ps.getWriter();
            
        }
    }
    
    //填充数据到pdf模板的方法；暂时没有写入pdf文件
    public void setData(PDFData data) {
        // Emits one text object: BT opens it, Tf picks /F1 at the font size, Td moves to the
        // offset, Tc sets character spacing, Tj shows the escaped string and ET closes it; size 12
        // at 50,280 with spacing 1 and "abc" gives " 50 280 Td 1 Tc (abc) Tj".
        this.pw.println("BT");
        this.pw.println("/F1 "+data.getFontSize() + " Tf");
        this.pw.println(" "+data.getOffsetX() +" "+data.getOffsetY()+" Td "+data.getCharSpace()+" Tc ("+escapePdfString(data.getValue())+") Tj");
        this.pw.println("ET");
        // Each call also adds an outline entry titled "Test Card" that points at the current page,
        // so the outline grows by one entry per value drawn.
        PDFOutline out = new PDFOutline("Test Card", this.page);
        this.pdf.add(out);
        this.pdf.getOutline().add(out);
    }
   
    /**
     * Puts a backslash before the three characters that are special inside a PDF literal string,
     * so a(b) becomes a\(b\); a null input is returned as null.
     */
    private static String escapePdfString(String s) {
        if (s == null)
            return s;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '(' || c == ')' || c == '\\')
                sb.append('\\');
            sb.append(c);
        }
        return sb.toString();
    }

    //写入pdf文件  --在createSP(String pdfFileName)中调用
    public void print() throws Exception {
        // Writes the whole document, with every object added so far, to os, and does not close the
        // stream.
        this.pdf.write(this.os);
    }
    //name--数据域的名字    value--需要填充的数据
    public void setData(String name,String value) {
    	//所有的数据域，解析PressTemplate中的信息
        ReportCell cell = report.getCells().getCellInfo(name);
        if (cell==null)
            return;
        //PDFData用于记录页面中填充的Data的各种信息
        PDFData data = new PDFData();
        data.setOffsetX( Integer.parseInt((String)cell.getProperty("x")) );
        // PDF measures y upward from the bottom, so the text's y is page height minus cell y minus
        // cell height: page height 400, y 100 and cell height 20 give 280.
        data.setOffsetY( Integer.parseInt((String)this.report.getProperty("height")) - 
            Integer.parseInt((String)cell.getProperty("y")) - (Integer.parseInt((String)cell.getProperty("height"))) );
        data.setFontSize(Integer.parseInt((String)cell.getProperty("font")));
        data.setCharSpace(Integer.parseInt((String)cell.getProperty("charspace")));
        //字符个数的限制
        int size = Integer.parseInt((String)cell.getProperty("width"))/Integer.parseInt((String)cell.getProperty("font"));
        if ((value!=null) && (value.length()>size))
            value = value.substring(0,size);
        data.setValue(value);
        this.setData(data);
    }
    
    public ReportModel getReport() {
        return report;
    }
    
    //解析PressTemplate中的信息 
    public ReportModel getReport(String filename) {
        
        // The template is parsed only once per object; after report is set, later calls ignore
        // filename and return the cached model.
        if (report==null) {
            ReportParser parser = new ReportParser(filename);
            report = parser.getReportModel();
        }

        return report;
    }

    //此处的参数pdfFileName是自己手动写的,这个程序是在没有数据的情境下搞出来的，只用来测试
    public static boolean createSP(String pdfFileName) {
        
        // Declared outside the try so the catch can close the stream if anything fails after it
        // has been opened.
        FileOutputStream os = null;
        try {
            String pdfpath = "c:/pdftest/";
            // The parameter names the output file in a fixed local folder, so "aexample" becomes
            // aexample.pdf in its file subfolder.
            os = new FileOutputStream(pdfpath+"file/"+pdfFileName+".pdf");            
            //水票打印机带的水票(相当于模板)   需要填充的数据页面,用于获取页面Page的大小
            PDFReport pdfReport = new PDFReport(pdfpath+"templ/"+"shuipiao.xml",os);
            // Each call draws its field at once, and names the template does not define are
            // skipped without error.
            pdfReport.setData("lsgx","隶属关系");
            pdfReport.setData("yd","2002");
            pdfReport.setData("hao","2002121200");
            pdfReport.setData("zclx","国企");
            pdfReport.setData("zsjg","征收机关");
            pdfReport.setData("jkdh","代号");
            pdfReport.setData("jkqc","全名");
            pdfReport.setData("jkkhyh","银行");
            pdfReport.setData("jkzh","帐号");
            pdfReport.setData("ysbm","预代号");
            pdfReport.setData("ysmc","预名称");
            pdfReport.setData("ysjc","预级别");
            pdfReport.setData("skgk","国库");
            pdfReport.setData("pm","品名");
            pdfReport.setData("jsje","金额");
            pdfReport.setData("sl","税额");
            pdfReport.setData("yj","扣除额");
            pdfReport.setData("sjje","实缴金额");
            pdfReport.setData("tfn","2001");
            pdfReport.setData("tfy","12");
            pdfReport.setData("tfr","17");
            pdfReport.setData("ssn","2002");
            pdfReport.setData("ssy","12");
            pdfReport.setData("ssr","1-31");
            pdfReport.setData("sxn","2002");
            pdfReport.setData("sxy","12");
            pdfReport.setData("sxr","31");
            pdfReport.setData("yi","伍");
            pdfReport.setData("qw","俩");
            pdfReport.setData("bw","叁");
            pdfReport.setData("sw","玖");
            pdfReport.setData("wan","肆");
            pdfReport.setData("qian","玖");
            pdfReport.setData("bai","玖");
            pdfReport.setData("shi","叁");
            pdfReport.setData("yuan","柒");
            pdfReport.setData("jiao","零");
            pdfReport.setData("fen","零");
            pdfReport.print();
            os.close();
           return true;
        } catch (Exception e){
            e.printStackTrace();
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ce) {
                }
            }
            return false;
        }
        
    }

    public static void main (String[] args) throws Exception {
        createSP("aexample");
    }
}
