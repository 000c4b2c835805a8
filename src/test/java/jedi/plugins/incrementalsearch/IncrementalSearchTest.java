/*
 * Drives the incremental search plug-in against the host's single shared editor and checks the
 * editor's selection after each step. Each test resets the text and caret, builds a fresh search,
 * and calls its focus and action methods or edits its field's document directly; the error case
 * polls for the modal dialog.
 */
package jedi.plugins.incrementalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Before;
import org.junit.Test;

import jedi.Jedi;

import swing.addon.TextEditor;

public class IncrementalSearchTest
{
	/**
	 * The host holds one static editor, so every test shares it and setUp must reset it.
	 */
	final TextEditor editor = Jedi.getEditor().getEditor();
	IncrementalSearch search;


	@Before
	public void setUp()
	{
		editor.setText("alpha beta gamma\nbeta delta beta\nepsilon");
		// Offset 17 is the start of the second line: "alpha beta gamma" is 16 characters plus the
		// newline.
		editor.setCaretPosition(17);
		search = new IncrementalSearch();
	}


	/**
	 * Appends to the field's document, as keystrokes would, so its listeners fire on each insert.
	 */
	void type(String text) throws Exception
	{
		Document doc = search.searchText.getDocument();
		doc.insertString(doc.getLength(), text, null);
	}


	void assertSelected(int start, String text)
	{
		assertEquals(start, editor.getSelectionStart());
		assertEquals(text, editor.getSelectedText());
	}


	@Test
	public void typingSelectsTheFirstMatchFromTheAnchor() throws Exception
	{
		search.focusGained(null);
		type("beta");
		assertSelected(17, "beta");
		// "betaxx" has no match, so the earlier selection must stay; removing one character leaves
		// "betax", still unmatched.
		type("xx");
		assertSelected(17, "beta");
		Document doc = search.searchText.getDocument();
		doc.remove(doc.getLength()-1, 1);
		assertSelected(17, "beta");
	}


	@Test
	public void enterSelectsTheNextMatch() throws Exception
	{
		search.focusGained(null);
		type("beta");
		search.actionPerformed(null);
		// The next "beta" follows "beta delta ", 11 characters past 17, so at 28.
		assertSelected(28, "beta");
	}


	@Test
	public void leavingTheFieldClearsIt() throws Exception
	{
		search.focusGained(null);
		type("beta");
		search.focusLost(null);
		assertEquals("", search.searchText.getText());
	}


	@Test(timeout = 20000)
	public void searchBeforeTheFieldHadTheFocusShowsTheError() throws Exception
	{
		// The edit runs on the event thread, where the modal error dialog blocks, so the test
		// thread must poll for it.
		SwingUtilities.invokeLater(() -> search.searchText.setText("beta"));
		JDialog dialog = shownDialog();
		JOptionPane pane = (JOptionPane)dialog.getContentPane().getComponent(0);
		assertEquals(IncrementalSearch.resources.getString("Error.01"), pane.getMessage());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}


	/**
	 * Loops until a JDialog shows; the test's timeout bounds the wait.
	 */
	JDialog shownDialog() throws InterruptedException
	{
		while (true)
		{
			Thread.sleep(50);
			for (Window window : Window.getWindows())
				if (window.isShowing() && window instanceof JDialog)
					return (JDialog)window;
		}
	}


	@Test
	public void dockedPanelShowsTheBundledIconAndDescription()
	{
		assertEquals(IncrementalSearch.resources.getString("Description"), search.getDescription());
		JLabel label = (JLabel)search.getComponent().getComponent(0);
		assertTrue(label.getIcon().getIconWidth()>0);
		assertSame(editor, search.searchText.getNextFocusableComponent());
	}


	@Test
	public void resourceTextsMarkAMissingKeyAndFormatTheArgument()
	{
		// The marker of a missing key "{0}" is itself a pattern, so the argument shows in it.
		assertEquals("MISSING RESOURCE: arg", IncrementalSearch.GRS("{0}", "arg"));
	}
}
