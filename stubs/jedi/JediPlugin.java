// Stand-in for the Jedi editor's plug-in interface: only what the stand-in host calls.
package jedi;

import javax.swing.JComponent;

public interface JediPlugin
{
	void execute();
	JComponent getComponent();
	String getDescription();
}
