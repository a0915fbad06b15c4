/*
 * Exercises the Core Maude tools on one session started once: module information, the module and
 * sort graphs, the rewriting command dialog, the trace bar, the debugger bar, output files and
 * sort information after a module is redefined. Setup empties the salidas folder, starts Entorno
 * writing output files named salida of size 300 there, starts Core Maude and enters PRIMERO and
 * SEGUNDO. Tests run in name order because later ones rely on what earlier ones left: the trace
 * turned off, modules entered, and output files grown by all earlier output. Dialogs are found by
 * title and driven by their button texts, and each command waits for the Maude prompt before going
 * on.
 */
package entorno;

import static entorno.Ayudante.*;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import entorno.grafo.Graph;
import entorno.grafo.GraphGUI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J23-J29: informacion, grafos, comandos, traza, depurador y ficheros de salida con Core Maude */
@FixMethodOrder (MethodSorters.NAME_ASCENDING)
public class HerramientasTest
{
  static Entorno entorno;
  // Folder for the output files, emptied in setup and checked by g_ficherosDeSalida.
  static File salidas = new File ("salidas").getAbsoluteFile ();

  // Reducing b gives f(2), and the equation igual takes it to f(1) and then f(0). The membership
  // makes f(0) a Cosa, hence the expected "result Cosa: f(0)".
  static final String MODULOS =
    "fmod PRIMERO is\n  protecting NAT .\n  sorts Cosa Todo .\n  subsort Cosa < Todo .\n"
    + "  op a : -> Cosa [ctor] .\n  op f : Nat -> Todo .\n  var N : Nat .\n  mb f(0) : Cosa .\n"
    + "  eq [igual] : f(s N) = f(N) .\nendfm\n"
    + "mod SEGUNDO is\n  protecting PRIMERO .\n  op b : -> Todo .\n  eq b = f(2) .\n  rl [paso] : f(0) => a .\nendm\n";

  @BeforeClass
  public static void arrancar () throws Exception
  {
    salidas.mkdirs ();
    // Leftover files are removed, so g_ficherosDeSalida sees only this run's output.
    for (File f : salidas.listFiles ()) f.delete ();
    entorno = Ayudante.arrancar ("MAUDE_PATH= " + MAUDE, "IS_SALIDA_SELECT= true",
      "PATH_OUTPUT_FICH= " + salidas.getPath (), "NAME_OUTPUT_FICH= salida", "OUTPUT_FICH_SIZE= 300");
    iniciarCore (entorno);
    enviar (entorno, MODULOS);
  }

  @AfterClass
  public static void parar () throws Exception
  {
    enEDT (() -> entorno.QuitCoreMaudeAccion ());
  }

  /** El texto mostrado, con los terminos como f(2) aunque Maude escriba f (2) */
  private static String panel (Dialog d) throws Exception
  {
    return enEDT (() -> buscar (d, ClaseTexto.class, null).getText ().replace (" (", "("));
  }

  @Test (timeout = 120000)
  public void a_informacionDeModulos () throws Exception
  {
    despues (() -> entorno.menuBar.displayInformacionMenuItem.doClick ());
    Dialog d = dialogo ("Show information ");
    // The last module entered, SEGUNDO, is selected when the dialog opens.
    assertEquals ("SEGUNDO", enEDT (() -> buscar (d, JComboBox.class, null).getSelectedItem ()));
    pulsar (d, "Module");
    assertTrue (panel (d), panel (d).contains ("mod SEGUNDO is"));
    pulsar (d, "All");
    assertTrue (panel (d).contains ("sorts"));
    pulsar (d, "Sorts");
    assertTrue (panel (d).contains ("Cosa") && panel (d).contains ("Todo"));
    pulsar (d, "Opers");
    assertTrue (panel (d), panel (d).contains ("op b  : -> Todo ."));
    pulsar (d, "Eqs");
    assertTrue (panel (d), panel (d).contains ("eq b = f(2) ."));
    pulsar (d, "Rules");
    assertTrue (panel (d).contains ("rl [paso] : f(0) => a ."));
    enEDT (() -> buscar (d, JComboBox.class, null).setSelectedItem ("PRIMERO"));
    pulsar (d, "Mb");
    assertTrue (panel (d).contains ("mb f(0) : Cosa ."));
    pulsar (d, "Labels");
    assertTrue (panel (d).contains ("label igual"));
    // Save module writes the shown panel to the chosen file, compared after the same " ("
    // normalising.
    File fichero = new File ("etiquetas.txt").getAbsoluteFile ();
    fichero.delete ();
    JButton salvar = enEDT (() -> buscar (d, JButton.class, "Save module"));
    despues (() -> salvar.doClick ());
    elegirFichero (fichero);
    esperar ("the file", () -> fichero.length () > 0);
    assertEquals (panel (d), new String (Files.readAllBytes (fichero.toPath ())).replace (" (", "("));
    // Closing the dialog sends "select SEGUNDO ." to Maude, so occurrences are counted before
    // closing and the wait looks for one more.
    int selects = veces ("select SEGUNDO .");
    enEDT (() -> d.dispatchEvent (new WindowEvent (d, WindowEvent.WINDOW_CLOSING)));
    esperar ("select SEGUNDO", () -> veces ("select SEGUNDO .") > selects);
    esperarPrompt (entorno);
  }

  private static int veces (String texto)
  {
    // Limit -1 keeps trailing empty pieces, so the piece count minus one is the number of
    // occurrences; splitting "x.y." on "." gives 3 pieces, for 2.
    return entorno.ventanaLog.getEmuladorMaude ().getText ().split (java.util.regex.Pattern.quote (texto), -1).length - 1;
  }

  @Test (timeout = 120000)
  public void b_grafoDeModulos () throws Exception
  {
    enEDT (() -> entorno.menuBar.displayGrafoMenuItem.doClick ());
    GraphGUI ventana = marco (GraphGUI.class);
    Graph grafo = entorno.ventanaLog.getGrafoMods ();
    Graph.Node primero = grafo.findNode ("PRIMERO"), segundo = grafo.findNode ("SEGUNDO");
    // los colores de la leyenda: mod en [0] y fmod en [1]
    assertEquals (entorno.ventanaLog.coloresGrafo[0], segundo.color);
    assertEquals (entorno.ventanaLog.coloresGrafo[1], primero.color);
    // The edge between the two modules uses legend colour 8.
    assertEquals (entorno.ventanaLog.coloresGrafo[8], grafo.findEdge ("PRIMERO", "SEGUNDO").color);
    // los modulos predefinidos se ven solo con View > Show predefined modules
    assertTrue (grafo.findNode ("NAT").predefinido);
    assertFalse (grafo.findNode ("PRIMERO").predefinido);
    assertFalse (ventana.drawingArea.verPredefinidos);
    // The View item toggles the drawing area's flag for predefined modules.
    enEDT (() -> ventana.vPredefinidos.doClick ());
    assertTrue (ventana.drawingArea.verPredefinidos);
    // escala
    JComboBox escala = enEDT (() -> buscar (ventana.getContentPane (), JComboBox.class, null));
    // The selection is made with the popup open, as a user choosing from the list would.
    enEDT (() -> { escala.showPopup (); escala.setSelectedItem ("50%"); escala.hidePopup (); });
    assertEquals (0.5, ventana.drawingArea.getEscala (), 0.001);
    // arrastrar un nodo
    Graph.Node nodo = entorno.ventanaLog.getGrafoMods ().findNode ("SEGUNDO");
    // The position is copied so that the later comparison does not depend on that Point being
    // moved in place.
    Point antes = new Point (nodo.position);
    arrastrar (ventana, antes, new Point (antes.x + 30, antes.y + 20));
    assertEquals (new Point (antes.x + 30, antes.y + 20), entorno.ventanaLog.getGrafoMods ().findNode ("SEGUNDO").position);
    // un area de abajo a la derecha hacia arriba a la izquierda elige sus nodos, que se mueven juntos
    arrastrar (ventana, new Point (ventana.drawingArea.getWidth () - 2, ventana.drawingArea.getHeight () - 2), new Point (1, 1));
    Point primeroAntes = new Point (entorno.ventanaLog.getGrafoMods ().findNode ("PRIMERO").position);
    // Dragging SEGUNDO from its new spot (antes + 30, antes + 20) by (10, 10) must move the
    // selected PRIMERO by the same (10, 10).
    arrastrar (ventana, new Point (antes.x + 30, antes.y + 20), new Point (antes.x + 40, antes.y + 30));
    assertEquals (new Point (primeroAntes.x + 10, primeroAntes.y + 10), entorno.ventanaLog.getGrafoMods ().findNode ("PRIMERO").position);
    // imprimir, sin impresora
    javax.swing.JMenu fichero = ventana.getJMenuBar ().getMenu (0);
    // Print... is found by its text. With no printer, a message appears, which contestar answers
    // with OK.
    for (int i = 0; i < fichero.getItemCount (); i++)
      if (fichero.getItem (i) != null && "Print...".equals (fichero.getItem (i).getText ()))
      {
        javax.swing.JMenuItem imprimir = fichero.getItem (i);
        despues (() -> imprimir.doClick ());
      }
    contestar ("OK");
    enEDT (() -> ventana.dispose ());
  }

  /** Pulsa, arrastra y suelta el raton en el grafo */
  private static void arrastrar (GraphGUI ventana, Point desde, Point hasta) throws Exception
  {
    enEDT (() -> {
      // The events go straight to the listeners in press, drag, release order, and a single drag
      // jumps to the target.
      MouseEvent pulsar = new MouseEvent (ventana.drawingArea, MouseEvent.MOUSE_PRESSED, 0, 0, desde.x, desde.y, 1, false);
      MouseEvent mover = new MouseEvent (ventana.drawingArea, MouseEvent.MOUSE_DRAGGED, 0, 0, hasta.x, hasta.y, 1, false);
      MouseEvent soltar = new MouseEvent (ventana.drawingArea, MouseEvent.MOUSE_RELEASED, 0, 0, hasta.x, hasta.y, 1, false);
      for (MouseListener l : ventana.drawingArea.getMouseListeners ()) l.mousePressed (pulsar);
      for (MouseMotionListener l : ventana.drawingArea.getMouseMotionListeners ()) l.mouseDragged (mover);
      for (MouseListener l : ventana.drawingArea.getMouseListeners ()) l.mouseReleased (soltar);
    });
  }

  @Test (timeout = 120000)
  public void c_grafoDeSorts () throws Exception
  {
    enEDT (() -> entorno.subToolBar.b_DisplayGrafoTipos.doClick ());
    GraphGUI ventana = marco (GraphGUI.class);
    Graph grafo = entorno.ventanaLog.getGrafoTipos ();
    assertNotNull (grafo.findNode ("Todo"));
    assertNotNull (grafo.findEdge ("Cosa", "Todo"));
    // A subsort edge only runs from the subsort to the supersort.
    assertNull (grafo.findEdge ("Todo", "Cosa"));
    enEDT (() -> ventana.dispose ());
  }

  @Test (timeout = 120000)
  public void d_enviarUnComando () throws Exception
  {
    // The count fields are filled only when enabled: reduce takes none, rewrite one ("rewrite
    // [1]") and frewrite two ("frewrite [1,1]").
    for (String comando : new String[] { "reduce", "rewrite", "frewrite" })
    {
      despues (() -> entorno.menuBar.mandarComandoMenuItem.doClick ());
      Dialog d = dialogo ("Rewriting commands");
      enEDT (() -> {
        JComboBox c = buscar (d, JComboBox.class, null);
        c.showPopup (); c.setSelectedItem (comando); c.hidePopup ();
        buscar (d, JTextArea.class, null).setText ("b");
        JTextField veces = buscar (d, JTextField.class, null);
        if (veces.isEnabled ()) veces.setText ("1");
        // The second count field is component 3 of the first field's container, so this depends on
        // that layout.
        JTextField posicion = (JTextField) veces.getParent ().getComponent (3);
        if (posicion.isEnabled ()) posicion.setText ("1");
      });
      pulsar (d, "Send");
      esperarPrompt (entorno);
    }
    String emulador = emulador (entorno);
    assertTrue (emulador.contains ("reduce b ."));
    assertTrue (emulador.contains ("result Cosa: f(0)"));
    assertTrue (emulador.contains ("rewrite [1] b ."));
    assertTrue (emulador.contains ("frewrite [1,1] b ."));
    assertTrue (enEDT (() -> entorno.ventanaLog.getResultadoMaude ().getText ()).contains ("result Cosa: f(0)"));
    // el historico ofrece el termino otra vez
    despues (() -> entorno.subToolBar.b_Reescritura.doClick ());
    Dialog d = dialogo ("Rewriting commands");
    enEDT (() -> {
      // The history combo is component 1 of the container three levels above the term area; entry
      // 0 must bring back the term "b".
      JComboBox historico = (JComboBox) ((java.awt.Container) buscar (d, JTextArea.class, null).getParent ().getParent ().getParent ()).getComponent (1);
      historico.showPopup (); historico.setSelectedIndex (0); historico.hidePopup ();
    });
    assertEquals ("b", enEDT (() -> buscar (d, JTextArea.class, null).getText ()));
    pulsar (d, "Cancel");
  }

  @Test (timeout = 120000)
  public void e_traza () throws Exception
  {
    enEDT (() -> entorno.menuBar.iniciarTraza.doClick ());
    // Starting the trace selects the toolbar toggle, shows the trace bar and sends "set trace on
    // .".
    assertTrue (entorno.subToolBar.b_Traza.isSelected () && entorno.trazaBar.isVisible ());
    esperar ("set trace on", () -> entorno.ventanaLog.getEmuladorMaude ().getText ().contains ("set trace on ."));
    esperarPrompt (entorno);
    enEDT (() -> entorno.trazaBar.bWhole.doClick ());
    esperarPrompt (entorno);
    teclear (entorno, "red b .");
    esperarPrompt (entorno);
    String texto = emulador (entorno);
    assertTrue (texto.contains ("set trace whole on ."));
    // With whole trace on, reducing b prints equation steps.
    assertTrue (texto.contains ("*********** equation"));
    // el elector de modulos y el de operadores
    elegir (entorno.trazaBar.bExcludeWhat, "Modules to exclude...", "PRIMERO", "trace exclude PRIMERO .");
    enEDT (() -> entorno.trazaBar.bSelect.doClick ());
    esperarPrompt (entorno);
    elegir (entorno.trazaBar.bSelectWhat, "Labels and Opers...", "b", "trace select b .");
    // Turning the toolbar toggle off hides the bar and sends "set trace off .".
    enEDT (() -> entorno.subToolBar.b_Traza.doClick ());
    assertFalse (entorno.trazaBar.isVisible ());
    esperar ("set trace off", () -> entorno.ventanaLog.getEmuladorMaude ().getText ().contains ("set trace off ."));
    esperarPrompt (entorno);
  }

  /** Marca una casilla del elector que abre ese boton y espera el comando que manda */
  private static void elegir (JButton abrir, String titulo, String casilla, String comando) throws Exception
  {
    despues (() -> abrir.doClick ());
    Dialog elector = dialogo (titulo);
    pulsar (elector, casilla);
    pulsar (elector, "Close");
    esperar (comando, () -> entorno.ventanaLog.getEmuladorMaude ().getText ().contains (comando));
    esperarPrompt (entorno);
  }

  @Test (timeout = 120000)
  public void f_depurador () throws Exception
  {
    enEDT (() -> entorno.menuBar.iniciarDepurador.doClick ());
    assertTrue (entorno.depuradorBar.isVisible ());
    // Step stays disabled until Maude stops at a break point.
    assertFalse (entorno.depuradorBar.bStep.isEnabled ());
    enEDT (() -> entorno.depuradorBar.bSelect.doClick ());
    esperarPrompt (entorno);
    // After "break select b .", reducing b stops at the Debug(1)> prompt and enables Step and
    // Abort.
    elegir (entorno.depuradorBar.bSelectWhat, "Labels and Opers...", "b", "break select b .");
    teclear (entorno, "red b .");
    esperar ("Debug(1)>", () -> entorno.ventanaLog.getEmuladorMaude ().getText ().endsWith ("Debug(1)> "));
    assertTrue (entorno.depuradorBar.bStep.isEnabled () && entorno.depuradorBar.bAbort.isEnabled ());
    // un paso (b ---> f(2)) y dos Where que no dan ninguno
    for (JButton boton : new JButton[] { entorno.depuradorBar.bStep, entorno.depuradorBar.bWhere, entorno.depuradorBar.bWhere })
    {
      enEDT (() -> boton.doClick ());
      esperarPrompt (entorno);
    }
    enEDT (() -> entorno.depuradorBar.bResume.doClick ());
    esperar ("Maude>", () -> entorno.ventanaLog.getEmuladorMaude ().getText ().endsWith ("Maude> "));
    esperarPrompt (entorno);
    assertFalse (entorno.depuradorBar.bStep.isEnabled ());
    String texto = emulador (entorno);
    assertTrue (texto.contains ("step ."));
    // After the step has taken b to f(2), each of the two Where replies must show f(2) as the
    // current term, so the pattern occurs exactly twice.
    assertEquals (texto, 2, texto.split ("Debug\\(1\\)> where .\nCurrent term is:\nf\\(2\\)\n", -1).length - 1);
    assertTrue (texto.contains ("result Cosa: f(0)"));
    teclear (entorno, "red b .");
    esperar ("Debug(1)>", () -> entorno.ventanaLog.getEmuladorMaude ().getText ().endsWith ("Debug(1)> "));
    // Abort ends the reduction, returns to Maude> and disables Abort.
    enEDT (() -> entorno.depuradorBar.bAbort.doClick ());
    esperar ("Maude>", () -> entorno.ventanaLog.getEmuladorMaude ().getText ().endsWith ("Maude> "));
    esperarPrompt (entorno);
    assertFalse (entorno.depuradorBar.bAbort.isEnabled ());
    // la depuracion acaba con la barra oculta: al mostrarla otra vez no hay pasos que dar
    teclear (entorno, "red b .");
    esperar ("Debug(1)>", () -> entorno.ventanaLog.getEmuladorMaude ().getText ().endsWith ("Debug(1)> "));
    // The bar is hidden while Maude waits at Debug(1)>, and abort is typed by hand; shown again
    // afterwards, it must offer neither Step nor Resume.
    enEDT (() -> entorno.subToolBar.b_Depurador.doClick ());
    teclear (entorno, "abort .");
    esperar ("Maude>", () -> entorno.ventanaLog.getEmuladorMaude ().getText ().endsWith ("Maude> "));
    esperarPrompt (entorno);
    enEDT (() -> entorno.subToolBar.b_Depurador.doClick ());
    assertTrue (entorno.depuradorBar.isVisible ());
    assertFalse (entorno.depuradorBar.bStep.isEnabled () || entorno.depuradorBar.bResume.isEnabled ());
    // las etiquetas de un modulo al que se llega por dos importaciones salen una vez
    enviar (entorno, "mod TERCERO is\n  protecting PRIMERO .\n  protecting SEGUNDO .\nendm\n");
    despues (() -> entorno.depuradorBar.bSelectWhat.doClick ());
    Dialog elector = dialogo ("Labels and Opers...");
    assertEquals (1, (int) enEDT (() -> casillas (elector, "igual")));
    pulsar (elector, "Close");
  }

  private static int casillas (java.awt.Container c, String texto)
  {
    // Counts matching check boxes in c and, recursively, in every nested container.
    int n = 0;
    for (java.awt.Component h : c.getComponents ())
    {
      if (h instanceof JCheckBox && texto.equals (((JCheckBox) h).getText ())) n++;
      if (h instanceof java.awt.Container) n += casillas ((java.awt.Container) h, texto);
    }
    return n;
  }

  @Test (timeout = 120000)
  public void g_ficherosDeSalida () throws Exception
  {
    File[] ficheros = salidas.listFiles ();
    // More than one file means the output went past the 300 size at least once and a new file was
    // started.
    assertTrue (ficheros.length > 1);
    StringBuilder todo = new StringBuilder ();
    for (int i = 0; i < ficheros.length; i++)
    {
      // The files must be named salida_0 to salida_(n-1) with no gaps, and together they hold the
      // reduce result.
      File f = new File (salidas, "salida_" + i);
      assertTrue (f.getName (), f.exists ());
      todo.append (new String (Files.readAllBytes (f.toPath ())));
    }
    assertTrue (todo.toString ().contains ("result Cosa: f(0)"));
    // cada fichero pasa del tamaño como mucho en una linea de salida
    for (File f : ficheros) assertTrue (f.length () < 300 + 200);
  }

  @Test (timeout = 120000)
  public void h_sortsDeUnModuloCuyoImportadoCambia () throws Exception
  {
    // DOS imports UNO, so its sorts include UNO's Viejo.
    enviar (entorno, "fmod UNO is\n  sort Viejo .\nendfm\nfmod DOS is\n  protecting UNO .\n  sort Propio .\nendfm\n");
    assertTrue (sorts ("DOS").contains ("Viejo"));
    // Entering UNO again with a different sort must refresh what is shown for DOS: Nuevo in place
    // of Viejo, with Propio kept.
    enviar (entorno, "fmod UNO is\n  sort Nuevo .\nendfm\n");
    String sorts = sorts ("DOS");
    assertTrue (sorts, sorts.contains ("Propio") && sorts.contains ("Nuevo") && !sorts.contains ("Viejo"));
  }

  /** Los sorts de ese modulo, con el boton Sorts de View > Show module information */
  private static String sorts (String modulo) throws Exception
  {
    despues (() -> entorno.menuBar.displayInformacionMenuItem.doClick ());
    Dialog d = dialogo ("Show information ");
    enEDT (() -> buscar (d, JComboBox.class, null).setSelectedItem (modulo));
    pulsar (d, "Sorts");
    String texto = panel (d);
    enEDT (() -> d.dispatchEvent (new WindowEvent (d, WindowEvent.WINDOW_CLOSING)));
    esperarPrompt (entorno);
    return texto;
  }
}
