package com.f1j.ss;

/**
 * Stand-in for the Formula One spreadsheet engine (com.f1j, not on Maven Central): a graphic
 * object (chart, picture) placed on a sheet between two points given in column/row units.
 */
public class GRObject {
	public static final short eChart = 5;

	public static final short ePicture = 8;

	private short type;

	private Pos pos;

	GRObject next;

	byte[] data;

	GRObject(short type, double x1, double y1, double x2, double y2) {
		this.type = type;
		this.pos = new Pos(x1, y1, x2, y2);
	}

	public short getType() {
		return type;
	}

	public Pos getPos() {
		return pos;
	}

	public GRObject getNextObject() {
		return next;
	}

	/** The object's place on the sheet. */
	public static class Pos {
		private double x1, y1, x2, y2;

		Pos(double x1, double y1, double x2, double y2) {
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
		}

		public double getX1() {
			return x1;
		}

		public double getY1() {
			return y1;
		}

		public double getX2() {
			return x2;
		}

		public double getY2() {
			return y2;
		}
	}
}
