/*
 * Applet host stand-in for Maude Workstation's MaudeApplet.
 *
 * No registry serves an applet host for Java 17, so this short example does the host's part and
 * no more: it creates MaudeApplet, shows it in a frame, calls init() and start(), and calls stop()
 * and destroy() when the frame closes. MaudeApplet.init installs a SecurityManager, so java is
 * given applet.policy, which grants the code what a trusted applet gets:
 *
 *   java -Djava.security.policy=stubs/applet.policy -cp target/classes stubs/AppletHost.java
 */

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class AppletHost
{
  public static void main(String arg[])
  {
    final MaudeApplet applet = new MaudeApplet();
    final JFrame marco = new JFrame("Maude Workstation (applet)");
    marco.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    marco.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        marco.dispose();
        System.exit(0);
      }
    });
    marco.getContentPane().add(applet);
    applet.init();
    applet.start();
    marco.setSize(800, 500);
    marco.setVisible(true);
  }
}
