/*
 * Starts the editor as a desktop window: applies the system look and feel, then shows an 800×500
 * Entorno.
 */
import entorno.Entorno;

import javax.swing.UIManager;

// run from the command line
class MaudeWorkstation 
{
  public static void main(String arg[]) 
  {
    try {
	    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); }
    catch(Exception e) {
      e.printStackTrace(); }
    Entorno entorno = new Entorno();
    entorno.setSize(800,500);
    entorno.setVisible(true);
  }
}
