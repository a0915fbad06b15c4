package entorno;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Ayuda de las pruebas: arranca el entorno como MaudeWorkstation, espera a Maude y maneja las
 * ventanas de dialogo como lo haria un usuario.
 */
public class Ayudante
{
  public static final String MAUDE = "/usr/bin/maude";

  /** Directorio del proyecto (surefire deja el de trabajo en target/trabajo) */
  public static File proyecto ()
  {
    return new File (System.getProperty ("basedir", "../.."));
  }

  /** Escribe localConfig.ini en el directorio de trabajo */
  public static void configurar (String... lineas) throws IOException
  {
    Writer w = new FileWriter ("localConfig.ini");
    for (String l : lineas) w.write (l + "\n");
    w.close ();
  }

  /** Construye el entorno como MaudeWorkstation.main, con el localConfig.ini dado */
  public static Entorno arrancar (String... lineas) throws Exception
  {
    configurar (lineas);
    UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName ());
    Entorno entorno = new Entorno ();
    entorno.setSize (800, 500);
    entorno.setVisible (true);
    esperar ("main window", () -> entorno.isShowing ());
    return entorno;
  }

  public static void enEDT (Runnable r) throws Exception
  {
    EventQueue.invokeAndWait (r);
  }

  public static <T> T enEDT (Callable<T> c) throws Exception
  {
    AtomicReference<T> r = new AtomicReference<> ();
    EventQueue.invokeAndWait (() -> { try { r.set (c.call ()); } catch (Exception e) { throw new RuntimeException (e); } });
    return r.get ();
  }

  /** Para acciones que abren una ventana modal: no se espera a que acaben */
  public static void despues (Runnable r)
  {
    EventQueue.invokeLater (r);
  }

  public static void esperar (String que, BooleanSupplier condicion) throws Exception
  {
    esperar (que, condicion, 60000);
  }

  public static void esperar (String que, BooleanSupplier condicion, long ms) throws Exception
  {
    long fin = System.currentTimeMillis () + ms;
    while (System.currentTimeMillis () < fin)
    {
      if (enEDT (() -> condicion.getAsBoolean ())) return;
      Thread.sleep (100);
    }
    fail ("timed out waiting for " + que + "; open dialogs: " + ventanas ());
  }

  private static String ventanas ()
  {
    StringBuilder s = new StringBuilder ();
    for (Window w : Window.getWindows ())
      if (w.isShowing () && w instanceof Dialog)
        s.append ("[").append (((Dialog) w).getTitle ()).append (": ").append (mensajeDe (w)).append ("] ");
    return s.toString ();
  }

  private static String mensajeDe (Container c)
  {
    for (Component h : c.getComponents ())
    {
      if (h instanceof JOptionPane) return String.valueOf (((JOptionPane) h).getMessage ());
      if (h instanceof Container)
      {
        String m = mensajeDe ((Container) h);
        if (m != null) return m;
      }
    }
    return null;
  }

  /** Espera una ventana de dialogo visible con ese titulo */
  public static Dialog dialogo (String titulo) throws Exception
  {
    AtomicReference<Dialog> d = new AtomicReference<> ();
    esperar ("dialog " + titulo, () -> {
      for (Window w : Window.getWindows ())
        if (w.isShowing () && w instanceof Dialog && titulo.equals (((Dialog) w).getTitle ()))
        { d.set ((Dialog) w); return true; }
      return false;
    });
    return d.get ();
  }

  /** Los dialogos visibles ahora, menos la ventana de espera del coloreado */
  public static int dialogosAbiertos ()
  {
    int n = 0;
    for (Window w : Window.getWindows ())
      if (w.isShowing () && w instanceof Dialog && !(w instanceof Dialogos.DialogoBarraEspera)) n++;
    return n;
  }

  /** Espera un mensaje de JOptionPane, lo contesta con el boton dado y devuelve su texto */
  public static String contestar (String boton) throws Exception
  {
    AtomicReference<Dialog> d = new AtomicReference<> ();
    esperar ("a message", () -> {
      for (Window w : Window.getWindows ())
        if (w.isShowing () && w instanceof Dialog && mensajeDe ((Dialog) w) != null)
        { d.set ((Dialog) w); return true; }
      return false;
    });
    String mensaje = enEDT (() -> mensajeDe (d.get ()));
    pulsar (d.get (), boton);
    return mensaje;
  }

  /** Pulsa el boton con ese texto dentro de la ventana */
  public static void pulsar (Container c, String texto) throws Exception
  {
    AbstractButton b = enEDT (() -> buscar (c, AbstractButton.class, texto));
    if (b == null) fail ("no button " + texto + " in " + enEDT (() -> botones (c)));
    enEDT (() -> b.doClick ());
  }

  private static String botones (Container c)
  {
    String s = "";
    for (Component h : c.getComponents ())
    {
      if (h instanceof AbstractButton) s += "'" + ((AbstractButton) h).getText () + "' ";
      if (h instanceof Container) s += botones ((Container) h);
    }
    return s;
  }

  /** El primer componente de esa clase (y ese texto o esa ayuda, si no es null) dentro del contenedor */
  @SuppressWarnings ("unchecked")
  public static <T extends Component> T buscar (Container c, Class<T> clase, String texto)
  {
    for (Component h : c.getComponents ())
    {
      if (clase.isInstance (h) && (texto == null || (h instanceof AbstractButton && (texto.equals (((AbstractButton) h).getText ())
        || texto.equals (((AbstractButton) h).getToolTipText ())))))
        return (T) h;
      if (h instanceof Container)
      {
        T t = buscar ((Container) h, clase, texto);
        if (t != null) return t;
      }
    }
    return null;
  }

  /** Elige el fichero en el JFileChooser de la ventana de dialogo que esta abierta */
  public static void elegirFichero (File fichero) throws Exception
  {
    AtomicReference<JFileChooser> selector = new AtomicReference<> ();
    esperar ("a file chooser", () -> {
      for (Window w : Window.getWindows ())
        if (w.isShowing () && w instanceof Dialog)
        {
          JFileChooser s = buscar ((Dialog) w, JFileChooser.class, null);
          if (s != null) { selector.set (s); return true; }
        }
      return false;
    });
    enEDT (() -> { selector.get ().setSelectedFile (fichero); selector.get ().approveSelection (); });
  }

  public static String emulador (Entorno entorno) throws Exception
  {
    return enEDT (() -> entorno.ventanaLog.getEmuladorMaude ().getText ());
  }

  /** Maude ha contestado y espera en su prompt (Maude> o FullMaude>) */
  public static void esperarPrompt (Entorno entorno) throws Exception
  {
    String t0 = emulador (entorno);
    esperar ("the Maude prompt after: " + t0.substring (Math.max (0, t0.length () - 1500)), () -> {
      String t = entorno.ventanaLog.getEmuladorMaude ().getText ();
      return (t.endsWith ("Maude> ") || t.matches ("(?s).*Debug\\(\\d\\)> $")) && !entorno.ventanaLog.isEjecutandoseMaude ();
    });
    Thread.sleep (300);
  }

  /** Escribe una linea en el prompt del emulador, como al teclearla */
  public static void teclear (Entorno entorno, String linea) throws Exception
  {
    enEDT (() -> {
      javax.swing.JTextPane e = entorno.ventanaLog.getEmuladorMaude ();
      e.setCaretPosition (e.getDocument ().getLength ());
      e.replaceSelection (linea + "\n");
    });
  }

  /** Init Core Maude desde el menu, y espera a que Maude este listo */
  public static void iniciarCore (Entorno entorno) throws Exception
  {
    enEDT (() -> entorno.menuBar.iniciarCoreMenuItem.doClick ());
    esperar ("Core Maude", () -> entorno.subToolBar.cEleccionModulo.getItemCount () > 0);
    esperarPrompt (entorno);
  }

  /** Un documento nuevo con ese texto */
  public static ClaseTexto documento (Entorno entorno, String texto) throws Exception
  {
    enEDT (() -> entorno.menuBar.nuevoMenuItem.doClick ());
    return enEDT (() -> {
      ClaseTexto t = entorno.getTextoActual ();
      t.setText (texto);
      return t;
    });
  }

  /** Un documento nuevo con ese texto, enviado a Maude con F5 (Build > Send to Maude) */
  public static void enviar (Entorno entorno, String texto) throws Exception
  {
    documento (entorno, texto);
    enEDT (() -> entorno.menuBar.mandarDirectMenuItem.doClick ());
    esperar ("the modules sent", () -> entorno.menuBar.mandarDirectMenuItem.isEnabled ());
    esperarPrompt (entorno);
  }

  /** Manda una reduccion que no acaba, la interrumpe asi, y la aborta desde Debug(1)> */
  public static void interrumpir (Entorno entorno, String reduccion, Runnable interrupcion) throws Exception
  {
    javax.swing.JTextPane emulador = entorno.ventanaLog.getEmuladorMaude ();
    teclear (entorno, reduccion);
    esperar ("Maude working", () -> entorno.ventanaLog.isEjecutandoseMaude ());
    Thread.sleep (1000);
    enEDT (interrupcion);
    esperar ("Debug(1)>", () -> emulador.getText ().endsWith ("Debug(1)> "));
    teclear (entorno, "abort .");
    esperar ("Maude>", () -> emulador.getText ().endsWith ("Maude> "));
  }

  /** Ctrl-C pulsado en el emulador */
  public static Runnable ctrlC (Entorno entorno)
  {
    javax.swing.JTextPane emulador = entorno.ventanaLog.getEmuladorMaude ();
    java.awt.event.KeyEvent ctrlC = new java.awt.event.KeyEvent (emulador, java.awt.event.KeyEvent.KEY_PRESSED,
      System.currentTimeMillis (), java.awt.event.KeyEvent.CTRL_DOWN_MASK, java.awt.event.KeyEvent.VK_C, 'c');
    return () -> { for (java.awt.event.KeyListener l : emulador.getKeyListeners ()) l.keyPressed (ctrlC); };
  }

  /** Un fichero temporal con ese contenido */
  public static File fichero (String nombre, String contenido) throws IOException
  {
    File f = new File (nombre).getAbsoluteFile ();
    Writer w = new FileWriter (f);
    w.write (contenido);
    w.close ();
    return f;
  }

  /** Frames abiertos de esa clase */
  public static <T extends Frame> T marco (Class<T> clase) throws Exception
  {
    AtomicReference<T> m = new AtomicReference<> ();
    esperar ("a " + clase.getSimpleName (), () -> {
      for (Frame f : Frame.getFrames ())
        if (clase.isInstance (f) && f.isShowing ()) { m.set (clase.cast (f)); return true; }
      return false;
    });
    return m.get ();
  }

  /** Un clic del raton de verdad en medio del componente */
  public static void clic (Component c) throws Exception
  {
    Point p = enEDT (() -> c.getLocationOnScreen ());
    Robot robot = new Robot ();
    robot.mouseMove (p.x + c.getWidth () / 2, p.y + c.getHeight () / 2);
    robot.mousePress (InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease (InputEvent.BUTTON1_DOWN_MASK);
  }
}
