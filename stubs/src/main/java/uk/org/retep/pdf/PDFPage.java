package uk.org.retep.pdf;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Stand-in for the retep PDF library (uk.org.retep.pdf, not on Maven Central): one page with
 * its media box, resources and content streams. Media sizes in points (1/72 inch).
 */
public class PDFPage extends PDFObject {
	public static final Rectangle MEDIA_11x17 = new Rectangle(0, 0, 792, 1224);
	public static final Rectangle MEDIA_a0 = new Rectangle(0, 0, 2384, 3370);
	public static final Rectangle MEDIA_a1 = new Rectangle(0, 0, 1684, 2384);
	public static final Rectangle MEDIA_a2 = new Rectangle(0, 0, 1191, 1684);
	public static final Rectangle MEDIA_a3 = new Rectangle(0, 0, 842, 1191);
	public static final Rectangle MEDIA_a4 = new Rectangle(0, 0, 595, 842);
	public static final Rectangle MEDIA_a5 = new Rectangle(0, 0, 420, 595);
	public static final Rectangle MEDIA_a6 = new Rectangle(0, 0, 298, 420);
	public static final Rectangle MEDIA_a7 = new Rectangle(0, 0, 210, 298);
	public static final Rectangle MEDIA_a8 = new Rectangle(0, 0, 147, 210);
	public static final Rectangle MEDIA_a9 = new Rectangle(0, 0, 105, 147);
	public static final Rectangle MEDIA_a10 = new Rectangle(0, 0, 74, 105);
	public static final Rectangle MEDIA_b0 = new Rectangle(0, 0, 2835, 4008);
	public static final Rectangle MEDIA_b1 = new Rectangle(0, 0, 2004, 2835);
	public static final Rectangle MEDIA_b2 = new Rectangle(0, 0, 1417, 2004);
	public static final Rectangle MEDIA_b3 = new Rectangle(0, 0, 1001, 1417);
	public static final Rectangle MEDIA_b4 = new Rectangle(0, 0, 709, 1001);
	public static final Rectangle MEDIA_b5 = new Rectangle(0, 0, 499, 709);
	public static final Rectangle MEDIA_archA = new Rectangle(0, 0, 648, 864);
	public static final Rectangle MEDIA_archB = new Rectangle(0, 0, 864, 1296);
	public static final Rectangle MEDIA_archC = new Rectangle(0, 0, 1296, 1728);
	public static final Rectangle MEDIA_archD = new Rectangle(0, 0, 1728, 2592);
	public static final Rectangle MEDIA_archE = new Rectangle(0, 0, 2592, 3456);
	public static final Rectangle MEDIA_flsa = new Rectangle(0, 0, 612, 936);
	public static final Rectangle MEDIA_flse = new Rectangle(0, 0, 612, 936);
	public static final Rectangle MEDIA_halfletter = new Rectangle(0, 0, 396, 612);
	public static final Rectangle MEDIA_ledger = new Rectangle(0, 0, 1224, 792);
	public static final Rectangle MEDIA_legal = new Rectangle(0, 0, 612, 1008);
	public static final Rectangle MEDIA_letter = new Rectangle(0, 0, 612, 792);
	public static final Rectangle MEDIA_note = new Rectangle(0, 0, 540, 720);

	private Rectangle media;

	private Vector resources = new Vector();

	private Vector contents = new Vector();

	PDFObject parent;

	public PDFPage(Rectangle media) {
		this.media = media;
	}

	/** A resource entry such as "/Font 6 0 R". */
	public void addResource(String resource) {
		resources.add(resource);
	}

	public void add(PDFStream stream) {
		contents.add(stream);
	}

	void writeBody(OutputStream os) throws IOException {
		StringBuffer sb = new StringBuffer("<< /Type /Page /Parent ").append(parent.ref());
		sb.append(" /MediaBox [").append(media.x).append(' ').append(media.y).append(' ')
				.append(media.x + media.width).append(' ').append(media.y + media.height).append(']');
		sb.append(" /Resources <<");
		for (int i = 0; i < resources.size(); i++)
			sb.append(' ').append(resources.get(i));
		sb.append(" >> /Contents [");
		for (int i = 0; i < contents.size(); i++)
			sb.append(' ').append(((PDFObject) contents.get(i)).ref());
		sb.append(" ] >>");
		write(os, sb.toString());
	}
}
