/*
 * Drives the editor window through its menus, toolbars, popup menu and dialogs with no Maude
 * session, checking tabs, opening, saving and closing files, clipboard editing, syntax colouring,
 * undo and redo, find, replace, go to line, and the toolbars and status bar. One Entorno is
 * started for the whole class and every test shares it, so each test opens or creates its own
 * document and never assumes the window is empty. Checks read the current text, the selected tab
 * title or a character's foreground colour through small helpers. Clicks that open a modal dialog
 * are issued through despues, and the calls that follow answer that dialog.
 */
package entorno;

import static entorno.Ayudante.*;
import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTextField;
import javax.swing.text.StyleConstants;

import org.junit.BeforeClass;
import org.junit.Test;

/** J3-J12, J14: el editor, sin Maude */
public class EditorTest
{
  /**
   * Shared by all tests, and there is no fixed method order, so a test may find documents left
   * open by earlier ones.
   */
  static Entorno entorno;

  @BeforeClass
  public static void arrancar () throws Exception
  {
    // Only MAUDE_PATH is passed as a setting, and no test here starts Maude.
    entorno = Ayudante.arrancar ("MAUDE_PATH= " + MAUDE);
  }

  private static String texto () throws Exception
  {
    return enEDT (() -> entorno.getTextoActual ().getText ());
  }

  private static String tituloPestana () throws Exception
  {
    return enEDT (() -> {
      // The tab title comes from the JTabbedPane that holds the current text component, taking its
      // selected tab; an unsaved change shows as a trailing " *".
      javax.swing.JTabbedPane p = (javax.swing.JTabbedPane) javax.swing.SwingUtilities.getAncestorOfClass (
        javax.swing.JTabbedPane.class, entorno.getTextoActual ());
      return p.getTitleAt (p.getSelectedIndex ());
    });
  }

  private static Color colorEn (int posicion) throws Exception
  {
    // Reads the foreground attribute of the character element at that offset, which is where the
    // colouring writes its colours.
    return enEDT (() -> StyleConstants.getForeground (
      entorno.getTextoActual ().getStyledDocument ().getCharacterElement (posicion).getAttributes ()));
  }

  /** Un fichero con ese contenido, abierto con ese boton o menu */
  private static File abrir (javax.swing.AbstractButton boton, String nombre, String contenido) throws Exception
  {
    File f = fichero (nombre, contenido);
    // The file chooser is modal, so the click goes through despues and elegirFichero then picks f.
    despues (() -> boton.doClick ());
    elegirFichero (f);
    // Loading is not immediate, so this polls until the current text equals the content; the null
    // check covers the moment before any tab exists.
    esperar ("the file", () -> entorno.getTextoActual () != null && entorno.getTextoActual ().getText ().equals (contenido));
    return f;
  }

  @Test (timeout = 120000)
  public void nuevoDesdeElMenuYLaBarra () throws Exception
  {
    // Counted first because the shared window may already hold documents.
    int antes = enEDT (() -> entorno.getVectorTexto ().size ());
    enEDT (() -> entorno.menuBar.nuevoMenuItem.doClick ());
    enEDT (() -> entorno.toolBar.b_nuevo.doClick ());
    // Two new documents, one from the menu and one from the toolbar, so the count grows by exactly
    // 2.
    assertEquals (antes + 2, (int) enEDT (() -> entorno.getVectorTexto ().size ()));
    assertTrue (tituloPestana ().startsWith ("Document "));
    assertTrue (entorno.menuBar.guardarComoMenuItem.isEnabled () && entorno.menuBar.buscar.isEnabled ());
    // un texto abierto se elige por su clave
    ClaseTexto primero = enEDT (() -> entorno.getTextoAt (antes));
    // Choosing it by key makes it current again, although the second new document was the last one
    // created.
    enEDT (() -> entorno.setTextoPorClave (primero.getClave ()));
    assertSame (primero, enEDT (() -> entorno.getTextoActual ()));
  }

  @Test (timeout = 120000)
  public void abrirColoreaConBarraDeEspera () throws Exception
  {
    // The AWT listener runs on the event thread while the test thread reads, hence a concurrent
    // list.
    List<String> abiertas = new CopyOnWriteArrayList<> ();
    // The waiting bar may close before the test looks, so only its WINDOW_OPENED event is
    // recorded.
    Toolkit.getDefaultToolkit ().addAWTEventListener (e -> {
      if (e.getID () == WindowEvent.WINDOW_OPENED && e.getSource () instanceof Dialogos.DialogoBarraEspera)
        abiertas.add ("espera");
    }, AWTEvent.WINDOW_EVENT_MASK);
    assertTrue (enEDT (() -> entorno.ventanaDialogo.getChoosableFileFilters ().length) >= 3);
    abrir (entorno.menuBar.abrirMenuItem, "abierto.maude", "fmod A is\n  sort S .\n  op a : -> S .\nendfm\n");
    assertEquals ("abierto.maude", tituloPestana ());
    // Offset 0 is the 'f' of "fmod". Colouring happens after loading, so it is polled for.
    esperar ("the colours", () -> Entorno.colores.get ("c2").equals (StyleConstants.getForeground (
      entorno.getTextoActual ().getStyledDocument ().getCharacterElement (0).getAttributes ())));
    // "fmod A is\n" takes offsets 0 to 9 and "  sort S .\n" takes 10 to 20, so offset 23 is the
    // 'o' of "op", expected in colour c3.
    assertEquals (Entorno.colores.get ("c3"), colorEn (23));
    assertFalse (abiertas.isEmpty ());
  }

  @Test (timeout = 120000)
  public void salvarYSalvarComoSobreescribiendo () throws Exception
  {
    File f = abrir (entorno.toolBar.b_abrir, "salvado.maude", "fmod B is\nendfm\n");
    Thread.sleep (500);
    // Inserting at the caret changes the document, and the tab title gains " *".
    enEDT (() -> entorno.getTextoActual ().replaceSelection ("--- nota\n"));
    assertEquals ("salvado.maude *", tituloPestana ());
    enEDT (() -> entorno.menuBar.guardarMenuItem.doClick ());
    assertEquals ("salvado.maude", tituloPestana ());
    // After saving, the file holds exactly the editor text and the mark is gone.
    assertEquals (texto (), new String (Files.readAllBytes (f.toPath ())));
    // Save as a un fichero que existe: se pregunta antes de sobreescribir
    File otro = fichero ("otro.maude", "viejo");
    despues (() -> entorno.menuBar.guardarComoMenuItem.doClick ());
    elegirFichero (otro);
    // contestar answers the dialog and returns its message, which must be the overwrite question.
    assertTrue (contestar ("Yes").startsWith ("This file exists"));
    esperar ("the file written", () -> otro.length () > 10);
    assertEquals (texto (), new String (Files.readAllBytes (otro.toPath ())));
    // After Save as, the tab takes the new file's name.
    assertEquals ("otro.maude", tituloPestana ());
  }

  @Test (timeout = 120000)
  public void cerrarPreguntaSiSeSalva () throws Exception
  {
    // A new unsaved document with text, so closing it asks whether to save.
    documento (entorno, "cambiado");
    int antes = enEDT (() -> entorno.getVectorTexto ().size ());
    despues (() -> entorno.menuBar.cerrarMenuItem.doClick ());
    // Answering No closes the tab without saving.
    assertTrue (contestar ("No").startsWith ("Save changes in Document"));
    esperar ("the tab closed", () -> entorno.getVectorTexto ().size () == antes - 1);
    despues (() -> entorno.menuBar.cerrarTodoMenuItem.doClick ());
    // Close all asks once for each changed document, and earlier tests may have left several, so
    // every question is answered No until no dialog is open; the pause lets each one appear before
    // the count.
    Thread.sleep (300);
    while (dialogosAbiertos () > 0) { contestar ("No"); Thread.sleep (300); }
    esperar ("every tab closed", () -> entorno.getVectorTexto ().isEmpty ());
    // With no tabs left, Close is disabled.
    assertFalse (entorno.menuBar.cerrarMenuItem.isEnabled ());
  }

  @Test (timeout = 120000)
  public void editarDesdeMenuBarraYMenuEmergente () throws Exception
  {
    documento (entorno, "uno dos");
    // Select all takes "uno dos". After copying, the caret goes to 7, the end of that text, so the
    // paste gives "uno dosuno dos".
    enEDT (() -> entorno.menuEmergente.seleccionarTodo.doClick ());
    assertEquals ("uno dos", enEDT (() -> entorno.getTextoActual ().getSelectedText ()));
    enEDT (() -> entorno.toolBar.b_copiar.doClick ());
    enEDT (() -> entorno.getTextoActual ().setCaretPosition (7));
    enEDT (() -> entorno.menuBar.pegarMenuItem.doClick ());
    assertEquals ("uno dosuno dos", texto ());
    // Offsets 0 to 4 cover "uno ", so cutting them leaves "dosuno dos"; undo and redo then switch
    // between the two texts.
    enEDT (() -> entorno.getTextoActual ().select (0, 4));
    enEDT (() -> entorno.menuEmergente.cortar.doClick ());
    assertEquals ("dosuno dos", texto ());
    enEDT (() -> entorno.toolBar.b_deshacer.doClick ());
    assertEquals ("uno dosuno dos", texto ());
    enEDT (() -> entorno.menuBar.rehacerMenuItem.doClick ());
    assertEquals ("dosuno dos", texto ());
    // Cutting everything empties the document and leaves "dosuno dos" on the clipboard; pasting it
    // from the popup menu and the toolbar gives it twice.
    enEDT (() -> entorno.menuBar.seleccionarTodoMenuItem.doClick ());
    enEDT (() -> entorno.menuBar.cortarMenuItem.doClick ());
    enEDT (() -> entorno.menuEmergente.pegar.doClick ());
    enEDT (() -> entorno.toolBar.b_pegar.doClick ());
    assertEquals ("dosuno dosdosuno dos", texto ());
  }

  @Test (timeout = 120000)
  public void colorearAlTeclearYDeshacerLaEscritura () throws Exception
  {
    ClaseTexto t = documento (entorno, "");
    // The undo history is reset, so the undo count below starts from the first typed character.
    enEDT (() -> entorno.getTextoActual ().setResetUndoRedo ());
    // cada tecla, con el coloreado que sigue a los espacios y a los Enter
    String modulo = "fmod a is\n sort s .\n op a b c : -> s .\n eq a = b .\n eq b = c .\nendfm";
    for (char c : modulo.toCharArray ())
    {
      // Each character is inserted at the caret, and then a KEY_RELEASED event is handed straight
      // to the key listeners, as if it had been typed.
      enEDT (() -> t.replaceSelection (String.valueOf (c)));
      KeyEvent tecla = new KeyEvent (t, KeyEvent.KEY_RELEASED, System.currentTimeMillis (), 0, KeyEvent.getExtendedKeyCodeForChar (c), c);
      enEDT (() -> { for (KeyListener l : t.getKeyListeners ()) l.keyReleased (tecla); });
    }
    assertEquals (Entorno.colores.get ("c2"), colorEn (0));
    // deshacer quita una tecla cada vez, no el color, hasta el principio, y las hojas quedan bien formadas
    int pasos = 0;
    // The bound of length + 1 stops the loop even if undo never turns disabled.
    for (; pasos <= modulo.length () && enEDT (() -> entorno.menuBar.deshacerMenuItem.isEnabled ()); pasos++)
    {
      enEDT (() -> entorno.menuBar.deshacerMenuItem.doClick ());
      // After pasos + 1 undos, the text has lost that many characters from its end; the first undo
      // only removes the final 'm' of "endfm".
      assertEquals (modulo.substring (0, modulo.length () - pasos - 1), texto ());
      // Every leaf element must be non-empty and end at most one past the document length, which
      // allows for the document's final implicit newline.
      enEDT (() -> {
        javax.swing.text.ElementIterator hojas = new javax.swing.text.ElementIterator (t.getDocument ());
        for (javax.swing.text.Element e = hojas.next (); e != null; e = hojas.next ())
          if (e.isLeaf ()) assertTrue (e.getStartOffset () + "-" + e.getEndOffset (),
            e.getStartOffset () < e.getEndOffset () && e.getEndOffset () <= t.getDocument ().getLength () + 1);
      });
    }
    // One undo step for each typed character, so the colouring added no undoable edits.
    assertEquals (modulo.length (), pasos);
    // Redoing everything must bring back both the whole module and the colour at offset 0.
    while (enEDT (() -> entorno.menuBar.rehacerMenuItem.isEnabled ()))
      enEDT (() -> entorno.menuBar.rehacerMenuItem.doClick ());
    assertEquals (modulo, texto ());
    assertEquals (Entorno.colores.get ("c2"), colorEn (0));
  }

  @Test (timeout = 120000)
  public void buscarCadaAparicionHastaElFinal () throws Exception
  {
    // In "a b a\nb a", the letter 'a' is at offsets 0, 4 and 8.
    documento (entorno, "a b a\nb a");
    enEDT (() -> entorno.getTextoActual ().setCaretPosition (0));
    enEDT (() -> entorno.menuBar.buscar.doClick ());
    Dialog d = dialogo ("Find");
    JTextField campo = enEDT (() -> buscar (d, JTextField.class, null));
    enEDT (() -> campo.setText ("a"));
    // las dos primeras con Enter en el campo: el foco sigue en el dialogo
    for (int i = 0; i < 50 && !enEDT (() -> campo.isFocusOwner ()); i++)
    {
      clic (campo);
      Thread.sleep (200);
    }
    java.awt.Robot robot = new java.awt.Robot ();
    int[] esperadas = { 0, 4, 8 };
    for (int inicio : esperadas)
    {
      // The first two occurrences are found with Enter in the field and the third with the Find
      // next button.
      if (inicio < 8)
      {
        robot.keyPress (KeyEvent.VK_ENTER);
        robot.keyRelease (KeyEvent.VK_ENTER);
        // Each match selects a single character, so its selection ends at inicio + 1.
        esperar ("occurrence at " + inicio, () -> entorno.getTextoActual ().getSelectionEnd () == inicio + 1, 10000);
      }
      else pulsar (d, "Find next");
      assertEquals ("a b a\nb a", texto ());
      assertEquals (inicio, (int) enEDT (() -> entorno.getTextoActual ().getSelectionStart ()));
      assertEquals (inicio + 1, (int) enEDT (() -> entorno.getTextoActual ().getSelectionEnd ()));
    }
    // The match at offset 8 is on the second of two lines.
    assertEquals (" Line 2/2", entorno.barraEstado.coordenadasTextoF.getText ());
    // One more Find next after the last match must report that no occurrences are left.
    despues (() -> buscar (d, javax.swing.JButton.class, "Find next").doClick ());
    assertTrue (contestar ("OK").startsWith ("No more occurrences"));
    pulsar (d, "Close");
  }

  @Test (timeout = 120000)
  public void reemplazarTodoYDeshacerlo () throws Exception
  {
    // el coloreado de todo el documento que sigue al reemplazo no se queda con la historia de deshacer
    String resto = " c".repeat (150);
    abrir (entorno.menuBar.abrirMenuItem, "reemplazo.maude", "a b a b a" + resto);
    Thread.sleep (500);
    reemplazar (entorno.menuBar.reemplazar, "a", "xy", "Replace all");
    // All three 'a' become "xy", and the document is marked as changed.
    assertEquals ("xy b xy b xy" + resto, texto ());
    assertEquals ("reemplazo.maude *", tituloPestana ());
    Thread.sleep (500);
    // A single undo must restore the whole text, so the replace all is one step and the colouring
    // adds none.
    enEDT (() -> entorno.menuBar.deshacerMenuItem.doClick ());
    assertEquals ("a b a b a" + resto, texto ());
    // Replace: solo la siguiente aparicion detras del cursor
    enEDT (() -> entorno.getTextoActual ().setCaretPosition (1));
    reemplazar (entorno.toolBar.b_reemplazar, "a", "z", "Replace");
    assertEquals ("a b z b a" + resto, texto ());
  }

  /** Abre Replace con ese boton o menu, lo rellena, pulsa boton y lo cierra */
  private static void reemplazar (javax.swing.AbstractButton abrir, String buscado, String nuevo, String boton) throws Exception
  {
    despues (() -> abrir.doClick ());
    Dialog d = dialogo ("Replace");
    enEDT (() -> {
      JTextField campo = buscar (d, JTextField.class, null);
      campo.setText (buscado);
      ((JTextField) campo.getParent ().getComponent (3)).setText (nuevo);
    });
    pulsar (d, boton);
    pulsar (d, "Close");
  }

  @Test (timeout = 120000)
  public void irALineaYNumerosQueNoValen () throws Exception
  {
    documento (entorno, "uno\ndos\ntres\ncuatro\n");
    enEDT (() -> entorno.getTextoActual ().setCaretPosition (0));
    for (String valor : new String[] { "3", "abc", "0" })
    {
      despues (() -> entorno.menuBar.irLinea.doClick ());
      Dialog d = dialogo ("Go to line");
      enEDT (() -> buscar (d, JTextField.class, null).setText (valor));
      pulsar (d, "OK");
      // "abc" and "0" are rejected with a range message; the caret stays at 8, where the earlier
      // valid "3" put it.
      if (!valor.equals ("3")) assertTrue (contestar ("OK").startsWith ("The line must be a number from 1 to 5"));
      assertEquals (8, (int) enEDT (() -> entorno.getTextoActual ().getCaretPosition ()));
    }
    assertEquals (" Line 3/5", entorno.barraEstado.coordenadasTextoF.getText ());
  }

  @Test (timeout = 120000)
  public void barrasDeHerramientasYBarraDeEstado () throws Exception
  {
    documento (entorno, "uno");
    // Each click toggles its toolbar: the top one is hidden and shown again, then the lower one is
    // hidden and shown again.
    enEDT (() -> entorno.menuBar.verToolSuperior.doClick ());
    assertFalse (entorno.toolBar.isVisible ());
    enEDT (() -> entorno.menuBar.verToolSuperior.doClick ());
    enEDT (() -> entorno.menuBar.verToolInferior.doClick ());
    assertTrue (entorno.toolBar.isVisible ());
    assertFalse (entorno.subToolBar.isVisible ());
    enEDT (() -> entorno.menuBar.verToolInferior.doClick ());
    assertTrue (entorno.subToolBar.isVisible ());
    assertTrue (entorno.barraEstado.datosTexto.getText ().contains ("File Size: "));
    // la descripcion del boton bajo el puntero
    MouseEvent entrar = new MouseEvent (entorno.subToolBar.b_InitCore, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false);
    enEDT (() -> { for (MouseListener l : entorno.subToolBar.b_InitCore.getMouseListeners ()) l.mouseEntered (entrar); });
    assertEquals ("Init Core Maude ", entorno.barraEstado.etiquetaAyuda.getText ());
    enEDT (() -> { for (MouseListener l : entorno.subToolBar.b_InitCore.getMouseListeners ()) l.mouseExited (entrar); });
    assertEquals ("For Help, press F1 ", entorno.barraEstado.etiquetaAyuda.getText ());
  }
}
