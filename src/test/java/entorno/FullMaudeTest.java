package entorno;

import static entorno.Ayudante.*;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;

import entorno.grafo.Graph;
import entorno.grafo.GraphGUI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J30-J32: una sesion de Full Maude con el sustituto de stubs/ */
@FixMethodOrder (MethodSorters.NAME_ASCENDING)
public class FullMaudeTest
{
  static Entorno entorno;

  /** FULL_MAUDE_PATH como ruta desde el directorio de trabajo */
  static String fullMaude = "../../stubs/full-maude.maude";

  @BeforeClass
  public static void arrancar () throws Exception
  {
    entorno = Ayudante.arrancar ("MAUDE_PATH= " + MAUDE, "FULL_MAUDE_PATH= " + fullMaude);
  }

  @AfterClass
  public static void parar () throws Exception
  {
    // Quits the Maude process whether or not d_loopInitYSalir got as far as exiting.
    enEDT (() -> entorno.QuitCoreMaudeAccion ());
  }

  static void iniciarFull (Entorno entorno) throws Exception
  {
    enEDT (() -> entorno.menuBar.iniciarFullMenuItem.doClick ());
    // Full Maude is ready once the module combo shows FULL-MAUDE and the prompt is back.
    esperar ("Full Maude", () -> "FULL-MAUDE".equals (entorno.subToolBar.cEleccionModulo.getSelectedItem ()));
    esperarPrompt (entorno);
  }

  @Test (timeout = 120000)
  public void a_iniciarFullMaude () throws Exception
  {
    iniciarFull (entorno);
    String texto = emulador (entorno);
    assertTrue (texto.contains ("Full Maude stand-in"));
    assertTrue (texto.endsWith ("FullMaude> "));
    assertEquals ("Maude Workstation v1.0 - Full Maude", entorno.getTitle ());
    assertTrue (entorno.menuBar.mandarLoopInitMenuItem.isEnabled () && entorno.subToolBar.b_loop_init.isEnabled ());
  }

  @Test (timeout = 120000)
  public void b_modulosSinParentesis () throws Exception
  {
    enviar (entorno, "\nfmod A is\n  sort S .\nendfm\n");
    String errores = enEDT (() -> entorno.ventanaLog.getErrorMaude ().getText ());
    assertTrue (errores, errores.contains ("line 2: in Full Maude you must introduce modules in brackets"));
    assertTrue (errores.contains ("1 errors"));
    assertTrue (emulador (entorno).endsWith ("FullMaude> "));
  }

  @Test (timeout = 120000)
  public void c_modulosEntreParentesis () throws Exception
  {
    // Modules in brackets are accepted. The combo lists them with the " (F)" suffix and selects
    // the last one entered, B.
    enviar (entorno, "(fmod A is\n  sort S .\n  op a : -> S .\nendfm)\n"
      + "(omod B is\n  protecting A .\n  class C | att : S .\n  class D .\n  subclass D < C .\n"
      + "  msg m : Oid -> Msg .\nendom)\n");
    JComboBox combo = entorno.subToolBar.cEleccionModulo;
    esperar ("B (F)", () -> "B (F)".equals (combo.getSelectedItem ()));
    assertTrue (enEDT (() -> ((javax.swing.DefaultComboBoxModel) combo.getModel ()).getIndexOf ("A (F)") >= 0));
    // las clases y mensajes llegan a la informacion del modulo
    despues (() -> entorno.subToolBar.b_Show.doClick ());
    // The title includes its trailing space.
    Dialog d = dialogo ("Show information ");
    enEDT (() -> buscar (d, JComboBox.class, null).setSelectedItem ("B"));
    pulsar (d, "Classes");
    String clases = enEDT (() -> buscar (d, ClaseTexto.class, null).getText ());
    assertTrue (clases, clases.contains ("class C  | att : S ."));
    pulsar (d, "Msges");
    assertTrue (enEDT (() -> buscar (d, ClaseTexto.class, null).getText ()).contains ("msg m  : Oid -> Msg ."));
    pulsar (d, "Module");
    assertTrue (enEDT (() -> buscar (d, ClaseTexto.class, null).getText ()).contains ("omod B is"));
    // The dialog is closed as a user would close it, and the prompt is awaited because closing it
    // talks to Maude.
    enEDT (() -> d.dispatchEvent (new WindowEvent (d, WindowEvent.WINDOW_CLOSING)));
    esperarPrompt (entorno);
    // y al grafo de clases
    enEDT (() -> entorno.menuBar.displayGrafoTiposMenuItem.doClick ());
    GraphGUI ventana = marco (GraphGUI.class);
    // The graph window's Classes button shows the class graph; D < C must appear as an edge from D
    // to C.
    pulsar (ventana.getContentPane (), "Classes");
    Graph grafo = entorno.ventanaLog.getGrafoTipos ();
    assertNotNull (grafo.findNode ("C"));
    assertNotNull (grafo.findEdge ("D", "C"));
    enEDT (() -> ventana.dispose ());
  }

  @Test (timeout = 120000)
  public void d_loopInitYSalir () throws Exception
  {
    // Both the menu item and the toolbar button send loop init.
    for (javax.swing.AbstractButton boton : new javax.swing.AbstractButton[] {
      entorno.menuBar.mandarLoopInitMenuItem, entorno.subToolBar.b_loop_init })
    {
      // The status text is cleared first, so the wait below can only match a new completion
      // message.
      enEDT (() -> entorno.barraEstado.datosTexto.setText (""));
      enEDT (() -> boton.doClick ());
      esperar ("loop init", () -> entorno.barraEstado.datosTexto.getText ().equals ("Loop init complete. ")
        && entorno.subToolBar.b_loop_init.isEnabled ());
      esperarPrompt (entorno);
      assertTrue (emuladorTexto ().contains ("loop init ."));
    }
    assertTrue (emulador (entorno).endsWith ("FullMaude> "));
    assertEquals ("FULL-MAUDE", entorno.subToolBar.cEleccionModulo.getSelectedItem ());
    // After exit, Core Maude stops, Init Full is enabled again and the title loses its Full Maude
    // suffix.
    enEDT (() -> entorno.subToolBar.b_ExitMaude.doClick ());
    esperar ("Maude stopped", () -> !entorno.ventanaLog.isEjecutandoCoreMaude () && entorno.subToolBar.b_InitFull.isEnabled ());
    assertEquals ("Maude Workstation v1.0", entorno.getTitle ());
  }

  private static String emuladorTexto ()
  {
    return entorno.ventanaLog.getEmuladorMaude ().getText ();
  }
}
