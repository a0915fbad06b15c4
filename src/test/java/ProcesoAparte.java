/*
 * Starts the program in this JVM, through AppletHost.main when arg[0] is "applet" and
 * MaudeWorkstation.main otherwise, then finds its window and the Entorno inside it. It starts Core
 * Maude on the event thread, waits for the module list to fill, prints one "MAUDE <pid>" line per
 * descendant process and asks the window to close.
 */
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;

import entorno.Entorno;

/**
 * Ayuda de las pruebas que necesitan una JVM propia: arranca el programa (salir) o el ejemplo de
 * applet (applet), inicia Core Maude, escribe los procesos Maude y cierra la ventana.
 */
public class ProcesoAparte
{
  public static void main (String arg[]) throws Exception
  {
    Window ventana;
    Entorno entorno;
    if (arg[0].equals ("applet"))
    {
      // The cast to Object passes the empty array as the single argument of main rather than as
      // the varargs array itself.
      Class.forName ("AppletHost").getMethod ("main", String[].class).invoke (null, (Object) new String[0]);
      ventana = buscar ("Maude Workstation (applet)");
      entorno = ((MaudeApplet) ((javax.swing.JFrame) ventana).getContentPane ().getComponent (0)).entorno;
    }
    else
    {
      MaudeWorkstation.main (new String[0]);
      ventana = buscar ("Maude Workstation v1.0");
      entorno = (Entorno) ventana;
    }
    final Entorno e = entorno;
    EventQueue.invokeAndWait (() -> e.InitCoreMaudeAccion ());
    // Polls up to 300 times every 100 ms, about 30 s, and goes on even if the list is still empty.
    for (int i = 0; i < 300 && e.subToolBar.cEleccionModulo.getItemCount () == 0; i++) Thread.sleep (100);
    Thread.sleep (1000);
    ProcessHandle.current ().descendants ().forEach (p -> System.out.println ("MAUDE " + p.pid ()));
    System.out.flush ();
    final Window w = ventana;
    EventQueue.invokeLater (() -> w.dispatchEvent (new WindowEvent (w, WindowEvent.WINDOW_CLOSING)));
  }

  /**
   * Returns the first showing frame with exactly that title, polling for about 30 s before
   * throwing.
   */
  private static Window buscar (String titulo) throws Exception
  {
    for (int i = 0; i < 300; i++)
    {
      for (Frame f : Frame.getFrames ())
        if (f.isShowing () && titulo.equals (f.getTitle ())) return f;
      Thread.sleep (100);
    }
    throw new IllegalStateException ("no window " + titulo);
  }
}
