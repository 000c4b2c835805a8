/*
 * Provides an incremental-search bar: a panel holding an icon label and a text field whose every
 * edit searches the active editor's document and selects the first match. All searches run from
 * startPos, a document offset that focus gain, Enter and focus loss reset to the editor's caret.
 * Insertions and Enter beep on a miss, while removals and attribute changes search silently.
 * Losing focus clears the field.
 */
package jedi.plugins.incrementalsearch;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import jedi.Jedi;
import jedi.JediPlugin;

import jreqtools.JReqTools;

import swing.addon.TextEditor;

public class IncrementalSearch
implements JediPlugin,Icon,DocumentListener,ActionListener,FocusListener
{
	/**
	 * Looked up only through GRS.
	 */
	static final ResourceBundle resources =
		ResourceBundle.getBundle("jedi.plugins.incrementalsearch.resources.incrementalsearch");
  
  
	JTextField searchText;
  JPanel fullPanel;
	/**
	 * Start offset of the search in the editor document. It stays -1 until focus or Enter copies
	 * the caret into it.
	 */
	int startPos;
  
  
	public IncrementalSearch()
	{
    fullPanel = new JPanel();
    fullPanel.setLayout(new BorderLayout());
    searchText = new JTextField(10);
		searchText.getDocument().addDocumentListener(this);
		searchText.addActionListener(this);
    searchText.addFocusListener(this);
    // Tab from the search field leads straight back into the editor's text component.
    searchText.setNextFocusableComponent(Jedi.getEditor().getEditor().getTextComponent());
    startPos = -1;
    ImageIcon icon = getIcon("isearch.gif");
    JLabel label = new JLabel(icon);
    fullPanel.add("West",label);
    fullPanel.add("Center",searchText);
	}



	/**
	 * Never fails on a missing key: key "Foo" absent yields the text "MISSING RESOURCE: Foo" and a
	 * line on stderr.
	 */
	static String GRS(String key)
	{
		try
		{
			return resources.getString(key);
		}
		catch (MissingResourceException e)
		{
			System.err.println(e.getLocalizedMessage()+": '"+key+"'");
			return "MISSING RESOURCE: "+key;
		}
	}


	/**
	 * Substitutes arg for {0}. If formatting throws, the raw resource text is returned unchanged.
	 */
	static String GRS(String key, String arg)
	{
		String msg = GRS(key);
    try
    {
      msg = MessageFormat.format(msg, arg);
    }
    catch (Exception ex)
    {
      System.err.println(ex);
    }
    return msg;
	}


	public void actionPerformed(ActionEvent e)
	{
		// Enter re-anchors the search at the current caret and repeats it with the beep enabled.
		startPos = Jedi.getEditor().getEditor().getCaretPosition();
		findKey(true);
	}

	
	
  public void changedUpdate(DocumentEvent e)
  {
		findKey(false);
  }

	

	public void editPrefs() {}

	
	
  public void execute()
  {
    searchText.requestFocus();
  }


  
  /**
   * Takes the text from startPos to the end, finds the field's text in it and shifts the hit back
   * to document offsets. Example: startPos 10, hit at index 5, search "ab" selects 15 to 17. An
   * empty field matches at index 0, giving an empty selection at startPos.
   */
  protected void findKey(boolean alarm)
  {
    TextEditor editor = Jedi.getEditor().getEditor();
    Document doc = editor.getDocument();
    try
    {
      String textFromStart = doc.getText(startPos, doc.getLength()-startPos);
      int iPos = textFromStart.indexOf(searchText.getText());
      if (iPos==-1 && alarm)
        fullPanel.getToolkit().beep();
      else if (iPos!=-1)
        editor.select(startPos+iPos, startPos+iPos+searchText.getText().length());
    }
    catch(BadLocationException e)
    {
      // Reached when startPos lies outside the document, such as the initial -1.
      JReqTools.showError(GRS("Error.01"));
    }
  }
  

  
  public void focusGained(FocusEvent e)
  {
		startPos = Jedi.getEditor().getEditor().getCaretPosition();
  }

  
  
  public void focusLost(FocusEvent e)
  {
		// startPos is updated before clearing, so any search the clear triggers starts from the
		// caret.
		startPos = Jedi.getEditor().getEditor().getCaretPosition();
		searchText.setText("");
  }


  
  public JComponent getComponent()
  {
    return fullPanel;
  }

  
  
	/**
	 * The plugin exposes no icon here. The panel's label uses getIcon(String) instead.
	 */
	public Icon getIcon() {
    return null;
  }



	/**
	 * Reads the whole resource into memory in 1024-byte chunks. Returns null when the resource is
	 * absent or reading fails, leaving the label without an image.
	 */
	ImageIcon getIcon(String filename)
	{
		ImageIcon icon;
		try
		{
			InputStream input =
				getClass().getResourceAsStream("icons/"+filename);
			if (input==null)
			{
				System.err.println("[ERROR in method "+getClass().getName()+
          ".getIcon(): Can't load icon '"+filename+"']");
				return null;
			}
			BufferedInputStream in = new BufferedInputStream(input);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
			byte[] buffer = new byte[1024];
			int read;
			// read returns -1 at end of stream, which stops the loop.
			while ((read=in.read(buffer))>0)
				out.write(buffer, 0, read);
			in.close();
			out.flush();
			icon = new ImageIcon(out.toByteArray());
		}
		catch (Exception e)
		{
			System.err.println(e);
			return null;
		}
		return icon;
	}


	
	/**
	 * Size reported for the Icon interface, although paintIcon draws nothing.
	 */
	public int getIconHeight() {
		return 12;
	}



	public int getIconWidth() {
		return 120;
	}



	public String getAuthor()     {return "Jon Doe <jon.doe@mail.example>";}
	public String getDocumentation() { return null; }
	public String getDescription() {
		return GRS("Description");
	}
	public int     getVersion() {return 1;}
	public int     getRevision() {return 4;}
	public void setInstallationPath(String iPath) {}

	
	
  public void setPrefs(Object arg) {}

  
  
  public Object getPrefs() {
    return null;
  }



  public boolean hasPreferencesFrame() {
    return false;
  }

  
  
	public void insertUpdate(DocumentEvent e) {
		// Typing that leaves no match beeps.
		findKey(true);
	}
  

  
  public void paintIcon(Component c, Graphics g, int x, int y) {}

  
  
  public void removeUpdate(DocumentEvent e)
  {
    // Deleting characters searches again without beeping.
    findKey(false);
  }


}
