// Stand-in for the Jedi editor host and the program's start: one window with one editor, and
// the plug-in named by args[0] docked at its bottom; args[1], if given, is read into the editor.
package jedi;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import swing.addon.TextEditor;

public class Jedi
{
	static final EditorWindow window = new EditorWindow();


	public static class EditorWindow
	{
		final TextEditor editor = new TextEditor();

		public TextEditor getEditor()
		{
			return editor;
		}
	}


	public static EditorWindow getEditor()
	{
		return window;
	}


	public static void main(String[] args) throws Exception
	{
		if (args.length>1)
			window.editor.setText(Files.readString(Path.of(args[1])));
		JediPlugin plugin = (JediPlugin)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		JMenuItem item = new JMenuItem(plugin.getDescription());
		item.setAccelerator(KeyStroke.getKeyStroke("control F"));
		item.addActionListener(e -> plugin.execute());
		JMenu menu = new JMenu("Plugins");
		menu.add(item);
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		JFrame frame = new JFrame("Jedi");
		frame.setJMenuBar(bar);
		frame.add("Center", new JScrollPane(window.editor));
		frame.add("South", plugin.getComponent());
		frame.setSize(640, 400);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}
