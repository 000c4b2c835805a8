// Stand-in for the JReqTools requester library: only the error requester that the plug-in calls.
package jreqtools;

import javax.swing.JOptionPane;

public class JReqTools
{
	public static void showError(String message)
	{
		JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
	}
}
