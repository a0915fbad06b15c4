/*
 * Starts the environment once for all tests, with localConfig.ini naming Maude and a small PDF
 * file as the documentation path. The tests walk each topic of the English and Spanish help trees,
 * open the documentation with a shell script picked as reader, and answer the About box. Windows
 * and dialogs are found and answered through the Ayudante helpers, which poll on the event thread.
 */
package entorno;

import static entorno.Ayudante.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JEditorPane;
import javax.swing.JTree;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/** J34-J36: la ayuda, la documentacion de Maude y Acerca de */
public class AyudaTest
{
  static Entorno entorno;
  static File pdf;

  @BeforeClass
  public static void arrancar () throws Exception
  {
    // Only the path of this file matters: the reader script prints its argument and does not read
    // it.
    pdf = fichero ("manual.pdf", "%PDF-1.4\n");
    entorno = Ayudante.arrancar ("MAUDE_PATH= " + MAUDE, "MAUDE_DOCUMENT_PATH= " + pdf.getPath ());
  }

  /** Elige cada tema del arbol y comprueba que se carga su pagina, con su titulo */
  private static void recorrer (VentanaAyuda ayuda, String bienvenida) throws Exception
  {
    JTree arbol = buscar (ayuda.getContentPane (), JTree.class, null);
    JEditorPane pagina = ayuda.panelAyuda;
    esperar ("the welcome page", () -> pagina.getPage () != null && pagina.getPage ().toString ().endsWith (bienvenida));
    DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) arbol.getModel ().getRoot ();
    // cada pagina acaba de cargarse antes de elegir la siguiente, como al leerla
    AtomicInteger cargadas = new AtomicInteger ();
    // Each page property change bumps the counter, and the wait below needs it to move past its
    // value from before the selection.
    pagina.addPropertyChangeListener ("page", e -> cargadas.incrementAndGet ());
    int temas = 0;
    for (Enumeration e = raiz.preorderEnumeration (); e.hasMoreElements (); temas++)
    {
      DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) e.nextElement ();
      int antes = cargadas.get ();
      // For the first node of the preorder walk, the root, no new page event is required, though
      // its text must still contain the title.
      boolean yaCargada = temas == 0;
      enEDT (() -> arbol.setSelectionPath (new TreePath (nodo.getPath ())));
      String titulo = nodo.toString ();
      esperar ("the page of " + titulo, () -> {
        // Without this check the text of the page still shown from the previous topic could
        // satisfy the wait.
        if (!yaCargada && cargadas.get () == antes) return false;
        try {
          Document d = pagina.getDocument ();
          return d.getText (0, d.getLength ()).contains (titulo);
        } catch (Exception ex) { return false; }
      });
      assertEquals (titulo, 0, dialogosAbiertos ());
    }
    // 38 counts every node of the tree, the root included.
    assertEquals (38, temas);
  }

  @Test (timeout = 120000)
  public void cadaTemaDeLosDosArbolesTieneSuPagina () throws Exception
  {
    enEDT (() -> entorno.menuBar.ayudaWorkMenuItem.doClick ());
    assertTrue (entorno.ventanaAyuda.isShowing ());
    recorrer (entorno.ventanaAyuda, "Ieditor-help_0.html");
    // The language is Spanish only while the second window is built, and English again for the
    // tests that follow.
    Entorno.setIdioma ("Spanish");
    VentanaAyuda ayuda = enEDT (() -> new VentanaAyuda (entorno));
    Entorno.setIdioma ("English");
    // la ventana tiene una sola pestaña: pedir la 2 la abre en la que hay
    enEDT (() -> ayuda.abrirPor (2));
    recorrer (ayuda, "editor-help_0.html");
  }

  @Test (timeout = 120000)
  public void documentacionDeMaudeConElLectorQueSePide () throws Exception
  {
    File salida = new File ("lector.out").getAbsoluteFile ();
    salida.delete ();
    // The script writes its first argument to lector.out, which shows which path the program
    // passed to the reader.
    File lector = fichero ("lector.sh", "#!/bin/sh\necho \"$1\" > " + salida.getPath () + "\n");
    lector.setExecutable (true);
    assertTrue (entorno.menuBar.ayudaMaude2MenuItem.isEnabled ());
    enEDT (() -> entorno.menuBar.ayudaMaude2MenuItem.doClick ());
    // With no reader configured the menu item first asks for one, and Yes leads to the file
    // chooser answered next.
    assertTrue (contestar ("Yes").startsWith ("You must configure Acrobat reader program path"));
    elegirFichero (lector);
    esperar ("the reader", () -> salida.length () > 0);
    assertEquals (pdf.getPath () + "\n", new String (Files.readAllBytes (salida.toPath ())));
    assertEquals (lector.getPath (), Entorno.getPathAcrobatReader ());
  }

  @Test (timeout = 120000)
  public void acercaDe () throws Exception
  {
    // despues, because About is modal and invokeAndWait would block until it is closed.
    despues (() -> entorno.menuBar.acercadeMenuItem.doClick ());
    assertTrue (contestar ("OK").startsWith ("MAUDE WORKSTATION v1.0"));
  }
}
