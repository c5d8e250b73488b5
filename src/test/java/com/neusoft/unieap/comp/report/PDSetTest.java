/*
 * Drives the Swing report designer PDSet as a user would and checks the rule XML it produces. Menu
 * items and text fields are private and are reached by reflection. clickAndAnswer clicks an item
 * on the event thread while a second thread waits for each modal dialog the click opens and
 * answers it. The first test opens every shipped rule and expects toXML to equal the file apart
 * from the XML declaration and whitespace before tags, with each block's first selected column
 * shown in its top-left cell. The second test builds a 4 by 3 table, adds a parameter, selects a
 * block, types its name and SQL, and reads the rule back.
 */
package com.neusoft.unieap.comp.report;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.neusoft.unieap.misc.DOMTool;

/**
 * The report designer window (needs a display, e.g. Xvfb): a new table, a query on a block of cells
 * and a parameter from the parameter dialog make the rule that reports read.
 */
public class PDSetTest extends TestCase {
	private PDSet frame;

	protected void tearDown() {
		if (frame != null)
			frame.dispose();
	}

	/**
	 * Looks only at fields declared by the object's own runtime class; a field inherited from a
	 * superclass is not found.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Runs the menu item on the event thread while another thread answers the modal dialog it opens. */
	private void clickAndAnswer(final String item, final DialogAnswer answer) throws Exception {
		// A one-element array, so both anonymous classes can record an exception for the calling
		// thread to rethrow.
		final Exception[] failed = new Exception[1];
		Thread answering = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < answer.count(); i++)
						answer.answer(i, waitForDialog());
				} catch (Exception e) {
					failed[0] = e;
				}
			}
		};
		answering.start();
		// Blocks while the item runs on the event thread, including while a modal dialog it opens
		// stays up. The answering thread must close each dialog for this call to return.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					((AbstractButton) field(frame, item)).doClick();
				} catch (Exception e) {
					failed[0] = e;
				}
			}
		});
		// Waits at most 10 seconds for the answers, then rethrows an exception recorded by either
		// thread.
		answering.join(10000);
		if (failed[0] != null)
			throw failed[0];
	}

	/**
	 * Polls every 100 ms for up to 100 tries, about 10 seconds, and returns the first showing
	 * JDialog found.
	 */
	private static JDialog waitForDialog() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (windows[j] instanceof JDialog && windows[j].isShowing())
					return (JDialog) windows[j];
			Thread.sleep(100);
		}
		throw new IllegalStateException("no dialog opened");
	}

	private interface DialogAnswer {
		int count();

		void answer(int i, JDialog dialog) throws Exception;
	}

	/** The shipped rules open (the first column of each block in its first cell) and save as they were written. */
	public void testShippedRulesOpenAndSaveUnchanged() throws Exception {
		frame = new PDSet();
		frame.setVisible(true);
		File[] rules = new File("src/main/webapp/WEB-INF/conf/unieap/report/xml").listFiles();
		for (int r = 0; r < rules.length; r++) {
			final File rule = rules[r];
			// loadItem shows a file chooser inside a dialog; the answer selects the rule file and
			// approves it.
			clickAndAnswer("loadItem", new DialogAnswer() {
				public int count() {
					return 1;
				}

				public void answer(int i, final JDialog dialog) throws Exception {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							JFileChooser chooser = (JFileChooser) dialog.getContentPane().getComponent(0);
							chooser.setSelectedFile(rule);
							chooser.approveSelection();
						}
					});
					// The chooser's dialog must be gone first, or the loop below would find it and
					// take it for an error message.
					while (dialog.isShowing())
						Thread.sleep(50);
					// a rule the designer cannot read brings up an error message
					for (int t = 0; t < 20; t++, Thread.sleep(50)) {
						Window[] windows = Window.getWindows();
						for (int j = 0; j < windows.length; j++)
							if (windows[j] instanceof JDialog && windows[j].isShowing()) {
								final Window error = windows[j];
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										error.dispose();
									}
								});
								throw new Exception(rule + " does not open");
							}
					}
				}
			});
			String written = new String(java.nio.file.Files.readAllBytes(rule.toPath()), "UTF-8");
			// Both sides drop the XML declaration and the whitespace before each tag, so only
			// content and element order are compared.
			assertEquals(rule.toString(), written.replaceAll("<\\?xml.*?\\?>|\\s+(?=<)", "").trim(),
					frame.toXML().replaceAll("<\\?xml.*?\\?>|\\s+(?=<)", ""));
			NodeList blocks = DOMTool.getMultiNodes(DOMTool.loadDocumentFromFile(rule).getDocumentElement(), "pdData");
			for (int i = 0; i < blocks.getLength(); i++) {
				PDData block = new PDData(blocks.item(i));
				// The text after "select " up to the first comma is the first selected column;
				// this needs each shipped rule's SQL to start with lower-case select and name at
				// least two columns. getValueAt takes the row first, so a block's x start is its
				// row.
				String select = block.getData().substring("select ".length());
				assertEquals(select.substring(0, select.indexOf(',')), frame.table.getValueAt(block.getXStart(), block.getYStart()));
			}
		}
	}

	public void testDesignedBlockAndParameterMakeTheRule() throws Exception {
		frame = new PDSet();
		frame.setVisible(true);
		clickAndAnswer("newItem", new DialogAnswer() {
			public int count() {
				return 2;
			}

			public void answer(final int i, final JDialog dialog) throws Exception {
				final JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						// The first dialog asks for the row count and the second for the column
						// count, matching the 4 rows and 3 columns asserted afterwards.
						pane.setInputValue(i == 0 ? "4" : "3");
						// Setting the value closes the option pane's dialog as pressing OK would.
						pane.setValue(new Integer(JOptionPane.OK_OPTION));
					}
				});
				while (dialog.isShowing())
					Thread.sleep(50);
			}
		});
		assertEquals(4, frame.table.getRowCount());
		assertEquals(3, frame.table.getColumnCount());

		clickAndAnswer("paraDataItem", new DialogAnswer() {
			public int count() {
				return 1;
			}

			public void answer(int i, final JDialog dialog) throws Exception {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						// Types the parameter name into the dialog's field, records it with the
						// add button, then closes the dialog directly.
						try {
							((JTextField) field(dialog, "name")).setText("kind");
							((AbstractButton) field(dialog, "addButton")).doClick();
							dialog.dispose();
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				});
			}
		});

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					// Selects rows 1 to 2 and columns 0 to 1; the mouse release that follows ends
					// the selection as a user's drag would.
					frame.table.changeSelection(1, 0, false, false);
					frame.table.changeSelection(2, 1, false, true);
					frame.table.dispatchEvent(new MouseEvent(frame.table, MouseEvent.MOUSE_RELEASED,
							System.currentTimeMillis(), 0, 1, 1, 1, false));
					((JTextField) field(frame, "textFieldName")).setText("codes");
					JTextField sql = (JTextField) field(frame, "textField");
					sql.setText("select CODEVALUE,CODENAME from UP_CODELIST where CODEKIND='$kind'");
					// postActionEvent fires the field's action listeners as pressing Enter would.
					sql.postActionEvent();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// The first selected column now shows in the block's top-left cell, row 1, column 0.
		assertEquals("CODEVALUE", frame.table.getValueAt(1, 0));

		Document rule = DOMTool.loadDocumentFromInputStream(new java.io.ByteArrayInputStream(frame.toXML().getBytes("UTF-8")));
		NodeList blocks = DOMTool.getMultiNodes(rule.getDocumentElement(), "pdData");
		assertEquals(1, blocks.getLength());
		PDData block = new PDData(blocks.item(0));
		assertEquals("codes", block.getName());
		assertEquals(PDData.BLOCK, block.getType());
		// x 1 and y 0 are the row and column of the block's top-left cell, and 2 by 2 matches the
		// selected rows 1 to 2 and columns 0 to 1.
		assertEquals(new java.awt.Rectangle(1, 0, 2, 2), block.getRectangle());
		ParaData para = new ParaData(DOMTool.getMultiNodes(rule.getDocumentElement(), "externalPara").item(0));
		assertEquals("kind", para.getName());
		// A parameter added without choosing a type reads back as NUMBER.
		assertEquals(ParaData.NUMBER, para.getType());
	}
}
