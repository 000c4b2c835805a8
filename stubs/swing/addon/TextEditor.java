// Stand-in for the editor's text component: a JTextArea that keeps its selection shown while the
// focus is elsewhere, so that a match found from the search field is seen.
package swing.addon;

import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

public class TextEditor extends JTextArea
{
	public TextEditor()
	{
		DefaultCaret caret = new DefaultCaret()
		{
			public void setSelectionVisible(boolean visible)
			{
				super.setSelectionVisible(true);
			}
		};
		setCaret(caret);
		caret.setSelectionVisible(true);
	}


	public TextEditor getTextComponent()
	{
		return this;
	}
}
